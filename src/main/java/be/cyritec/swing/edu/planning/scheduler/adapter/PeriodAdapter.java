/*
 * Presents one period of a school year both as a leaf row and as the single task on that row, so
 * each period row carries one bar spanning the period. The parent resource is supplied by the
 * caller; SchoolYearAdapter passes itself. The date getters and setters go straight to the wrapped
 * Period, so setting a date here changes that Period object.
 */
package be.cyritec.swing.edu.planning.scheduler.adapter;

import be.cyritec.model.edu.Period;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * a Period is both a Resource and a Task!
 */
public class PeriodAdapter implements Resource, Task {

    private Period period;
    private Resource resource;
    private List<Task> tasks;

    public PeriodAdapter(Period period, Resource resource) {
        if (period == null || resource == null) {
            throw new IllegalArgumentException("period and resource may not be null");
        }
        this.period = period;
        this.resource = resource;

        tasks = new ArrayList<Task>();
        // The task list holds only this adapter, so getTasks always yields exactly one bar: the
        // period itself.
        tasks.add(this);
    }

    public Period getPeriod() {
        return period;
    }

    public List getChildResources() {
        return null;
    }

    public List getTasks() {
        return tasks;
    }

    /**
     * Column 0 shows the period's display text, column 1 its toString, and any other column is
     * blank.
     */
    public Object getValueAt(int colIndex) {
        switch (colIndex) {
            case 0:
                return period.getDisplay();
            case 1:
                return period.toString();
            default:
                return "";

        }
    }

    public boolean hasChildren() {
        return false;
    }

    public Interval getInterval() {
        // Joda's Interval throws IllegalArgumentException when the end is before the start, and a
        // null date fails on getTime.
        return new Interval(new DateTime(period.getStartDate().getTime()), new DateTime(period.getEndDate().getTime()));
    }

    public String getLabel() {
        return period.toString();
    }

    public Resource getResource() {
        return resource;
    }

    public String getToolTipText() {
        return "Période : " + period.toString();
    }

    public boolean isGraphicallyEditable() {
        return false;
    }

    public Date getEndDate() {
        return period.getEndDate();
    }

    public Date getStartDate() {
        return period.getStartDate();
    }

    /**
     * This writes to the wrapped Period, so the change shows wherever that Period object is used.
     */
    public void setEndDate(Date endDate) {
        this.period.setEndDate(endDate);
    }

    public void setStartDate(Date startDate) {
        this.period.setStartDate(startDate);
    }

    public String getIntervalString() {
        return this.period.getIntervalString();
    }
}
