/*
 * Start/stop action for the media report search, passing start and stop icons plus bundle keys for
 * both labels to the inherited action.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesMReport;
import be.cyritec.swing.action.RunnablePanelAction;

/**
 * Action to start and stop the media report search
 */
public class BuildMReportAction extends RunnablePanelAction {

    /** Default constructor */
    public BuildMReportAction() {

        super(BrolImageUtils.getIcon(BrolImagesMReport.BROL_REPORT_START_SEARCH),
                BrolImageUtils.getIcon(BrolImagesMReport.BROL_REPORT_STOP_SEARCH),
                "be.cyritec.language.mreporter.searchMediaPanel", "search.start", "search.stop");
    }
}
