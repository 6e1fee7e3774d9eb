/*
 * A task here is a label, a Joda interval and the resource that owns it, and the code keeps that
 * resource's task list in step. The public constructor adds the task to the list, and
 * changeRessource moves it from the old list to the new one. Start and end dates can be read and
 * replaced as java.util.Date, and each setter builds a fresh Interval that keeps the other bound.
 * Text output prints both bounds with the shared day/month/year hour:minute pattern.
 */
package be.cyritec.swing.schedule.implementation.model;

import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.util.Date;

import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DefaultTask implements Task {

    private static final long serialVersionUID = -8283537662559978839L;
    private static final DateTimeFormatter dtf = DateTimeFormat.forPattern(
            "dd/MM/yy HH:mm");
    protected String label = "";

    protected Interval interval;

    protected Resource resource;

    protected boolean isGraphEditable = false;

    /**
     * Leaves interval and resource null, so methods that read them throw until they are set.
     */
    protected DefaultTask() {
    }
    
    public DefaultTask(Resource res, String label, Interval interval) {
        this.label = label;
        this.interval = interval;
        this.resource = res;
        // Registers the task with its resource; a null resource throws here.
        resource.getTasks().add(this);
    }

    public Resource getResource() {
        return resource;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label ) {
         this.label = label ;
    }

    public Interval getInterval() {
        return interval;
    }

    public void changeInterval(Interval interval) {
        this.interval = interval;
    }

    public void changeRessource(Resource res) {
        // The old resource may be null for a task built with the protected constructor, but res
        // itself is dereferenced below.
        if (getResource() != null) {
            getResource().getTasks().remove(this);
        }
        this.resource = res;
        res.getTasks().add(this);
    }

    public String toString() {
        return getLabel() + "\n from "
               + dtf.print(interval.getStart())
               + " to "
               + dtf.print(interval.getEnd());
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DefaultTask))
            return false;

        Task t = (Task) o;
        if (getLabel() == null && t.getLabel() != null)
            return false;

        // Resource and interval use their own equals, so two tasks on the same resource with equal
        // bounds and equal labels are equal.
        if (resource.equals(t.getResource())
                && interval.equals(t.getInterval())
                && getLabel().equals(t.getLabel())
                )
            return true;
        else
            return false;
    }

    /**
     * Uses only the label; since equals demands equal labels, equal tasks share a hash code.
     */
    public int hashCode() {
        return label.hashCode();
    }

    public boolean isGraphicallyEditable() {
        return isGraphEditable;
    }

    public void setGraphicallyEditable(boolean isEditable) {
        isGraphEditable = isEditable;
    }

    public String getToolTipText() {
        return getLabel() + ": \n  " + getIntervalString();
    }

    public Date getEndDate() {
        return new Date(interval.getEnd().getMillis());
    }

    public String getIntervalString() {
        return " from " + 
        	dtf.print(interval.getStart()) + 
        	" to " + 
        	dtf.print(interval.getEnd());
    }

    public Date getStartDate() {
        return new Date(interval.getStart().getMillis());
    }

    public void setEndDate(Date endDate) {
        // Builds a new Interval from millisecond bounds; Joda rejects an end before the start, so
        // an end earlier than the start throws here.
        interval = new Interval(interval.getStartMillis(), endDate.getTime());
    }

    public void setStartDate(Date startDate) {
        interval = new Interval(startDate.getTime(), interval.getEndMillis());        
    }
}
