/*
 * Swing icon that paints a 13-pixel square filled with one colour and outlined in a darker shade
 * of it. Its width and height both report that size.
 */
package be.cyritec.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Square of one colour, the size of a check box mark.
 */
public class ColoredIcon implements Icon {

    private static final int SIZE = 13;
    private final Color color;

    public ColoredIcon(Color color) {
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x, y, SIZE, SIZE);
        g.setColor(color.darker());
        // drawRect covers one pixel more than its size, so SIZE - 1 keeps the outline inside the
        // filled square.
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
