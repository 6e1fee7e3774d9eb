/*
 * Table model for a list of items, by default two columns "#" and "titre" with no rows, that
 * IClearable callers can empty.
 */
package be.cyritec.swing.bibliobrol.brol.utils;

import be.cyritec.model.IClearable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class BrolsListTableModel extends DefaultTableModel implements IClearable
{
    public BrolsListTableModel()
    {
        super(new String[]{"#","titre"}, 0);
    }

    public BrolsListTableModel(Vector columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    @Override
    public void clear()
    {
        // Only the rows go; the columns remain.
        if( getRowCount() > 0 )
            setRowCount(0);
    }
}
