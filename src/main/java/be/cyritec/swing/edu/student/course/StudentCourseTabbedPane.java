/*
 * Keeps one tab per course for a single student, each holding a StudentQuotationsPanel, and tracks
 * which of the given courses can still be added. A private copy of the courses shrinks as tabs
 * open and grows again as they close, and it feeds the selection dialog shown when the user asks
 * for a new tab. setStudent opens a tab for every course that already has a score list, and
 * openTab fills the tab's panel before starting and titling it. The pane listens to LanguageHelper
 * and reloads its dialog strings when the locale property changes.
 */
package be.cyritec.swing.edu.student.course;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.tabbedpane.DynamicTabbedPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class StudentCourseTabbedPane extends DynamicTabbedPane<StudentQuotationsPanel> implements PropertyChangeListener {

    private Student student;
    /**
     * Holds the collection passed to the constructor as given, while availableCourses works on its
     * own copy.
     */
    private final Collection<Course> schoolClassCourses;
    /**
     * Courses that have no open tab; a course leaves this list when its tab opens and comes back
     * when its tab closes.
     */
    private Collection<Course> availableCourses;
    private String noCourseAvailableStr;
    private String addCourseTitleStr;
    private String addCourseInfoStr;

    public StudentCourseTabbedPane(Student student, Collection<Course> availableCourses, boolean dynamicallyExpandable) {
        super(dynamicallyExpandable);
        this.schoolClassCourses = availableCourses;
        // Filled element by element, so a null argument leaves an empty list and the dialog later
        // reports that no course is available.
        this.availableCourses = new ArrayList<>();
        if (availableCourses != null) {
            for (Course course : availableCourses) {
                this.availableCourses.add(course);
            }
        }
        // Runs before setLanguage, so the dialog strings are still null here; they are only read
        // when a new tab is requested.
        setStudent(student);
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any other property change is ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            invalidate();
        }
    }

    private void setLanguage() {

        try {
            ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.studentcoursetp");
            noCourseAvailableStr = languageResourceBundle.getString("course.noavailable");
            addCourseTitleStr = languageResourceBundle.getString("course.add");
            addCourseInfoStr = languageResourceBundle.getString("course.select");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStudent(Student student) {
        this.student = student;
        // Each course with a score list gets a tab: with keys for two courses, two tabs open and
        // both courses leave availableCourses.
        Map<Course, CourseScoreList> scoreLists = student.getScoreLists();
        Set<Course> courses = scoreLists.keySet();
        for (Course course : courses) {
            //Remove the courses that are already opened
            availableCourses.remove(course);
            openTab(course);
        }
    }

    /**
     * Returns an empty string; the tab title is set once a course is chosen.
     */
    @Override
    public String getNewTabTitle() {
        return "";
    }

    /**
     * Creates the panel used as content of a new tab
     */
    @Override
    public StudentQuotationsPanel getNewTabView() {
        return new StudentQuotationsPanel();
    }

    /**
     * Returns the started panel; the course is removed here as well as in setStudent, and removing
     * a course that is already gone changes nothing.
     */
    public StudentQuotationsPanel openTab(Course course) {
        StudentQuotationsPanel newTab = prepareNewTab();
        //Initialise the tab content for this student and course before starting it
        newTab.customizeGUI(student, course);
        availableCourses.remove(course);
        startTab(newTab);
        // Titles whichever tab is selected once startTab has returned.
        customizeSelectedTabTitle(course);
        return newTab;

    }

    /**
     * Sets the selected tab title to the course subject
     */
    private void customizeSelectedTabTitle(Course course) {
        setTitleAt(getSelectedIndex(), course.getDisplay());
    }

    /**
     * Reads the course of the tab two places from the end: with four tabs it is the panel at index
     * 2; exceptions from getTabAt pass through.
     */
    protected Course getLastCourse() throws Exception {
        return getTabAt(getTabCount() - 2).getCourse();
    }

    /**
     * Asks the user what Course he wants to add to the student and adds a new
     * tab to the tabbedPane with the StudentQuotationsPanel of that course inside
     */
    @Override
    public StudentQuotationsPanel onOpenNewTab() {
        if (availableCourses != null
                && availableCourses.size() >= 1) {
            // Offers only the courses without a tab, drawn by LightObjectRenderer.
            JComboBox coursesComboBox = new JComboBox(availableCourses.toArray(new Course[0]));
            coursesComboBox.setRenderer(new LightObjectRenderer());
            // OK yields the combo box selection; Cancel or closing the dialog yields null, and
            // then no tab opens and the method returns null.
            Course course = JOptionPane.showConfirmDialog(this, new Object[] { addCourseInfoStr, coursesComboBox }, addCourseTitleStr,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                    BrolImageUtils.getIcon(BrolImagesEdu.COURSE_LOGO)) == JOptionPane.OK_OPTION ? (Course) coursesComboBox.getSelectedItem() : null;
            if (course != null) {
                return openTab(course);
            }
        } else {
            // Reached when every course already has a tab; the message appends the student's
            // display text to the localized string.
            JOptionPane.showMessageDialog(this, noCourseAvailableStr + " " + student.getDisplay(), addCourseTitleStr, JOptionPane.INFORMATION_MESSAGE);
        }
        return null;
    }

    /**
     * Puts the course of the tab back into the available courses and then closes the tab
     */
    @Override
    protected void onCloseTab(int index) {
        try {
            StudentQuotationsPanel view = getTabAt(index);
            // The course goes back to the available list before the superclass closes the tab, so
            // it can be chosen again; any checked exception is rethrown wrapped in a
            // RuntimeException.
            availableCourses.add(view.getCourse());
            super.onCloseTab(index);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
