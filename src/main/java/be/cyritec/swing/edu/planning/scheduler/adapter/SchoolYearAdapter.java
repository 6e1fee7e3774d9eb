/*
 * Presents a school year as a top-level row that is also its own single task. The year's row
 * therefore carries one bar for the whole year, and its child rows are PeriodAdapters, one per
 * period, each built with this year as its parent resource. getResource returns this adapter, so
 * the year task belongs to the year row. The date setters write through to the wrapped SchoolYear.
 */
package be.cyritec.swing.edu.planning.scheduler.adapter;

import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * a SchoolYear is both a Resource and a Task!
 */
public class SchoolYearAdapter implements Resource, Task {

    private SchoolYear schoolYear;
    private List<Resource> adapters;
    private List<Task> tasks;

    public SchoolYearAdapter(SchoolYear schoolYear) {
        if (schoolYear == null) {
            throw new IllegalArgumentException("schoolYear may not be null");
        }
        this.schoolYear = schoolYear;
        adapters = new ArrayList<Resource>();

        tasks = new ArrayList<Task>();
        // Adding itself as the only task puts exactly one bar, the whole year, on the year's row.
        tasks.add(this);

        for (Period period : schoolYear.getPeriods()) {
            // Passing this makes each period task report the year adapter as its resource.
            adapters.add(new PeriodAdapter(period, this));
        }
    }

    @Override
    public String toString() {
        return schoolYear.toString();
    }

    public List getChildResources() {
        return adapters;
    }

    public List getTasks() {
        return tasks;
    }

    public Object getValueAt(int colIndex) {
        switch (colIndex) {
            case 0:
                return schoolYear.toString();
            case 1:
                return schoolYear.getIntervalString();
            default:
                return "";
        }
    }

    /**
     * A year without periods or classes is shown as a leaf.
     */
    public boolean hasChildren() {
        // adapters holds one entry per period, so the result depends only on the period count
        // taken at construction.
        return adapters.size() > 0;
    }

    public Interval getInterval() {
        // Built from the year's start and end instants; Joda rejects an end before the start with
        // IllegalArgumentException.
        return new Interval(new DateTime(schoolYear.getStartDate().getTime()), new DateTime(schoolYear.getEndDate().getTime()));
    }

    public String getLabel() {
        return this.schoolYear.toString();
    }

    public Resource getResource() {
        // The year is its own resource, since it is both the row and the task.
        return this;
    }

    public String getToolTipText() {
        return "Année scolaire " + schoolYear.getIntervalString();
    }

    public boolean isGraphicallyEditable() {
        return false;
    }

    public Date getEndDate() {
        return schoolYear.getEndDate();
    }

    public Date getStartDate() {
        return schoolYear.getStartDate();
    }

    /**
     * This changes the wrapped SchoolYear itself; the periods already adapted are not touched.
     */
    public void setEndDate(Date endDate) {
        this.schoolYear.setEndDate(endDate);
    }

    public void setStartDate(Date startDate) {
        this.schoolYear.setStartDate(startDate);
    }

    public String getIntervalString() {
        return this.schoolYear.getIntervalString();
    }
}
