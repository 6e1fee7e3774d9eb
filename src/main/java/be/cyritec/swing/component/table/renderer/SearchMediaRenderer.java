/*
 * Extends the extension renderer so that cells not holding a FileExtension get striped rows by row
 * parity, or the selection colors. FileExtension cells keep their per-extension colors and any
 * border chosen at construction.
 */
package be.cyritec.swing.component.table.renderer;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.model.file.FileExtension;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class SearchMediaRenderer extends FileExtensionRenderer {
    
    public SearchMediaRenderer() {
        super();
    }

    public SearchMediaRenderer(boolean isBordered) {
        super(isBordered);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // These colors are applied after the parent has built the label, so they replace its
        // default colors. For example, a plain text cell on row 2 (2 % 2 = 0) gets the alternate
        // pair, and one on row 5 gets the default pair.
        if (!(value instanceof FileExtension)) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                Color bg, fg;
                if (!isSelected) {
                    boolean alternate = (row % 2 == 0);
                    bg = (alternate) ? BrolColor.ALTERNATE_LINE_BACKGROUND_COLOR : BrolColor.DEFAULT_LINE_BACKGROUND_COLOR;
                    fg = (alternate) ? BrolColor.ALTERNATE_LINE_FORGROUND_COLOR : BrolColor.DEFAULT_LINE_FORGROUND_COLOR;
                } else {
                    bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
                    fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
                }
                label.setBackground(bg);
                label.setForeground(fg);
            }
        }
        return component;
    }
    
    
}
