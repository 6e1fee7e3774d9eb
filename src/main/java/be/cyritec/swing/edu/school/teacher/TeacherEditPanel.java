/*
 * Edits one teacher in a form: setItem takes a teacher, or a blank one for null, and data2view
 * copies its names, birthdate and stored picture into the widgets, then disables the save button.
 * Key and action listeners on the fields enable the button again when something changes. Pressing
 * it runs saveOrUpdateItem, which copies the widgets back through view2data, stores the teacher
 * through the person DAO, reports the outcome in a dialog and reloads the owning list when there
 * is one. Label and dialog texts come from a resource bundle, reloaded whenever the language
 * helper reports a locale change.
 */
package be.cyritec.swing.edu.school.teacher;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXImageView;

public class TeacherEditPanel extends javax.swing.JPanel
        implements
        IItemEditor<Teacher>,
        java.beans.PropertyChangeListener {

    private JPanel identityPanel;
    private JLabel passwordLabel;
    private JTextField passwordTextField;
    private JButton showHideBirthdateButton;
    private JLabel firstNameLabel;
    private JTextField firstNameTextField;
    private JButton saveButton;
    private JXDatePicker birthdateDatePicker;
    private JLabel birthdateLabel;
    private JTextField lastNameTextField;
    private JLabel lastNameLabel;
    private JXImageView photoImagePanel;
    /**
     * Placeholder picture for a teacher with no stored picture; it may be null if the image can't
     * be loaded, which data2view checks before using it.
     */
    private Image noPhoto;
    /**
     * Teacher being edited; setItem never leaves it null, and data2view, view2data and both name
     * checks read it, so setItem must run before any of them.
     */
    private Teacher item;
    /**
     * True while the last-name field differs from the stored last name; with firstNameModified it
     * decides whether name edits keep the save button enabled. data2view clears both flags.
     */
    private boolean lastNameModified;
    private boolean firstNameModified;

    /**
     * Constructeur vide.
     */
    public TeacherEditPanel() {
        // With no list panel, a successful save has no list to reload.
        this(null);
    }

    public TeacherEditPanel(TeachersPanel aTeachersPanel) {
        // The order matters: initData loads the images before the widgets exist, customizeGUI
        // needs the save button built by initGUI, and setLanguage fills the texts that data2view
        // formats, so it must run before the first setItem.
        crudListPanel = aTeachersPanel;
        initData();
        initGUI();
        customizeGUI();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Récupère la personne à éditer.
     *
     * @param aTeacher personne à éditer, ou null pour une nouvelle personne
     */
    @Override
    public void setItem(Teacher aTeacher) {
        if (aTeacher == null) {
            // A null argument starts a blank teacher, so the same form creates new teachers.
            aTeacher = new Teacher();
        }
        item = aTeacher;
        data2view();
    }

    @Override
    public void data2view() {
        lastNameTextField.setText(item.getLastName());
        firstNameTextField.setText(item.getFirstName());
        passwordTextField.setText("");
        // date de naissance seulement si non nulle
        Date lBirthdate = item.getBirthdate();
        // Besides null, the epoch date new Date(0) counts as no birthdate: a teacher with that
        // date opens with the picker hidden, and view2data then saves null unless the picker is
        // shown again.
        boolean lValidBirthdate = lBirthdate != null && !lBirthdate.equals(new Date(0));

        birthdateDatePicker.setVisible(lValidBirthdate);
        // The icon shows what the next click does: hide while the picker is visible, show while it
        // is hidden.
        showHideBirthdateButton.setIcon(lValidBirthdate ? hideBirthdate : showBirthdate);
        if (lValidBirthdate) {
            birthdateDatePicker.setDate(lBirthdate);
        }
        // The picture is fetched by teacher id on every call, and the tooltip format is chosen by
        // whether one was found, with the teacher's toString filling its placeholder.
        Image lPersonPicture = DAOFactory.getInstance().getIPersonDao().getPicture(item.getId());
        if (lPersonPicture == null) {
            if (noPhoto != null) {
                photoImagePanel.setImage(noPhoto);
            }
            photoImagePanel.setToolTipText(String.format(noPhotoStr, item.toString()));
        } else {
            photoImagePanel.setImage(lPersonPicture);
            photoImagePanel.setToolTipText(String.format(photoStr, item.toString()));
        }
        // A freshly loaded teacher has no pending edits, so the flags and the save button start
        // cleared.
        lastNameModified = false;
        firstNameModified = false;

        // An id below 1 marks a teacher not yet stored, so the button reads as add; otherwise it
        // reads as save.
        saveButton.setText(item.getId() < 1 ? addStr : saveStr);
        saveButton.setEnabled(false);
    }

    @Override
    public Teacher saveOrUpdateItem() {
        // Widget values go into item first, so the DAO stores what the form shows.
        view2data();
        // The DAO returns the stored id, or a negative value on failure. The id is assigned only
        // after a successful save, so a failed save keeps the item's id.
        int lNewId = DAOFactory.getInstance().getIPersonDao().saveOrUpdate(item);
        if (lNewId > -1) {
            item.setId(lNewId);
            JOptionPane.showMessageDialog(this,
                    personSavedStr,
                    savePersonTitleStr,
                    JOptionPane.INFORMATION_MESSAGE);
            // Reloads the owning list so it shows the saved teacher; skipped when the panel was
            // built without one.
            if (crudListPanel != null) {
                crudListPanel.loadItemsList(false);
            }
        } else {
            JOptionPane.showMessageDialog(this,
                    savePersonErrorStr,
                    savePersonTitleStr,
                    JOptionPane.ERROR_MESSAGE);
        }
        // Returned whether or not the save worked; the outcome is shown only in the dialog.
        return item;
    }

    @Override
    public void view2data() {
        item.setLastName(lastNameTextField.getText());
        item.setFirstName(firstNameTextField.getText());
        // A hidden picker means no birthdate, so null is stored whatever date the picker still
        // holds.
        item.setBirthdate(birthdateDatePicker.isVisible() ? birthdateDatePicker.getDate() : null);
        // data2view clears the password field, so an untouched field hands an empty string to the
        // teacher.
        item.setPassword(passwordTextField.getText());
    }

    @Override
    public String getItemName() {
        // pas de traduction
        return "enseignant";
    }

    @Override
    public javax.swing.JPanel getPanel() {
        return this;
    }

    private void customizeGUI() {
        saveButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.SAVE));
    }

    private void initData() {
        noPhoto = BrolImageUtils.getImage(BrolImagesEdu.NO_PHOTO);
        showBirthdate = BrolImageUtils.getIcon(BrolImagesEdu.CALENDAR);
        hideBirthdate = BrolImageUtils.getIcon(BrolImagesCore.REMOVE);
    }

    private void initGUI() {
        try {
            // AnchorLayout places each child by four side offsets (top, right, bottom, left) with
            // one anchor per side: ANCHOR_ABS sides keep a fixed pixel gap, and ANCHOR_NONE sides
            // fall back to the preferred size.
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(707, 284));
            {
                saveButton = new JButton();
                // Right and bottom are anchored 11 pixels in, so the button stays in the
                // lower-right corner when the panel resizes.
                this.add(saveButton,
                        new AnchorConstraint(885, 11, 11, 900,
                        AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                        AnchorConstraint.ANCHOR_NONE));
                saveButton.setPreferredSize(new java.awt.Dimension(162, 22));
                saveButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        saveOrUpdateItem();
                    }
                });
            }
            {
                photoImagePanel = new JXImageView();
                // Anchored 12 pixels from the top and 22 from the right, the photo stays in the
                // upper-right corner.
                this.add(photoImagePanel,
                        new AnchorConstraint(12, 22, 586, 771,
                        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                        AnchorConstraint.ANCHOR_NONE));
                photoImagePanel.setPreferredSize(new java.awt.Dimension(140, 154));
                photoImagePanel.setSize(140, 150);
                photoImagePanel.setMinimumSize(new java.awt.Dimension(140, 150));
            }
            {
                identityPanel = new JPanel();
                AnchorLayout identityPanelLayout = new AnchorLayout();
                identityPanel.setLayout(identityPanelLayout);
                // Top, right and left are anchored, so the form stretches with the panel width
                // while leaving 204 pixels on the right for the photo.
                this.add(identityPanel,
                        new AnchorConstraint(0, 204, 1003, 0,
                        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                        AnchorConstraint.ANCHOR_ABS));
                identityPanel.setPreferredSize(new java.awt.Dimension(503, 178));
                {
                    showHideBirthdateButton = new JButton();
                    identityPanel.add(showHideBirthdateButton,
                            new AnchorConstraint(64, 478, 474, 140,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    showHideBirthdateButton.setPreferredSize(new java.awt.Dimension(31, 19));
                    showHideBirthdateButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            showHideBirthdateButtonActionPerformed(evt);
                        }
                    });
                }
                {
                    lastNameTextField = new JTextField();
                    identityPanel.add(lastNameTextField,
                            new AnchorConstraint(11, 13, 137, 74,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    // Placeholder only; data2view replaces it with the teacher's name.
                    lastNameTextField.setText("non spécifié");
                    lastNameTextField.setPreferredSize(new java.awt.Dimension(416, 20));
                    // keyReleased is used so that checkLastName sees the text after the key has
                    // changed it.
                    lastNameTextField.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyReleased(KeyEvent evt) {
                            checkLastName();
                        }
                    });
                }
                {
                    lastNameLabel = new JLabel();
                    identityPanel.add(lastNameLabel,
                            new AnchorConstraint(10, 157, 132, 9,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    lastNameLabel.setText("Nom :");
                    lastNameLabel.setPreferredSize(new java.awt.Dimension(53, 23));
                }
                {
                    firstNameTextField = new JTextField();
                    identityPanel.add(firstNameTextField,
                            new AnchorConstraint(37, 13, 137, 74,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    firstNameTextField.setText("non spécifié");
                    firstNameTextField.setPreferredSize(new java.awt.Dimension(416, 20));
                    firstNameTextField.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyReleased(KeyEvent evt) {
                            checkFirstName();
                        }
                    });
                }
                {
                    firstNameLabel = new JLabel();
                    identityPanel.add(firstNameLabel,
                            new AnchorConstraint(37, 157, 132, 9,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    firstNameLabel.setText("Prénom :");
                    firstNameLabel.setPreferredSize(new java.awt.Dimension(58, 20));
                }
                {
                    birthdateLabel = new JLabel();
                    identityPanel.add(birthdateLabel,
                            new AnchorConstraint(64, 157, 132, 9,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    birthdateLabel.setText("Date de naissance :");
                    birthdateLabel.setPreferredSize(new java.awt.Dimension(129, 20));
                }
                {
                    birthdateDatePicker = new JXDatePicker();
                    identityPanel.add(birthdateDatePicker,
                            new AnchorConstraint(64, 13, 137, 182,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    birthdateDatePicker.setPreferredSize(new java.awt.Dimension(308, 20));
                    birthdateDatePicker.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // a new birthdate is a change to save
                            saveButton.setEnabled(true);
                        }
                    });
                }
                {
                    passwordTextField = new JTextField();
                    identityPanel.add(passwordTextField,
                            new AnchorConstraint(97, 13, 137, 138,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    passwordTextField.setText("");
                    passwordTextField.setPreferredSize(new java.awt.Dimension(352, 20));
                    // Any typed key enables saving; nothing is compared, since data2view always
                    // starts the field empty.
                    passwordTextField.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyTyped(KeyEvent evt) {
                            passwordTextFieldKeyTyped(evt);
                        }
                    });
                }
                {
                    passwordLabel = new JLabel();
                    identityPanel.add(passwordLabel,
                            new AnchorConstraint(96, 157, 132, 9,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_ABS));
                    passwordLabel.setText("Mot de passe :");
                    passwordLabel.setPreferredSize(new java.awt.Dimension(129, 20));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkFirstName() {
        // Compares with the stored value, so typing back the original text clears the flag. For
        // example, with a stored first name Marc, typing Marco sets the flag and enables save;
        // deleting the o clears it and disables save unless the last name differs. If the stored
        // name is null, any text, even empty, counts as a change.
        firstNameModified = !firstNameTextField.getText().equals(item.getFirstName());
        // The button changes here only when the last name is unchanged, so a pending last-name
        // edit keeps it enabled.
        if (!lastNameModified) {
            saveButton.setEnabled(firstNameModified);
        }
    }

    private void checkLastName() {
        // Mirrors checkFirstName with the roles swapped: a pending first-name edit keeps the
        // button enabled.
        lastNameModified = !lastNameTextField.getText().equals(item.getLastName());
        if (!firstNameModified) {
            saveButton.setEnabled(lastNameModified);
        }
    }

    private void showHideBirthdateButtonActionPerformed(ActionEvent evt) {
        // view2data reads this visibility to decide whether a birthdate is saved at all.
        birthdateDatePicker.setVisible(!birthdateDatePicker.isVisible());
        if (birthdateDatePicker.isVisible()) {
            showHideBirthdateButton.setIcon(hideBirthdate);
        } else {
            showHideBirthdateButton.setIcon(showBirthdate);
        }
        // adding or removing the birthdate is a change to save
        saveButton.setEnabled(true);
    }

    private void passwordTextFieldKeyTyped(KeyEvent evt) {
        // l'événement contient le caractère tapé : ne pas l'afficher
        // a new password is a change to save
        saveButton.setEnabled(true);
    }

    /**
     * Un petit main pour tester la classe.
     *
     * @param args
     */
    public static void main(String[] args) {
        // Shows the panel on its own, with no list panel and no teacher set, so only the layout
        // and texts can be checked.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new TeacherEditPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    /**
     * Icons for the toggle button: showBirthdate while the picker is hidden, hideBirthdate while
     * it is visible.
     */
    private Icon showBirthdate;
    private Icon hideBirthdate;
    // <editor-fold defaultstate="collapsed" desc=" traductions">
    private String noPhotoStr;
    /**
     * Texts filled by setLanguage; noPhotoStr and photoStr are format strings whose placeholder
     * receives the teacher's toString.
     */
    private String photoStr;
    private String addStr;
    private String saveStr;
    private String personSavedStr;
    private String savePersonTitleStr;
    private String savePersonErrorStr;
    private String personStr;
    private String unknownValueStr;
    private String lastNameStr;
    private String firstNameStr;
    private String birthdateStr;
    /**
     * Owning list panel, null when built with the no-argument constructor; used only to reload the
     * list after a save.
     */
    private CrudListPanel<Teacher> crudListPanel;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; texts that data2view already put on widgets, such as
        // the save button label, change on its next call.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            invalidate();
        }
    }

    protected void setLanguage() {
        try {
            // The bundle is looked up for the JVM default locale. A missing key throws, the
            // exception is printed, and that string and every later one keep their earlier values,
            // which are null on the first call.
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.manager");
            noPhotoStr = lRB.getString("manage.pers.nopicture");
            photoStr = lRB.getString("manage.pers.picture");
            addStr = lRB.getString("manage.pers.add");
            saveStr = lRB.getString("manage.pers.save");
            personSavedStr = lRB.getString("manage.pers.saved");
            savePersonTitleStr = lRB.getString("manage.pers.save.title");
            savePersonErrorStr = lRB.getString("manage.pers.save.error");
            personStr = lRB.getString("manage.pers.panel");
            unknownValueStr = lRB.getString("manage.pers.unknown");
            lastNameStr = lRB.getString("manage.pers.lastname");
            firstNameStr = lRB.getString("manage.pers.firstname");
            birthdateStr = lRB.getString("manage.pers.birthdate");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//</editor-fold>
}
