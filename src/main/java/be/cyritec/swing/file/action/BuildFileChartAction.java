/*
 * Runnable panel action that builds file statistics charts. setChartType picks one Long-valued
 * parser per statistic type. actionPerformed copies the crumb configuration's folder and
 * hidden-file settings onto that parser before the inherited start/stop handling. Changing the
 * type while the panel is on screen reruns the action at once. setMaxPies only reaches the panel
 * when it is a FileChartTablePanel.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.chart.EFileStatType;
import be.cyritec.model.file.parser.FileChartCountParser;
import be.cyritec.model.file.parser.FileChartExtensionParser;
import be.cyritec.model.file.parser.FileChartModDateParser;
import be.cyritec.model.file.parser.FileChartSizeParser;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.file.navigator.component.BrolCrumbConfiguration;
import be.cyritec.swing.file.navigator.fileview.FileChartTablePanel;

import java.awt.event.ActionEvent;

/**
 * Action to build a chart of file statistics
 */
public class BuildFileChartAction extends RunnablePanelAction {

    private BrolCrumbConfiguration brolCrumbConfiguration;
    private AbstractFileParser<Long> parser;

    /** Default constructor */
    public BuildFileChartAction(BrolCrumbConfiguration brolCrumbConfiguration, EFileStatType fileStatType) {

        // Resource bundle and keys for the start and stop labels.
        super("be.cyritec.language.model.file.stat",
                "process.start", "process.stop");
        this.brolCrumbConfiguration = brolCrumbConfiguration;
        setChartType(fileStatType);
    }

    public void setChartType(EFileStatType fileStatType) {

        // A null type throws NullPointerException here; LAST_ACCESS uses the modification-date
        // parser, and any type not listed falls back to the extension parser.
        switch (fileStatType) {
            case COUNT:
                this.parser = new FileChartCountParser();
                break;
            case FILE_SIZE:
                this.parser = new FileChartSizeParser();
                break;
            case LAST_ACCESS:
                this.parser = new FileChartModDateParser();
                break;
            default:
                this.parser = new FileChartExtensionParser();
                break;
        }

        // Without a showing panel, the new parser is only used on the next run of the action.
        if (getPanel() != null && getPanel().isShowing())
            // To force the execution of the action, see actionPerformed()
            actionPerformed(new ActionEvent(this, 0, "FORCE_START_COMMAND"));
    }

    /** @return the brolCrumbConfiguration */
    public BrolCrumbConfiguration getBrolCrumbConfiguration() {

        return brolCrumbConfiguration;
    }

    /** @return the parser */
    public AbstractFileParser<Long> getParser() {

        return parser;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The settings are read on every run and applied before the inherited handling, so
        // configuration changes made between runs take effect on the next run.
        parser.setIncludeSubFolders(brolCrumbConfiguration.isShowFolders());
        parser.setIncludeHiddenFiles(brolCrumbConfiguration.isShowHiddenFiles());

        super.actionPerformed(e);
    }

    /**
     * Sets the maximum number of pies to display
     * @param maxPies max number
     */
    public void setMaxPies(int maxPies) {

        // For any other panel type the call does nothing.
        if (getPanel() instanceof FileChartTablePanel) {
            FileChartTablePanel panel = (FileChartTablePanel) getPanel();
            panel.setMaxPies(maxPies);
        }
    }
}
