/*
 * Observable schedule whose subclasses supply the top-level resources and the resource column
 * layout. The shared methods edit task and resource lists, then notify observers. Each edit calls
 * setChanged before notifyObservers, because Observable delivers nothing otherwise. It passes a
 * ScheduleModelChange naming the kind of edit, the parent resource and the affected task or
 * resource.
 */
package be.cyritec.swing.schedule.model;

import java.util.List;
import java.util.Observable;

public abstract class ScheduleModel extends Observable {

    public abstract List getFirstLevelResources();

    public abstract int getResourceColumnCount();

    public abstract Class getResourceColumnClass(int columnIndex);

    public abstract String getResourceColumnName(int columnIndex);

    public abstract int getResourceColumnWidth(int columnIndex);

    /**
     * The task is removed from its own resource's list, so its resource has to be non-null.
     */
    public void removeTask(Task task) {
        task.getResource().getTasks().remove(task);
        setChanged();
        notifyObservers(new ScheduleModelChange(ScheduleModelChange.DEL_TASK,
                                      task.getResource(), task));
    }

    public void addTask(Task task) {
        // Skips the add when the task is already listed, as after DefaultTask's constructor
        // registered it, but still notifies.
        if (!task.getResource().getTasks().contains(task))
            task.getResource().getTasks().add(task);
        setChanged();
        notifyObservers(new ScheduleModelChange(ScheduleModelChange.ADD_TASK,
                        task.getResource(), task));
    }

    /**
     * Changes no list; the change carries the old resource as parent, while the task's getResource
     * gives the new one.
     */
    public void changeTaskResource(Task task, Resource oldResource) {
        setChanged();
        notifyObservers(new ScheduleModelChange(
                ScheduleModelChange.CHANGE_TASK_RESOURCE, oldResource, task));
    }

    public void addResource(Resource resource , Resource parentResource) {
        // A null parent means a top-level resource, and the change then carries a null parent.
        if (parentResource == null)
            getFirstLevelResources().add(resource);
        else
            parentResource.getChildResources().add(resource);
        setChanged();
        notifyObservers(new ScheduleModelChange(ScheduleModelChange.ADD_RES,
                                      parentResource, resource));
    }

    public void removeResource(Resource resource, Resource parentResource) {
        if (parentResource == null)
            getFirstLevelResources().remove(resource);
        else
            parentResource.getChildResources().remove(resource);
        setChanged();
        notifyObservers(new ScheduleModelChange(ScheduleModelChange.DEL_RES,
                                      parentResource , resource));
    }

    /**
     * Event handed to observers: type is one of the constants below, parent the owning or old
     * resource, and object the task or resource.
     */
    public class ScheduleModelChange {
        public static final int NOTHING = -1;
        public static final int ADD_TASK = 0;
        public static final int DEL_TASK = 1;
        public static final int CHANGE_TASK_RESOURCE = 2;
        public static final int ADD_RES = 3;
        public static final int DEL_RES = 4;

        private int type = NOTHING;
        private Object parent;
        private Object object;

        public ScheduleModelChange(int type , Object parent ,
                                          Object object) {
            this.type = type;
            this.parent = parent;
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

        public Object getParent() {
            return parent;
        }

        public int getType() {
            return type;
        }

        public String toString() {
            return "Change " + type;
        }
    }

}
