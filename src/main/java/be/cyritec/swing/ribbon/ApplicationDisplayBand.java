/*
 * Builds a ribbon band for application-wide display settings: a language combo box, a
 * look-and-feel combo box, a dark-mode listening checkbox, and command buttons for saving locale
 * preferences, with extra buttons gated by Configuration feature flags. The constructor lays out
 * the controls, then setLanguage loads the MainRibbon resource bundle and relabels the two combo
 * captions. The band listens to LanguageHelper, so each locale-property change reruns setLanguage.
 * The language combo itself calls LanguageHelper.setLocale when the user picks another language.
 * The last loaded bundle is kept in lRB and is shared with the dev-only debug action's own
 * setLanguage.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.config.Configuration;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.BrolSwingActionsFactory;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.utils.LanguageSwingHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.flamingo.api.common.HorizontalAlignment;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

/**
 * contains generic actions for app config and presentation
 *
 */
public class ApplicationDisplayBand extends JRibbonBand implements PropertyChangeListener {

    private BrolRibbonMainFrame mainFrame;
    /**
     * Bundle loaded by the latest setLanguage call. It stays null until the first successful load
     * and keeps its previous value if a later load throws.
     */
    private ResourceBundle lRB;

    /**
     * Wrapper around the language combo box, kept so setLanguage can replace its caption.
     */
    private JRibbonComponent languageRC;
    /**
     * Actions whose setLanguage is called at the end of each relabel pass.
     */
    private Collection<AuthenticatedAction> actions;
    private AuthenticatedAction savePrefAction;
    private JCheckBox listenDarkmodeCheckBox;

    /**
     * Wrapper around the look-and-feel combo box, kept so setLanguage can replace its caption.
     */
    private JRibbonComponent skinRC;

    /**
     * The title and captions passed here are English defaults. initBand must come before
     * setLanguage because setLanguage reads languageRC and skinRC, which initBand creates. With
     * the order reversed, the resulting NullPointerExceptions would be swallowed by its catch
     * blocks and the English captions would stay.
     */
    public ApplicationDisplayBand(BrolRibbonMainFrame mainFrame) {
        super("Skin and custom display", new BrolResizableIcon(BrolImagesRibbon.SHOW_APP32));
        this.mainFrame = mainFrame;
        actions = new ArrayList<>();

        savePrefAction = BrolSwingActionsFactory.getSaveLocalePrefAction();
        // Registered before the first setLanguage call so that later "localeProperty" changes also
        // relabel this band, and before initBand so lRB is reloaded before its actions read it.
        LanguageHelper.addLanguageHelperObserver(this);
        initBand();
        setLanguage();

        initResizePolicies();
    }

