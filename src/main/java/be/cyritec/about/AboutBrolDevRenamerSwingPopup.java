/*
 * Builds the Swing renamer about popup by passing this class, its title and the module flag to
 * AboutBrolDevModelPopup and supplying its description fragment.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutBrolDevRenamerSwingPopup extends AboutBrolDevModelPopup {
    public AboutBrolDevRenamerSwingPopup(boolean module) {
        super(AboutBrolDevRenamerSwingPopup.class, "BrolDev Renamer Swing", module);
    }

    /**
     * Appends the same sentence as AboutBrolDevRenamerSwing.INFO into the builder it is given.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Swing implementation of the "
            + "BrolDev Renamer project");
    }

    /**
     * The parent is looked up through ShowPanelController; a failure there is caught by
     * AboutBrolDevRenamerSwing.main, which then shows its fallback.
     */
    public static void show(boolean module) {
        AboutBrolDevRenamerSwingPopup.show(new AboutBrolDevRenamerSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
