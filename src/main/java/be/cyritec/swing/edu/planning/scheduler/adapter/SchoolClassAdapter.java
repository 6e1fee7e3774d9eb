/*
 * Presents a school class as a parent row whose children are CourseAdapters, one per course, built
 * once in the constructor. The class's own task list stays empty, so the class row has no bar of
 * its own. hasChildren asks the class's current course list, whereas getChildResources returns the
 * list built at construction.
 */
package be.cyritec.swing.edu.planning.scheduler.adapter;

import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.course.Course;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.util.ArrayList;
import java.util.List;

public class SchoolClassAdapter implements Resource {

    private SchoolClass schoolClass;
    private List<CourseAdapter> courseAdapters;
    private List<Task> tasks;

    public SchoolClassAdapter(SchoolClass schoolClass) {
        if (schoolClass == null) {
            throw new IllegalArgumentException("schoolClass may not be null");
        }
        this.schoolClass = schoolClass;
        courseAdapters = new ArrayList<CourseAdapter>();
        tasks = new ArrayList<Task>();
        // A null course makes the CourseAdapter constructor throw IllegalArgumentException.
        for (Course course : schoolClass.getCourses()) {
            courseAdapters.add(new CourseAdapter(course));
        }
    }

    @Override
    public String toString() {
        return this.schoolClass.getDisplay();
    }

    public List getChildResources() {
        return courseAdapters;
    }

    public List getTasks() {
        return tasks;
    }

    public Object getValueAt(int colIndex) {
        // Only column 0 shows text, the class display; every other column is blank.
        return colIndex == 0 ? this.schoolClass.getDisplay() : "";
    }

    public boolean hasChildren() {
        return this.schoolClass.getCourses().size() > 0;
    }
}
