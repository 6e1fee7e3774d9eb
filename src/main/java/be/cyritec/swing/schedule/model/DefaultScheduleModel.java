/*
 * Keeps the top-level resources in a plain list and describes a single String resource column of
 * width 100.
 */
package be.cyritec.swing.schedule.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultScheduleModel extends ScheduleModel {

    private List resources = new ArrayList();

    public DefaultScheduleModel() {}

    /**
     * Notifies with no change object, unlike the inherited two-argument addResource, which sends
     * an ADD_RES change.
     */
    public void addResource(Resource r) {
        resources.add(r);
        setChanged();
        notifyObservers();
    }

    public void removeResource(Resource r) {
        resources.remove(r);
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the live list, which the inherited add and remove methods modify directly.
     */
    public List getFirstLevelResources() {
        return resources;
    }

    public int getResourceColumnCount() {
        return 1;
    }

    public Class getResourceColumnClass(int columnIndex) {
        return String.class;
    }

    public String getResourceColumnName(int columnIndex) {
        return "Column " + columnIndex;
    }

    public int getResourceColumnWidth(int columnIndex) {
        return 100;
    }

}
