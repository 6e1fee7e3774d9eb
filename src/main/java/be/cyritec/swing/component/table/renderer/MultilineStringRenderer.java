package be.cyritec.swing.component.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a text cell on as many lines as it holds; the row grows to show them all.
 */
public class MultilineStringRenderer extends JTextArea implements TableCellRenderer {

    public MultilineStringRenderer() {
        setOpaque(true);
        setEditable(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
        String text = value == null ? "" : value.toString();
        setText(text);
        setToolTipText(text.isEmpty() ? null : text);
        // Only a cell of several lines makes its row taller; single lines keep the table's height.
        int height = getPreferredSize().height;
        if (text.indexOf('\n') >= 0 && table.getRowHeight(row) < height) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}
