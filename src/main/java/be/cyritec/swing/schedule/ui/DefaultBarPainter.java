/*
 * Draws a task bar as a filled rectangle whose outline turns red when the task is selected, then
 * writes the first line of the task label in black. The label is shortened to the bar width and
 * ends in "..." when cut.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.model.Task;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DefaultBarPainter implements BarPainter {

    private static final Font font = new Font("SansSerif", Font.PLAIN, 10);

    @Override
    public void paintBar(Graphics g, Rectangle r, Task task, boolean selected) {
        g.setColor(ScheduleColor.getColor(6));
        g.fillRect(r.x, r.y, r.width, r.height);
        if (selected) {
            g.setColor(Color.red);
        } else {
            g.setColor(ScheduleColor.getColor(8));
        }
        g.drawRect(r.x, r.y, r.width, r.height);
        // The baseline sits 2 pixels above the bar's bottom edge and 2 pixels in from its left
        // edge, and the full bar width is the limit the text must fit.
        drawString(g, task.getLabel(), r.width, r.x + 2, r.y + r.height - 2);
    }

    /**
     * Only the text before the first newline is drawn. Characters are removed from the end until
     * its measured width fits. If any were removed, one more is dropped and "..." is appended, so
     * a fitting prefix "Meeting" becomes "Meetin...".
     */
    private void drawString(Graphics g, String s, int width, int x, int y) {
        boolean truncated = false;
        g.setFont(font);
        int i = s.indexOf("\n");
        String toDraw = i == -1 ? s : s.substring(0, i);
        int sw = g.getFontMetrics().stringWidth(toDraw);
        while (sw > width && toDraw.length() > 0) {
            truncated = true;
            toDraw = toDraw.substring(0, toDraw.length() - 1);
            sw = g.getFontMetrics().stringWidth(toDraw);
        }
        if (truncated) {
            if (toDraw.length() > 0) {
                toDraw = toDraw.substring(0, toDraw.length() - 1);
            }
            toDraw = toDraw + "...";
        }
        g.setColor(Color.BLACK);
        g.drawString(toDraw, x, y);
    }
}
