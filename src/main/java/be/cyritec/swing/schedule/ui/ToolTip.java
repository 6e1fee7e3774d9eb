package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Task;

import java.awt.Point;

/**
 * <p>This class is an abstraction for the tooltip displayed in the <code>be.cyritec.swing.schedule</code>.
 * It stores three properties:<ul>
 * <li><b>a label</b>. This string is the one which is displayed in the tooltip and can refer to a
 * <code>Task</code> object or to a user defined <code>String</code>;
 * <li><b>a point</b>. Point in the component where the tooltip is displayed;
 * <li><b>a task</b>. When the user defined string is absent the label is derived
 * from the tooltip of the <code>Task</code>. In such case, a <code>Task</code> object should be associated to the <code>ToolTip</code>.
 * </ul></p>
 *
 */
public class ToolTip {

    /**
     * At least one of label or task must be non-null, or getLabel fails. A label, when set, always
     * wins over the task.
     */
    private String label;
    private Task task;
    private Point p;

    public ToolTip(Point p, String label) {
        this.label = label;
        this.task = null;
        this.p = p;
    }

    public ToolTip(Point p, Task task) {
        this.label = null;
        this.task = task;
        this.p = p;
    }

    public String getLabel() {
        if (label != null) {
            return label;
        } else {
            return task.getToolTipText();
        }
    }

    /**
     * Setting null makes getLabel fall back to the task's tooltip text.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public Point getPoint() {
        return p;
    }

    public void setPoint(Point p) {
        this.p = p;
    }

    public Task getTask() {
        return task;
    }

    /**
     * This does not clear label, so an existing label still takes priority.
     */
    public void setTask(Task task) {
        this.task = task;
    }
}
