/*
 * Builds and holds, in one static instance, the Swing actions for the eID screens: showing the
 * card panel, listening for card insertion and removal, reading, loading, saving, printing and
 * clearing card data. Each action is created lazily by a static getter and added to a shared
 * collection. When the locale changes, the LanguageHelper observer re-localizes every action in
 * that collection from one resource bundle. A flag records whether card data is on display, and
 * the panel's visibility is combined with it to enable or disable the save, print and clean
 * actions. Card reads run the show-panel action first, so the panel exists before data is loaded
 * into it.
 */
package be.cyritec.swing.eid.action;

import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.event.CardAdapter;
import be.cyritec.eid.dao.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.BrolEidException;
import be.cyritec.model.eid.EidMessage;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.eidpart.EidPanel;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.utils.ErrorHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates action for component in the EID package
 */
public class EidActionsFactory implements PropertyChangeListener {

    /**
     * Instance logger; only the listening action below uses it, to trace the reader check.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Card identity for the eID panel, used by the panel-showing action. Its title is refreshed
     * from the bundle each time the factory's setLanguage runs.
     */
    public static enum EidPanels implements IBrolCard {

        EID_ALL("panel.eid.title"),;
        private String panelTitle;
        private String languageKey;

        private EidPanels(String _languageKey) {
            languageKey = _languageKey;
        }

        @Override
        public String getPanelTitle() {
            // Falls back to the constant's name while no bundle title has been set, for example
            // when updateLanguage has not run or the key lookup threw.
            return (panelTitle == null ? name() : panelTitle);
        }

        public void updateLanguage(ResourceBundle _lrb) {
            // ResourceBundle.getString throws when the key is missing. That exception reaches the
            // factory's setLanguage loop, and panelTitle keeps its old value.
            panelTitle = _lrb.getString(languageKey);
        }

        @Override
        public boolean isHomePanel() {
            return false;
        }
    }
    /**
     * The single instance is built during class initialization. Every static getter below reads
     * and writes its fields, so all actions share one bundle, one data flag and one collection.
     */
    protected static EidActionsFactory instance = new EidActionsFactory();
    /**
     * Every lazily created action except the panel listener ends up here. The factory's
     * setLanguage walks this collection to re-localize them, so an action not added here keeps its
     * old texts after a locale change.
     */
    protected Collection<ILocalized> actions = new ArrayList<ILocalized>();
    private ShowBeIDPanelAction showEidPanelAction;
    private ListenEidAction listenEidAction;
    private AutoLocalizedAction saveBeIDPersonAction;
    private AutoLocalizedAction saveEidContentAction;
    private AutoLocalizedAction loadEidContentAction;
    private AutoLocalizedAction cleanDataAction;
    private AutoLocalizedAction printAction;
    private ComponentListener eidPanelListener;
    /**
     * Shared bundle. The factory's setLanguage reloads it unconditionally. The anonymous actions
     * only load it when it is still null, so in normal use they read whatever the factory last
     * loaded.
     */
    protected ResourceBundle lRB;
    /**
     * True while card data is shown. enableDataCardActions sets it, and the component listener and
     * the data actions read it when deciding whether to enable save, print and clean.
     */
    private boolean beidDataDisplayed;
    private AutoLocalizedAction reloadAction;
    private String beIDErrorTitle;
    private String beIDWarningTitle;
    private String printErrorTitle;
    private AutoLocalizedAction loadDBBeIDPersonAction;
    private AutoLocalizedAction clearONCardRemoveAction;

