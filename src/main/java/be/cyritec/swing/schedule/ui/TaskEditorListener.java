/*
 * Receives whether inline editing was confirmed, with the old and new task.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Task;

public interface TaskEditorListener {

    public void editingFinished(boolean confirmed, Task oldTask, Task newTask);
}
