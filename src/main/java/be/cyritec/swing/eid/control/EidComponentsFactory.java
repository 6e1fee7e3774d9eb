/*
 * Builds and localizes the Swing widgets of the eid screens, and picks the placeholder photo shown
 * when a card has no picture. One shared instance, created on the first getInstance call,
 * registers itself with LanguageHelper and LookAndFeelHelper. Their property-change events, and
 * the OS dark-mode callback when it is enabled, re-run setLanguage or setPhotoLanguage. Those
 * reload the resource bundle, retext every label made by getLabel and swap the cached default
 * photo. The static getNoPhoto and getDefaultPhoto(IEidDocumentType) derive an image path from
 * document type, language and theme without touching that shared state.
 */
package be.cyritec.swing.eid.control;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.image.ScaledDefaultImageLabel;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.commons.logging.LogFactory;

/**
 * Cette classe cree et personnalise les differents composants.
 *
 *
 */
public class EidComponentsFactory implements PropertyChangeListener {

    /**
     * Created lazily by getInstance; because the constructor hooks this object to global
     * observers, this one instance receives every locale and look-and-feel event.
     */
    private static EidComponentsFactory instance;

    /**
     * Langue locale
     */
    private Locale currentLocale;
    /**
     * Liste des composants et la cle du texte afficher dedans
     */
    private Map<JLabel, String> langComponents = new HashMap<>();
    /**
     * Resource bundle
     */
    private ResourceBundle lrb;
    /*
     * Image lue si la donnée n'est pas disponible.
     */
    private java.awt.Image defaultPhoto = BrolImageUtils.getImage(BrolImagesEid.DEFAULT_PICTURE);

    /**
     * One photo label per caller class, built on the first getPhotoLabel call and reused
     * afterwards, so a class gets the same label object on every call.
     */
    private Map<Class, ScaledDefaultImageLabel> pictureLabels = new HashMap<>();

    public static EidComponentsFactory getInstance() {
        // The first call runs the constructor, which registers the listeners and loads the bundle;
        // later calls return the same object.
        if (instance == null) {
            instance = new EidComponentsFactory();
        }
        return instance;
    }

    /**
     * Constructeur
     */
    private EidComponentsFactory() {
        if (LookAndFeelHelper.isListenDarkMode()) {
            // The callback is queued with invokeLater so the photo swap runs on the Swing event
            // thread whatever thread delivers it; it uses the JVM default locale, not
            // currentLocale.
            Consumer<Boolean> darkThemeListener = isDarkMode -> SwingUtilities.invokeLater(() -> {
                Locale defaultLocale = Locale.getDefault();
                if (isDarkMode) {
                    LogFactory.getLog(EidComponentsFactory.class).debug("The OS switched to a dark theme for " + defaultLocale.getISO3Language());
                } else {
                    LogFactory.getLog(EidComponentsFactory.class).debug("The OS switched to a light theme for " + defaultLocale.getISO3Language());
                }
                setPhotoLanguage(defaultLocale);
            });
            // Registered only when isListenDarkMode is true; otherwise theme changes reach this
            // object only through the PROP_LAF event.
            LookAndFeelHelper.registerDarkModeListener(darkThemeListener);
        }
        LookAndFeelHelper.addLAFObserver(this);
        LanguageHelper.addLanguageHelperObserver(this);
        // Runs after the listeners are registered; with currentLocale still null the locale always
        // counts as changed, so the bundle and photo are loaded here.
        setLanguage();
    }

    /**
     * ajoute un composaant dans la liste a modifier si le language changer
     *
     * @param c
     * @param languageKey
     */
    private void addComponent(JLabel c, String languageKey) {
        // The label itself is the key, so registering the same label twice keeps only its latest
        // key; the map holds each label as long as the shared instance lives.
        langComponents.put(c, languageKey);
    }

    private static String getIsoLang() {
        // Maps the JVM default language to a file-name suffix: French, Dutch and German keep their
        // ISO 639-2 code, and any other language, e.g. "spa", falls back to "eng".
        String isoLang = Locale.getDefault().getISO3Language().toLowerCase();
        switch (isoLang) {
            case "fra":
            case "nld":
            case "deu": {
                return isoLang;
            }
            default: {
                return "eng";
            }
        }
    }

