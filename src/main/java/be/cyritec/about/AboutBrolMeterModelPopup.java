/*
 * Supplies this module's text to the shared popup base class: the constructor passes this class
 * and NAME up, and addSpecificInfos appends INFO.
 */
package be.cyritec.about;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutBrolMeterModelPopup extends AboutBrolDevModelPopup {

    public AboutBrolMeterModelPopup(boolean module) {
        super(AboutBrolMeterModelPopup.class, AboutBrolMeterModel.NAME, module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutBrolMeterModel.INFO);
    }

    public static void show(boolean module) {
        // Passes null as the frame argument, so no parent window is given.
        show(new AboutBrolMeterModelPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