    /**
     * Unregisters from LanguageHelper when the band is finalized, so locale events stop reaching
     * it.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Flamingo tries these steps in list order as the band narrows. Mirror keeps every button at
     * its declared priority, Mid2Low shrinks MEDIUM buttons to LOW, and the icon policy collapses
     * the whole band into one icon button.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(
                new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }
        ));
    }

    /**
     * Lays out two groups. The first holds the language, skin and dark-mode components. The second
     * holds the save-preferences button and, depending on feature flags, the debug and cleanup
     * buttons.
     */
    private void initBand() {
        startGroup();

        languageRC = new JRibbonComponent(new BrolResizableIcon(BrolImagesCore.LANGUAGE_DARK_16), "Language", getLanguagesComboBox());
        languageRC.setHorizontalAlignment(HorizontalAlignment.FILL);
        languageRC.setResizingAware(true);
        addRibbonComponent(languageRC);

        skinRC = new JRibbonComponent(new BrolResizableIcon(BrolImagesCore.LAF16), "Skin", getLAFComboBox());
        skinRC.setHorizontalAlignment(HorizontalAlignment.FILL);
        skinRC.setResizingAware(true);
        addRibbonComponent(skinRC);

        // The checkbox takes its text and behaviour from the helper's toggle action, and its
        // initial tick mirrors the helper's current dark-mode listening flag.
        listenDarkmodeCheckBox = new JCheckBox(new LookAndFeelHelper.ToggleListenDarkmodeAction());
        listenDarkmodeCheckBox.setSelected(LookAndFeelHelper.isListenDarkMode());
        JRibbonComponent listenDarkmodeWrapper = new JRibbonComponent(listenDarkmodeCheckBox);
        addRibbonComponent(new JRibbonComponent(listenDarkmodeWrapper));

        JCommandButton btn = RibbonHelper.getBrolCommandButton(
                BrolSwingActionsFactory.getSaveLocalePrefAction()
        );
        startGroup();
        addCommandButton(btn, RibbonElementPriority.MEDIUM);
        
        // Only in dev-feature mode: a button whose action logs the name of each installed Swing
        // look and feel to the console.
        if (Configuration.isFeatureDev()) {
            JCommandButton debugLAFBtn = RibbonHelper.getBrolCommandButton(new AutoLocalizedAction("Debug skins", new BrolResizableIcon(BrolImagesCore.LAF16)) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ConsoleHelper.writeLog("Skins:");
                    UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
                    for (UIManager.LookAndFeelInfo lafi : lafs) {
                        ConsoleHelper.writeLog(lafi.getName());
                    }
                }

                @Override
                public void setLanguage() {
                    String text = "Debug skins";
                    try {
                        text = ApplicationDisplayBand.this.lRB.getString("config.laf.debug");
                    } catch (Exception ex) {
                    }
                    this.putValue(Action.NAME, text);
                    try {
                        this.putValue(Action.SHORT_DESCRIPTION, ApplicationDisplayBand.this.lRB.getString("config.laf.debug.tt"));
                    } catch (Exception ex) {
                    }
                }
            });
            addCommandButton(debugLAFBtn, RibbonElementPriority.MEDIUM);
        }

        // Advanced-feature mode adds two buttons, built from factory actions, that clear stored
        // preferences and logs.
        if (Configuration.isFeatureAdvance()) {
            JCommandButton cleanPrefsBtn = RibbonHelper.getBrolCommandButton(BrolSwingActionsFactory.getCleanPrefsAction()
            );
            addCommandButton(cleanPrefsBtn, RibbonElementPriority.MEDIUM);
            
            JCommandButton cleanLogsBtn = RibbonHelper.getBrolCommandButton(BrolSwingActionsFactory.getCleanLogsAction()
            );
            addCommandButton(cleanLogsBtn, RibbonElementPriority.MEDIUM);
        }
    }

    /**
     * Builds a combo listing LanguageHelper's available locales, preselected to the JVM default
     * locale. The selection is set before the item listener is attached, so building the combo
     * fires no locale change.
     */
    private JComponent getLanguagesComboBox() {
        List<Locale> availableLocales = LanguageHelper.getAvailableLocales();
        JComboBox<Locale> languageComboBox = new JComboBox<>();
        languageComboBox.setModel(new DefaultComboBoxModel<>(availableLocales.toArray(new Locale[0])));
        languageComboBox.setSelectedItem(Locale.getDefault());
        languageComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events act; the DESELECTED event Swing also sends for the
                // previously chosen item is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object value = languageComboBox.getSelectedItem();
                    if (value != null && value instanceof Locale) {
                        // The switch is deferred to a later event-dispatch turn. It is skipped
                        // when the chosen locale already equals the default; for example, picking
                        // the current language again does nothing. Otherwise both LanguageHelper's
                        // locale and Swing's locale are set to it.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                if (value.equals(Locale.getDefault()) == false) {
                                    Locale locale = (Locale) value;
                                    LanguageHelper.setLocale(locale);
                                    LanguageSwingHelper.setSwingLocale(locale);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Shows each locale's language name in that language: Locale.FRENCH renders as "français"
        // and Locale.GERMAN as "Deutsch". A null value renders as an empty string.
        languageComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected, boolean cellHasFocus) {
                String display;
                if (value instanceof Locale) {
                    Locale locale = (Locale) value;
                    display = locale.getDisplayLanguage(locale);
                } else {
                    display = value != null ? value.toString() : "";
                }
                return super.getListCellRendererComponent(list, display, index, isSelected, cellHasFocus);
            }

        }
        );
        return languageComboBox;
    }
    
    /**
     * Builds a combo whose items are the JMenuItems supplied by LookAndFeelHelper, one per map
     * entry in iteration order, and preselects whichever item reports isSelected. Items are added
     * before the listener exists, so filling the combo triggers no look-and-feel switch, even
     * though adding the first item auto-selects it.
     */
    private JComboBox<JMenuItem> getLAFComboBox() {
        JComboBox<JMenuItem> lafComboBox = new JComboBox<>();
        
        LookAndFeelHelper.getMenuItems().entrySet().forEach(entry -> {
            lafComboBox.addItem(entry.getValue());
            if (entry.getValue().isSelected()) {
                lafComboBox.setSelectedItem(entry.getValue());
            }
        });
        // The items are menu items, so the renderer shows their text rather than their toString.
        lafComboBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ((JMenuItem)value).getText(), index, isSelected, cellHasFocus);
            }
        });
        
        lafComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Choosing an item runs that menu item's action directly with a null ActionEvent,
                // so that action must not depend on its event argument.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JMenuItem menuItem = (JMenuItem) lafComboBox.getSelectedItem();
                    menuItem.getAction().actionPerformed(null);
                }
            }
        });
        
        return lafComboBox;
    }

    /**
     * Relabels only for LanguageHelper's locale property; any other property change is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Reloads the MainRibbon bundle for the current default locale and updates the captions. Each
     * step has its own try, so a missing key such as config.laf leaves only that caption unchanged
     * while the others still update. If lRB is null, every lookup fails and all captions stay as
     * they were.
     */
    private void setLanguage() {
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.MainRibbon");
        } catch (Exception e) {
        }
        try {
            languageRC.setCaption(lRB.getString("config.language"));
        } catch (Exception e) {
        }
        try {
            skinRC.setCaption(lRB.getString("config.laf"));
        } catch (Exception e) {
        }
        // After the captions, each action in actions is asked to relabel itself.
        for(AuthenticatedAction action : actions) {
            action.setLanguage();
        }
    }

}
