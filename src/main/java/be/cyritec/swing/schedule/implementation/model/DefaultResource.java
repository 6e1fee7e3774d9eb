/*
 * Holds a name with task and sub resource lists; the getters return the live lists, so adding to
 * them changes the resource itself.
 */
package be.cyritec.swing.schedule.implementation.model;

import be.cyritec.swing.schedule.model.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A named resource holding its tasks and sub resources.
 */
public class DefaultResource implements Resource {

    private static final long serialVersionUID = 1L;

    private String name;

    private List tasks = new ArrayList();

    private List childResources = new ArrayList();

    public DefaultResource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addSubResource(Resource r) {
        childResources.add(r);
    }

    public List getTasks() {
        return tasks;
    }

    /**
     * Becomes true once any sub resource is added, through addSubResource or the returned list.
     */
    public boolean hasChildren() {
        return !childResources.isEmpty();
    }

    public List getChildResources() {
        return childResources;
    }

    public Object getValueAt(int column) {
        // Column 0 shows the name; every other column, negative ones included, shows an empty
        // string.
        return column == 0 ? name : "";
    }

    public String toString() {
        return name;
    }
}
