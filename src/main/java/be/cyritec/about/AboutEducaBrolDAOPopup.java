/*
 * Popup for the EducaBrol DAO module; the constructor forwards this class and NAME, and
 * addSpecificInfos appends INFO.
 */
package be.cyritec.about;

/**
 * Popup showing the information part of this module
 *
 */
public class AboutEducaBrolDAOPopup extends AboutBrolDevModelPopup {

    public AboutEducaBrolDAOPopup(boolean module) {
        super(AboutEducaBrolDAOPopup.class, AboutEducaBrolDAO.NAME, module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append(AboutEducaBrolDAO.INFO);
    }

    public static void show(boolean module) {
        // Calls the base show with a null frame argument, so no owner window is given.
        show(new AboutEducaBrolDAOPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