    public static IBrolImage getNoPhoto(IEidDocumentType docType) {
        // The "_dark" suffix applies only to a non-null GENERIC document while the dark theme is
        // active; every other type always gets the light image.
        String darkMode = ((docType != null) && (EidDocumentType.GENERIC.getCardValue() == docType.getCardValue()) && LookAndFeelHelper.isDarkTheme()) ? "_dark" : "";
        EidDocumentType safeType = null;
        if (docType == null) {
            safeType = EidDocumentType.GENERIC;
        } else {
            // The card value is resolved back to the enum so the switch can narrow it: the four
            // listed types keep their own image, and every other type reuses the FOREIGNER_A
            // image.
            safeType = EidDocumentType.fromCardValue(docType.getCardValue());
            switch (safeType) {
                case BELGIAN_CITIZEN:
                case GENERIC:
                case KIDS_CARD:
                case FOREIGNER_A: {
                    // no extra work
                    break;
                }
                default:
                    safeType = EidDocumentType.FOREIGNER_A;
            }
        }
        final IEidDocumentType idDocumentType = safeType;
        return new IBrolImage() {
            @Override
            public int getWidth() {
                return BrolImagesEid.NO_PHOTO.getWidth();
            }

            @Override
            public String getImageResourcePath() {
                // Recomputed on each call, so the language part follows later locale changes while
                // the theme suffix stays as it was when getNoPhoto ran. Example: Dutch locale,
                // GENERIC card, dark theme turns a path ending in "photo.jpg" into
                // "photo_nld_GENERIC_dark.jpg".
                return BrolImagesEid.NO_PHOTO.getImageResourcePath().replace(".jpg", "_" + getIsoLang() + "_" + idDocumentType.name() + darkMode + ".jpg");
            }

            @Override
            public int getHeight() {
                return BrolImagesEid.NO_PHOTO.getHeight();
            }

            @Override
            public int hashCode() {
                // Hash and equality use only path, width and height, so two descriptors built for
                // the same type, language and theme compare equal.
                return (getImageResourcePath() + getWidth() + getHeight()).hashCode();
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o == null) {
                    return false;
                }
                if (o instanceof IBrolImage) {
                    IBrolImage ibi = (IBrolImage)o;
                    if (ibi.getHeight() != getHeight()) {
                        return false;
                    }
                    if (ibi.getWidth() != getWidth()) {
                        return false;
                    }
                    // Two null paths count as equal; a null path on one side only does not.
                    if (ibi.getImageResourcePath() == null) {
                        if (getImageResourcePath() != null) {
                            return false;
                        }
                    } else if (!ibi.getImageResourcePath().equals(getImageResourcePath())) {
                        return false;
                    }
                    return true;
                }
                return false;
            }

            @Override
            public String toString() {
                return "IBrolImage " + getImageResourcePath();
            }
        };
    }

    /**
     * Charge la bonne version en fonction de la langue choisie.
     * 
     * @param locale
     *            la langue choisie
     */
    private void setPhotoLanguage(final Locale locale) {
        // The theme is read once so the catch fallback uses the same theme. English, Dutch and
        // German get their own image; any other language, French included, gets the French image.
        boolean darkMode = LookAndFeelHelper.isDarkTheme();
        // Utilisation du chargeur d'image Broliom.
        try {
            LogFactory.getLog(getClass()).debug("Set " + locale.getISO3Language() + " language for default photo");
            if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                defaultPhoto = BrolImageUtils.getImage(darkMode ? BrolImagesEid.DARK_DEFAULT_PICTURE_EN : BrolImagesEid.DEFAULT_PICTURE_EN);
            } else if (locale.getLanguage().equals(new Locale("nl").getLanguage())) {
                defaultPhoto = BrolImageUtils.getImage(darkMode ? BrolImagesEid.DARK_DEFAULT_PICTURE_NL : BrolImagesEid.DEFAULT_PICTURE_NL);
            } else if (locale.getLanguage().equals(new Locale("de").getLanguage())) {
                defaultPhoto = BrolImageUtils.getImage(darkMode ? BrolImagesEid.DARK_DEFAULT_PICTURE_DE : BrolImagesEid.DEFAULT_PICTURE_DE);
            } else {
                defaultPhoto = BrolImageUtils.getImage(darkMode ? BrolImagesEid.DARK_DEFAULT_PICTURE_FR :BrolImagesEid.DEFAULT_PICTURE_FR);
            }
        } catch (Exception e) {
            // A null locale also ends up here: propertyChange passes one if a look-and-feel event
            // arrives before currentLocale is first set.
            defaultPhoto = BrolImageUtils.getImage(darkMode ? BrolImagesEid.DARK_DEFAULT_PICTURE_FR :BrolImagesEid.DEFAULT_PICTURE_FR);
            e.printStackTrace();
        }
    }

    /**
     * Change la langue de l'application en fonction de la langue choisie.
     */
    private void setLanguage() {
        Locale defLocale = Locale.getDefault();
        // Compares with the last applied locale, so repeated calls such as those from
        // getDefaultPhoto do nothing while the language is unchanged.
        if (!defLocale.equals(currentLocale)) {
            LogFactory.getLog(getClass()).debug("setLanguage to [" + defLocale.getISO3Language()+ "]; current is [" + (currentLocale == null ? "null" : currentLocale.getISO3Language())+ "]");
            currentLocale = defLocale;
            // The photo and currentLocale are updated before the bundle loads, so a bundle failure
            // is not retried until the locale changes again.
            setPhotoLanguage(defLocale);
            // Utilisation d'un ResourceBundle
            try {
                // getBundle without a locale argument resolves against Locale.getDefault(), the
                // same locale held in defLocale.
                lrb = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                // parcours des composants
                for (Iterator<Map.Entry<JLabel,String>> it = langComponents.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<JLabel,String> entry = it.next();
                    LogFactory.getLog(getClass()).debug("Set " + defLocale.getISO3Language() + " language for " + entry.getKey().getName());
                    // changer la langue si le composant a une clef de langage
                    try {
                        entry.getKey().setText(lrb.getString(entry.getValue()));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogFactory.getLog(getClass()).debug("setLanguage; no change, locale is [" + defLocale.getISO3Language()+ "]");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Locale events re-run the full language update; look-and-feel events only reload the
        // photo for the current language, since label texts do not depend on the theme; other
        // property names are ignored.
        switch (evt.getPropertyName()) {
            case LanguageHelper.PROP_LOCALE: {
                System.err.println(
                        "EidComponentsFactory.propertyChange() => language " + Locale.getDefault().getISO3Language() + ", current=" + (currentLocale == null ? "null" : currentLocale.getISO3Language()));
                setLanguage();
                break;
            }
            case LookAndFeelHelper.PROP_LAF: {
                System.err.println("EidComponentsFactory.propertyChange() => laf, lang=" + (currentLocale == null ? "null" : currentLocale.getISO3Language()));
                setPhotoLanguage(currentLocale);
                break;
            }
            default:
        }
    }

    /**
     * @return l'image par default
     */
    public java.awt.Image getDefaultPhoto() {
        // Refreshes first, so a default locale changed without a PROP_LOCALE event is still picked
        // up before the cached photo is returned.
        setLanguage();
        return defaultPhoto;
    }

    /**
     * Per-document-type variant: builds a new no-photo descriptor through getNoPhoto and loads it,
     * sharing nothing with the instance photo.
     */
    public static java.awt.Image getDefaultPhoto(final IEidDocumentType eidDoctype) {
        IBrolImage noPhoto = EidComponentsFactory.getNoPhoto(eidDoctype);
        LogFactory.getLog(EidComponentsFactory.class).debug("\u001B[1;93mgetDefaultPhoto: \u001B[0m[\u001B[0;36m" + noPhoto + "\u001B[0m] \u001B[1;93mfrom \u001B[0m[\u001B[0;36m" + eidDoctype + "\u001B[0m] ");
        return BrolImageUtils.getImage(noPhoto);
    }

    /**
     * Cree un JTextPane pour l'affichage de la zone MRZ.
     *
     * @return
     */
    public static JTextPane getMRZContainer() {

        JTextPane mrzContainer = new JTextPane();
        mrzContainer.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 25));
        /* centrage sur la mrz afin d'avoir une marge a gauche et a droite */
        StyledDocument doc = mrzContainer.getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        // The document is still empty, so this sets center alignment on the single empty paragraph
        // that later MRZ text goes into.
        doc.setParagraphAttributes(0, doc.getLength(), center, false);

        return mrzContainer;
    }

    /**
     * cree une nouvelle instance de JTextField
     *
     * @param name
     * @param width
     * @return
     */
    public JTextField getTextField(String name, int width) {
        JTextField jtf = new JTextField();
        this.customizeTextField(jtf, name, width);
        return jtf;
    }

    /**
     * configure un JtextField
     *
     * @param jtf
     * @param name
     * @param width
     */
    public void customizeTextField(JTextField jtf, String name, int width) {
        jtf.setText("");
        jtf.setEditable(false);
        // The height is fixed at 22 pixels; only the width comes from the caller.
        jtf.setPreferredSize(new java.awt.Dimension(width, 22));
        jtf.setName(name);
    }

    /**
     * Cree un nouveau label localise.
     *
     * @param text
     * @param name
     * @param width
     * @param languageKey
     * @return
     */
    public JLabel getLabel(String text, String name, int width, String languageKey) {
        final JLabel lbl = new JLabel();
        // Until a bundle has loaded, the caller's text is shown; after that the key wins and text
        // is ignored. The label is registered either way, so the next locale change retexts it. A
        // missing key here throws MissingResourceException to the caller, unlike in setLanguage,
        // where it is caught.
        if (lrb == null) {
            lbl.setText(text);
        } else {
            lbl.setText(lrb.getString(languageKey));
        }
        lbl.setPreferredSize(new java.awt.Dimension(width, 16));
        lbl.setName(name);
        this.addComponent(lbl, languageKey);
        return lbl;
    }

    /**
     * cree un nouveau JtextArea
     *
     * @param name
     * @param width
     * @return
     */
    public JTextArea getTextArea(String name, int width) {
        final JTextArea ta = new JTextArea();
        ta.setPreferredSize(new java.awt.Dimension(width, 22));
        ta.setName(name);
        ta.setOpaque(false);
        return ta;
    }

    /**
     * Constructs an image view with defined size.
     * 
     * @param name
     * @param preferredSize
     * @param img
     * @param tooltip
     * @param imagePosition
     * @return
     */
    public ScaledImageLabel getImageView(String name, Dimension preferredSize, java.awt.Image img, String tooltip, int imagePosition) {
        ScaledImageLabel iv = new ScaledImageLabel();
        iv.setPreferredSize(preferredSize);
        iv.setMinimumSize(preferredSize);
        iv.setName(name);
        // A null image or tooltip leaves the label's own default; the image position and
        // transparency are always applied.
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
     * Constructs an image view with defined size.
     * 
     * @param name
     * @param preferredSize
     * @param img
     * @return
     */
    public ScaledImageLabel getImageView(String name, Dimension preferredSize, java.awt.Image img, int imagePosition) {
        return getImageView(name, preferredSize, img, null, imagePosition);
    }

    /**
     * Constructs an image view with defined size.
     * 
     * @param name
     * @param preferredSize
     * @param img
     * @return
     */
    public ScaledImageLabel getImageView(String name, Dimension preferredSize, java.awt.Image img) {
        // Overloads without a position center the image with SwingConstants.CENTER.
        return getImageView(name, preferredSize, img, null, SwingConstants.CENTER);
    }

    /**
     * Constructs an image view with defined size. Horizontal and vertical
     * alignments are centered.
     *
     * @param name
     * @param preferredSize
     * @param img
     * @param tooltip
     * @return
     */
    public ScaledImageLabel getImageView(String name, Dimension preferredSize, java.awt.Image img, String tooltip) {
        return getImageView(name, preferredSize, img, tooltip, SwingConstants.CENTER);
    }

    public ScaledImageLabel getPhotoLabel(Class clazz) {
        ScaledDefaultImageLabel pictureLabel = pictureLabels.get(clazz);
        if (pictureLabel == null) {
            // Built once per class at 142x182, with the default photo for the language in effect
            // at that moment.
            pictureLabel = new ScaledDefaultImageLabel(getImageView("pictureLabelIcon", new Dimension(142, 182), getDefaultPhoto()));
            pictureLabels.put(clazz, pictureLabel);
        }
        return pictureLabel;
    }

}
