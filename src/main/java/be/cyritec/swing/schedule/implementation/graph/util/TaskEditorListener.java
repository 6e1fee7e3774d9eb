package be.cyritec.swing.schedule.implementation.graph.util;

import be.cyritec.swing.schedule.model.Task;

/**
 * Told once when editing ends. Note that the cancelled flag comes first, before both tasks.
 */
public interface TaskEditorListener {

    /**
     *
     * @param oldTask The original task that was the input of the editor
     * @param cancelled Was the editing cancelled by the user
     * @param t the newly created/modified task, the task itself if it was
     *        a modification or edition
     */
    public void editingFinished(boolean cancelled, Task oldTask, Task t);

}
