/*
 * Builds a Swing panel that shows the identity and address data of an eID card, with a photo view
 * beside them, and lets the fields be filled and cleared. The constructor lays out two titled
 * sub-panels and an image view with AnchorLayout, shows the default photo, registers with
 * LanguageHelper, and then replaces the built-in French captions with texts from a resource
 * bundle. Later locale changes arrive at propertyChange, which reloads those texts. Callers fill
 * the fields through setIDData, setIDAddress and setEidPhoto, reset them with clearData, and set
 * colours and the document type through setEidColors. The stored document type links setEidColors
 * to clearEidPhoto, which uses it to choose the default photo.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXImageView;

/**
 * Implements PropertyChangeListener to hear locale changes from LanguageHelper, and IEidPart so it
 * can be coloured, cleared and embedded through getPanel.
 */
public class IdentityCrudPanel extends JPanel implements PropertyChangeListener, IEidPart {

    /**
     * Holds the bundle from the most recent successful setLanguage call; only setLanguage reads
     * it.
     */
    private ResourceBundle languageResourceBundle;
    private JLabel nationalityLabel;
    /**
     * The text fields are package-private, unlike the labels, so other classes in this package can
     * read or fill them directly.
     */
    JTextField boxNumberTextField;
    private JLabel streetLabel;
    private JLabel zipCodeLabel;
    JTextField zipCodeTextField;
    JTextField municipalityTextField;
    private JLabel municipalityLabel;
    private JLabel countryLabel;
    JTextField countryTextField;
    JTextField houseNumberTextField;
    private JLabel houseNumberLabel;
    private JLabel boxNumberLabel;
    JTextField streetTextField;
    JTextField pseudoTextField;
    private JLabel pseudoLabel;
    JTextField nationalNumberTextField;
    private JLabel nationalNumberLabel;
    private JLabel birthDateLabel;
    /**
     * The birth date is held as a Date in a date picker, not as text; setIDData passes the card's
     * date straight in.
     */
    JXDatePicker birthDatePicker;
    private JPanel addressPanel;
    JTextField firstname3TextField;
    JTextField firstname2TextField;
    private JPanel dataPanel;
    private JLabel nameLabel;
    private JLabel firstnameLabel;
    JTextField firstnameTextField;
    JTextField nationalityTextField;
    JTextField nameTextField;
    private JLabel birthPlaceLabel;
    JTextField birthPlaceTextField;
    /**
     * Image view for the holder's photo, or for the default photo from EidComponentsFactory when
     * no photo is given.
     */
    private JXImageView pictureLabel;
    private JLabel sexLabel;
    JTextField sexTextField;
    /**
     * Stays null until setEidColors runs; clearEidPhoto passes it to EidComponentsFactory to
     * choose the default photo.
     */
    private IEidDocumentType iEidDocumentType;