    /**
     * The constructor loads the bundle and titles before anything else. It then subscribes to
     * locale changes, which arrive through propertyChange.
     */
    private EidActionsFactory() {
        setLanguage();
        LanguageHelper.addLanguageHelperObserver(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Unsubscribes from locale changes. Since the only instance is held in a static field,
        // this runs only if that instance is ever collected.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Lazy getter: the first call creates the listening action as an inner instance of the shared
     * factory and registers it for re-localization. Later calls return the same object.
     */
    public static ListenEidAction getListenEidAction() {
        if (instance.listenEidAction == null) {
            instance.listenEidAction = instance.new ListenEidAction();
            instance.actions.add(instance.listenEidAction);
        }
        return instance.listenEidAction;
    }

    /**
     * Lazy getter for the panel action. Most other actions reach the EidPanel through this single
     * object, so creating it here also fixes which panel they all act on.
     */
    public static ShowBeIDPanelAction getShowEidPanelAction() {
        if (instance.showEidPanelAction == null) {
            instance.showEidPanelAction = instance.new ShowBeIDPanelAction();
            instance.actions.add(instance.showEidPanelAction);
        }
        return instance.showEidPanelAction;
    }

    /**
     * Always reports false; nothing in this class reads it.
     */
    public static boolean isDBAvailable() {
        return false;
    }

    /**
     * Anonymous actions in these static getters have no enclosing factory object, so they reach
     * shared state through the static instance field.
     */
    public static AbstractAction getSaveBeIDPersonAction() {
        if (instance.saveBeIDPersonAction == null) {
            instance.saveBeIDPersonAction = new AutoLocalizedAction() {
                private String notImplementedMsg;
                private String notImplementedTitle;

                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    // Self-registration: without this the action would not follow locale changes.
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
                }

                public void actionPerformed(ActionEvent e) {
                    // The dialog is parented on the panel from the show-panel action. Choosing Yes
                    // goes on to save the panel's current person.
                    int result = JOptionPane.showConfirmDialog(EidActionsFactory.getShowEidPanelAction().getPanel(),
                            notImplementedMsg, notImplementedTitle, JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                    // "No", "Cancel" and closing the dialog do nothing.
                    if (result == JOptionPane.YES_OPTION) {
                        BeIDPerson person = EidActionsFactory.getShowEidPanelAction().getPanel().getPerson();
                        if (person != null) {
                            // A null person, meaning no card data on the panel, skips the DAO call
                            // silently.
                            DAOFactory.getDaoBeID().save(person);
                        }
                    }
                };

                // Called for each locale change through the factory's action loop. Name and
                // tooltip each fall back to an English text when their key lookup fails.
                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    try {
                        putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.save"));
                    } catch (Exception e) {
                        putValue(AutoLocalizedAction.NAME, "Save");
                    }
                    try {
                        putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.save.title"));
                    } catch (Exception e) {
                        putValue(AutoLocalizedAction.SHORT_DESCRIPTION, "Save data");
                    }
                    // Both texts share one try. If the title key is missing, the message is
                    // already updated but the title keeps its previous value, null at first.
                    try {
                        notImplementedMsg = instance.lRB.getString("notimplemented.save.db");
                        notImplementedTitle = instance.lRB.getString("eid.save.title");
                    } catch (Exception e) {
                    }
                };
            };
        }
        return instance.saveBeIDPersonAction;
    }

    /**
     * Database load action. When triggered it only logs a warning and shows an information dialog
     * with the localized message.
     */
    public static AbstractAction getLoadDBBeIDPersonAction() {
        if (instance.loadDBBeIDPersonAction == null) {
            instance.loadDBBeIDPersonAction = new AutoLocalizedAction() {
                private String notImplementedMsg;
                private String notImplementedTitle;

                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.IMPORT));
                }

                public void actionPerformed(ActionEvent e) {
                    LoggerFactory.getLogger(EidActionsFactory.class).warn("load from jpa not yet implemented");
                    JOptionPane.showMessageDialog(EidActionsFactory.getShowEidPanelAction().getPanel(),
                            notImplementedMsg, notImplementedTitle, JOptionPane.INFORMATION_MESSAGE, null);
                };

                public void setLanguage() {
                    // A single try covers all lookups. Once a key is missing, the assignments
                    // after it are skipped for this pass, so the dialog texts can stay null until
                    // a later locale change succeeds.
                    try {
                        if (instance.lRB == null) {
                            instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                        }
                        putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.load"));
                        putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.load.title"));
                        notImplementedMsg = instance.lRB.getString("notimplemented.load.db");
                        notImplementedTitle = instance.lRB.getString("notimplemented.title");
                    } catch (Exception e) {
                    }
                };
            };
        }
        return instance.loadDBBeIDPersonAction;
    }

    /**
     * Saves the displayed card content through the panel's saveBeid.
     */
    public static AbstractAction getSaveEidContentAction() {
        if (instance.saveEidContentAction == null) {
            instance.saveEidContentAction = new AutoLocalizedAction() {
                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
                    // Starts enabled only if card data is shown and the panel is visible at
                    // creation time. Later changes come from enableDataCardActions and the panel's
                    // component listener. This call may itself create the show-panel action.
                    setEnabled(instance.beidDataDisplayed && EidActionsFactory.getShowEidPanelAction().isPanelShowing());
                }

                public void actionPerformed(ActionEvent e) {
                    EidActionsFactory.getShowEidPanelAction().getPanel().saveBeid();
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    try {
                        putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.save"));
                    } catch (Exception e) {
                        putValue(AutoLocalizedAction.NAME, "Save");
                    }
                    try {
                        putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.save.title"));
                    } catch (Exception e) {
                        putValue(AutoLocalizedAction.SHORT_DESCRIPTION, "Save data");
                    }
                };
            };
        }
        return instance.saveEidContentAction;
    }

    /**
     * The action is built only on the first call, so the checkbox passed then is the one read by
     * every later click. Checkboxes passed on later calls are ignored.
     */
    public static AbstractAction getClearONCardRemoveAction(final JCheckBox jcb) {
        if (instance.clearONCardRemoveAction == null) {
            instance.clearONCardRemoveAction = new AutoLocalizedAction() {
                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE));
                }

                public void actionPerformed(ActionEvent e) {
                    // Deferred to the event queue, so the checkbox state is read after the click
                    // has been processed. The listening action then re-registers the matching card
                    // adapter.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            EidActionsFactory.getListenEidAction().setClearOnCardRemoved(jcb.isSelected());
                        }
                    });
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    // No fallback here: a missing key throws out of setLanguage. In the factory
                    // loop that ends the pass for the remaining actions.
                    putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.listen.clearonremove.title"));
                    putValue(AutoLocalizedAction.SHORT_DESCRIPTION,
                            instance.lRB.getString("eid.listen.clearonremove.info"));
                };
            };
        }
        return instance.clearONCardRemoveAction;
    }

    /**
     * Loads previously saved card content from a file chosen by the user.
     */
    public static AbstractAction getLoadEidContentAction() {
        if (instance.loadEidContentAction == null) {
            instance.loadEidContentAction = new AutoLocalizedAction() {

                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE));
                }

                public void actionPerformed(ActionEvent e) {
                    // getBeIDPanel builds the panel if needed, so a file can be loaded before the
                    // panel has ever been shown. Only an approved chooser result shows the panel
                    // and enables the data actions; cancel or an error leaves everything
                    // unchanged.
                    if (EidActionsFactory.getShowEidPanelAction().getBeIDPanel().loadFile() == JFileChooser.APPROVE_OPTION) {
                        EidActionsFactory.getShowEidPanelAction().showPanel();
                        enableDataCardActions(true);
                    }
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.load"));
                    putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.load.title"));
                };
            };
        }
        return instance.loadEidContentAction;
    }

    /**
     * Clears the card data shown on the panel. Its initial enabled state follows the same rule as
     * the save action.
     */
    public static AbstractAction getCleanDataAction() {
        if (instance.cleanDataAction == null) {
            instance.cleanDataAction = new AutoLocalizedAction() {
                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
                    setEnabled(instance.beidDataDisplayed
                            && EidActionsFactory.getShowEidPanelAction().isPanelShowing());
                }

                public void actionPerformed(ActionEvent e) {
                    EidActionsFactory.getShowEidPanelAction().getPanel().clearData();
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.clean"));
                    putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.clean.title"));
                };
            };
        }
        return instance.cleanDataAction;
    }

    /**
     * Prints the displayed card through the panel's printBeid. It uses the same enablement as save
     * and clean.
     */
    public static AbstractAction getPrintAction() {
        if (instance.printAction == null) {
            instance.printAction = new AutoLocalizedAction() {
                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.PRINT));
                    setEnabled(instance.beidDataDisplayed
                            && EidActionsFactory.getShowEidPanelAction().isPanelShowing());
                }

                public void actionPerformed(ActionEvent e) {
                    EidActionsFactory.getShowEidPanelAction().getPanel().printBeid();
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.print"));
                    putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.print.title"));
                };
            };
        }
        return instance.printAction;
    }

    /**
     * Manual re-read of the card. It passes true for feedback, while reads triggered by card
     * insertion pass false.
     */
    public static AbstractAction getReloadEidAction() {
        if (instance.reloadAction == null) {
            instance.reloadAction = new AutoLocalizedAction() {
                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                    putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REFRESH));
                }

                public void actionPerformed(ActionEvent e) {
                    instance.readCard(true);
                };

                public void setLanguage() {
                    if (instance.lRB == null) {
                        instance.lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
                    }
                    putValue(AutoLocalizedAction.NAME, instance.lRB.getString("eid.reload"));
                    putValue(AutoLocalizedAction.SHORT_DESCRIPTION, instance.lRB.getString("eid.reload.title"));
                };
            };
        }
        return instance.reloadAction;
    }

    /**
     * Title for eID error dialogs, localized by setLanguage with an English fallback. These three
     * getters return null only if setLanguage never ran.
     */
    public static String getBeIDErrorTitle() {
        return instance.beIDErrorTitle;
    }

    public static String getBeIDWarningTitle() {
        return instance.beIDWarningTitle;
    }

    public static String getPrintErrorTitle() {
        return instance.printErrorTitle;
    }

    /**
     * Built once and attached to the panel in getBeIDPanel. Hiding the panel disables the data
     * actions, and showing it restores them from beidDataDisplayed without changing the flag.
     */
    private ComponentListener getBeidPanelListener() {
        if (eidPanelListener == null) {
            eidPanelListener = new ComponentListener() {

                // Null checks are needed because each data action exists only after its getter has
                // been called at least once.
                private void enableActions(boolean enabled) {
                    if (saveEidContentAction != null) {
                        saveEidContentAction.setEnabled(enabled);
                    }
                    if (printAction != null) {
                        printAction.setEnabled(enabled);
                    }
                    if (cleanDataAction != null) {
                        cleanDataAction.setEnabled(enabled);
                    }
                }

                public void componentShown(ComponentEvent e) {
                    enableActions(beidDataDisplayed);
                }

                public void componentHidden(ComponentEvent e) {
                    enableActions(false);
                }

                public void componentResized(ComponentEvent e) {
                }

                public void componentMoved(ComponentEvent e) {
                }
            };
        }
        return eidPanelListener;
    }

    /**
     * Records whether card data is displayed and applies it at once to whichever of save, print
     * and clean exist. For example, enableDataCardActions(false) after a card removal greys all
     * three even while the panel stays visible.
     */
    public static void enableDataCardActions(boolean enabled) {
        instance.beidDataDisplayed = enabled;
        if (instance.saveEidContentAction != null) {
            instance.saveEidContentAction.setEnabled(enabled);
        }
        if (instance.printAction != null) {
            instance.printAction.setEnabled(enabled);
        }
        if (instance.cleanDataAction != null) {
            instance.cleanDataAction.setEnabled(enabled);
        }
    }

    /**
     * Order matters: the show-panel action runs first so its panel is built and shown, then the
     * physical card is loaded into it, and only then are the data actions enabled. Passing null as
     * the event relies on that action not using its argument.
     */
    private void readCard(boolean feedbackRequired) {
        getShowEidPanelAction().actionPerformed(null);
        getShowEidPanelAction().getPanel().loadPhysicalCard(feedbackRequired);
        enableDataCardActions(true);
    }

    /**
     * Inner class, so each instance belongs to the factory and shares its listener and data flag.
     */
    public class ShowBeIDPanelAction extends ShowPanelAction<EidPanel> {

        public ShowBeIDPanelAction() {
            super(EidPanel.class, EidPanels.EID_ALL, BrolImagesEid.EID32);
        }

        private EidPanel lazyPanel = null;

        /**
         * Creates the EidPanel once, wires it to the main frame's status bar and attaches the
         * visibility listener. Every later call returns the same panel.
         */
        public EidPanel getBeIDPanel() {
            if (lazyPanel == null) {
                lazyPanel = new EidPanel();
                lazyPanel.setStatusBar(ShowPanelController.getIMainFrame().getStatusBar());
                lazyPanel.addComponentListener(instance.getBeidPanelListener());
            }
            return lazyPanel;
        }

        /**
         * Assigns the inherited panel field from the lazy panel, so repeated builds reuse one
         * EidPanel instead of creating a new one.
         */
        @Override
        protected EidPanel buildPanel() {
            boolean loadCard = false;
            if (lazyPanel == null) {
                loadCard = true;
            }
            panel = getBeIDPanel();
            return panel;
        }
    }

    // AUTO LISTEN //////////////////////
    public class ListenEidAction extends AutoLocalizedAction {

        /**
         * Label and tooltip texts for the two states of the toggle, loaded by setLanguage.
         */
        private String startStr, stopStr, startDescrStr, stopDescrStr;
        private boolean started;
        /**
         * Card listener handle: non-null only while listening is started. It is dropped on stop
         * and whenever no reader is found.
         */
        private BeID eID;
        private Icon startProcessImage;
        private Icon stopProcessImage;
        private boolean clearOnCardRemoved;
        /**
         * Two adapters: one only reads inserted cards, the other also clears the display on
         * removal. clearOnCardRemoved chooses which one is registered.
         */
        private CardAdapter cardAdapter, cardAdapterClean;

        @Override
        protected void doAfterCreate() {
            // The action starts in the "not started" state with removal-clearing off.
            clearOnCardRemoved = false;
            setStarted(false);

            cardAdapter = new CardAdapter() {
                // if a card is inserted, read it
                @Override
                public void cardInserted() {
                    // Reads without feedback, then lets the base adapter run.
                    readCard(false);
                    super.cardInserted();
                }
            };
            cardAdapterClean = new CardAdapter() {
                // if a card is inserted, read it
                @Override
                public void cardInserted() {
                    readCard(false);
                    super.cardInserted();
                }

                // if card is removed, clear display
                @Override
                public void cardRemoved() {
                    // Removal clears the panel and drops the data flag, which disables save, print
                    // and clean.
                    super.cardRemoved();
                    getShowEidPanelAction().getPanel().clearData();
                    enableDataCardActions(false);
                }
            };
        }

        @Override
        protected void doOnCreate() {
            startProcessImage = BrolImageUtils.getIcon(BrolImagesEid.START_LISTENING);
            stopProcessImage = BrolImageUtils.getIcon(BrolImagesEid.STOP_LISTENING);
        }

        /**
         * Refreshes the four texts and then calls setStarted with the current state, so the
         * visible name and tooltip switch language without changing whether listening is on.
         */
        public void setLanguage() {
            if (lRB == null) {
                lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
            }
            startStr = lRB.getString("eid.listen.start");
            stopStr = lRB.getString("eid.listen.stop");
            startDescrStr = lRB.getString("eid.listen.start.descr");
            stopDescrStr = lRB.getString("eid.listen.stop.descr");
            setStarted(started);
        }

        public boolean isStarted() {
            return started;
        }

        /**
         * Each call sets icon, name and tooltip together from the state. With started true the
         * action offers "stop"; with false it offers "start".
         */
        public void setStarted(boolean started) {
            this.started = started;
            putValue(AutoLocalizedAction.SMALL_ICON, started ? stopProcessImage : startProcessImage);
            putValue(AutoLocalizedAction.NAME, started ? stopStr : startStr);
            putValue(AutoLocalizedAction.SHORT_DESCRIPTION, started ? stopDescrStr : startDescrStr);
        }

        public boolean isClearOnCardRemoved() {
            return clearOnCardRemoved;
        }

        /**
         * Stores the choice, and if listening is active, swaps the registered adapter. The finally
         * block registers the newly chosen adapter even when disabling the old one throws. When
         * listening is off, only the flag changes, and it is applied at the next start.
         */
        public void setClearOnCardRemoved(boolean clearOnCardRemoved) {
            this.clearOnCardRemoved = clearOnCardRemoved;
            System.out.println("EidActionsFactory.ListenEidAction.setClearOnCardRemoved()" + clearOnCardRemoved
                    + " " + (eID != null));
            if (eID != null) {
                try {
                    eID.disableCardListener();
                } catch (Exception e) {
                } finally {
                    eID.enableCardListener(clearOnCardRemoved ? cardAdapterClean : cardAdapter);
                }
            }
        }

        /**
         * This toggles listening. If the reader check throws, the action is forced to "not
         * started" and an info message is shown. The flag stays false, so nothing toggles. No
         * reader reported gives the same message.
         */
        public void actionPerformed(ActionEvent event) {

            // Stays false unless the helper reports a reader, so the toggle below runs only after
            // a successful check. A missing reader is thrown here and caught just below, sharing
            // the error path.
            boolean readerAvailable = false;
            try {
                logger.debug("Check readers");
                readerAvailable = EidModelHelper.isReaderAvailable();
                if (!readerAvailable) {
                    throw new BrolEidException(EidMessage.NO_READER_FOUND, null);
                }
            } catch (BrolEidException e1) {
                // An active listener is shut down and dropped so that the state and the label
                // agree with "not started".
                if (eID != null) {
                    try {
                        eID.disableCardListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eID = null;
                }
                setStarted(false);
                ErrorHelper.show(EidMessage.EID_APP.toString(),
                        EidMessage.NO_READER_FOUND.toString(), Level.INFO);
            }

            if (readerAvailable) {

                // Toggle: when started, the listener is disabled and dropped; otherwise a new BeID
                // is created.
                if (started) {

                    // Disable card listener
                    try {
                        eID.disableCardListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eID = null;
                } else {
                    eID = new BeID(false);
                    // Re-applying the current flag registers the matching adapter on the new BeID.
                    // For example, with the checkbox ticked, cardAdapterClean is used, so removing
                    // the card clears the display.
                    setClearOnCardRemoved(clearOnCardRemoved);
                }
                // Flips the state and updates icon and texts, so a stopped action now offers
                // "start" and a started one offers "stop".
                setStarted(!started);
            }
        }
    }

    /**
     * Only locale changes re-localize; other LanguageHelper properties are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Reloads the bundle for the current default locale, then re-localizes every registered action
     * and every panel title. One try covers both loops, so an exception from any action ends the
     * pass and also skips the panel titles. The three dialog titles each have their own try with
     * an English fallback.
     */
    private void setLanguage() {
        lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
        try {
            for (be.cyritec.model.locale.ILocalized action : actions) {
                action.setLanguage();
            }
            for (EidPanels ePanel : EidPanels.values()) {
                ePanel.updateLanguage(lRB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            printErrorTitle = lRB.getString("error.print.title");
        } catch (Exception e) {
            printErrorTitle = "Print error";
        }
        try {
            beIDWarningTitle = lRB.getString("warning.general.title");
        } catch (Exception e) {
            beIDWarningTitle = "BeID warning";
        }
        try {
            beIDErrorTitle = lRB.getString("error.general.title");
        } catch (Exception e) {
            beIDErrorTitle = "BeID error";
        }
    }
}
