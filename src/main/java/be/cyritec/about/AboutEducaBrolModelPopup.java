/*
 * Popup for the EducaBrol Model module: the constructor passes this class and NAME to the base
 * class, and addSpecificInfos adds INFO followed by a list of the module's areas.
 */
package be.cyritec.about;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutEducaBrolModelPopup extends AboutBrolDevModelPopup {

    public AboutEducaBrolModelPopup(boolean module) {
        super(AboutEducaBrolModelPopup.class, AboutEducaBrolModel.NAME, module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        // The "<ul>" opened here is closed in the last append, so any item added must stay between
        // them to keep the HTML balanced.
        builder.append(AboutEducaBrolModel.INFO).append("<ul>");
        builder.append("<li>persons (director, teachers, students)</li>");
        builder.append("<li>classes</li>");
        builder.append("<li>quotations</li>");
        builder.append("<li>scheduling (years, periods, availabilities, presences)</li></ul>");
    }

    public static void show(boolean module) {
        // Passes a null frame, so the popup has no parent window.
        show(new AboutEducaBrolModelPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
