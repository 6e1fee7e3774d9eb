/*
 * Paints a tooltip box offset 4 pixels right of and below the tooltip's point, filled with the
 * tooltip color and outlined in black. Each newline-separated line of text is drawn inside it. The
 * text is the task's tooltip text when a task is set, and otherwise the stored label.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

public class DefaultToolTipPainter implements ToolTipPainter {

    private static final Font font = new Font("SansSerif", Font.PLAIN, 10);

    @Override
    public void paintToolTip(Graphics g, ToolTip tooltip) {
        g.setFont(font);
        String label = null;
        if (tooltip.getTask() == null) {
            label = tooltip.getLabel();
        } else {
            label = tooltip.getTask().getToolTipText();
        }
        String[] lines = label.split("\n");
        Point p = tooltip.getPoint();
        // The box is 4 pixels wider than the widest line, and the text starts 2 pixels inside the
        // box's left edge.
        int width = getWidth(g, lines) + 4;
        // Each line steps by font height plus 2. With a font height of 12 and three lines,
        // lineHeight is 14, the box is 46 tall (y+4 to y+50), and the last baseline falls at y+40.
        int lineHeight = g.getFontMetrics().getHeight() + 2;
        int height = lines.length * lineHeight + 4;

        g.setColor(ScheduleColor.getColor(ScheduleColor.TOOLTIP));
        g.fillRect(p.x + 4, p.y + 4, width, height);
        g.setColor(Color.BLACK);
        g.drawRect(p.x + 4, p.y + 4, width, height);

        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], p.x + 6, p.y + (lineHeight) * (i + 1) - 2);
        }
    }

    /**
     * Returns the widest line's pixel width under the font already set on g, or 0 for an empty
     * array.
     */
    private int getWidth(Graphics g, String[] lines) {
        int lineWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            int curLW = g.getFontMetrics().stringWidth(lines[i]);
            lineWidth = curLW > lineWidth ? curLW : lineWidth;
        }
        return lineWidth;
    }
}
