package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutBrolMeterSwingPopup extends AboutBrolDevModelPopup {

    public AboutBrolMeterSwingPopup(boolean module) {
        super(AboutBrolMeterSwingPopup.class, AboutBrolMeterSwing.NAME, module);
    }

    /**
     * Adds INFO to the builder the parent fills.
     */
    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutBrolMeterSwing.INFO);
    }

    /**
     * Show the popup over the main application frame
     */
    public static void show(boolean module) {
        // Any failure getting the main frame propagates; AboutBrolMeterSwing.main catches it and
        // falls back to its own dialog.
        show(new AboutBrolMeterSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
