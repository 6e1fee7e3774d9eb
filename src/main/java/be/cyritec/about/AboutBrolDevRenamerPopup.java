/*
 * Builds the renamer module's about popup by passing this class, the title "BrolDev Renamer" and
 * the module flag to AboutBrolDevModelPopup, plus its own HTML fragment.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutBrolDevRenamerPopup extends AboutBrolDevModelPopup {
    public AboutBrolDevRenamerPopup(boolean module) {
        super(AboutBrolDevRenamerPopup.class, "BrolDev Renamer", module);
    }

    /**
     * Adds a second sentence about media metadata that AboutBrolDevRenamer.INFO lacks, so the two
     * about texts differ.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Provides some features to rename files.");
        str.append("<br>Retrieves and manage metadata from media files (actually only mp3).");
    }

    /**
     * The parent comes from ShowPanelController; if that lookup throws, AboutBrolDevRenamer.main
     * catches it and shows its own dialog instead.
     */
    public static void show(boolean module) {
        AboutBrolDevRenamerPopup.show(new AboutBrolDevRenamerPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
