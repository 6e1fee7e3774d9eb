/*
 * Renders averages on a 100-point scale. It replaces QuotationRenderer's render levels so that
 * values under 50 fail, under 60 are critical and under 70 are minimum. It shows a Quotation
 * rescaled to 100 unless its examination is already out of 100.
 */
package be.cyritec.swing.edu.renderer;

import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.score.Quotation;

import java.awt.Component;

import javax.swing.JTable;

public class AverageRenderer extends QuotationRenderer {

    @Override
    protected void initRenderLevels() {
        // These override the parent's 10-point levels and are set from within the parent
        // constructor.
        defaultMaximum = 100;
        renderFailedUnder = 50;
        renderCriticalUnder = 60;
        renderMinimumUnder = 70;
    }
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (value instanceof Quotation) {
            Quotation q = (Quotation) value;
            int examMax = q.getExamination().getMaximum();
            // Absent and empty markers pass through unscaled, so setDisplay can still recognise
            // them by their exact values.
            if (examMax == defaultMaximum || q.getValue() == Config.QUOTATION_ABSENT || q.getValue() == Config.QUOTATION_EMPTY) {
                setDisplay(q.getValue(), examMax);
            } else {
                setDisplay((q.getValue()/examMax)*defaultMaximum, defaultMaximum);
            }
        } else {
            // Everything else, including a Double that the parent would scale against the model's
            // maximum, is shown as plain text with no tooltip.
            setToolTipText(null);
            setText("" + value);
        }

        return this;
    }
}
