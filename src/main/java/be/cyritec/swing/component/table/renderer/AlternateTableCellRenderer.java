/*
 * Paints table cells in striped rows. Unselected rows alternate between two BrolColor color pairs
 * by row parity, selected rows take the selection pair, and the value's string form becomes both
 * the text and the tooltip.
 */
package be.cyritec.swing.component.table.renderer;

import be.cyritec.model.drawing.color.BrolColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Classe gérant l'alternance des couleurs de cellules des tables
 */
public class AlternateTableCellRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Color bg, fg;
        if (!isSelected) {
            // Row is the view index, so the stripes follow on-screen order. Rows 0, 2 and 4 take
            // the alternate pair, while row 3 (3 % 2 = 1) takes the default pair.
            boolean alternate = (row % 2 == 0);
            bg = (alternate) ? BrolColor.ALTERNATE_LINE_BACKGROUND_COLOR : BrolColor.DEFAULT_LINE_BACKGROUND_COLOR;
            fg = (alternate) ? BrolColor.ALTERNATE_LINE_FORGROUND_COLOR : BrolColor.DEFAULT_LINE_FORGROUND_COLOR;
        } else {
            bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
            fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
        }
        setOpaque(true);
        setBackground(bg);
        setForeground(fg);
        setText("" + value);
        setToolTipText("" + value);
        return this;
    }
}
