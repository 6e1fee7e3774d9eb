package be.cyritec.swing.edu.renderer;

import be.cyritec.model.drawing.color.EColors;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.swing.edu.tablemodel.IQuotationsTableModel;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the quotations table.
 * Absent quotations are light gray, empty ones use the control color; other values,
 * scaled to the default maximum, are red under the failed level, orange under the
 * critical level, yellow under the minimum level and green otherwise.
 */
public class QuotationRenderer extends JLabel implements TableCellRenderer {

    private NumberFormat numberFormat;
    protected int defaultMaximum;
    protected int renderFailedUnder;
    protected int renderCriticalUnder;
    protected int renderMinimumUnder;

    public QuotationRenderer() {
        // This runs from this constructor before any subclass field initialisers. Overrides should
        // only assign the inherited level fields.
        initRenderLevels();
        // Shows one decimal with at least one integer digit, so 6.666 shows as "6.7" and 0.5 as
        // "0.5".
        numberFormat = new DecimalFormat("#0.0");
        setOpaque(true);                                      //MUST do this for background to show up.
        setForeground(Color.BLACK);
    }

    protected void initRenderLevels() {
        defaultMaximum = 10;
        renderFailedUnder = 5;
        renderCriticalUnder = 6;
        renderMinimumUnder = 7;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (value instanceof Double) {
            // Moyenne par cours / enfant -  Averages by courses / childs
            IQuotationsTableModel model = (IQuotationsTableModel) table.getModel();
            // The table model must implement IQuotationsTableModel, or this cast fails. The
            // maximum for an average depends on its row.
            setDisplay((Double) value, model.getQuotationMaximum(row));
        } else if (value instanceof Quotation) {
            Quotation q = (Quotation) value;
            setDisplay(q.getValue(), q.getExamination().getMaximum());
        } else {
            setToolTipText(null);
            setText("" + value);
        }

        return this;
    }

    protected void setDisplay(double val, int max) {
        // The absent and empty markers are tested before any scaling, so they never get a pass or
        // fail colour.
        if (val == Config.QUOTATION_ABSENT) {
            setBackground(Color.LIGHT_GRAY);
            setToolTipText(null);
            setText("absent");
        } else if (val == Config.QUOTATION_EMPTY) {
            setBackground(EColors.CONTROL.color());
            setToolTipText(null);
            setText("Cote non remplie");
        } else {
            // Colour levels apply to the scaled value. For example, 15 out of 20 becomes 7.5 out
            // of 10, which is green because it is not below 7.
            Double display = max == defaultMaximum ? val : (val / max) * defaultMaximum;

            if (display < renderFailedUnder) {
                // FAILED
                setBackground(Color.RED);
            } else if (display < renderCriticalUnder) {
                // CRITICAL
                setBackground(Color.ORANGE);
            } else if (display < renderMinimumUnder) {
                // MINIMUM
                setBackground(Color.YELLOW);
            } else {
                // OK
                setBackground(Color.GREEN);
            }
            // The tooltip shows the scaled value, while the cell shows the raw one. 15 out of 20
            // displays "15.0" with the tooltip "Moyenne : 7.5/10".
            setToolTipText("Moyenne : " + numberFormat.format(display) + "/" + defaultMaximum);
            setText(numberFormat.format(val));
        }
    }

}
