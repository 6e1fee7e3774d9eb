/*
 * Base front panel for an eID card. It lays out a subclass-supplied header, a data panel and a
 * separator, and offers lazily created labels, text fields and image views for subclasses to
 * place. Each get method caches what its init method returns, and init methods are the override
 * points. setIDData, clearData, setEidPhoto, clearEidPhoto, forcePhotoRefresh and setLoadAction
 * use the cached fields directly, so they affect only components some getter already created.
 * Photo bytes are decoded on a SwingWorker and shown only if no other photo was set meanwhile.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.eidpart.IEidPart;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.commons.logging.LogFactory;

/**
 * Panel which is responsible to show data related to Belgian eID card.
 */
public abstract class DefaultFrontPanel extends JPanel
        implements PropertyChangeListener, IEidFrontPanel {

    private static final long serialVersionUID = 5185365195057123501L;

    // ATTRIBUTES ############################################################
    private ResourceBundle languageResourceBundle;
    private JTextField identityValidityTextField;
    private JLabel nationalityLabel;
    private JTextField firstname3TextField;
    private JTextField firstname2TextField;
    private JLabel cardNumberLabel;
    private JFormattedTextField cardNumberTextField;
    private JPanel dataPanel;
    private ScaledImageLabel beMapLabel;
    private JLabel nameLabel;
    private JLabel firstnameLabel;
    private JTextField firstnameTextField;
    private JTextField nationalityTextField;
    private JTextField nameTextField;
    private JLabel birthLabel;
    private JTextField birthTextField;
    private ScaledImageLabel chipLabel;
    private ScaledImageLabel arrowLabel;
    private ScaledImageLabel pictureLabel;
    private JLabel sexLabel;
    private JTextField sexTextField;
    private JLabel identityValidityLabel;
    /**
     * Created by initData; setIDData formats birth dates with it, and subclasses reach it through
     * getBirthdateFormat.
     */
    private SimpleDateFormat birthdateFormat;
    /**
     * Latest photo passed to setEidPhoto, against which a decoding worker checks for stale
     * results. clearEidPhoto does not reset it, so getBeIDPhoto still returns it after a clear.
     */
    private IDPhoto beIDPhoto;
    /**
     * Loaded as a field initializer, so it exists before the constructor body calls initPhotoLabel
     * or clearEidPhoto.
     */
    private Image defaultPhoto = BrolImageUtils.getImage(BrolImagesEid.DEFAULT_PICTURE);
    /**
     * Null when built with the no-argument constructor. It is replaced by setEidColors and read
     * when the arrow label is colored.
     */
    private IEidDocumentType iEidDocumentType;

    // CONSTRUCTORS ##########################################################
    /**
     * Standard constructor.
     */
    public DefaultFrontPanel() {
        // A null type makes customizeColors skip all coloring, so this panel keeps the default
        // Swing colors.
        this(null);
    }

    /**
     * Specific constructor.
     *
     * @param iEidDocumentType document type which is linked to this data panel.
     */
    public DefaultFrontPanel(IEidDocumentType iEidDocumentType) {
        this.iEidDocumentType = iEidDocumentType;
        initData();
        // initGUI calls the abstract getHeaderPanel and the overridable initDataPanel. These
        // subclass methods therefore run before any subclass field initializer or constructor
        // body.
        initGUI();
        initListeners();
        // initGUI does not create the photo label, so this changes nothing unless an overridden
        // init method already called getPhotoLabel. customizeColors below is the first place here
        // that calls it.
        clearEidPhoto();
        // Locale changes are then delivered to propertyChange until finalize removes the
        // registration.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        // Runs last so that the header, data panel and photo label all exist when they are
        // colored.
        customizeColors(iEidDocumentType);
    }

    // METHODS ###############################################################
    /**
     * Finalizer of this component.
     *
     * @throws Throwable an exception.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * When a locale is changed, we update language content.
     *
     * @param evt changes information.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events for any other property name are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // Marks this container's layout as needing recomputation after the language reload.
            invalidate();
        }
    }

    /**
     * initGUI calls this twice and customizeColors once. Opacity and colors therefore reach the
     * added header only if every call returns the same instance.
     */
    protected abstract IEidPart getHeaderPanel();

    /**
     * Initialize listeners.
     */
    protected void initListeners() {
        // Subclasses that override initListeners lose this call unless they invoke super.
        EidSwingHelper.fixPhotoRefresh(this);
    }

    /**
     * Initialize components like formatter, etc. which are used in this panel.
     */
    protected void initData() {
        // Built once with the default locale, so month names keep that locale even after a later
        // locale change.
        birthdateFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    private void customizeColors(IEidDocumentType iEidDocumentType) {
        // Skipped for a null type. The header receives a null version because the constructor has
        // none.
        if (iEidDocumentType != null) {
            // panel will have an appropriate background
            setBackground(iEidDocumentType.getEidBackground());
            // photograph must have an appropriate dark background
            getPhotoLabel().setBackground(iEidDocumentType.getEidBackgroundDark());
            // header panel
            getHeaderPanel().setEidColors(iEidDocumentType, null);
            // data panel
            EidSwingHelper.customizeEIDComponents(dataPanel, iEidDocumentType);
        }
    }

    /**
     * Initializes all graphical components.
     */
    protected void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            // The preferred size, 806x489, is what enclosing layouts request, while setSize only
            // gives the initial bounds of 638x340 before any layout runs.
            setPreferredSize(new Dimension(806, 489));
            setSize(638, 340);
            // Header panel
            add(getHeaderPanel().getPanel(), new AnchorConstraint(0, 0, 235, 0,
                    AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            // Transparent so the card background set by customizeColors shows through the header.
            getHeaderPanel().getPanel().setOpaque(false);
            // DATA panel (contains data about person like name, gender, nationality, etc.)
            add(getDataPanel(), new AnchorConstraint(87, 3, 12, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            // Separator between header and data
            JSeparator jSeparator = new JSeparator();
            // Constraints are top, right, bottom and left offsets. The separator sits 72 px from
            // the top, above the data panel at 87 px, with no bottom anchor, so its height comes
            // from the 4 px preferred size.
            add(jSeparator, new AnchorConstraint(72, 2, 248, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            jSeparator.setPreferredSize(new Dimension(636, 4));
        } catch (Exception e) {
            // Any layout failure is printed and construction continues with whatever was already
            // added.
            e.printStackTrace();
        }
    }

    /**
     * Gets a ready-to-use text field. You can customize just name and width of
     * this text field.
     *
     * @param name name of new text field.
     * @param width width of new text field.
     *
     * @return a ready-to-use text field.
     */
    public static JTextField getTextField(String name, int width) {
        JTextField jtf = new JTextField();
        // customizeTextField is shared with initCardNumberTextField, so a formatted field gets the
        // same look as a plain one.
        customizeTextField(jtf, name, width);
        return jtf;
    }

    public static void customizeTextField(JTextField jtf, String name, int width) {
        jtf.setText("");
        // Read-only: values come only from setIDData and clearData.
        jtf.setEditable(false);
        // Every field is 22 px high; only the width varies from field to field.
        jtf.setPreferredSize(new Dimension(width, 22));
        jtf.setName(name);
    }

    /**
     * Gets a ready-to-use label.
     *
     * @param text text of new label.
     * @param name name of new label.
     * @param width width of new label.
     *
     * @return a ready-to-use label.
     */
    public static JLabel getLabel(String text, String name, int width) {
        JLabel lbl = new JLabel();
        lbl.setText(text);
        // Labels use a fixed 16 px height, and only the width varies.
        lbl.setPreferredSize(new Dimension(width, 16));
        lbl.setName(name);
        return lbl;
    }

    /**
     * Gets a ready-to-use text area.
     *
     * @param name name of new text area.
     * @param width width of new text area.
     *
     * @return a ready-to-use text area.
     */
    public static JTextArea getTextArea(String name, int width) {
        JTextArea ta = new JTextArea();
        ta.setPreferredSize(new Dimension(width, 22));
        ta.setName(name);
        // Transparent so the card background shows around the text.
        ta.setOpaque(false);
        return ta;
    }

    /**
     * Gets a ready-to-use label.
     *
     * @param name name of new label.
     * @param preferredSize preferred size of new label.
     * @param img an icon
     * @param tooltip provide a tooltip for this label.
     * @param imagePosition indicates where image must be drawn on label.
     *
     * @return a ready-to-use label.
     */
    public static ScaledImageLabel getImageView(String name, Dimension preferredSize,
            Image img, String tooltip, int imagePosition) {
        ScaledImageLabel iv = new ScaledImageLabel();
        iv.setPreferredSize(preferredSize);
        // Minimum equals preferred, so layouts that honour minimum sizes do not shrink the image
        // below the requested size.
        iv.setMinimumSize(preferredSize);
        iv.setName(name);
        // A null image or tooltip leaves the label's own default in place.
        if (img != null) {
            iv.setImage(img);
        }
        if (tooltip != null) {
            iv.setToolTipText(tooltip);
        }
        iv.setImagePosition(imagePosition);
        iv.setOpaque(false);
        return iv;
    }

    /**
     * Gets a ready-to-use label.
     *
     * @param name name of new label.
     * @param preferredSize preferred size of new label.
     * @param img an icon
     * @param imagePosition indicates where image must be drawn on label.
     *
     * @return a ready-to-use label.
     */
    public static ScaledImageLabel getImageView(String name, Dimension preferredSize,
            Image img, int imagePosition) {
        return getImageView(name, preferredSize, img, null, imagePosition);
    }

    /**
     * Gets a ready-to-use label.
     *
     * @param name name of new label.
     * @param preferredSize preferred size of new label.
     * @param img an icon
     *
     * @return a ready-to-use label.
     */
    public static ScaledImageLabel getImageView(String name, Dimension preferredSize,
            Image img) {
        // CENTER is the default image position for overloads without a position.
        return getImageView(name, preferredSize, img, null, SwingConstants.CENTER);
    }

    /**
     * Gets a ready-to-use label.
     *
     * @param name name of new label.
     * @param preferredSize preferred size of new label.
     * @param img an icon
     * @param tooltip provide a tooltip for this label.
     *
     * @return a ready-to-use label.
     */
    public static ScaledImageLabel getImageView(String name, Dimension preferredSize,
            Image img, String tooltip) {
        return getImageView(name, preferredSize, img, tooltip, SwingConstants.CENTER);
    }

    /**
     * Initialization of main data panel.
     *
     * @return a GUI component (eg. a JPanel) implementing an eID interface.
     */
    protected final JPanel getDataPanel() {
        // Created on the first call and cached. initDataPanel is the override point, and the final
        // getter keeps the caching intact.
        if (dataPanel == null) {
            dataPanel = initDataPanel();
        }
        return dataPanel;
    }

    protected JPanel initDataPanel() {
        JPanel dataPanel;
        // DATA panel (contains data about person like name, gender, nationality, etc.)
        dataPanel = new JPanel();
        AnchorLayout dataPanelLayout = new AnchorLayout();
        dataPanel.setLayout(dataPanelLayout);
        dataPanel.setPreferredSize(new Dimension(635, 241));
        // Transparent so the background set by customizeColors shows behind the data fields.
        dataPanel.setOpaque(false);
        return dataPanel;
    }

    protected JTextField getIdentityValidityTextField() {
        // Pattern shared by the getters below: the first call stores what the init method returns,
        // and later calls return the stored component. setIDData and clearData see a field only
        // after its getter has run.
        if (identityValidityTextField == null) {
            identityValidityTextField = initIdentityValidityTextField();
        }
        return identityValidityTextField;
    }

    protected JTextField initIdentityValidityTextField() {
        return getTextField("identityValidityTextField", 617);
    }

    protected JLabel getNationalityLabel() {
        if (nationalityLabel == null) {
            nationalityLabel = initNationalityLabel();
        }
        return nationalityLabel;
    }

    protected JLabel initNationalityLabel() {
        return getLabel("Nationalité / Nationality", "nationalityLabel", 457);
    }

    protected JTextField getFirstname3TextField() {
        if (firstname3TextField == null) {
            firstname3TextField = initFirstname3TextField();
        }
        return firstname3TextField;
    }

    protected JTextField initFirstname3TextField() {
        // Unlike most init methods, this one also checks and fills the field, so calling it
        // directly returns the cached field instead of a second one. initFirstname2TextField and
        // initCardNumberLabel behave the same way.
        if (firstname3TextField == null) {
            firstname3TextField = getTextField("firstname3TextField", 110);
        }
        return firstname3TextField;
    }

    protected JTextField getFirstname2TextField() {
        if (firstname2TextField == null) {
            firstname2TextField = initFirstname2TextField();
        }
        return firstname2TextField;
    }

    protected JTextField initFirstname2TextField() {
        if (firstname2TextField == null) {
            firstname2TextField = getTextField("firstname2TextField", 139);
        }
        return firstname2TextField;
    }

    protected JLabel getCardNumberLabel() {
        if (cardNumberLabel == null) {
            cardNumberLabel = initCardNumberLabel();
        }
        return cardNumberLabel;
    }

    protected JLabel initCardNumberLabel() {
        if (cardNumberLabel == null) {
            cardNumberLabel = getLabel("N° carte / Card number", "cardNumberLabel", 457);
        }
        return cardNumberLabel;
    }

    protected JFormattedTextField getCardNumberTextField() {
        if (cardNumberTextField == null) {
            cardNumberTextField = initCardNumberTextField();
        }
        return cardNumberTextField;
    }

    protected JFormattedTextField initCardNumberTextField() {
        JFormattedTextField tf = new JFormattedTextField(EidSwingHelper.CARD_NUMBER_FORMATTER);
        // Besides sizing and naming, this empties the text and makes the formatted field read-only
        // like the plain ones.
        customizeTextField(tf, "cardNumberTextField", 456);
        return tf;
    }

    protected ScaledImageLabel getBeMapLabel() {
        if (beMapLabel == null) {
            beMapLabel = initBeMapLabel();
        }
        return beMapLabel;
    }

    protected ScaledImageLabel initBeMapLabel() {
        return getImageView("beMapLabel", new Dimension(77, 58),
                BrolImageUtils.getImage(BrolImagesEid.MAP_BG));
    }

    protected JLabel getNameLabel() {
        if (nameLabel == null) {
            nameLabel = initNameLabel();
        }
        return nameLabel;
    }

    protected JLabel initNameLabel() {
        return getLabel("Nom / Name", "nameLabel", 90);
    }

    protected JLabel getFirstnameLabel() {
        if (firstnameLabel == null) {
            firstnameLabel = initFirstnameLabel();
        }
        return firstnameLabel;
    }

    protected JLabel initFirstnameLabel() {
        return getLabel("Prénoms / Given names", "firstnameLabel", 149);
    }

    protected JTextField getFirstnameTextField() {
        if (firstnameTextField == null) {
            firstnameTextField = initFirstnameTextField();
        }
        return firstnameTextField;
    }

    protected JTextField initFirstnameTextField() {
        return getTextField("firstnameTextField", 196);
    }

    protected JTextField getNationalityTextField() {
        if (nationalityTextField == null) {
            nationalityTextField = initNationalityTextField();
        }
        return nationalityTextField;
    }

    protected JTextField initNationalityTextField() {
        return getTextField("nationalityTextField", 457);
    }

    protected JTextField getNameTextField() {
        if (nameTextField == null) {
            nameTextField = initNameTextField();
        }
        return nameTextField;
    }

    protected JTextField initNameTextField() {
        return getTextField("nameTextField", 295);
    }

    protected JLabel getBirthLabel() {
        if (birthLabel == null) {
            birthLabel = initBirthLabel();
        }
        return birthLabel;
    }

    protected JLabel initBirthLabel() {
        return getLabel("Lieu et date de naissance / Place and date of birth",
                "birthLabel", 457);
    }

    protected JTextField getBirthTextField() {
        if (birthTextField == null) {
            birthTextField = initBirthTextField();
        }
        return birthTextField;
    }

    protected JTextField initBirthTextField() {
        return getTextField("birthTextField", 457);
    }

    protected ScaledImageLabel getChipLabel() {
        if (chipLabel == null) {
            chipLabel = initChipLabel();
        }
        return chipLabel;
    }

    protected ScaledImageLabel initChipLabel() {
        return getImageView("chipLabelIcon", new Dimension(55, 45),
                BrolImageUtils.getImage(BrolImagesEid.CHIP),
                "Reads the contents of the inserted eID card.");
    }

    protected ScaledImageLabel getArrowLabel(boolean kid) {
        if (arrowLabel == null) {
            // The kid flag matters only on the first call; later calls return the cached arrow
            // whatever flag is passed.
            arrowLabel = initArrowLabel(kid);
            // Colors with the type current at creation; setEidColors recolors the arrow if the
            // type changes later.
            EidSwingHelper.customizeEIDComponent(arrowLabel, iEidDocumentType);
        }
        return arrowLabel;
    }

    protected ScaledImageLabel initArrowLabel(boolean kid) {
        ScaledImageLabel iv = getImageView("arrowLabelIcon", new Dimension(17, 45),
                BrolImageUtils.getImage(kid ? BrolImagesEid.ARROW_KID : BrolImagesEid.ARROW_BE));
        EidSwingHelper.customizeEIDComponent(iv, iEidDocumentType);
        return iv;
    }

    protected ScaledImageLabel getPhotoLabel() {
        if (pictureLabel == null) {
            pictureLabel = initPhotoLabel();
        }
        return pictureLabel;
    }

    protected ScaledImageLabel initPhotoLabel() {
        // Starts with the placeholder at 142x182 px, the same image clearEidPhoto restores.
        return getImageView("pictureLabelIcon", new Dimension(142, 182),
                defaultPhoto);
    }

    protected JLabel getSexLabel() {
        if (sexLabel == null) {
            sexLabel = initSexLabel();
        }
        return sexLabel;
    }

    protected JLabel initSexLabel() {
        return getLabel("Sexe / Sex", "sexLabel", 68);
    }

    protected JTextField getSexTextField() {
        if (sexTextField == null) {
            sexTextField = initSexTextField();
        }
        return sexTextField;
    }

    protected JTextField initSexTextField() {
        return getTextField("sexTextField", 57);
    }

    protected JLabel getIdentityValidityLabel() {
        if (identityValidityLabel == null) {
            identityValidityLabel = initIdentityValidityLabel();
        }
        return identityValidityLabel;
    }

    protected JLabel initIdentityValidityLabel() {
        return getLabel("Valide du - au / Valid from - until",
                "identityValidityLabel", 507);
    }

    // ACCESSORS #############################################################
    /**
     * Date formatter. This formatter will format birthdate with the following
     * format: ex 12 May 1976
     *
     * @return a date formatter.
     */
    protected final SimpleDateFormat getBirthdateFormat() {
        return birthdateFormat;
    }

    /**
     * Change language for GUI components.
     */
    protected void setLanguage() {
        try {
            // getBundle resolves against the default locale at call time, which is why
            // propertyChange calls this after a locale change. On failure the previously loaded
            // bundle stays in place.
            languageResourceBundle = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indicates the card type to which this panel should refer to.
     *
     * @return the card type to which this panel should refer to.
     */
    public final IEidDocumentType getiEidDocumentType() {
        return iEidDocumentType;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public final IDPhoto getBeIDPhoto() {
        return beIDPhoto;
    }

    // PUBLIC ################################################################
    /**
     * Set eID data.
     *
     * @param data eID data which should be shown on card.
     */
    @Override
    public void setIDData(IDData data) {
        LogFactory.getLog(getClass()).debug("setIDData");
        // A null argument clears every field and the photo instead.
        if (data != null) {
            // Each field is filled only if its getter already created it; fields never created are
            // skipped silently.
            if (nameTextField != null) {
                nameTextField.setText(data.getName());
            }
            if (firstnameTextField != null) {
                firstnameTextField.setText(data.get1stFirstname());
            }
            if (firstname3TextField != null) {
                firstname3TextField.setText(data.get3rdFirstname());
            }
            if (sexTextField != null) {
                // Concatenating with an empty string turns the sex value into text.
                sexTextField.setText("" + data.getSex());
            }
            if (birthTextField != null) {
                // Place and date are joined by one space. For example, a place of Brussels and a
                // date in May 1976 give "Brussels 12 May 1976" under an English locale.
                birthTextField.setText(String.format("%s %s", data.getBirthPlace(),
                        birthdateFormat.format(data.getBirthDate())));
            }
            if (nationalityTextField != null) {
                nationalityTextField.setText(data.getNationality());
            }
            if (cardNumberTextField != null) {
                // A formatted field takes its content through setValue, so the card number
                // formatter is applied to the displayed text.
                cardNumberTextField.setValue(EidSwingHelper.formatCardNumber(data.getCardNumber()));
            }
            if (identityValidityTextField != null) {
                identityValidityTextField.setText(EidSwingHelper.formatCardValidity(data.getValidFrom(), data.getValidTo()));
            }
        } else {
            clearData();
        }
    }

    /**
     * Clear personal data.
     */
    @Override
    public void clearData() {
        if (nameTextField != null) {
            nameTextField.setText("");
        }
        if (firstnameTextField != null) {
            firstnameTextField.setText("");
        }
        if (firstname3TextField != null) {
            firstname3TextField.setText("");
        }
        if (sexTextField != null) {
            sexTextField.setText("");
        }
        if (birthTextField != null) {
            birthTextField.setText("");
        }
        if (nationalityTextField != null) {
            nationalityTextField.setText("");
        }
        if (cardNumberTextField != null) {
            // Uses setValue rather than setText, matching how setIDData fills this formatted
            // field.
            cardNumberTextField.setValue("");
        }
        if (identityValidityTextField != null) {
            identityValidityTextField.setText("");
        }
        // Resets the displayed image but keeps the recorded photo, since clearEidPhoto does not
        // touch it.
        clearEidPhoto();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setLoadAction(final AbstractAction loadAction) {
        // Reads the field rather than calling getChipLabel, so the action is attached only if the
        // chip label was created earlier. Each call adds another listener, and the action receives
        // a null event.
        if (chipLabel != null && loadAction != null) {
            chipLabel.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    loadAction.actionPerformed(null);
                }

            });
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public final void setEidPhoto(IDPhoto beIDPhoto) {
        LogFactory.getLog(getClass()).debug("Set EID photo... Current Thread ID: " + Thread.currentThread().getId());
        // Recorded before the checks, so getBeIDPhoto returns it even when nothing can be
        // displayed.
        this.beIDPhoto = beIDPhoto;
        if (beIDPhoto == null) {
            LogFactory.getLog(getClass()).warn("Set EID photo... No IDPhoto found to store bytes");
            clearEidPhoto();
        } else if (pictureLabel == null) {
            LogFactory.getLog(getClass()).error("Set EID photo... No container found to set IDPhoto");
        } else {
            final byte[] photo = beIDPhoto.getPhoto();
            if (photo != null && photo.length >= 1) {
                SwingWorker<Image, Void> worker = new SwingWorker<Image, Void>() {

                    @Override
                    protected Image doInBackground() throws Exception {
                        // Runs off the event dispatch thread. Inside the worker, getClass is the
                        // anonymous worker class, so these messages go to that class's logger.
                        Image img = BrolImageUtils.getImage(photo);
                        if (img != null) {
                            LogFactory.getLog(getClass()).debug("EID photo found and should be displayed..."
                                    + "Current Thread ID: " + Thread.currentThread().getId());
                        } else {
                            LogFactory.getLog(getClass()).warn("Clean EID photo because img is null");
                        }
                        return img;
                    }

                    @Override
                    public void done() {
                        // done runs on the event dispatch thread and compares identity with the
                        // parameter this worker captured. The result is dropped only if
                        // setEidPhoto was called again with another object while decoding ran.
                        if (DefaultFrontPanel.this.beIDPhoto != beIDPhoto) {
                            return;
                        }
                        try {
                            // get rethrows a decoding failure wrapped in ExecutionException, which
                            // is handled below by showing the placeholder.
                            Image img = get();
                            if (img != null) {
                                pictureLabel.setImage(img);
                            } else {
                                clearEidPhoto();
                            }
                            forcePhotoRefresh();
                        } catch (InterruptedException | ExecutionException e) {
                            LogFactory.getLog(DefaultFrontPanel.this.getClass())
                                    .warn("Impossible to load photo... Process is interrupted." + e.getMessage());
                            clearEidPhoto();
                        }
                    }
                };
                worker.execute();
            } else {
                // Reached for null or zero-length bytes; concatenation prints a null array as
                // null.
                LogFactory.getLog(getClass()).warn("Clean EID photo because bytes arg = " + photo);
                clearEidPhoto();
            }
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public final void clearEidPhoto() {
        if (pictureLabel != null) {
            // Only the displayed image changes; the recorded photo and getBeIDPhoto are
            // unaffected.
            pictureLabel.setImage(defaultPhoto);
        }
    }

    /**
     * In order to avoid display problem (photo does not appear!) we should force photo to be refreshed.
     */
    @Override
    public final void forcePhotoRefresh() {
        // we should reset the label size, and then put the initial size...
        if (pictureLabel != null) {
            int pw = pictureLabel.getWidth();
            int ph = pictureLabel.getHeight();
            // For a 142x182 label this sets 141x181 and then 142x182 again.
            pictureLabel.setSize(pw - 1, ph - 1);
            pictureLabel.setSize(pw, ph);
        }
    }

    @Override
    public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
        // An arrow label created later by getArrowLabel will be colored with this type.
        this.iEidDocumentType = iEidDocumentType;
        // Unlike customizeColors, this leaves the panel background, photo label and header
        // unchanged.
        EidSwingHelper.customizeEIDComponents(dataPanel, iEidDocumentType);
        // The arrow is recolored only if getArrowLabel has already created it.
        if (arrowLabel != null) {
            EidSwingHelper.customizeEIDComponent(arrowLabel, iEidDocumentType);
        }
    }

}
