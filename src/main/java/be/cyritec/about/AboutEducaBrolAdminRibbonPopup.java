package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutEducaBrolAdminRibbonPopup extends AboutBrolDevModelPopup {

    public AboutEducaBrolAdminRibbonPopup(boolean module) {
        super(AboutEducaBrolAdminRibbonPopup.class, AboutEducaBrolAdminRibbon.NAME, module);
    }

    /**
     * Adds INFO to the builder the parent fills.
     */
    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutEducaBrolAdminRibbon.INFO);
    }

    /**
     * Show the popup over the main application frame
     */
    public static void show(boolean module) {
        // Any failure getting the main frame propagates; AboutEducaBrolAdminRibbon.main catches it
        // and falls back to its own dialog.
        show(new AboutEducaBrolAdminRibbonPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
