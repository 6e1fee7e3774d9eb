/*
 * Keeps one eagerly created singleton that holds the Swing actions of the file navigator: openers
 * for the simple and dual explorer panels, filter toggles for the tree and the file view, tree and
 * favourites switches, and the file chart action. Each static getter creates its action on the
 * first call and stores it in a singleton field, so later calls return the same object. Most
 * actions join a shared list whose enabled state follows whether a navigator panel is showing, and
 * the panel actions update that list on show, close and hide. Filter toggles share one
 * BrolCrumbConfiguration, and the current file view and statistic type are stored here and pushed
 * to the panel or chart action once those exist.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.chart.EFileStatType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.LocalizedSelectableAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.file.navigator.ExplorerDualPanel;
import be.cyritec.swing.file.navigator.ExplorerPanel;
import be.cyritec.swing.file.navigator.component.BrolCrumbConfiguration;
import be.cyritec.swing.file.navigator.fileview.EFileView;
import be.cyritec.swing.file.utils.FileIconHelper;
import be.cyritec.swing.listener.ToggleLocalizedActionChangeListener;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.ribbon.RibbonHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.auth.LoginService;
import org.pushingpixels.flamingo.api.common.JCommandToggleButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

/**
 * This class handles all the actions of the Navigator panel/frame.
 */
public class NavigatorActionsFactory implements PropertyChangeListener {

    /**
     * Holds every action whose enabled state follows navigator visibility;
     * addNavigatorDependingAction fills it and enableFilters walks it, and nothing removes entries
     * or checks for duplicates.
     */
    private Collection<AbstractAction> dependsOnNavigatorActions;

    /**
     * Created by getShowSimpleNavigatorAction and null until then, so every reader here tests for
     * null before calling isPanelShowing or getPanel.
     */
    private ShowPanelAction<ExplorerPanel> showSimpleNavigatorAction;
    /**
     * Follows the same lazy rule; getCurrentExplorerPanel uses only the left explorer of this dual
     * panel.
     */
    private ShowPanelAction<ExplorerDualPanel> showDualNavigatorAction;

    /**
     * Holds the filter and view toggles; each is created on the first call to its getter and never
     * replaced afterwards.
     */
    private AuthenticatedAction fileViewShowFoldersAction;
    private AuthenticatedAction fileViewShowSystemFilesAction;
    private AuthenticatedAction fileViewShowHiddenFilesAction;
    private AuthenticatedAction treeShowFilesAction;
    private AuthenticatedAction treeShowSystemFilesAction;
    private AuthenticatedAction treeShowHiddenFilesAction;
    /**
     * Tree and favourites switches work as a pair: running one enables the other and disables
     * itself.
     */
    private AuthenticatedAction showTreeAction;
    private AuthenticatedAction showFavouritesAction;
    private AuthenticatedAction showHideLeftPanelAction;

    private AutoLocalizedAction showTreeCommandsMenuAction;

    /**
     * Created by getUpdateStatAction; setCurrentStatType forwards a new type to it only when it
     * already exists.
     */
    private BuildFileChartAction startUpdateStatsAction;

    /**
     * This view is applied to a simple explorer panel when that panel is first built, and
     * setCurrentDisplay replaces it.
     */
    private EFileView currentDisplay = EFileView.STATS;
    /**
     * This statistic type is passed to the chart action when that action is created.
     */
    private EFileStatType currentStatType = EFileStatType.EXTENSION;

    /**
     * Created on first use by getBrolCrumbConfiguration; all filter toggles and the chart action
     * share this one object.
     */
    private BrolCrumbConfiguration brolCrumbConfiguration;

    /**
     * Created when the class loads, so the constructor's language registration runs on first use
     * of the class.
     */
    protected static NavigatorActionsFactory instance = new NavigatorActionsFactory();

    /**
     * Bundle base name for the navigator texts; each lookup falls back to an English literal, or
     * to the constant name for ENavCard, when the bundle or key cannot be loaded.
     */
    public static final String LANGUAGE_PATH = "be.cyritec.language.navigabrol";

