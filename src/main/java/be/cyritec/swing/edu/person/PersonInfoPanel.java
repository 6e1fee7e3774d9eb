/*
 * Shows one person's last name, first name, birth date, age and photo in read-only labels, beside
 * a titled roles area that gets no content here. The constructor first builds the image and the
 * components, then registers with LanguageHelper, then loads the localized strings. Those strings
 * live in fields that setItem later reads, for the placeholder, the age pattern and the photo
 * tooltips, so setLanguage has to run before setItem. setItem copies the person's fields into the
 * value labels and fetches the photo through the person DAO. A change of the locale property
 * reloads all the strings.
 */
package be.cyritec.swing.edu.person;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.date.DateUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.person.Person;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 *
 * Panel d'informations d'une personne
 *
 * @param <T> the class of the Person
 *
 */
public class PersonInfoPanel<T extends Person> extends JPanel implements IItemPanel<T>, PropertyChangeListener {
    private JPanel identityPanel;
    private JPanel rolesPanel;
    private JLabel firstNameLabel;
    private JLabel firstNameValueLabel;
    private JLabel yearsOldLabel;
    private JLabel yearsOldValueLabel;
    private JLabel birthdateValueLabel;
    private JLabel birthdateLabel;
    private JLabel lastNameValueLabel;
    private JLabel lastNameLabel;
    private JXImageView photoImagePanel;
    /**
     * Default picture, loaded once in initData; setItem only uses it when it is not null.
     */
    private Image noPhoto;

    private String noPhotoStr;
    private String photoStr;
    /**
     * Filled by setLanguage and returned by getItemName, so it stays null if loading the bundle
     * fails before this key.
     */
    protected String panelNameStr;
    
    private String unknownValueStr;

    private String lastNameStr;
    private String firstNameStr;
    private String birthdateStr;
    private String personAgeStr;
    private String ageStr;
    
    /**
     * Reloaded on every setLanguage call; protected so subclasses can read further keys from the
     * same bundle.
     */
    protected ResourceBundle lRB;

    /**
     * Null until setItem runs; setLanguage writes placeholder values only while it is null.
     */
    private T item;

