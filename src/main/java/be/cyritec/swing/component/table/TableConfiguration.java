/*
 * Saves and restores each table's column visibility, width and view position as user preferences,
 * under a node named after the table with one child node per column header. loadTableConfiguration
 * does nothing until saveTableConfiguration has written a node for that name. On load it applies
 * visibility and width per column, then reorders the columns by their stored positions.
 */
package be.cyritec.swing.component.table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * User Preferences of table columns (visibility, width and position).
 */
public final class TableConfiguration {

    public static final String PREF_ROOT = "broldev/view/tables_config/";

    private TableConfiguration() {
        // Utility class.
    }

    public static void saveTableConfiguration(JXTable table, String tableName) {
        // First, we get all the columns, hidden ones included
        List<TableColumn> cols = table.getColumns(true);

        Preferences rootPref = Preferences.userRoot().node(PREF_ROOT + tableName); // Enregistre dans HKEY_CURRENT_USER

        // We store the visibility, width and position of each column
        for (TableColumn tc : cols) {
            // Columns are looked up and stored by header value, so each header names its own
            // preference node.
            TableColumnExt tcExt = table.getColumnExt(tc.getHeaderValue());
            Preferences p = rootPref.node("" + tc.getHeaderValue());
            p.putBoolean("visible", tcExt.isVisible());
            p.putInt("width", tcExt.getWidth());
            // A hidden column has no view index and stores -1, which loading skips when it
            // rebuilds the order.
            p.putInt("position", table.convertColumnIndexToView(tcExt.getModelIndex()));
        }
        try {
            // Forces the write to the backing store. A failure is rethrown unchecked.
            rootPref.flush();
        } catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public static void loadTableConfiguration(JXTable table, String tableName) {
        List<TableColumn> cols = table.getColumns(true);
        Map<Integer, String> colsOrder = new HashMap<Integer, String>();

        try {
            // We check if for this table we have saved preferences
            if (Preferences.userRoot().nodeExists(PREF_ROOT + tableName)) {
                Preferences rootPref = Preferences.userRoot().node(PREF_ROOT + tableName);

                int position = -1;
                for (TableColumn tc : cols) {
                    TableColumnExt tcExt = table.getColumnExt(tc.getHeaderValue());
                    Preferences p = rootPref.node("" + tc.getHeaderValue());
                    // Columns with no stored value stay visible.
                    tcExt.setVisible(p.getBoolean("visible", true));

                    tcExt.setWidth(p.getInt("width", tcExt.getWidth()));
                    // Both width and preferred width are set so the table's layout keeps the
                    // restored size.
                    tcExt.setPreferredWidth(p.getInt("width", tcExt.getWidth()));

                    position = p.getInt("position", -1);
                    if (position >= 0) {
                        colsOrder.put(position, tcExt.getHeaderValue().toString());
                    }
                }

                // Position keys become array slots. Stored positions {0:"B", 1:"A"} give
                // ["B","A"].
                String[] colsOrderName = new String[colsOrder.size()];
                for (int i = 0; i < colsOrder.size(); i++) {
                    colsOrderName[i] = colsOrder.get(i);
                }

                // Applies the stored order by header name, covering only columns that had a
                // non-negative position.
                table.setColumnSequence(colsOrderName);
            }
        } catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
