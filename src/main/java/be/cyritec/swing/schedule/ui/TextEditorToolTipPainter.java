/*
 * Paints tooltips by sizing a JEditorPane to a computed rectangle and painting it onto the given
 * Graphics, so text shows in the content type chosen with setEditorType. The pane is a static
 * field, so each constructor call replaces the pane that every instance uses. getLocation measures
 * the label with getDimension and places the box beside the point within the clip bounds.
 */
package be.cyritec.swing.schedule.ui;

import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;

/**
 * Paints the ToolTip text with a <code>JEditorPane</code>.
 * The content type of the editor can be set with <code>setEditorType</code>.
 * @see ToolTip
 */
public class TextEditorToolTipPainter implements ToolTipPainter {

    private static JEditorPane editor;
    private static final Font font = new Font("SansSerif", Font.PLAIN, 10);

    public TextEditorToolTipPainter() {
        editor = new JEditorPane();
        editor.setFont(font);
        editor.setBackground(ScheduleColor.getColor(ScheduleColor.TOOLTIP));
        editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
    }

    public void setEditorType(String type) {
        editor.setContentType(type);
    }

    @Override
    public void paintToolTip(Graphics g, ToolTip tooltip) {
        // The origin is shifted to the box corner because the pane paints from its own (0,0), and
        // the shift is undone afterwards.
        Rectangle r = getLocation(g, tooltip);
        editor.setBounds(r);
        editor.setText(tooltip.getLabel());
        g.translate(r.x, r.y);
        editor.paint(g);
        g.translate(-r.x, -r.y);
    }

    /**
     * Needs a clip on g, since the free space on each side is measured against the clip size minus
     * 5. For example, with a clip width of 400, a point x of 350 and a measured width of 100,
     * freeR is 45 and freeL is 345, so the box starts at x 250.
     */
    private Rectangle getLocation(Graphics g, ToolTip t) {
        Rectangle r = new Rectangle();
        Rectangle v = g.getClipBounds();
        int freeR = v.width - t.getPoint().x - 5;
        int freeL = t.getPoint().x - 5;
        int freeD = v.height - t.getPoint().y - 5;
        Dimension d = getDimension(g, t.getLabel());
        // --- width: right of the point if it fits, else left, else the widest side
        if (d.width < freeR) {
            r.x = t.getPoint().x + 5;
        } else if (d.width < freeL) {
            r.x = t.getPoint().x - d.width;
        } else {
            if (freeR > freeL) {
                r.x = t.getPoint().x + 5;
            } else {
                r.x = 1;
            }
            // When neither side fits, the width is clamped to the wider side minus 5 and three
            // font line heights are added to the height.
            d.width = freeR > freeL ? freeR - 5 : freeL - 5;
            d.height += 3 * g.getFontMetrics(font).getHeight();
        }
        d.height += 3;
        // --- height
        if (d.height < freeD) {
            r.y = t.getPoint().y + 5;
        } else {
            r.y = t.getPoint().y - 5 - d.height;
        }
        r.width = d.width;
        r.height = d.height;
        return r;
    }

    /**
     * 5 added for the border
     * @param g
     * @param txt
     * @return 
     */
    private Dimension getDimension(Graphics g, String txt) {
        String[] lines = txt.split("\n");
        int lineWidth = 0, nbrLn = lines.length;
        for (int i = 0; i < lines.length; i++) {
            int curLW = g.getFontMetrics(font).stringWidth(lines[i]);
            lineWidth = curLW > lineWidth ? curLW : lineWidth;
        }
        return new Dimension(lineWidth + 5, 5 + nbrLn * g.getFontMetrics(font).getHeight());
    }
}
