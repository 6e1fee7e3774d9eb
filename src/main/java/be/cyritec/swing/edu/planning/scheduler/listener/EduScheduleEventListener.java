/*
 * Reacts to mouse and editing events from a schedule view. Clicking a resource that is also an
 * IPeriod moves the view's first displayed day to that period's start date. The column, resource
 * and task click events are printed to standard output, while the task press and editing callbacks
 * do nothing. Every handler returns false.
 */
package be.cyritec.swing.edu.planning.scheduler.listener;

import be.cyritec.model.date.IPeriod;
import be.cyritec.swing.schedule.ScheduleView;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;
import be.cyritec.swing.schedule.ui.ScheduleEventListener;

import java.awt.event.MouseEvent;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class EduScheduleEventListener implements ScheduleEventListener {

    /**
     * The view whose first displayed day changes when a period resource is clicked. It is set
     * once, by the constructor.
     */
    private ScheduleView sv;

    public EduScheduleEventListener(ScheduleView sv) {
        this.sv = sv;
    }

    @Override
    public boolean ColumnClicked(MouseEvent evt, Interval interval) {
        System.out.println("ColumnClicked : " + interval);
        return false;
    }

    @Override
    public boolean ColumnPressed(MouseEvent evt, Interval interval) {
        System.out.println("ColumnPressed : " + interval);
        return false;
    }

    @Override
    public boolean ResourceMouseClicked(MouseEvent evt, Resource resource) {
        // Only resources that also implement IPeriod carry a start date; for any other resource
        // the view is left unchanged and the click is only logged.
        if (resource instanceof IPeriod) {
            // The period's start date is wrapped in a Joda DateTime before it is handed to the
            // view.
            sv.setFirstDay(new DateTime(((IPeriod) resource).getStartDate()));
        }
        System.out.println("ResourceMouseClicked : " + resource);

        return false;
    }

    @Override
    public boolean ResourceMousePressed(MouseEvent evt, Resource resource) {
        System.out.println("ResourceMousePressed : " + resource);

        return false;
    }

    @Override
    public boolean TaskMouseClicked(MouseEvent evt, Task clickedTask) {
        System.out.println("TaskMouseClicked : " + clickedTask);
        return false;
    }

    @Override
    public boolean TaskMousePressed(MouseEvent evt, Task pressedTask, Resource resource, DateTime instant) {
        return false;
    }

    @Override
    public boolean taskEdited(Task selectedTask, Task changedTask) {
        return false;
    }

    @Override
    public boolean taskIntervalChanged(Task selectedTask, Interval newInterval) {
        return false;
    }

    @Override
    public boolean taskResourceChanged(Task selectedTask, Resource resource) {
        return false;
    }

}
