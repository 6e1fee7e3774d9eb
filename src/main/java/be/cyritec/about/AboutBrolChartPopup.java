package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * MainClass to display popup with infos about the BrolDev charts
 * integration.
 */
public class AboutBrolChartPopup extends AboutBrolDevModelPopup {

    public AboutBrolChartPopup(boolean module) {
        // The name equals AboutBrolChart.NAME; keep them in sync.
        super(AboutBrolChartPopup.class, "BrolDev charts", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Provides charts integration for the reports and the screens");
        // This line has no counterpart in AboutBrolChart.INFO, so the fallback dialog omits it.
        builder.append("<br>This uses JFreeChart.");
    }

    /**
     * Display the about popup.
     * @param module passed to the popup constructor.
     */
    public static void show(boolean module) {
        // Needs the main frame from ShowPanelController. Nothing here catches a failure of that
        // lookup, so it propagates to the caller, which AboutBrolChart turns into its fallback.
        AboutBrolChartPopup.show(new AboutBrolChartPopup(module),
                                 ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        AboutBrolChartPopup.show(true);
    }
}//end class
