/*
 * Builds and caches the Swing actions a secretary uses to manage periods, courses, schools,
 * classes, teachers, persons, students and school years, plus the actions that add a student to a
 * class or remove one from it. One private instance is created when the class loads and holds each
 * action in its own field. Each static getter builds its action on the first call and returns that
 * same object afterwards. Every action registers itself in the shared actions list from doOnCreate
 * and reads its labels from the shared lRB bundle. When LanguageHelper reports a locale change,
 * the bundle is reloaded and each registered action relabels itself; every action returns the
 * admin login service from getLoginService.
 */
package be.cyritec.swing.edu.action;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.edu.person.PersonsPanel;
import be.cyritec.swing.edu.planning.YearsPanel;
import be.cyritec.swing.edu.planning.period.PeriodsPanel;
import be.cyritec.swing.edu.school.SchoolsPanel;
import be.cyritec.swing.edu.school.schoolClass.ManageStudentsPanel;
import be.cyritec.swing.edu.school.schoolClass.SchoolClassesPanel;
import be.cyritec.swing.edu.school.student.StudentsPanel;
import be.cyritec.swing.edu.school.teacher.TeachersPanel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;

/**
 *
 * this is a "singleton by nature" thru its private constructor.<br>
 * each action exists only once at runtime, referenced thru the <b>getxxx</b> methods in this class.
 */
@SuppressWarnings({"serial"})
public class SecretaryActionsFactory implements PropertyChangeListener {

    // Each action field stays null until its getter first runs. The getter then stores the built
    // action here, so every later call returns the same object.
    private AbstractAction managePeriodsAction;
    private AbstractAction manageCoursesAction;
    private AbstractAction copyCoursesAction;
    private AbstractAction manageSchoolAction;
    private AbstractAction manageSchoolClassAction;
    private AbstractAction manageTeacherAction;
    private AbstractAction manageStudentsAction;
    private AbstractAction managePersonsAction;
    private AbstractAction manageSchoolYearsAction;
    private AbstractAction removeStudentFromClassAction;
    // This bundle is shared by the setLanguage methods of all the actions. The constructor loads
    // it and each locale change replaces it; if loading throws, the previous bundle is kept.
    private ResourceBundle lRB;
    // Created eagerly during class initialization, which finishes before any static getter body
    // runs, so lRB is already loaded when the first action reads it.
    private static SecretaryActionsFactory instance = new SecretaryActionsFactory();
    // Actions add themselves here in doOnCreate, and the factory's setLanguage walks this list to
    // relabel them. Field initializers run before the constructor body, so the list exists but is
    // still empty when the constructor first calls setLanguage.
    private Collection<ILocalized> actions = new ArrayList<ILocalized>();
    private AutoLocalizedAction addStudent2ClassAction;

    // Loads the bundle first and then subscribes, so a locale change reported through
    // propertyChange always finds lRB in place.
    private SecretaryActionsFactory() {
        setLanguage();
        LanguageHelper.addLanguageHelperObserver(this);
    }

    // Unsubscribes this factory from LanguageHelper before the inherited cleanup runs.
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    // Card keys passed to the show-panel actions. getPanelTitle returns the constant's own name,
    // so SCHOOL yields "SCHOOL", and only HOME reports itself as the home panel. COURSES is shared
    // by the manage-courses and copy-courses actions, and no action here passes HOME.
    private static enum ActionCard implements IBrolCard {

        PERIOD, COURSES, HOME, SCHOOL, SCHOOLCLASS, PERSON, TEACHER, STUDENT, YEAR;

        @Override
        public String getPanelTitle() {
            return name();
        }

        @Override
        public boolean isHomePanel() {
            return this.equals(HOME);
        }
    }

