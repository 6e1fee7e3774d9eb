/*
 * Shows a person's last name, first name, birthdate, age and photo in a fixed anchored layout, as
 * one IItemPanel. The constructor builds the widgets, subscribes to LanguageHelper and loads
 * captions from the person resource bundle; each PROP_LOCALE event reloads those captions and the
 * age format. setItem fills the value labels from a Person, or blanks them through reset when
 * given null, and only a PersonExt can change the photo.
 */
package be.cyritec.swing.eid.control;

import be.cyritec.model.date.DateUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.person.Person;
import be.cyritec.model.person.PersonExt;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

/**
 * Panel mainly displaying demographic informations linked to an eid card
 *
 */
public class PersonBasicInfoPanel extends JPanel implements IItemPanel<Person>, PropertyChangeListener {

    private JLabel yearsOldLabel;
    private JLabel yearsOldValueLabel;
    private JLabel birthdateLabel;
    private JLabel firstNameLabel;
    private JLabel firstNameValueLabel;
    private JLabel lastNameValueLabel;
    private JLabel lastNameLabel;
    private JLabel birthdateValueLabel;
    private JXImageView photoImagePanel;

    private String fieldNonFilled;
    /**
     * Set by setLanguage from the bundle; stays null if that load fails.
     */
    private String ageFormat;
    private String resourcePath = "be.cyritec.language.eid.person";

    /**
     * Light-theme default picture, shown by reset and when a PersonExt has no picture.
     */
    private java.awt.Image noPhoto = BrolImageUtils.getImage(BrolImagesEid.DEFAULT_PICTURE);

    public PersonBasicInfoPanel() {
        // initGUI must run before setLanguage, which writes into the caption labels it creates.
        initGUI();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finalize() throws Throwable {
        // Unsubscribes from LanguageHelper when the panel is finalized, so the observer list stops
        // calling this panel.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItemName() {
        // Looked up on each call with the current default locale, so the item name follows
        // language changes without caching.
        return ResourceBundle.getBundle(resourcePath).getString("panel.info");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setItem(Person item) {
        if (item == null) {
            reset();
        } else {
            // ageFormat is loaded by setLanguage and gets one argument, the computed age. A
            // missing birthdate leaves the age empty.
            yearsOldValueLabel.setText(item.getBirthdate() == null ? "": String.format(ageFormat, DateUtils.computeAge(item.getBirthdate())));
            lastNameValueLabel.setText(item.getLastName());
            firstNameValueLabel.setText(item.getFirstName());
            Date birthdate = item.getBirthdate();
            // Date.toLocaleString formats with the JVM default locale, so the birthdate text
            // depends on it.
            birthdateValueLabel.setText(birthdate == null ? fieldNonFilled : birthdate.toLocaleString());
            // A plain Person leaves the previous photo in place; only a PersonExt updates it.
            if (item instanceof PersonExt) {
                java.awt.Image personPicture = BrolImageUtils.getImage(((PersonExt)item).getPicture());
                if (personPicture == null) {
                    // When both the picture and noPhoto are null, the previous photo stays.
                    if (noPhoto != null) {
                        photoImagePanel.setImage(noPhoto);
                    }
                } else {
                    photoImagePanel.setImage(personPicture);
                }
            }
        }
    }

    /**
     * Vide les champs affiches.
     */
    private void reset() {
        yearsOldValueLabel.setText("");
        lastNameValueLabel.setText(fieldNonFilled);
        firstNameValueLabel.setText(fieldNonFilled);
        birthdateValueLabel.setText(fieldNonFilled);
        photoImagePanel.setImage(noPhoto);
    }

    /**
     * initialise les composant graphique.
     */
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            {
                lastNameLabel = new JLabel();
                // AnchorConstraint takes top, right, bottom, left, then one anchor mode per side;
                // caption tops run 8, 39, 70, 102 in a left column, and each value label sits one
                // pixel higher at left 145.
                this.add(lastNameLabel, new AnchorConstraint(8, 10, 91, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                lastNameLabel.setPreferredSize(new java.awt.Dimension(120, 22));
            }
            {
                lastNameValueLabel = new JLabel();
                this.add(lastNameValueLabel, new AnchorConstraint(7, 178, 91, 145, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                lastNameValueLabel.setPreferredSize(new java.awt.Dimension(304, 24));
            }
            {
                firstNameLabel = new JLabel();
                this.add(firstNameLabel, new AnchorConstraint(39, 10, 91, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                firstNameLabel.setPreferredSize(new java.awt.Dimension(120, 22));
            }
            {
                firstNameValueLabel = new JLabel();
                this.add(firstNameValueLabel, new AnchorConstraint(38, 178, 91, 145, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                firstNameValueLabel.setPreferredSize(new java.awt.Dimension(304, 24));
            }
            {
                birthdateLabel = new JLabel();
                this.add(birthdateLabel, new AnchorConstraint(70, 10, 91, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                birthdateLabel.setPreferredSize(new java.awt.Dimension(120, 22));
            }
            {
                birthdateValueLabel = new JLabel();
                this.add(birthdateValueLabel, new AnchorConstraint(69, 178, 91, 145, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                birthdateValueLabel.setPreferredSize(new java.awt.Dimension(304, 24));
            }
            {
                yearsOldLabel = new JLabel();
                this.add(yearsOldLabel, new AnchorConstraint(102, 10, 91, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                yearsOldLabel.setPreferredSize(new java.awt.Dimension(120, 22));
            }
            {
                yearsOldValueLabel = new JLabel();
                this.add(yearsOldValueLabel, new AnchorConstraint(101, 178, 91, 145, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                yearsOldValueLabel.setPreferredSize(new java.awt.Dimension(304, 24));
            }
            {
                photoImagePanel = new JXImageView();
                // The photo is anchored by its top and right edges only, so it stays in the
                // upper-right corner when the panel resizes.
                this.add(photoImagePanel, new AnchorConstraint(12, 22, 586, 771, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                photoImagePanel.setPreferredSize(new java.awt.Dimension(140, 154));
                photoImagePanel.setSize(140, 150);
                photoImagePanel.setMinimumSize(new java.awt.Dimension(140, 150));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Displays this JPanel inside a new JFrame.
    * 
    * @param args
    *            command line arguments if any
    */
    public static void main(final String[] args) {
        // Standalone preview of the panel with its default captions and no item set.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PersonBasicInfoPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // Invalidated after the captions change so the layout is recomputed for the new text
            // widths.
            this.invalidate();
        }
    }

    /**
     * Place correctement les textes en fonction de la langue.
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle(resourcePath);
            // Keys are read in order; if one is missing, the exception stops the method and the
            // captions after it keep their old text.
            ageFormat = lRB.getString("age.format");
            yearsOldLabel.setText(lRB.getString("field.age"));
            birthdateLabel.setText(lRB.getString("field.birthdate"));
            firstNameLabel.setText(lRB.getString("field.firstname"));
            lastNameLabel.setText(lRB.getString("field.lastname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
