/*
 * Builds the teacher menu bar: initGUI inserts a teacher menu holding the quotations and averages
 * submenus and adds EducaBrol tools to the inherited tools menu. For a main menu, it also puts a
 * HomePanel into the main frame's card panel and shows it. setLanguage then fills the menu texts
 * from the eduTeacherMenuBar bundle and sets a mnemonic for French or English. The Derby unlock
 * entry appears only when TeacherActionsFactory returns an action for it.
 */
package be.cyritec.swing.edu.menu;

import be.cyritec.about.AboutEducaBrolTeacherSwingPopup;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.edu.action.TeacherActionsFactory;
import be.cyritec.swing.edu.control.HomePanel;
import be.cyritec.swing.menu.BrolMenuBar;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jdesktop.swingx.JXTitledSeparator;

/**
<b>Description :</b><br/>
 Contient les menuBar 'lite' pour un professeur.
 */
public class TeacherMenuBar extends BrolMenuBar {

    private JMenu teacherMenu;
    private JMenu averagesMenu;
    private JMenu quotationsMenu;
    private JMenuItem showExaminationsListMenuItem;
    private JMenuItem showStudentsListMenuItem;
    private JMenuItem showStudentsAVGMenuItem;
    private JMenuItem showStudentsTimeChartMenuItem;
    private JMenuItem loadClassesMenuItem;
    private JMenuItem showDAOInfosMenuItem;
    private ResourceBundle languageResourceBundle;

    public TeacherMenuBar() {
        this(false);
    }

    public TeacherMenuBar(boolean menu) {
        super(menu);
    }

    @Override
    protected void initGUI() {
        super.initGUI();
        try {

            // S'il s'agit d'un menu principal
            if (isMainMenu()) {
                // The panel is registered under "teacherHomePanel" and the next line shows it by
                // that same name, so both strings must match.
                ShowPanelController.getIMainFrame().getCardPanel().add(new HomePanel(), "teacherHomePanel");
                ShowPanelController.getIMainFrame().getCardLayout().show(ShowPanelController.getIMainFrame().getCardPanel(), "teacherHomePanel");
            }
            teacherMenu = new JMenu();
            // Inserted at index 1, second in the bar, rather than appended at the end.
            add(teacherMenu, 1);

            quotationsMenu = new JMenu();
            teacherMenu.add(quotationsMenu);
            showStudentsListMenuItem = new JMenuItem();
            showStudentsListMenuItem.setAction(TeacherActionsFactory.getShowStudentsPanelAction());
            quotationsMenu.add(showStudentsListMenuItem);
            showExaminationsListMenuItem = new JMenuItem();
            showExaminationsListMenuItem.setAction(TeacherActionsFactory.getShowExaminationListAction());
            quotationsMenu.add(showExaminationsListMenuItem);

            averagesMenu = new JMenu();
            showStudentsAVGMenuItem = new JMenuItem();
            showStudentsAVGMenuItem.setAction(TeacherActionsFactory.getShowStudentsAVGAction());
            averagesMenu.add(showStudentsAVGMenuItem);
            showStudentsTimeChartMenuItem = new JMenuItem();
            showStudentsTimeChartMenuItem.setAction(TeacherActionsFactory.getShowStudentsTimeChartAction());
            averagesMenu.add(showStudentsTimeChartMenuItem);
            // averagesMenu is added to teacherMenu after the quotations submenu, so it appears
            // below it.
            teacherMenu.add(averagesMenu);

            // This title is fixed French text; setLanguage does not change it.
            getToolsMenu().add(new JXTitledSeparator("Outils EducaBrol"));
            loadClassesMenuItem = new JMenuItem(TeacherActionsFactory.getReloadSchoolClassAction());
            getToolsMenu().add(loadClassesMenuItem);
            showDAOInfosMenuItem = new JMenuItem(TeacherActionsFactory.getShowDAOInfosAction());
            getToolsMenu().add(showDAOInfosMenuItem);

            // XXX En fonction du DAO utilisé
            if (TeacherActionsFactory.getUnlockDerbyAction() != null) {
                getToolsMenu().add(new JMenuItem(TeacherActionsFactory.getUnlockDerbyAction()));
            }


        } catch (Exception e) {
            // A failure is only printed; menus created before it remain, while later fields may
            // stay null and make setLanguage throw and print too.
            e.printStackTrace();
        }
    }

    @Override
    public void about() {
        AboutEducaBrolTeacherSwingPopup.show(false);
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();

        try {
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");

            // FullMenuBar overwrites this title afterwards in its own setLanguage.
            frameTitle = "EducaBrol : " + languageResourceBundle.getString("application.description");
            teacherMenu.setText(languageResourceBundle.getString("teacher.h"));
            // Matches on the language only, so a default such as fr_BE or en_US also gets its
            // mnemonic.
            if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
                teacherMenu.setMnemonic('E');
            } else if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                // Any other language gets no mnemonic here.
                teacherMenu.setMnemonic('T');
            }
            // teacherMenu, quotationsMenu and averagesMenu come from initGUI, so this method must
            // run after it.
            quotationsMenu.setText(languageResourceBundle.getString("quotation.h"));
            averagesMenu.setText(languageResourceBundle.getString("menu.avgs"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the averagesMenu
     */
    public JMenu getAveragesMenu() {
        // Null until initGUI has built it.
        return averagesMenu;
    }

    /**
     * @return the quotationsMenu
     */
    public JMenu getQuotationsMenu() {
        return quotationsMenu;
    }
}
