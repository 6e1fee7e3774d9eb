package be.cyritec.model.drawing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Blank placeholder of a given size, used where an image resource is absent.
 */
public class MissingIcon implements Icon {

    private final int width;
    private final int height;

    public MissingIcon() {
        this(16, 16);
    }

    public MissingIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Nothing is drawn: the missing art leaves an empty space of the declared size.
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