    // Built on the first call. Instead of opening a panel, a trigger by an authenticated user
    // shows an information dialog with the notimplemented.full text, titled with the warning text.
    public static AbstractAction getManageCoursesAction() {
        if (instance.manageCoursesAction == null) {
            instance.manageCoursesAction = new AbstractShowPanelAction<JPanel>(
                    JPanel.class,
                    ActionCard.COURSES,
                    BrolImagesEdu.COURSE_SMALL)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    // Loads the adminPanel bundle at call time instead of using lRB. It is the
                    // same bundle name, so getBundle(String) resolves it for the current default
                    // locale.
                    ResourceBundle lRB = ResourceBundle.getBundle(
                            "be.cyritec.language.edu.admin.adminPanel");
                    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
                            lRB.getString("notimplemented.full"),
                            "EducaBrol : " + lRB.getString("warning"),
                            JOptionPane.INFORMATION_MESSAGE);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    // Shows the shared unsecured message from AdminDAOActionsFactory, then falls
                    // through to the inherited unsecured handling.
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    // Inherited labels are set first, then NAME and SHORT_DESCRIPTION are
                    // overwritten from lRB. A missing key throws MissingResourceException, which
                    // is printed, and any value not yet put keeps its previous text.
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.course"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.course.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected JPanel buildPanel() {
                    // No panel is built; the only visible result of this action is the dialog.
                    return null;
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageCoursesAction;
    }

    // Built on the first call. It asks for a source class and a target class, then copies courses
    // between them through the course DAO.
    public static AbstractAction getCopyCoursesAction() {
        if (instance.copyCoursesAction == null) {
            instance.copyCoursesAction = new AbstractShowPanelAction<JPanel>(
                    JPanel.class,
                    ActionCard.COURSES,
                    BrolImagesCore.COPY)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    // The courses of the first chosen class go to the second one. Whatever text the
                    // DAO returns is shown unchanged in an information dialog.
                    AbstractLightObject[] classes = DAOFactory.getInstance().getISchoolDao().loadSchoolClassesLos(-1).toArray(new AbstractLightObject[0]);
                    JComboBox fromComboBox = new JComboBox(classes);
                    JComboBox toComboBox = new JComboBox(classes);
                    // LightObjectRenderer draws the light objects in both drop-down lists.
                    fromComboBox.setRenderer(new LightObjectRenderer());
                    toComboBox.setRenderer(new LightObjectRenderer());
                    // With fewer than two classes there is no pair to pick, so the dialog is never
                    // shown. For one class, 1 < 2 short-circuits straight to return. Otherwise
                    // Cancel or closing the dialog also returns, and only OK continues. The dialog
                    // title is the action's localized NAME.
                    if (classes.length < 2 || JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(),
                            new Object[] { fromComboBox, toComboBox }, (String) getValue(NAME),
                            JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                        return;
                    }
                    // The selected items are cast back to AbstractLightObject so that their ids,
                    // source first and target second, can be passed to copyCourses.
                    String feedback = DAOFactory.getInstance().getICourseDao().copyCourses(
                            ((AbstractLightObject) fromComboBox.getSelectedItem()).getId(),
                            ((AbstractLightObject) toComboBox.getSelectedItem()).getId());
                    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
                            feedback,
                            "EducaBrol",
                            JOptionPane.INFORMATION_MESSAGE);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.course.copy"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.course.copy.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected JPanel buildPanel() {
                    // The copy runs entirely in dialogs, so no panel is built.
                    return null;
                }

