/*
 * Builds the administration menu bar: initGUI adds an Administration menu and DAO entries to the
 * inherited tools menu, and setLanguage then replaces their texts from the eduAdminMenuBar
 * resource bundle. Which DAO entries appear depends on whether AdminDAOActionsFactory supplies a
 * remove action; when it returns null, the remove and test-data insertion entries are left out.
 * getDAOMenu builds the same DAO entries as a separate menu so another menu bar can reuse them.
 * EAdminCard names the panels the admin GUI can show, with titles filled in from a bundle.
 */
package be.cyritec.swing.edu.menu;

import be.cyritec.about.AboutEducaBrolAdminSwingPopup;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;
import be.cyritec.swing.edu.control.EducaBrolAdminPanel;
import be.cyritec.swing.edu.control.HomePanel;
import be.cyritec.swing.edu.planning.scheduler.MainSchedulerPanel;
import be.cyritec.swing.menu.BrolMenuBar;
import be.cyritec.swing.menu.IBrolCard;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jdesktop.swingx.JXTitledSeparator;

/**
<b>Description : </b><br>
 Main menu bar for EducaBrolAdmin
 */
public class AdminMenuBar extends BrolMenuBar {

    private HomePanel homePanel;
    private MainSchedulerPanel mainSchedulerPanel;
    private JMenuItem showSchedulerMenuItem;
    private JMenu adminMenu;
    private EducaBrolAdminPanel mainPanel;
    private JMenuItem showAdminPanelMenuItem;
    private JMenuItem showDAOInfosMenuItem;
    private JMenuItem manageDAOMenuItem;
    /**
     * Reloaded each time setLanguage runs and kept from the last call.
     */
    private ResourceBundle languageResourceBundle;
    private JXTitledSeparator educabrolToolsTitledSeparator;
    /**
     * Created only when the DAO offers a remove action, so it stays null otherwise and every use
     * must check it.
     */
    private JXTitledSeparator insertTitledSeparator;

    /** Possible cards for admin guis */
    public static enum EAdminCard implements IBrolCard {

        MAIN("menu.admin.main"),
        MAIN_SCHEDULER("menu.admin.scheduler");
        
        /**
         * Shown as the title until updateLanguage is called; an enum constant is a single shared
         * instance, so one call retitles it for every user.
         */
        private String panelTitle = "-";
        private String languageKey;

        private EAdminCard(String languageKey) {
            this.languageKey = languageKey;
        }

        @Override
        public String getPanelTitle() {
            return panelTitle;
        }

        public void updateLanguage(ResourceBundle languageResourceBundle) {
            // Looks up this constant's key, so MAIN reads "menu.admin.main"; a missing key makes
            // getString throw and the old title stays.
            panelTitle = languageResourceBundle.getString(languageKey);
        }

        @Override
        public boolean isHomePanel() {
            // Neither constant is treated as the home panel.
            return false;
        }
    }

    /** Constructor */
    public AdminMenuBar() {
    }

    /** Constructor */
    public AdminMenuBar(boolean menu) {
        super(menu);
    }

    @Override
    protected void initGUI() {
        super.initGUI();
        try {

            adminMenu = new JMenu();
            // Fixed text until setLanguage replaces it with the bundle's "menu.admin" entry.
            adminMenu.setText("Administration");

            showAdminPanelMenuItem = new JMenuItem();
            showAdminPanelMenuItem.setAction(AdminDAOActionsFactory.getShowAdminPanelAction());
            adminMenu.add(showAdminPanelMenuItem);

            showSchedulerMenuItem = new JMenuItem();
            showSchedulerMenuItem.setAction(AdminDAOActionsFactory.getShowSchedulerAction());
            adminMenu.add(showSchedulerMenuItem);

            add(adminMenu);

            educabrolToolsTitledSeparator = new JXTitledSeparator();
            // Items from here on go into the tools menu the superclass provides, below this
            // separator, whose title setLanguage sets.
            getToolsMenu().add(educabrolToolsTitledSeparator);
            showDAOInfosMenuItem = new JMenuItem(AdminDAOActionsFactory.getShowDAOInfosAction());
            getToolsMenu().add(showDAOInfosMenuItem);
            manageDAOMenuItem = new JMenuItem(AdminDAOActionsFactory.getManageDAOAction());
            getToolsMenu().add(manageDAOMenuItem);
            // The reset entry is added whatever the DAO, before the remove check.
            getToolsMenu().add(new JMenuItem(AdminDAOActionsFactory.getResetDAOAction()));
            // XXX On affiche les autres fonctionnalité que si le DAO le permet
            if (AdminDAOActionsFactory.getRemoveDAOAction() != null) {
                getToolsMenu().add(new JMenuItem(AdminDAOActionsFactory.getRemoveDAOAction()));


                // setLanguage replaces this fixed title with the bundle's "insertion" entry.
                insertTitledSeparator = new JXTitledSeparator("Insertions");
                getToolsMenu().add(insertTitledSeparator);
                getToolsMenu().add(new JMenuItem(AdminDAOActionsFactory.getInsertMinimalTestDataAction()));
                getToolsMenu().add(new JMenuItem(AdminDAOActionsFactory.getInsertExaminationsTestAction()));
            }


        } catch (Exception e) {
            // A failure is only printed; entries added before it stay in place and the rest are
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void about() {
        AboutEducaBrolAdminSwingPopup.show(false);
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();

        try {
            // getBundle picks the bundle for the default locale; a missing bundle or key throws,
            // is caught below, and the remaining texts keep their previous values.
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");

            frameTitle = "EducaBrol : " + languageResourceBundle.getString("application.description");
            // adminMenu and educabrolToolsTitledSeparator are created in initGUI, so this method
            // must run after it; if it runs earlier, the null field throws and the exception is
            // caught and printed.
            adminMenu.setText(languageResourceBundle.getString("menu.admin"));
            // the insertion separator only exists when the DAO allows removal
            if (insertTitledSeparator != null) {
                insertTitledSeparator.setTitle(languageResourceBundle.getString("insertion")); // XXX : Chaîne commune avec les autres ?
            }
            educabrolToolsTitledSeparator.setTitle(languageResourceBundle.getString("menu.tools.educabrol"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JMenu getAdminMenu() {
        return adminMenu;
    }

    public JMenu getDAOMenu() {
        // Each call makes a new menu with new items, so its items can be taken out and moved
        // elsewhere, as FullMenuBar does.
        JMenu daoMenu = new JMenu(AdminDAOActionsFactory.getManageDAOStr());
        // The order here is reset, optional remove, manage, then the optional insertion group,
        // whereas initGUI puts manage before reset.
        daoMenu.add(new JMenuItem(AdminDAOActionsFactory.getResetDAOAction()));
        // XXX On affiche les autres fonctionnalité que si le DAO le permet
        if (AdminDAOActionsFactory.getRemoveDAOAction() != null) {
            daoMenu.add(new JMenuItem(AdminDAOActionsFactory.getRemoveDAOAction()));
        }
        daoMenu.add(new JMenuItem(AdminDAOActionsFactory.getManageDAOAction()));

        // The insertion entries depend on the DAO too, as in the tools menu of initGUI.
        if (AdminDAOActionsFactory.getRemoveDAOAction() != null) {
            daoMenu.add(new JXTitledSeparator(AdminDAOActionsFactory.getDAOInsertDataStr()));
            daoMenu.add(new JMenuItem(AdminDAOActionsFactory.getInsertMinimalTestDataAction()));

            daoMenu.add(new JMenuItem(AdminDAOActionsFactory.getInsertExaminationsTestAction()));
        }
        return daoMenu;
    }
}