    /**
     * Constructor
     */
    public PersonInfoPanel() {
        // initGUI creates the labels that setLanguage writes to, so this order has to be kept.
        initData();
        initGUI();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters from LanguageHelper before the superclass finalizer runs.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Property for the person to populate in the view
     * @param item the Person
     */
    @Override
    public void setItem(T item) {
        // The person must not be null, because its getters are called without a check.
        this.item = item;
        lastNameValueLabel.setText(item.getLastName());
        firstNameValueLabel.setText(item.getFirstName());

        Date birthdate = item.getBirthdate();
        // Short date style of the default locale, built again on each call.
        birthdateValueLabel.setText(birthdate == null ? unknownValueStr : DateFormat.getDateInstance(DateFormat.SHORT).format(birthdate));
        // personAgeStr is a format pattern that takes one integer; with a pattern "%d years" and
        // an age of 12, the label reads "12 years". The label is left empty when there is no birth
        // date.
        yearsOldValueLabel.setText(birthdate == null ? "": String.format(personAgeStr, Integer.valueOf(DateUtils.computeAge(item.getBirthdate()))));

        // Fetched through the DAO by id on every setItem call; a null result means the person has
        // no stored picture.
        Image personPicture = DAOFactory.getInstance().getIPersonDao().getPicture(item.getId());
        if(personPicture != null){
            photoImagePanel.setImage(personPicture);
            // photoStr is a format pattern that receives the person's toString() value.
            photoImagePanel.setToolTipText(String.format(photoStr, item.toString()));
        }
        else {
            // If the default image could not be loaded, the image shown for the previous person
            // stays in place, while the tooltip still changes to the no-photo text.
            if(noPhoto != null){
                photoImagePanel.setImage(noPhoto);
            }
            photoImagePanel.setToolTipText(String.format(noPhotoStr, item.toString()));
        }
    }

    @Override
    public String getItemName() {
        // The localized panel name from the last setLanguage call.
        return panelNameStr;
    }

    @Override
    public JPanel getPanel() {
        // The panel is its own view.
        return this;
    }

    private void initData(){
        // Looked up through BrolImageUtils by key; the result may be null.
        noPhoto = BrolImageUtils.getImage(BrolImagesEdu.NO_PHOTO);
    }

    private void initGUI() {
        // Any exception is only printed, so the components created after the failing step stay
        // null.
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(707, 431));
            this.setBorder(new DropShadowBorder());
            {
                rolesPanel = new JPanel();
                // The roles area has a fixed French title that does not come from the bundle, and
                // nothing is added to it here.
                this.add(rolesPanel, new AnchorConstraint(218, 11, 17, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                rolesPanel.setPreferredSize(new java.awt.Dimension(684, 196));
                rolesPanel.setBorder(BorderFactory.createTitledBorder("R\u00f4les"));
            }
            {
                photoImagePanel = new JXImageView();
                photoImagePanel.setAlignmentX(0.1f);
                this.add(photoImagePanel, new AnchorConstraint(6, 457, 513, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                photoImagePanel.setPreferredSize(new java.awt.Dimension(137, 200));
                photoImagePanel.setOpaque(false);
            }
            {
                identityPanel = new JPanel();
                AnchorLayout identityPanelLayout = new AnchorLayout();
                identityPanel.setLayout(identityPanelLayout);
                this.add(identityPanel, new AnchorConstraint(6, 11, 225, 156, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                identityPanel.setPreferredSize(new java.awt.Dimension(540, 200));
                // This title is also fixed text and does not follow a language change.
                identityPanel.setBorder(BorderFactory.createTitledBorder("Donn\u00e9es g\u00e9n\u00e9rales"));
                identityPanel.setOpaque(false);
                {
                    // Each row pairs a value label, filled by setItem or with a placeholder, with
                    // a caption label whose text comes from setLanguage.
                    lastNameValueLabel = new JLabel();
                    identityPanel.add(lastNameValueLabel, new AnchorConstraint(18, 12, 137, 446, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    lastNameValueLabel.setPreferredSize(new java.awt.Dimension(267, 25));
                }
                {
                    lastNameLabel = new JLabel();
                    identityPanel.add(lastNameLabel, new AnchorConstraint(18, 422, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    lastNameLabel.setPreferredSize(new java.awt.Dimension(200, 25));
                }
                {
                    firstNameValueLabel = new JLabel();
                    identityPanel.add(firstNameValueLabel, new AnchorConstraint(55, 12, 137, 446, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    firstNameValueLabel.setPreferredSize(new java.awt.Dimension(267, 25));
                }
                {
                    firstNameLabel = new JLabel();
                    identityPanel.add(firstNameLabel, new AnchorConstraint(55, 422, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    firstNameLabel.setPreferredSize(new java.awt.Dimension(200, 24));
                }
                {
                    birthdateLabel = new JLabel();
                    identityPanel.add(birthdateLabel, new AnchorConstraint(92, 422, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    birthdateLabel.setPreferredSize(new java.awt.Dimension(200, 26));
                }
                {
                    birthdateValueLabel = new JLabel();
                    identityPanel.add(birthdateValueLabel, new AnchorConstraint(92, 12, 137, 446, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    birthdateValueLabel.setPreferredSize(new java.awt.Dimension(267, 27));
                }
                {
                    yearsOldValueLabel = new JLabel();
                    identityPanel.add(yearsOldValueLabel, new AnchorConstraint(130, 12, 137, 263, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    yearsOldValueLabel.setPreferredSize(new java.awt.Dimension(359, 25));
                }
                {
                    yearsOldLabel = new JLabel();
                    identityPanel.add(yearsOldLabel, new AnchorConstraint(130, 239, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    yearsOldLabel.setPreferredSize(new java.awt.Dimension(108, 25));
                }
            }

        } catch (Exception e) {
            // Only printed; construction continues with whatever was built before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Test frame with no person set, so only the placeholder values appear.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PersonInfoPanel<Person>());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Reacts only to the locale property; invalidate marks the layout as stale because the new
     * texts can differ in length.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())){
            setLanguage();
            invalidate();
        }
    }

    protected void setLanguage() {
        try {
            // getBundle without a locale argument uses Locale.getDefault() at the time of the
            // call.
            lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.manager");
            
            // getString throws when a key is missing; the catch below then leaves this field and
            // all later ones at their previous values.
            noPhotoStr = lRB.getString("manage.pers.nopicture");
            photoStr = lRB.getString("manage.pers.picture");
            panelNameStr = lRB.getString("manage.pers.panel");

            unknownValueStr = lRB.getString("manage.pers.unknown");
            lastNameStr = lRB.getString("manage.pers.lastname");
            firstNameStr = lRB.getString("manage.pers.firstname");
            birthdateStr = lRB.getString("manage.pers.birthdate");

            personAgeStr = lRB.getString("manage.pers.age.val");
            ageStr = lRB.getString("manage.pers.age");

            // Once a person is shown, the value labels are not rebuilt here, so a date already
            // shown keeps the format of the language that was active when setItem ran.
            if(item == null){
                lastNameValueLabel.setText(unknownValueStr);
                firstNameValueLabel.setText(unknownValueStr);
                birthdateValueLabel.setText(unknownValueStr);
                yearsOldValueLabel.setText(unknownValueStr);
            }

            lastNameLabel.setText(lastNameStr);
            firstNameLabel.setText(firstNameStr);
            birthdateLabel.setText(birthdateStr);
            yearsOldLabel.setText(ageStr);

        } catch (Exception e){
            // Only printed; the labels keep their previous texts.
            e.printStackTrace();
        }
    }
}
