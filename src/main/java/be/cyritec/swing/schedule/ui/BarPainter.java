package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Task;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>
 * This class handles the way the task bars are drawn in a <code>Schedule</code>.
 * </p><p>
 * This object is associated to the <code>ScheduleConfiguration</code>.
 * </p>
 *
 */
public interface BarPainter {

    /**
     * Draws one task bar within r; selected tells whether this task is the selected one.
     */
    public void paintBar(Graphics g, Rectangle r, Task task, boolean selected);
}
