/*
 * Serializable node of the resource tree, holding its tasks, child resources and per-column
 * values.
 */
package be.cyritec.swing.schedule.model;

import java.io.Serializable;
import java.util.List;

public interface Resource extends Serializable {
    public List getTasks();

    public boolean hasChildren();

    public List getChildResources();

    public Object getValueAt(int column);
    public String toString();
}
