/*
 * Popup for the AdminDAO module: it hands this class and AboutEducaBrolAdminDAO.NAME to the base
 * class and appends that module's INFO text.
 */
package be.cyritec.about;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutEducaBrolAdminDAOPopup extends AboutBrolDevModelPopup {

    public AboutEducaBrolAdminDAOPopup(boolean module) {
        super(AboutEducaBrolAdminDAOPopup.class, AboutEducaBrolAdminDAO.NAME, module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutEducaBrolAdminDAO.INFO);
    }

    public static void show(boolean module) {
        // Calls the inherited show with a null frame, so the popup has no parent window.
        show(new AboutEducaBrolAdminDAOPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
