/*
 * Edits one School in a form with a name field, a director row and a save button, and implements
 * the CRUD editor contract so a CrudListPanel can drive it. setItem stores the school, creating an
 * empty one for null, and calls data2view, which fills the field, clears both modified flags and
 * disables save. Each key release in the name field compares the text with the school's display
 * value to enable or disable save. Saving copies the field back into the school through view2data,
 * stores it with the school DAO and, on success, asks the owning list panel to reload.
 */
package be.cyritec.swing.edu.school;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.edu.School;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * School edit panel : edit the school choosen before.<br />
 * It has a save button to save the data.<br />
 * It has a director edit button, not yet available.
 *
 */
public class SchoolEditPanel extends JPanel implements IItemEditor<School> {

    private JButton saveButton;
    private JLabel directorLabel;
    private JTextField schoolNameTextField;
    private JLabel schoolNameLabel;
    private School item;
    private JButton editDirectorButton;
    /**
     * True while the name field text differs from the loaded school's display value; data2view
     * resets it to false.
     */
    private boolean schoolNameModified;
    /**
     * Reset to false by data2view; while it is true, checkName leaves the save button's enabled
     * state alone.
     */
    private boolean directorModified;
    /**
     * Owning list, reloaded after a successful save; null when the panel is built without a
     * SchoolsPanel, and then no reload happens.
     */
    private CrudListPanel<School> crudListPanel;

    /**
     * Shows the panel alone in a frame, with no list panel and no school set.
     */
    public static void main(final String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SchoolEditPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public SchoolEditPanel() {
        this(null);
    }

    public SchoolEditPanel(final SchoolsPanel schoolsPanel) {
        this.crudListPanel = schoolsPanel;
        // initGUI must come first because customizeGUI sets icons on the buttons that initGUI
        // creates.
        initGUI();
        customizeGUI();
    }

    /**
     * Draw icons on some buttons.
     */
    private void customizeGUI() {
        saveButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.SAVE));
        editDirectorButton.setIcon(BrolImageUtils.getIcon(BrolImagesPerson.EDIT));
    }

    /**
     * Init and draw component.
     */
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(503, 115));
            editDirectorButton = new JButton();
            // Constraint values run top, right, bottom, left, then how each of those edges is
            // anchored; only top and left are absolute here, so the button keeps to the top-left
            // corner.
            this.add(editDirectorButton,
                    new AnchorConstraint(38, 86, 439, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            editDirectorButton.setPreferredSize(new java.awt.Dimension(50, 25));
            editDirectorButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The director button only shows an information dialog and never sets
                    // directorModified.
                    JOptionPane.showMessageDialog(SchoolEditPanel.this, "Cette fonction n'est pas encore disponible.", "Sélectionner un directeur", JOptionPane.INFORMATION_MESSAGE);
                }
            });
            schoolNameLabel = new JLabel();
            this.add(schoolNameLabel,
                    new AnchorConstraint(12, 233, 107, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            schoolNameLabel.setText("Nom :");
            schoolNameLabel.setPreferredSize(new java.awt.Dimension(57, 18));
            schoolNameTextField = new JTextField();
            this.add(schoolNameTextField,
                    new AnchorConstraint(11, 12, 110, 166, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            schoolNameTextField.setText("non spécifié");
            schoolNameTextField.setPreferredSize(new java.awt.Dimension(325, 20));
            // keyReleased comes after the key has changed the text, so checkName compares the new
            // value.
            schoolNameTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent evt) {
                    checkName();
                }
            });
            directorLabel = new JLabel();
            this.add(directorLabel,
                    new AnchorConstraint(38, 12, 223, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            directorLabel.setText("Directeur :");
            directorLabel.setPreferredSize(new java.awt.Dimension(431, 25));
            saveButton = new JButton();
            // Only the right and bottom edges are absolute, 11 pixels in, so the save button stays
            // in the lower-right corner when the panel grows.
            this.add(saveButton,
                    new AnchorConstraint(885, 11, 11, 900, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            saveButton.setPreferredSize(new java.awt.Dimension(162, 22));
            saveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    saveOrUpdateItem();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the school name has been modified.
     */
    private void checkName() {
        // setItem must have run first, since item is dereferenced. Example: with a loaded name
        // "Athénée", typing a trailing space makes the texts differ, so the flag becomes true and
        // save is enabled; deleting the space sets it back to false and disables save.
        schoolNameModified = !schoolNameTextField.getText().equals(item.getDisplay());
        // Once the director counts as changed, save stays enabled whatever the name holds.
        if (!directorModified) {
            saveButton.setEnabled(schoolNameModified);
        }
    }

    private void checkDirector() {
    }

    @Override
    public void data2view() {
        schoolNameTextField.setText(item.getDisplay());
        schoolNameModified = false;
        directorModified = false;
        // An id below 1 marks a school that has not been stored yet, so the button reads
        // "Ajouter"; any other id gives "Sauver".
        saveButton.setText(item.getId() < 1 ? "Ajouter" : "Sauver");
        // Save starts disabled until checkName detects a difference.
        saveButton.setEnabled(false);
    }

    @Override
    public School saveOrUpdateItem() {
        // The field text is copied into the school first so that the DAO stores the edited name.
        view2data();
        int id = DAOAdminFactory.getInstance().getISchoolDao().saveOrUpdate(item);
        // Any id of 0 or more counts as success; a negative id shows the error dialog and leaves
        // the school's id as it was.
        if (id > -1) {
            // The returned id is written back only after a successful save.
            item.setId(id);
            JOptionPane.showMessageDialog(this, "L'école est sauvée", "Sauvegarde d'une école", JOptionPane.INFORMATION_MESSAGE);
            if (crudListPanel != null) {
                // Reloads the list with loadItemsList(false) so that the saved name appears there.
                crudListPanel.loadItemsList(false);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Une erreur est survenue pendant la sauvegarde de l'école", "Sauvegarde d'une école", JOptionPane.ERROR_MESSAGE);
        }
        // The same school instance is returned whether the save succeeded or failed.
        return item;
    }

    @Override
    public void view2data() {
        item.setDisplay(schoolNameTextField.getText());
    }

    @Override
    public String getItemName() {
        return "école";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    @Override
    public void setItem(School item) {
        // A null item is replaced by a new School, so the editor can be used to add one.
        if (item == null) {
            item = new School();
        }
        this.item = item;
        // Refreshing the view here also resets both modified flags and disables save.
        data2view();
    }

}
