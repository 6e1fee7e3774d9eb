/*
 * A scheduled item with label, tooltip text, Joda interval, owning resource and graphical
 * editability, usable as an IPeriod.
 */
package be.cyritec.swing.schedule.model;

import be.cyritec.model.date.IPeriod;

import java.io.Serializable;

import org.joda.time.Interval;

public interface Task extends Serializable, IPeriod {
    public Resource getResource();

    public String getLabel();
    public String getToolTipText();

    public Interval getInterval();
    public boolean isGraphicallyEditable();
}
