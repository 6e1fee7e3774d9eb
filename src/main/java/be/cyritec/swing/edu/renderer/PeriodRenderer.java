/*
 * Renders a Period cell by its display text with its interval as tooltip; the superclass call
 * first sets colours, border and default text, which stay as they are for any value that is not a
 * Period.
 */
package be.cyritec.swing.edu.renderer;

import be.cyritec.model.edu.Period;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a period by its name, with its interval as tooltip.
 */
@SuppressWarnings("serial")
public class PeriodRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Period) {
            setText(((Period) value).getDisplay());
            setToolTipText(((Period) value).getIntervalString());
        }
        return this;
    }
}