    /**
     * Order matters here: initGUI must create every component before clearEidPhoto and setLanguage
     * touch them. Because iEidDocumentType is still null at this point, the first default photo is
     * whatever getDefaultPhoto returns for null. A later setEidColors does not replace that photo;
     * it changes only when clearEidPhoto, clearData or setEidPhoto runs again.
     */
    public IdentityCrudPanel() {
        super();
        initGUI();
        clearEidPhoto();
        // Registering before setLanguage means a locale change from this point on reaches
        // propertyChange.
        LanguageHelper.addLanguageHelperObserver(this);
        // Overwrites the fixed French captions set in initGUI with texts for the current locale.
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes the registration made in the constructor when the collector finalizes the panel.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * iEidDocumentType must not be null, because its colour getters are called on it without a
     * check. The panel takes the light background and the photo view takes the dark one. Both
     * sub-panels are non-opaque, so the panel's colour shows through them. The stored type affects
     * the default photo only from the next clearEidPhoto call onward.
     */
    @Override
    public void setEidColors(final IEidDocumentType iEidDocumentType, final EidDocumentVersion version) {
        this.iEidDocumentType = iEidDocumentType;
        setBackground(iEidDocumentType.getEidBackground());
        pictureLabel.setBackground(iEidDocumentType.getEidBackgroundDark());
        setseparator();
    }

    private void setseparator() {
    }

    /**
     * Shows the panel alone in a frame with the generic document colours. DISPOSE_ON_CLOSE
     * releases the window when it is closed, without calling System.exit.
     */
    public static void main(final String[] args) {
        final JFrame frame = new JFrame();
        final IdentityCrudPanel panel = new IdentityCrudPanel();
        panel.setEidColors(EidDocumentType.GENERIC, EidDocumentVersion.ORIGINAL);
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /*
     * Shows the default photo for the current document type.
     */
    public void clearEidPhoto() {
        pictureLabel.setImage(EidComponentsFactory.getDefaultPhoto(iEidDocumentType));
    }

    /**
     * A null photo falls back to the default for the stored document type, instead of leaving the
     * previous image in place.
     */
    public void setEidPhoto(final Image photo) {
        if (photo == null) {
            clearEidPhoto();
        } else {
            pictureLabel.setImage(photo);
            // Marks the view's layout invalid after the image changes; the default-photo branch
            // above does not do this.
            pictureLabel.invalidate();
        }
    }

    /**
     * Builds the whole component tree in one try block. If any step throws, the stack trace is
     * printed and the components after that step are never created, so their fields stay null for
     * every method that uses them. Each brace block creates one component or one label and field
     * pair, adds it with an AnchorConstraint, and sets its preferred size, caption and component
     * name. setLanguage later replaces the French captions set here.
     */
    private void initGUI() {

        try {

            final AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            // The offset arithmetic in the comments below uses this 638-pixel width. setSize
            // applies the size before any parent layout runs.
            this.setPreferredSize(new java.awt.Dimension(638, 340));
            this.setSize(638, 340);
            {
                addressPanel = new JPanel();
                final AnchorLayout addressPanelLayout = new AnchorLayout();
                addressPanel.setLayout(addressPanelLayout);
                // Constraint order is top, right, bottom, left. For example, 638 wide minus 158
                // right minus 4 left gives 476, the preferred width below.
                this.add(addressPanel, new AnchorConstraint(207, 158, 986, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // The bottom side is ANCHOR_NONE, so the height comes from this preferred size: a
                // top of 207 plus 128 gives 335, which fits inside the 340-pixel panel.
                addressPanel.setPreferredSize(new Dimension(476, 128));
                addressPanel.setBorder(BorderFactory.createTitledBorder("Adresse"));
                // Non-opaque, so the background colour set in setEidColors shows through.
                addressPanel.setOpaque(false);
                {
                    streetTextField = new JTextField();
                    // Left and right are both absolute, so the street field stretches with the
                    // address panel: 476 minus 8 minus 133 gives the preferred 335 pixels.
                    addressPanel.add(streetTextField, new AnchorConstraint(46, 133, 628, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    streetTextField.setText("");
                    streetTextField.setPreferredSize(new Dimension(335, 22));
                    streetTextField.setName("streetTextField");
                    streetLabel = new JLabel();
                    addressPanel.add(streetLabel, new AnchorConstraint(22, 351, 408, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    streetLabel.setText("Rue");
                    streetLabel.setPreferredSize(new Dimension(159, 22));
                    streetLabel.setName("streetLabel");
                }
                {
                    boxNumberTextField = new JTextField();
                    // Only the right side is anchored, so the box field keeps its 57-pixel width
                    // and stays against the right edge: 476 minus 8 minus 57 puts its left edge at
                    // 411.
                    addressPanel.add(boxNumberTextField, new AnchorConstraint(46, 8, 628, 864, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    boxNumberTextField.setText("");
                    boxNumberTextField.setPreferredSize(new Dimension(57, 22));
                    boxNumberTextField.setName("boxNumberTextField");
                    boxNumberLabel = new JLabel();
                    addressPanel.add(boxNumberLabel, new AnchorConstraint(22, 8, 408, 864, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    boxNumberLabel.setText("Bo\u00eete");
                    boxNumberLabel.setPreferredSize(new Dimension(57, 22));
                    boxNumberLabel.setName("boxNumberLabel");
                }
                {
                    houseNumberLabel = new JLabel();
                    addressPanel.add(houseNumberLabel, new AnchorConstraint(22, 70, 389, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    houseNumberLabel.setText("N\u00b0");
                    houseNumberLabel.setPreferredSize(new Dimension(57, 20));
                    houseNumberLabel.setName("houseNumberLabel");
                }
                {
                    houseNumberTextField = new JTextField();
                    // Uses the same right-hand pinning, 70 pixels in, so its left edge falls at
                    // 476 minus 70 minus 57, which is 349. That is six pixels past the street
                    // field's right edge at 476 minus 133, which is 343.
                    addressPanel.add(houseNumberTextField, new AnchorConstraint(46, 70, 628, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    houseNumberTextField.setText("");
                    houseNumberTextField.setPreferredSize(new Dimension(57, 22));
                    houseNumberTextField.setName("houseNumberTextField");
                }
                {
                    countryTextField = new JTextField();
                    // The left side is ANCHOR_REL, so its value is taken relative to the address
                    // panel's size rather than in pixels. The country field therefore changes
                    // width when the panel is resized, while its right edge stays 7 pixels in.
                    addressPanel.add(countryTextField, new AnchorConstraint(99, 7, 949, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    countryTextField.setText("");
                    countryTextField.setPreferredSize(new Dimension(120, 22));
                    countryTextField.setName("countryTextField");
                }
                {
                    countryLabel = new JLabel();
                    addressPanel.add(countryLabel, new AnchorConstraint(74, 7, 753, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    countryLabel.setText("Pays");
                    countryLabel.setPreferredSize(new Dimension(120, 22));
                    countryLabel.setName("countryLabel");
                }
                {
                    municipalityLabel = new JLabel();
                    // Here the right side is relative instead, so the municipality label and field
                    // widen with the panel while their left edge stays 132 pixels in.
                    addressPanel.add(municipalityLabel, new AnchorConstraint(75, 721, 746, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    municipalityLabel.setText("Commune");
                    municipalityLabel.setPreferredSize(new Dimension(211, 20));
                    municipalityLabel.setName("municipalityLabel");
                }
                {
                    municipalityTextField = new JTextField();
                    addressPanel.add(municipalityTextField, new AnchorConstraint(98, 721, 957, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    municipalityTextField.setText("");
                    municipalityTextField.setPreferredSize(new Dimension(211, 24));
                    municipalityTextField.setName("municipalityTextField");
                }
                {
                    zipCodeTextField = new JTextField();
                    // Anchored only on the left, so the zip field keeps its 118-pixel preferred
                    // width, 8 pixels in from the left edge.
                    addressPanel.add(zipCodeTextField, new AnchorConstraint(99, 265, 949, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    zipCodeTextField.setText("");
                    zipCodeTextField.setPreferredSize(new Dimension(118, 22));
                    zipCodeTextField.setName("zipCodeTextField");
                }
                {
                    zipCodeLabel = new JLabel();
                    addressPanel.add(zipCodeLabel, new AnchorConstraint(74, 265, 753, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    zipCodeLabel.setText("Code postal");
                    zipCodeLabel.setPreferredSize(new Dimension(118, 22));
                    zipCodeLabel.setName("zipCodeLabel");
                }
            }
            {
                dataPanel = new JPanel();
                final AnchorLayout dataPanelLayout = new AnchorLayout();
                dataPanel.setLayout(dataPanelLayout);
                // The identity sub-panel shares the address panel's 4-pixel left and 158-pixel
                // right margins, so both are 476 wide. With its 191-pixel preferred height it ends
                // at 195, leaving 12 pixels above the address panel at 207.
                this.add(dataPanel, new AnchorConstraint(4, 158, 575, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                dataPanel.setPreferredSize(new java.awt.Dimension(476, 191));
                dataPanel.setOpaque(false);
                dataPanel.setBorder(BorderFactory.createTitledBorder("Identit\u00e9"));
                {
                    birthDatePicker = new JXDatePicker();
                    dataPanel.add(birthDatePicker, new AnchorConstraint(101, 341, 657, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    birthDatePicker.setPreferredSize(new java.awt.Dimension(154, 24));
                }
            }
            {
                pictureLabel = new JXImageView();
                // The image view is pinned 4 pixels from the top and 10 from the right with a
                // 142-pixel width. Its left edge therefore lands at 638 minus 10 minus 142, which
                // is 486, six pixels right of the sub-panels' right edge at 480.
                this.add(pictureLabel, new AnchorConstraint(4, 10, 680, 762, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                pictureLabel.setPreferredSize(new Dimension(142, 181));
                pictureLabel.setName("pictureLabel");
            }
            {
                sexTextField = new JTextField();
                // This block and the ones after it are built outside dataPanel's brace block, but
                // they are added to dataPanel, so their offsets are measured inside it.
                dataPanel.add(sexTextField, new AnchorConstraint(158, 451, 191, 170, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                sexTextField.setText("");
                sexTextField.setPreferredSize(new Dimension(69, 22));
                sexTextField.setName("sexTextField");
            }
            {
                sexLabel = new JLabel();
                dataPanel.add(sexLabel, new AnchorConstraint(135, 452, 88, 170, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                sexLabel.setText("Sexe");
                sexLabel.setPreferredSize(new Dimension(70, 20));
                sexLabel.setName("sexLabel");
            }
            {
                nationalityLabel = new JLabel();
                dataPanel.add(nationalityLabel, new AnchorConstraint(77, 8, 501, 801, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                nationalityLabel.setText("Nationalit\u00e9");
                nationalityLabel.setPreferredSize(new Dimension(87, 22));
                nationalityLabel.setName("nationalityLabel");
            }
            {
                nationalityTextField = new JTextField();
                // Right side absolute and left side relative, matching the nationality label above
                // it, so the two stay aligned when the panel is resized.
                dataPanel.add(nationalityTextField, new AnchorConstraint(102, 8, 375, 801, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                nationalityTextField.setText("");
                nationalityTextField.setPreferredSize(new Dimension(87, 22));
                nationalityTextField.setName("nationalityTextField");
            }
            {
                birthPlaceTextField = new JTextField();
                dataPanel.add(birthPlaceTextField, new AnchorConstraint(102, 784, 353, 170, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                birthPlaceTextField.setText("");
                birthPlaceTextField.setPreferredSize(new java.awt.Dimension(203, 22));
                birthPlaceTextField.setName("birthTextField");
            }
            {
                birthPlaceLabel = new JLabel();
                dataPanel.add(birthPlaceLabel, new AnchorConstraint(77, 776, 264, 170, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                birthPlaceLabel.setText("Lieu de naissance ");
                birthPlaceLabel.setPreferredSize(new Dimension(199, 22));
                birthPlaceLabel.setName("birthPlaceLabel");
            }
            {
                nameTextField = new JTextField();
                // The surname field runs from 71 pixels in to 8 pixels from the right: 476 minus
                // 71 minus 8 gives the preferred 397.
                dataPanel.add(nameTextField, new AnchorConstraint(24, 8, 83, 71, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nameTextField.setText("");
                nameTextField.setPreferredSize(new Dimension(397, 22));
                nameTextField.setName("nameTextField");
            }
            {
                firstnameTextField = new JTextField();
                // The three first-name fields share the row at 50. This field and the second one
                // use relative right sides, so the split of that row moves with the panel width.
                dataPanel.add(firstnameTextField, new AnchorConstraint(50, 480, 187, 71, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                firstnameTextField.setText("");
                firstnameTextField.setPreferredSize(new Dimension(157, 22));
                firstnameTextField.setName("firstnameTextField");
            }
            {
                firstnameLabel = new JLabel();
                dataPanel.add(firstnameLabel, new AnchorConstraint(53, 205, 175, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                firstnameLabel.setText("Pr\u00e9noms");
                firstnameLabel.setPreferredSize(new Dimension(149, 16));
                firstnameLabel.setName("firstnameLabel");
            }
            {
                nameLabel = new JLabel();
                dataPanel.add(nameLabel, new AnchorConstraint(27, 130, 72, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nameLabel.setText("Nom");
                nameLabel.setPreferredSize(new Dimension(90, 16));
                nameLabel.setName("nameLabel");
            }
            {
                firstname2TextField = new JTextField();
                dataPanel.add(firstname2TextField, new AnchorConstraint(50, 820, 223, 490, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                firstname2TextField.setText("");
                firstname2TextField.setPreferredSize(new Dimension(157, 22));
                firstname2TextField.setName("firstname2TextField");
            }
            {
                firstname3TextField = new JTextField();
                dataPanel.add(firstname3TextField, new AnchorConstraint(50, 8, 223, 832, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                firstname3TextField.setText("");
                firstname3TextField.setPreferredSize(new Dimension(72, 22));
                firstname3TextField.setName("firstname3TextField");
            }
            {
                birthDateLabel = new JLabel();
                dataPanel.add(birthDateLabel, new AnchorConstraint(77, 341, 520, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                birthDateLabel.setText("Date de naissance ");
                birthDateLabel.setPreferredSize(new java.awt.Dimension(154, 22));
                birthDateLabel.setName("birthDateLabel");
            }
            {
                nationalNumberLabel = new JLabel();
                dataPanel.add(nationalNumberLabel, new AnchorConstraint(134, 341, 819, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nationalNumberLabel.setText("Num\u00e9ro national");
                nationalNumberLabel.setPreferredSize(new java.awt.Dimension(154, 22));
                nationalNumberLabel.setName("nationalNumberLabel");
            }
            {
                nationalNumberTextField = new JTextField();
                dataPanel.add(nationalNumberTextField, new AnchorConstraint(158, 341, 945, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nationalNumberTextField.setText("");
                nationalNumberTextField.setPreferredSize(new java.awt.Dimension(154, 22));
                nationalNumberTextField.setName("nationalNumberTextField");
            }
            {
                pseudoLabel = new JLabel();
                dataPanel.add(pseudoLabel, new AnchorConstraint(134, 698, 819, 245, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                pseudoLabel.setText("Pseudo");
                pseudoLabel.setPreferredSize(new Dimension(87, 22));
                pseudoLabel.setName("pseudoLabel");
            }
            {
                pseudoTextField = new JTextField();
                dataPanel.add(pseudoTextField, new AnchorConstraint(158, 8, 945, 245, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                pseudoTextField.setText("");
                pseudoTextField.setPreferredSize(new Dimension(223, 22));
                pseudoTextField.setName("pseudoTextField");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Only locale changes are handled; every other property name is ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // Marks the layout invalid because the new captions can have different widths.
            invalidate();
        }
    }

    /**
     * ResourceBundle.getBundle with only a base name resolves against Locale.getDefault(), so the
     * texts follow whatever default locale is in force when this runs. All lookups share one try
     * block. A missing key throws MissingResourceException and stops the method there: captions
     * before it are already updated, and those after it keep their previous text.
     */
    protected void setLanguage() {
        try {
            // If loading fails, the assignment never happens and the previously loaded bundle
            // stays in the field, as do the texts it gave.
            languageResourceBundle = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
            // A new titled border replaces the old one to carry the translated title, so the
            // border created in initGUI is discarded.
            addressPanel.setBorder(BorderFactory.createTitledBorder(languageResourceBundle.getString("panel.crud.addr")));
            streetLabel.setText(languageResourceBundle.getString("panel.crud.addr.street"));
            boxNumberLabel.setText(languageResourceBundle.getString("panel.crud.addr.box"));
            houseNumberLabel.setText(languageResourceBundle.getString("panel.crud.addr.streetnr"));
            countryLabel.setText(languageResourceBundle.getString("panel.crud.addr.country"));
            municipalityLabel.setText(languageResourceBundle.getString("panel.crud.addr.mun"));
            zipCodeLabel.setText(languageResourceBundle.getString("panel.crud.addr.zip"));
            dataPanel.setBorder(BorderFactory.createTitledBorder(languageResourceBundle.getString("panel.tab.identity")));
            sexLabel.setText(languageResourceBundle.getString("label.gender"));
            nationalityLabel.setText(languageResourceBundle.getString("label.nationality"));
            birthPlaceLabel.setText(languageResourceBundle.getString("panel.crud.birthplace"));
            firstnameLabel.setText(languageResourceBundle.getString("label.firstnames"));
            nameLabel.setText(languageResourceBundle.getString("label.name"));
            birthDateLabel.setText(languageResourceBundle.getString("label.birth.date2016"));
            nationalNumberLabel.setText(languageResourceBundle.getString("panel.crud.natnum"));
            pseudoLabel.setText(languageResourceBundle.getString("panel.crud.pseudo"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data must not be null, since its getters are called without a check. Only the name, the
     * first and third first names, sex, birthplace, birth date, nationality and national number
     * are written. The second first-name field and the pseudo field keep whatever text they had,
     * so run clearData first when earlier values must not remain.
     */
    public void setIDData(final IDData data) {
        nameTextField.setText(data.getName());

        firstnameTextField.setText(data.get1stFirstname());
        firstname3TextField.setText(data.get3rdFirstname());

        // Concatenating with an empty string turns the value into text whatever its type; a null
        // reference would show as the word null.
        sexTextField.setText("" + data.getSex());
        birthPlaceTextField.setText(data.getBirthPlace());
        birthDatePicker.setDate(data.getBirthDate());
        nationalityTextField.setText(data.getNationality());
        nationalNumberTextField.setText(data.getNationalNumber());
    }

    /**
     * address must not be null. Only street, zip code and municipality are written; house number,
     * box and country keep their current text.
     */
    public void setIDAddress(final IDAddress address) {
        streetTextField.setText(address.getStreet());
        zipCodeTextField.setText(address.getZipCode());
        municipalityTextField.setText(address.getMunicipality());
    }

    /**
     * Empties the name, the three first-name fields, sex, birthplace, nationality, national number
     * and all six address fields, then resets the date picker and the photo. pseudoTextField is
     * not reset, so its text survives this call. The colours and the stored document type are also
     * left unchanged.
     */
    @Override
    public void clearData() {

        nameTextField.setText("");

        firstnameTextField.setText("");
        firstname2TextField.setText("");
        firstname3TextField.setText("");

        sexTextField.setText("");
        birthPlaceTextField.setText("");
        // Resets to null, so the picker shows an empty field.
        birthDatePicker.setDate(null);
        nationalityTextField.setText("");
        nationalNumberTextField.setText("");

        streetTextField.setText("");
        houseNumberTextField.setText("");
        boxNumberTextField.setText("");
        zipCodeTextField.setText("");
        municipalityTextField.setText("");
        countryTextField.setText("");

        // Goes back to the default photo for the last type given to setEidColors, not to an empty
        // view.
        clearEidPhoto();
    }

    /**
     * Returns this same instance, so the component a caller embeds is the panel whose fields the
     * setters change.
     */
    @Override
    public JPanel getPanel() {
        return this;
    }

}
