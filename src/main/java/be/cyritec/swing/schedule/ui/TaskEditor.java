/*
 * Supplies the component that edits a task inline and reports to a listener.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.model.Task;

import javax.swing.JComponent;

public interface TaskEditor {

    public JComponent getEditor(Task task, TaskEditorListener listener);
    
}
