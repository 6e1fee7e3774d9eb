/*
 * Holds one shared set of lazily built Swing objects for the report search panel: the panel, the
 * action that builds a report, the action that shows the panel, and a window listener that loads
 * and saves the panel's preferences. The public static methods create each object on first request
 * and store it on the one private instance. The show action gets its panel through
 * getMReporterPanel, which creates the build action through getSearchAction, so the show action
 * can enable that action after showing the panel.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImagesMReport;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.file.mreporter.control.MReporterPanel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Do not use static attributs : use instance instead
 *
 */
public class MReporterActionsFactory{
    public static final String LANGUAGE_PATH="be.cyritec.language.mreporter.searchMediaPanel";

    private AbstractShowPanelAction<MReporterPanel> showMReportPanelAction;
    private BuildMReportAction startMReportAction;
    private WindowAdapter windowAdapter;
    private MReporterPanel mReporterPanel;
    protected static MReporterActionsFactory instance = new MReporterActionsFactory();

    /**
     * Cards of the finder window, each holding the resource key of its title.
     */
    public enum EFinderCard implements IBrolCard{
        HOME("menu.home"),
        SEARCH("panel.search.title"),
        EXPLORE("panel.explore.title");
        private String languageKey;

        EFinderCard(String _languageKey){
            languageKey = _languageKey;
        }

        @Override
        public String getPanelTitle() {
            try {
                return ResourceBundle.getBundle("be.cyritec.language.mreporter.explorerMainFrame").getString(languageKey);
            } catch (Exception e) {
                // Any lookup failure, such as a missing bundle or key, falls back to the
                // constant's name, e.g. SEARCH.
                return name();
            }
        }

        public boolean isHomePanel(){
            return this.equals(HOME);
        }
    }

    /**
     * Private, so the object created in the static field is the only instance.
     */
    private MReporterActionsFactory() {}

    public static List<File> getResults(){
        // Returns null until getMReporterPanel has built the panel.
        if (instance.mReporterPanel==null){ return null; }
            return instance.mReporterPanel.getResults();
    }

    /**
     * Returns a WindowAdapter to load and save preferences
     * @return
     */
    public static WindowAdapter getWindowAdapter(){
        // Created once and shared; each event checks mReporterPanel, so nothing is loaded or saved
        // while the panel does not exist.
        if (instance.windowAdapter==null){
            instance.windowAdapter = new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent evt) {
                    if (instance.mReporterPanel!=null){
                        instance.mReporterPanel.loadPreferences();
                    }
                }
                @Override
                public void windowClosing(WindowEvent evt) {
                    if (instance.mReporterPanel!=null){
                        instance.mReporterPanel.savePreferences();
                    }
                }
            };
        }

        return instance.windowAdapter;
    }

    public static AbstractShowPanelAction<MReporterPanel> getShowMReportPanelAction() {
        // Built once; later calls return the same action, so its panel type, card and icon are
        // fixed on first use.
        if (instance.showMReportPanelAction==null){
            instance.showMReportPanelAction = new ShowPanelAction<MReporterPanel>(MReporterPanel.class,EFinderCard.SEARCH,BrolImagesMReport.BROL_REPORT_FINDER_ICON16) {
                @Override
                public void authenticatedActionPerformed(ActionEvent arg0) {
                    super.authenticatedActionPerformed(arg0);
                    // startMReportAction is created by getSearchAction, which getMReporterPanel
                    // calls when the panel is first built.
                    instance.startMReportAction.setEnabled(true);
                }

                @Override
                protected MReporterPanel buildPanel() {
                    // Each call returns the same cached panel rather than a new one.
                    return instance.getMReporterPanel();
                }
            };
        }
        return instance.showMReportPanelAction;
    }

    public static BuildMReportAction getSearchAction() {
        if (instance.startMReportAction==null){
            // Created on first call and then shared by the panel and the show action.
            instance.startMReportAction = new BuildMReportAction();
        }
        return instance.startMReportAction;
    }

    private MReporterPanel getMReporterPanel(){
        if (mReporterPanel==null){
            // The panel receives the shared build action and loads its saved preferences as soon
            // as it is built, without waiting for a windowOpened event.
            mReporterPanel = new MReporterPanel(getSearchAction());
            mReporterPanel.loadPreferences();
        }

        return mReporterPanel;
    }
    
   
}
