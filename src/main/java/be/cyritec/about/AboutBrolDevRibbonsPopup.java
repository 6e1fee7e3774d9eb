/*
 * Builds the ribbons module's about popup by passing this class, "BrolDev Ribbons" and the module
 * flag to AboutBrolDevModelPopup, and adds its description fragment.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutBrolDevRibbonsPopup extends AboutBrolDevModelPopup {
    public AboutBrolDevRibbonsPopup(boolean module) {
        super(AboutBrolDevRibbonsPopup.class, "BrolDev Ribbons", module);
    }

    /**
     * Appends the same sentence as AboutBrolDevRibbons.INFO to the supplied builder.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Integration project for the JRibbons");
    }

    /**
     * The parent frame comes from ShowPanelController; if that call throws,
     * AboutBrolDevRibbons.main falls back to its own dialog.
     */
    public static void show(boolean module) {
        AboutBrolDevRibbonsPopup.show(new AboutBrolDevRibbonsPopup(module), ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        show(true);
    }

}