    /**
     * Private, so the static instance is the only object; the list exists before anything can call
     * addNavigatorDependingAction.
     */
    private NavigatorActionsFactory() {
        this.dependsOnNavigatorActions = new ArrayList<AbstractAction>();

        // Locale changes announced by LanguageHelper reach propertyChange below.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * Undoes the language observer registration made in the constructor when the object is
     * finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Lazily creates the shared configuration; the filter toggles call this from setEnabled and
     * from their action handlers, so any of them can be the first caller.
     */
    public static BrolCrumbConfiguration getBrolCrumbConfiguration() {
        if (instance.brolCrumbConfiguration == null) {
            instance.brolCrumbConfiguration = new BrolCrumbConfiguration();
        }
        return instance.brolCrumbConfiguration;
    }

    /**
     * Passing true enables every registered action without checking anything. Passing false only
     * disables them if no navigator is showing, because the simple and the dual panel can both be
     * open.
     */
    private void enableFilters(boolean enabled) {
        if (!enabled) {
            enabled = (showSimpleNavigatorAction != null && showSimpleNavigatorAction.isPanelShowing())
                    || (showDualNavigatorAction != null && showDualNavigatorAction.isPanelShowing());
        }
        // The one computed value goes to every registered action; the toggles override setEnabled,
        // so each call also resyncs their selected state from the configuration.
        for (AbstractAction action : dependsOnNavigatorActions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * Adds without checks; an action added here is switched by every later enableFilters call.
     */
    public static void addNavigatorDependingAction(AbstractAction action) {
        instance.dependsOnNavigatorActions.add(action);
    }

    public static AutoLocalizedAction getShowTreeCommandsMenuAction() {
        if (instance.showTreeCommandsMenuAction == null) {
            instance.showTreeCommandsMenuAction = new AutoLocalizedAction() {
                public void setLanguage() {
                    try {
                        // Any failure, whether the bundle or the key is missing, falls back to the
                        // English literal in the catch block.
                        putValue(Action.NAME, ResourceBundle.getBundle(LANGUAGE_PATH).getString("cpn.sel"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Navigation view");
                    }
                }

                public void actionPerformed(ActionEvent e) {
                    System.out.println("*********Not implemented : NavigatorActionsFactory.getShowTreeCommandsMenuAction().new AutoLocalizedAction() {...}.actionPerformed()");
                }
            };
            // Registered right away, so enableFilters controls it from its first use.
            addNavigatorDependingAction(instance.showTreeCommandsMenuAction);
        }
        return instance.showTreeCommandsMenuAction;
    }

    /**
     * Returns the shared action that opens the single explorer panel on card EXPLORE, with hooks
     * that enable or disable the navigator-dependent actions.
     */
    public static AbstractAction getShowSimpleNavigatorAction() {
        if (instance.showSimpleNavigatorAction == null) {
            instance.showSimpleNavigatorAction = new ShowPanelAction<ExplorerPanel>(ExplorerPanel.class, ENavCard.EXPLORE, BrolImagesCore.EXPLORE_TREE) {
                @Override
                public void showPanel() {
                    // The panel is shown first, then every registered action is enabled
                    // unconditionally.
                    super.showPanel();
                    instance.enableFilters(true);
                }

                @Override
                public void close() {
                    // Disabling is requested before super.close(); enableFilters still keeps the
                    // actions enabled while either navigator reports that it is showing.
                    instance.enableFilters(false);
                    super.close();
                }

                // Builds the panel once and reuses it; a new panel starts on the view stored in
                // currentDisplay, which setCurrentDisplay keeps up to date.
                protected ExplorerPanel buildPanel() {
                    if (panel == null) {
                        panel = new ExplorerPanel();
                        panel.showFileView(getCurrentDisplay());
                        // Visibility changes of the panel component itself also switch the
                        // dependent actions, in addition to the showPanel and close overrides.
                        panel.addComponentListener(new ComponentAdapter() {
                            @Override
                            public void componentHidden(ComponentEvent e) {
                                instance.enableFilters(false);
                            }

                            @Override
                            public void componentShown(ComponentEvent e) {
                                instance.enableFilters(panel != null);
                            }
                        });
                    }
                    return panel;
                }
            };
        }
        return instance.showSimpleNavigatorAction;
    }

    public static AbstractAction getShowDualNavigatorAction() {
        if (instance.showDualNavigatorAction == null) {
            // Uses the same show and close hooks as the simple navigator, on card DUAL_EXPLORE;
            // here its panel gets no component listener and no initial file view.
            instance.showDualNavigatorAction = new ShowPanelAction<ExplorerDualPanel>(ExplorerDualPanel.class, ENavCard.DUAL_EXPLORE, BrolImagesCore.EXPLORE_TREE) {
                @Override
                public void showPanel() {
                    super.showPanel();
                    instance.enableFilters(true);
                }

                @Override
                public void close() {
                    instance.enableFilters(false);
                    super.close();
                }

                protected ExplorerDualPanel buildPanel() {
                    if (panel == null) {
                        panel = new ExplorerDualPanel();
                    }
                    return panel;
                }
            };
        }
        return instance.showDualNavigatorAction;
    }

    /**
     * Tree toggle for system files; like the other filter toggles, it starts disabled and is
     * enabled together with the navigator.
     */
    public static AuthenticatedAction getTreeShowSystemFilesAction() {
        if (instance.treeShowSystemFilesAction == null) {
            instance.treeShowSystemFilesAction = new LocalizedSelectableAction() {
                {
                    putValue(Action.SMALL_ICON, FileIconHelper.getSystemIcon());
                }

                // Before each enable or disable, the stored flag is copied into the selected
                // state, so the toggle matches the configuration whenever enableFilters runs.
                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowTreeSystemFiles());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowTreeSystemFiles(selected);
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle("be.cyritec.language.model.file.file").getString("file.system"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "System Files");
                    }
                }

                protected LoginService getLoginService() {
                    return null;    //no login required
                }
            };
            addNavigatorDependingAction(instance.treeShowSystemFilesAction);
            // Starts disabled; this call also runs the override above, which seeds the selected
            // state from the configuration.
            instance.treeShowSystemFilesAction.setEnabled(false);
        }
        return instance.treeShowSystemFilesAction;
    }

    public static AuthenticatedAction getTreeShowHiddenFilesAction() {
        if (instance.treeShowHiddenFilesAction == null) {
            instance.treeShowHiddenFilesAction = new LocalizedSelectableAction() {
                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowTreeHiddenFiles());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowTreeHiddenFiles(selected);
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle("be.cyritec.language.model.file.file").getString("file.hidden"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Hidden Files");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.treeShowHiddenFilesAction);
            instance.treeShowHiddenFilesAction.setEnabled(false);
        }
        return instance.treeShowHiddenFilesAction;
    }

    /**
     * Tree toggle for showing files, labelled from key cpn.tree.file.
     */
    public static AuthenticatedAction getTreeShowFilesAction() {
        if (instance.treeShowFilesAction == null) {
            instance.treeShowFilesAction = new LocalizedSelectableAction() {
                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowTreeFiles());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowTreeFiles(selected);
                    // After the flag changes, the simple navigator's panel is reset so it reloads
                    // with the new setting; the dual panel is left as it is.
                    if (instance.showSimpleNavigatorAction != null) {
                        instance.showSimpleNavigatorAction.getPanel().reset();
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle(LANGUAGE_PATH).getString("cpn.tree.file"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Folders");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.treeShowFilesAction);
            instance.treeShowFilesAction.setEnabled(false);
        }
        return instance.treeShowFilesAction;
    }

    /**
     * File view toggle for system files; unlike the tree variant, switching it resets the simple
     * navigator's panel.
     */
    public static AuthenticatedAction getFileViewShowSystemFilesAction() {
        if (instance.fileViewShowSystemFilesAction == null) {
            instance.fileViewShowSystemFilesAction = new LocalizedSelectableAction() {
                {
                    putValue(Action.SMALL_ICON, FileIconHelper.getSystemIcon());
                }

                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowSystemFiles());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowSystemFiles(selected);
                    if (instance.showSimpleNavigatorAction != null) {
                        instance.showSimpleNavigatorAction.getPanel().reset();
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle("be.cyritec.language.model.file.file").getString("file.system"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "System Files");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.fileViewShowSystemFilesAction);
            instance.fileViewShowSystemFilesAction.setEnabled(false);
        }
        return instance.fileViewShowSystemFilesAction;
    }

    /**
     * File view toggle for hidden files, wired the same way as the system files toggle above.
     */
    public static AuthenticatedAction getFileViewShowHiddenFilesAction() {
        if (instance.fileViewShowHiddenFilesAction == null) {
            instance.fileViewShowHiddenFilesAction = new LocalizedSelectableAction() {
                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowHiddenFiles());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowHiddenFiles(selected);
                    if (instance.showSimpleNavigatorAction != null) {
                        instance.showSimpleNavigatorAction.getPanel().reset();
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle("be.cyritec.language.model.file.file").getString("file.hidden"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Hidden Files");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.fileViewShowHiddenFilesAction);
            instance.fileViewShowHiddenFilesAction.setEnabled(false);
        }
        return instance.fileViewShowHiddenFilesAction;
    }

    /**
     * File view toggle for folders; it only updates the configuration and resets no panel.
     */
    public static AuthenticatedAction getFileViewShowFoldersAction() {
        if (instance.fileViewShowFoldersAction == null) {
            instance.fileViewShowFoldersAction = new LocalizedSelectableAction() {
                {
                    putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.NODE_COLLAPSED));
                }

                @Override
                public void setEnabled(boolean enabled) {
                    setSelected(getBrolCrumbConfiguration().isShowFolders());
                    super.setEnabled(enabled);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    super.authenticatedActionPerformed(e);
                    getBrolCrumbConfiguration().setShowFolders(selected);
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle(NavigatorActionsFactory.LANGUAGE_PATH).getString("cpn.fv.folder"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Folders");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.fileViewShowFoldersAction);
            instance.fileViewShowFoldersAction.setEnabled(false);
        }
        return instance.fileViewShowFoldersAction;
    }

    /**
     * Prefers the simple navigator when it is showing, then the left explorer of the dual one;
     * when neither is showing, it pops a warning dialog and returns null.
     */
    private ExplorerPanel getCurrentExplorerPanel() {
        if ((instance.showSimpleNavigatorAction != null) && instance.showSimpleNavigatorAction.isPanelShowing()) {
            return instance.showSimpleNavigatorAction.getPanel();
        }
        if ((instance.showDualNavigatorAction != null) && instance.showDualNavigatorAction.isPanelShowing()) {
            return instance.showDualNavigatorAction.getPanel().getLeftExplorerPanel();
        }
        JOptionPane.showMessageDialog(null, "No navigator found", "Show Navigator", JOptionPane.WARNING_MESSAGE);
        return null;
    }

    public static AuthenticatedAction getShowTreeAction() {
        if (instance.showTreeAction == null) {
            instance.showTreeAction = new AuthenticatedAction() {
                {
                    putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE_TREE));
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // When no navigator is found, the dialog from getCurrentExplorerPanel is the
                    // only effect.
                    ExplorerPanel explorerPanel = instance.getCurrentExplorerPanel();
                    if (explorerPanel != null) {
                        explorerPanel.showTreePanel();
                        // This call may create the favourites action, so the pair gets built
                        // together. Example: with favourites visible, running this shows the tree,
                        // enables favourites and disables itself.
                        getShowFavouritesAction().setEnabled(true);
                        setEnabled(false);
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle(LANGUAGE_PATH).getString("cpn.tree"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Show tree");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            // The lookup at creation can also show the warning dialog; the action starts enabled
            // only when a panel is found that is not already showing its tree.
            ExplorerPanel explorerPanel = instance.getCurrentExplorerPanel();
            addNavigatorDependingAction(instance.showTreeAction);
            // Later enableFilters calls set this action like any other registered one, whichever
            // side panel is visible.
            instance.showTreeAction.setEnabled((explorerPanel != null) && !explorerPanel.isShowingTreePanel());
        }
        return instance.showTreeAction;
    }

    /**
     * Mirror of getShowTreeAction for the favourites panel; running it shows favourites,
     * re-enables the tree action and disables itself.
     */
    public static AuthenticatedAction getShowFavouritesAction() {
        if (instance.showFavouritesAction == null) {
            instance.showFavouritesAction = new AuthenticatedAction() {
                {
                    putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE_TREE));
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    ExplorerPanel explorerPanel = instance.getCurrentExplorerPanel();
                    if (explorerPanel != null) {
                        explorerPanel.showFavoritesPanel();
                        getShowTreeAction().setEnabled(true);
                        setEnabled(false);
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle(LANGUAGE_PATH).getString("nav.fav.title"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Show favorites");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            ExplorerPanel explorerPanel = instance.getCurrentExplorerPanel();
            addNavigatorDependingAction(instance.showFavouritesAction);
            instance.showFavouritesAction.setEnabled((explorerPanel != null) && !explorerPanel.isShowingFavouritesPanel());
        }
        return instance.showFavouritesAction;
    }

    /**
     * Toggles the left panel of the simple navigator only; the dual navigator is not affected.
     */
    public static AuthenticatedAction getShowHideLeftPanelAction() {
        if (instance.showHideLeftPanelAction == null) {
            instance.showHideLeftPanelAction = new AuthenticatedAction() {
                {
                    putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE_TREE));
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    if (instance.showSimpleNavigatorAction != null) {
                        instance.showSimpleNavigatorAction.getPanel().toggleShowLeftPanel();
                    }
                }

                public void setLanguage() {
                    try {
                        putValue(Action.NAME, ResourceBundle.getBundle(LANGUAGE_PATH).getString("cpn.showhide"));
                    } catch (Exception e) {
                        putValue(Action.NAME, "Show/Hide left panel");
                    }
                }

                protected LoginService getLoginService() {
                    return null;
                }    //no login required
            };
            addNavigatorDependingAction(instance.showHideLeftPanelAction);
            // The initial enabled state depends on whether a navigator is showing; the lookup
            // shows the warning dialog when none is.
            instance.showHideLeftPanelAction.setEnabled(instance.getCurrentExplorerPanel() != null);
        }
        return instance.showHideLeftPanelAction;
    }

    /**
     * Adds a medium-priority toggle button for the action to the ribbon band, with the given key
     * tip.
     */
    public static void addCommandToggleButton(JRibbonBand band, AuthenticatedAction action, String actionKeyTip) {
        JCommandToggleButton btn = RibbonHelper.<JCommandToggleButton>getBrolButton(JCommandToggleButton.class, action, null);
        btn.setActionKeyTip(actionKeyTip);
        // Only selectable actions get a listener that copies their selection changes to the
        // button, and their button starts with the action's current selection; any other action
        // just gets a plain button.
        if (action instanceof LocalizedSelectableAction) {
            LocalizedSelectableAction filterAction = (LocalizedSelectableAction) action;
            action.addPropertyChangeListener(new ToggleLocalizedActionChangeListener(btn));
            btn.getActionModel().setSelected(filterAction.isSelected());
        }
        band.addCommandButton(btn, RibbonElementPriority.MEDIUM);
    }

    public static EFileView getCurrentDisplay() {
        return instance.currentDisplay;
    }

    /**
     * Stores the view for panels built later and pushes it to the simple panel only if that panel
     * is already built, so this never forces the panel to be created; the dual panel is not
     * updated.
     */
    public static void setCurrentDisplay(EFileView fileView) {
        instance.currentDisplay = fileView;
        if ((instance.showSimpleNavigatorAction != null) && instance.showSimpleNavigatorAction.isPanelBuilt()) {
            instance.showSimpleNavigatorAction.getPanel().showFileView(fileView);
        }
    }

    public static EFileStatType getCurrentStatType() {
        return instance.currentStatType;
    }

    /**
     * Example: set a type before the chart action exists, and getUpdateStatAction later creates
     * the action with that type; set it afterwards, and it is forwarded at once.
     */
    public static void setCurrentStatType(EFileStatType statType) {
        instance.currentStatType = statType;
        if (instance.startUpdateStatsAction != null) {
            instance.startUpdateStatsAction.setChartType(statType);
        }
    }

    public static BuildFileChartAction getUpdateStatAction() {
        if (instance.startUpdateStatsAction == null) {
            // Built with the shared configuration and the stored statistic type.
            instance.startUpdateStatsAction = new BuildFileChartAction(getBrolCrumbConfiguration(), instance.currentStatType);
            // Enabled with the navigator: the chart panel sits inside a file view card, so its own
            // componentShown never fires.
            addNavigatorDependingAction(instance.startUpdateStatsAction);
        }
        return instance.startUpdateStatsAction;
    }

    /**
     * Cards for the navigator panels; the panel actions here use EXPLORE and DUAL_EXPLORE, and
     * STAT_EXPLORE is not referenced in this class.
     */
    public enum ENavCard implements IBrolCard {
        EXPLORE("nav.explore"),
        DUAL_EXPLORE("nav.twinExplore"),
        STAT_EXPLORE("nav.statsExplore")
        ;
        private String languageKey;

        private ENavCard(String _languageKey) {
            this.languageKey = _languageKey;
        }

        /**
         * Looks up the title by the card's key; on any failure it returns the constant name, for
         * example "DUAL_EXPLORE".
         */
        public String getPanelTitle() {
            try {
                return ResourceBundle.getBundle(LANGUAGE_PATH).getString(languageKey);
            } catch (Exception e) {
                return name();
            }
        }

        /**
         * Returns false for every card, so none of them is the home panel.
         */
        public boolean isHomePanel() {
            return false;
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are acted on; other property names are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Called once by the constructor and again on each locale change.
     */
    protected void setLanguage() {
    }

}
