/*
 * Implements every ScheduleEventListener callback as a no-op that returns false, so a subclass
 * overrides only the events it handles. Under the listener's contract, false means a move,
 * resource change or edit is refused, or that no Alert was created for a click or press.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.awt.event.MouseEvent;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Adapter of the ScheduleEventListener interface.
 * This class can be used by overriding the necessary methods.
 * All methods return false by default
 *
 */
public class ScheduleEventAdapter implements ScheduleEventListener {

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean taskIntervalChanged(Task selectedTask, Interval newInterval) {
        // False reports the dragged interval change as impossible.
        return false;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean taskEdited(Task selectedTask, Task changedTask) {
        // False reports the label edit from the task editor as unsuccessful.
        return false;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean TaskMouseClicked(MouseEvent evt, Task clickedTask) {
        // False means no Alert was created for the click.
        return false;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean TaskMousePressed(MouseEvent evt, Task pressedTask, Resource resource, DateTime instant) {
        return false;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean ColumnClicked(MouseEvent evt, Interval clickedInstant) {
        return false;
    }
    
    /**
    *
    * {@inheritDoc}
    */
   @Override
   public boolean ColumnPressed(MouseEvent evt, Interval pressedInstant) {
       return false;
   }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean ResourceMouseClicked(MouseEvent evt, Resource resource) {
        return false;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean ResourceMousePressed(MouseEvent evt, Resource resource) {
        return false;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean taskResourceChanged(Task selectedTask, Resource resource) {
        // False reports the move onto another resource as impossible.
        return false;
    }
}
