/*
 * Colors each row from the ChartTableData object held in model column 0 of that row. Cells in the
 * first model column show that object's label instead of their raw value. Selected rows use the
 * BrolColor selection pair, and rows whose data cannot be read fall back to the table's own
 * colors.
 */
package be.cyritec.swing.component.table.renderer;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.swing.component.table.tablechart.ChartTableData;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <h4>ChartTableCellRenderer</h4>
 * <p>Gestion du rendu des couleurs des données de la table</p>
 */
public class ChartTableCellRenderer extends JLabel implements TableCellRenderer {

    public ChartTableCellRenderer(ArrayList<ChartTableData> data) {
        setData(data);
    }

    public ChartTableCellRenderer() {
        this(new ArrayList<ChartTableData>());
    }
    
    public void setData(ArrayList<ChartTableData> data) {
        
    }

    @Override
    public ChartTableCellRenderer getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        Color bg, fg;
        try {
            // View indices are converted to model indices so the right data object is found after
            // sorting or filtering. A non-ChartTableData entry throws a ClassCastException here,
            // and a null one fails where it is dereferenced; both end in the catch below.
            ChartTableData data = (ChartTableData) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
            if (table.convertColumnIndexToModel(column) == 0) value = data.getLabel();

            if (!isSelected) {
                bg = data.getBackground();
                fg = data.getForeground();
            } else {
                bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
                fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
            }
        } catch (Exception e) {
            // Any failure above lands here, so a row with bad data still renders, just with the
            // table's plain colors.
            if (!isSelected) {
                bg = table.getBackground();
                fg = table.getForeground();
            } else {
                bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
                fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
            }
        }

        setBackground(bg);
        setForeground(fg);
        setOpaque(true);
        setText("" + value);
        setToolTipText("" + value);
        return this;
    }
}
