/*
 * Popup for the Resources module: it forwards this class and AboutEducaBrolResources.NAME to the
 * base class and appends that module's INFO text.
 */
package be.cyritec.about;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutEducaBrolResourcesPopup extends AboutBrolDevModelPopup {

    public AboutEducaBrolResourcesPopup(boolean module) {
        super(AboutEducaBrolResourcesPopup.class, AboutEducaBrolResources.NAME, module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutEducaBrolResources.INFO);
    }

    public static void show(boolean module) {
        // Calls the base show with null as the frame, so no parent window is given.
        show(new AboutEducaBrolResourcesPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
