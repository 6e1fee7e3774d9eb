/*
 * Draws the bars of a schedule view. paintBar picks the style by task type. PeriodAdapter tasks
 * get a vertical steel-blue gradient, a small period icon at the left, and a border that is red
 * when selected and dark gray otherwise. Every other task gets a flat crimson box with its
 * toString text centered near the bottom.
 */
package be.cyritec.swing.edu.planning.scheduler.painter;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.drawing.color.EColors;
import be.cyritec.swing.edu.planning.scheduler.adapter.PeriodAdapter;
import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.model.Task;
import be.cyritec.swing.schedule.ui.BarPainter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class EduSchedulePainter implements BarPainter {

    public EduSchedulePainter() {
    }

    @Override
    public void paintBar(Graphics g, Rectangle rect, Task task, boolean isSelected) {
        if (task instanceof PeriodAdapter) {
            paintPeriodBar(g, rect, task, isSelected);
        } else {
            paintDefaultBar(g, rect, task, isSelected);
        }
    }

    private void paintDefaultBar(Graphics g, Rectangle rect, Task task, boolean isSelected) {
        g.setColor(EColors.CRIMSON.color());
        // The fill runs one pixel past the rectangle's width; the selection flag has no effect on
        // this style.
        g.fillRect(rect.x, rect.y, rect.width + 1, rect.height);
        drawString(g, task.toString(), rect);
    }

    private void drawString(Graphics g, String s, Rectangle r) {
        // find the position to center the text in the box
        double xStringPos = (r.width - g.getFontMetrics().getStringBounds(s, g).getWidth()) / 2;
        // display the text in the box
        g.setColor(ScheduleColor.getColor(9));
        // The baseline sits 2 pixels above the bottom edge. For a bar 100 wide and a string 40
        // wide, xStringPos is 30. A string wider than the bar gives a negative offset and starts
        // left of rect.x.
        g.drawString(s, r.x + (int) xStringPos, r.y + r.height - 2);

    }

    private void paintPeriodBar(Graphics g, Rectangle rect, Task task, boolean isSelected) {

        // The cast relies on the Graphics being a Graphics2D, which setPaint requires.
        Graphics2D g2 = (Graphics2D) g;

        Color color1 = EColors.LIGHTSTEELBLUE.color();
        Color color2 = EColors.STEELBLUE.color();

        // Fill with a vertical gradient
        g2.setPaint(new GradientPaint(rect.x, rect.y, color1, rect.x, rect.y + rect.height, color2));
        // Both gradient points share rect.x, so the color shifts only from light at the top edge
        // to dark at the bottom edge.
        g2.fillRect(rect.x, rect.y, rect.width, rect.height);

        // The icon is drawn after the fill so the gradient does not cover it, and before the
        // border so the border stays on top.
        drawImageInBar(g2, rect);

        if (isSelected) {
            g.setColor(Color.RED);
        } else {
            g.setColor(Color.DARK_GRAY);
        }
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    private void drawImageInBar(Graphics g, Rectangle rect) {
        Image img = BrolImageUtils.getImage(BrolImagesEdu.PERIOD_SMALL);
        int x = rect.x + 2;
        // The icon is centered vertically and kept 2 pixels from the left edge. For a bar 20 high
        // and an icon 16 high, y is rect.y + 2.
        int y = rect.y + (rect.height - img.getHeight(null)) / 2;
        g.drawImage(img, x, y, null);
    }
}
