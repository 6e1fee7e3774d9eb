/*
 * Names the panel's three cards; name() is each card's layout key.
 */
package be.cyritec.swing.component.table.tablechart;

public enum EChartDisplay {

    HOME, PROGRESS, CHART;

    @Override
    public String toString() {
        return name();
    }

    public String getDescription() {
        return name();
    }
}
