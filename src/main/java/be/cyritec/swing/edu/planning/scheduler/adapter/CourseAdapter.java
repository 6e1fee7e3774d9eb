/*
 * Presents one course as a leaf row in the schedule tree, with one task per examination. The
 * constructor wraps each examination in an ExaminationAdapter that points back to this adapter. It
 * then sorts those tasks with TaskByDatesComparator and derives the course's own period from them.
 * The period getters and setters work on that derived period, not on the course.
 */
package be.cyritec.swing.edu.planning.scheduler.adapter;

import be.cyritec.model.date.DefaultPeriod;
import be.cyritec.model.date.IPeriod;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;
import be.cyritec.swing.schedule.model.TaskByDatesComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CourseAdapter implements Resource, IPeriod {

    private Course course;
    private IPeriod iPeriod;
    private List<Task> tasks;

    public CourseAdapter(Course course) {
        if (course == null) {
            throw new IllegalArgumentException("course may not be null");
        }
        this.course = course;
        tasks = new ArrayList<Task>();
        for (Examination examination : course.getExaminations()) {
            tasks.add(new ExaminationAdapter(examination, this));
        }

        // A course with no examinations gets a default period instead of one derived from tasks.
        if (tasks.size() > 0) {
            Collections.sort(tasks, new TaskByDatesComparator());
            // After the sort, the first task's start and the last task's end bound the period.
            // Because an examination's start and end are the same date, two exams on days 3 and 12
            // give a period from day 3 to day 12.
            this.iPeriod = new DefaultPeriod(tasks.get(0).getStartDate(), tasks.get(tasks.size() - 1).getEndDate());
        } else {
            this.iPeriod = new DefaultPeriod();
        }
    }

    @Override
    public String toString() {
        return course.getDisplay();
    }

    /**
     * Returning null agrees with hasChildren returning false.
     */
    public List getChildResources() {
        return null;
    }

    public List getTasks() {
        return tasks;
    }

    public Object getValueAt(int colIndex) {
        switch (colIndex) {
            case 0:
                return course.getDisplay();
            case 1:
                // For example, two examinations show as "2 évaluation(s)".
                return course.getExaminations().size() + " évaluation(s)";
            default:
                return "";
        }
    }

    public boolean hasChildren() {
        return false;
    }

    public Date getEndDate() {
        return this.iPeriod.getEndDate();
    }

    public String getIntervalString() {
        return this.iPeriod.getIntervalString();
    }

    public Date getStartDate() {
        return this.iPeriod.getStartDate();
    }

    /**
     * Only the derived period changes; the course and its examinations keep their dates.
     */
    public void setEndDate(Date endDate) {
        this.iPeriod.setEndDate(endDate);
    }

    public void setStartDate(Date startDate) {
        this.iPeriod.setStartDate(startDate);
    }
}
