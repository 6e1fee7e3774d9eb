/*
 * Extends the teacher menu bar with admin functions taken from an internal AdminMenuBar: its DAO
 * menu items are moved into this bar's tools menu, its administration menu is appended, and the
 * frame title comes from the eduFullApp bundle.
 */
package be.cyritec.swing.edu.menu;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JMenu;

/**
<b>Description :</b><br/>
 Contient les menuBar 'lite' pour un professeur avec des fonctionnalités administrateurs.
 */
public class FullMenuBar extends TeacherMenuBar {

    private AdminMenuBar adminMenuBar = new AdminMenuBar();

    /** Default constructor. */
    public FullMenuBar() {
        this(false);
    }

    /**
     * @param menu boolean 
     */
    public FullMenuBar(boolean menu) {
        super(menu);
        addAdminMenu();
        // This setLanguage calls the teacher version first and then overwrites frameTitle, so the
        // eduFullApp title is the one kept.
        setLanguage();
    }

    private void addAdminMenu() {
        try {
            adminMenuBar.setWindowMenu(getWindowMenu());
            JMenu daoMenu = adminMenuBar.getDAOMenu();
            // The component array is read once before the loop, so moving each item into the tools
            // menu, which takes it out of daoMenu, does not disturb the iteration.
            for (Component item : daoMenu.getMenuComponents()) {
                getToolsMenu().add(item);
            }
            add(adminMenuBar.getAdminMenu());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();

        try {
            frameTitle = "EducaBrol : " + ResourceBundle.getBundle("be.cyritec.language.edu.eduFullApp").getString("application.description");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the adminMenuBar
     */
    public AdminMenuBar getAdminMenuBar() {
        return adminMenuBar;
    }
}
