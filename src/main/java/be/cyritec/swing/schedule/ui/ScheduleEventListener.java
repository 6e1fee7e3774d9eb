package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.awt.event.MouseEvent;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public interface ScheduleEventListener {

    /**
     * Fired when a selected <code>Task</code> is moved on the Schedule
     * 
     * @param selectedTask the selected <code>Task</code>
     * @param newInterval the new Interval of the dragged <code>Task</code>
     * @return true if process is successful and false if it is impossible to change
     * the Interval
     */
    public boolean taskIntervalChanged(Task selectedTask, Interval newInterval);

    /**
     * Fired when a selected <code>Task</code> is moved on the Schedule
     * 
     * @param selectedTask the selected <code>Task</code>
     * @param newRes the <code>Resource</code> the <code>Task</code> is being dragged onto
     * @return true if process is successful and false if it is impossible to change
     * the Resource
     * 
     */
    public boolean taskResourceChanged(Task selectedTask, Resource newRes);

    /**
     * Fired when the user confirm the <code>TaskEditor</code> to change the label
     *
     * @param selectedTask
     * @param changedTask
     * @return true if process successful. False else.
     */
    public boolean taskEdited(Task selectedTask, Task changedTask);

    /**
     * Fired when a <code>Task</code> in the <code>Schedule</code> is clicked 
     *
     * @return true if an <code>Alert</code> has been created. False else.
     */
    public boolean TaskMouseClicked(MouseEvent e, Task clickedTask);


    /**
     * Selected Task
     * Task clicked within the schedule
     * @param e
     * @param pressedTask the pressed <code>Task</code> value. 
     * @param res the selected <code>Resource</code> value;
     * @param pressedInstant the pressed <code>DateTime</code> value. Can be null when a
     *                    more specific DateTime object is available
     * @return true if an <code>Alert</code> has been created. False else.
     */
    public boolean TaskMousePressed(MouseEvent e, Task pressedTask, Resource res, DateTime pressedInstant);

    /**
     * Column clicked. In the schedule 
     * The instant clicked within the schedule 
     * null in the column head
     * @param e
     * @param clickedInstant a Interval object value. 
     */
    public boolean ColumnClicked(MouseEvent e, Interval clickedInstant);

    /**
     * Column pressed in the schedule 
     * The instant pressed within the schedule 
     * null in the column head
     * @param e
     * @param pressedInstant a Interval object value. 
     */
    public boolean ColumnPressed(MouseEvent e, Interval pressedInstant);

    /**
     * Resource clicked in the tree
     * @param e the MouseEvent.
     * @param r the clicked <code>Resource</code>
     * @return true if an <code>Alert</code> has been created. False else.
     */
    public boolean ResourceMouseClicked(MouseEvent e, Resource r);

    /**
     * Resource pressed in the tree
     * @param e the MouseEvent.
     * @param r the pressed <code>Resource</code>
     * @return true if an <code>Alert</code> has been created. False else.
     */
    public boolean ResourceMousePressed(MouseEvent e, Resource r);
}
