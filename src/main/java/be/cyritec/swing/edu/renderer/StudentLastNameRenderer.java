package be.cyritec.swing.edu.renderer;

import be.cyritec.model.edu.Student;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a student by the last name; the first name has its own column.
 */
@SuppressWarnings("serial")
public class StudentLastNameRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Student) {
            setText(((Student) value).getLastName());
        }
        return this;
    }
}
