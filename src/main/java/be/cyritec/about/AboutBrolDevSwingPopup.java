/*
 * Builds the Swing core module's about popup by passing this class, "BrolDev Swing" and the module
 * flag to AboutBrolDevModelPopup, and supplies an HTML description.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutBrolDevSwingPopup extends AboutBrolDevModelPopup {
    public AboutBrolDevSwingPopup(boolean module) {
        super(AboutBrolDevSwingPopup.class, "BrolDev Swing", module);
    }

    /**
     * Appends the description in four pieces with a <br> tag between the two sentences, where
     * AboutBrolDevSwing.INFO uses a newline.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Provides some features needed by ");
        str.append("the broldev applications. ");
        str.append("<br>This is the swing (and swingx) ");
        str.append("part of the broldev core.");
    }

    /**
     * The parent comes from ShowPanelController; if that lookup throws, AboutBrolDevSwing.main
     * catches it and shows its fallback dialog.
     */
    public static void show(boolean module) {
        AboutBrolDevSwingPopup.show(new AboutBrolDevSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