                @Override
                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.copyCoursesAction;
    }

    // Built on the first call; shows the periods panel under ActionCard.PERIOD and labels itself
    // from the admin.period keys.
    public static AbstractAction getManagePeriodsAction() {
        if (instance.managePeriodsAction == null) {
            instance.managePeriodsAction = new AbstractShowPanelAction<PeriodsPanel>(
                    PeriodsPanel.class,
                    ActionCard.PERIOD,
                    BrolImagesEdu.PERIOD_SMALL)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    // The inherited panel field is used only after the superclass handling has
                    // run. Its list is reloaded with false on every authenticated trigger, not
                    // just on the first one.
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    // Same labelling rule as the other panel actions: inherited values first, then
                    // the two bundle keys, with any lookup failure printed and swallowed.
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.period"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.period.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.managePeriodsAction;
    }

    // Built on the first call; same pattern as the periods action, for the schools panel, which
    // uses the HOME image as its icon.
    public static AbstractAction getManageSchoolsAction() {
        if (instance.manageSchoolAction == null) {
            instance.manageSchoolAction = new AbstractShowPanelAction<SchoolsPanel>(
                    SchoolsPanel.class,
                    ActionCard.SCHOOL,
                    BrolImagesCore.HOME)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    // Runs the superclass handling first, then reloads the school list with false
                    // each time the action fires.
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.school"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.school.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageSchoolAction;
    }

    // Built on the first call; opens the school classes panel under ActionCard.SCHOOLCLASS and
    // reloads its list on each authenticated trigger.
    public static AbstractAction getManageSchoolClassesAction() {
        if (instance.manageSchoolClassAction == null) {
            instance.manageSchoolClassAction = new AbstractShowPanelAction<SchoolClassesPanel>(
                    SchoolClassesPanel.class,
                    ActionCard.SCHOOLCLASS,
                    BrolImagesPerson.GROUP3)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.schoolClass"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.schoolClass.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageSchoolClassAction;
    }

    // Built on the first call; opens the teachers panel under ActionCard.TEACHER, with the same
    // reload and labelling steps as the other panel actions.
    public static AbstractAction getManageTeachersAction() {
        if (instance.manageTeacherAction == null) {
            instance.manageTeacherAction = new AbstractShowPanelAction<TeachersPanel>(
                    TeachersPanel.class,
                    ActionCard.TEACHER,
                    BrolImagesEdu.TEACHER_SMALL)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.teacher"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.teacher.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageTeacherAction;
    }

    // Built on the first call; opens the persons panel under ActionCard.PERSON and refreshes its
    // list with false after the superclass handling.
    public static AbstractAction getManagePersonsAction() {
        if (instance.managePersonsAction == null) {
            instance.managePersonsAction = new AbstractShowPanelAction<PersonsPanel>(
                    PersonsPanel.class,
                    ActionCard.PERSON,
                    BrolImagesPerson.PERSON)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.person"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.person.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.managePersonsAction;
    }

    // Built on the first call; opens the students panel under ActionCard.STUDENT, refreshing the
    // list on each trigger.
    public static AbstractAction getManageStudentsAction() {
        if (instance.manageStudentsAction == null) {
            instance.manageStudentsAction = new AbstractShowPanelAction<StudentsPanel>(
                    StudentsPanel.class,
                    ActionCard.STUDENT,
                    BrolImagesEdu.STUDENT_SMALL)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.student"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.student.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageStudentsAction;
    }

    // Built on the first call. Unlike the panel actions, it extends AuthenticatedAction directly
    // and works on the class shown in a ManageStudentsPanel. The last student and class it handled
    // stay in its fields and fill its description text.
    public static AbstractAction getRemoveStudentFromClassAction() {
        if (instance.removeStudentFromClassAction == null) {
            instance.removeStudentFromClassAction = new AuthenticatedAction() {

                private Student student;
                private SchoolClass schoolclass;

                {
                    // This instance initializer runs once, when the anonymous action is created,
                    // and sets the icon because no panel card supplies one.
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
                }

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // The student and the class come from the panel of the pressed button.
                    ManageStudentsPanel panel = (ManageStudentsPanel) SwingUtilities.getAncestorOfClass(ManageStudentsPanel.class, (Component) e.getSource());
                    // Takes the selected entry from the class's own student list. The panel lookup
                    // above requires the event source to be a Component placed inside a
                    // ManageStudentsPanel.
                    student = panel.getSelectedClassStudent();
                    schoolclass = panel.getSchoolClass();
                    // Stops without a dialog when no student is selected, no class is set, or the
                    // class id is below 1, for example 0.
                    if (student == null || schoolclass == null || schoolclass.getId() < 1) {
                        return;
                    }
                    // Relabels now, so the confirmation text formats the display names of this
                    // student and class instead of the previous ones or empty strings.
                    setLanguage();
                    if (JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(),
                            getValue(SHORT_DESCRIPTION),
                            (String) getValue(NAME),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_LOGO)) == JOptionPane.OK_OPTION) {
                        // Removal goes through the admin DAO. The class is then reloaded by id
                        // through the regular DAO, with false as the second argument, and handed
                        // back to the panel so that its lists show the change.
                        DAOAdminFactory.getInstance().getISchoolDao().remove(schoolclass, student);
                        panel.setSchoolClass(DAOFactory.getInstance().getISchoolDao().loadSchoolClass(schoolclass.getId(), false));
                    }
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    // NAME comes from the shared bundle. The description is a format string filled
                    // first with the student display text and then with the class display text;
                    // each is an empty string while its field is still null, as it is before the
                    // first use.
                    putValue(NAME, instance.lRB.getString("admin.student.removefromclass"));
                    putValue(SHORT_DESCRIPTION, String.format(instance.lRB.getString("admin.student.removefromclass.info"),
                            student == null ? "" : student.getDisplay(), schoolclass == null ? "" : schoolclass.getDisplay()));
                }

                // These accessors expose the fields that the next setLanguage call formats into
                // the description.
                public Student getStudent() {
                    return student;
                }

                public void setStudent(Student student) {
                    this.student = student;
                }

                public SchoolClass getSchoolclass() {
                    return schoolclass;
                }

                public void setSchoolclass(SchoolClass schoolclass) {
                    this.schoolclass = schoolclass;
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.removeStudentFromClassAction;
    }

    // Built on the first call; mirrors the remove action, but adds the chosen student to the class
    // through the admin DAO and then reloads the class.
    public static AbstractAction getAddStudent2ClassAction() {
        if (instance.addStudent2ClassAction == null) {
            instance.addStudent2ClassAction = new AuthenticatedAction() {

                private Student student;
                private SchoolClass schoolclass;

                {
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ADD));
                }

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // The student and the class come from the panel of the pressed button.
                    ManageStudentsPanel panel = (ManageStudentsPanel) SwingUtilities.getAncestorOfClass(ManageStudentsPanel.class, (Component) e.getSource());
                    // Uses the selection among the available students rather than the class
                    // members, then applies the same guards as removal, including rejecting class
                    // ids below 1.
                    student = panel.getSelectedAvailableStudent();
                    schoolclass = panel.getSchoolClass();
                    if (student == null || schoolclass == null || schoolclass.getId() < 1) {
                        return;
                    }
                    // Relabelling before the dialog puts the current student and class names into
                    // the confirmation text.
                    setLanguage();
                    if (JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(),
                            getValue(SHORT_DESCRIPTION),
                            (String) getValue(NAME),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_LOGO)) == JOptionPane.OK_OPTION) {
                        // The add goes through the admin DAO, while the reload uses the regular
                        // DAOFactory, exactly as in the remove action.
                        DAOAdminFactory.getInstance().getISchoolDao().add(schoolclass, student);
                        panel.setSchoolClass(DAOFactory.getInstance().getISchoolDao().loadSchoolClass(schoolclass.getId(), false));
                    }
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    // Same formatting rule as the remove action, using the add2class keys, with
                    // empty strings for null fields.
                    putValue(NAME, instance.lRB.getString("admin.student.add2class"));
                    putValue(SHORT_DESCRIPTION, String.format(instance.lRB.getString("admin.student.add2class.info"),
                            student == null ? "" : student.getDisplay(), schoolclass == null ? "" : schoolclass.getDisplay()));
                }

                public Student getStudent() {
                    return student;
                }

                public void setStudent(Student student) {
                    this.student = student;
                }

                public SchoolClass getSchoolclass() {
                    return schoolclass;
                }

                public void setSchoolclass(SchoolClass schoolclass) {
                    this.schoolclass = schoolclass;
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.addStudent2ClassAction;
    }

    // Built on the first call; opens the years panel under ActionCard.YEAR and reloads its list
    // with false after the superclass handling.
    public static AbstractAction getManageSchoolYearsAction() {
        if (instance.manageSchoolYearsAction == null) {
            instance.manageSchoolYearsAction = new AbstractShowPanelAction<YearsPanel>(
                    YearsPanel.class,
                    ActionCard.YEAR,
                    BrolImagesEdu.YEAR_SMALL)
            {

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent event) {
                    super.authenticatedActionPerformed(event);
                    panel.loadItemsList(false);
                }

                @Override
                protected void unSecuredActionPerformed(ActionEvent e) {
                    AdminDAOActionsFactory.showUnsecureMessage();
                    super.unSecuredActionPerformed(e);
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(NAME,
                                instance.lRB.getString("admin.schoolYear"));
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("admin.schoolYear.info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected LoginService getLoginService() {
                    return AdminDAOActionsFactory.getAdminLoginService();
                }
            };
        }
        return instance.manageSchoolYearsAction;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to the locale property; events for any other property name leave the labels
        // untouched.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    // Reloads the adminPanel bundle for the current default locale, then has every registered
    // action update its labels from it. Any exception is logged as a warning and printed. If
    // getBundle itself throws, lRB keeps its previous bundle and no action is relabelled.
    private void setLanguage() {
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.adminPanel");
            // Visits the actions in the order their getters were first called. Actions that have
            // not been built yet are not in the list.
            for (ILocalized action : actions) {
                action.setLanguage();
            }
        } catch (Exception e) {
            LogFactory.getLog(SecretaryActionsFactory.class).warn(e.getMessage());
            e.printStackTrace();
        }

    }
}
