/*
 * Wraps a plain Swing Icon as a Flamingo ResizableIcon that reports the size it was last given but
 * always paints the wrapped icon at the icon's own size, with antialiasing turned on. The size it
 * starts from is kept so revertToOriginalDimension can restore it, and setHeight and setWidth
 * rescale the other side to keep the ratio.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.MissingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class SimpleResizableIcon implements ResizableIcon
{

    private int currWidth;
    private int currHeight;
    private int origWidth;
    private int origHeight;
    private Icon icon;

    public SimpleResizableIcon(Icon _icon)
    {
        // Reads the size from _icon first, so _icon must be non-null here.
        this(_icon, _icon.getIconWidth(), _icon.getIconHeight());
    }

    public SimpleResizableIcon(Icon _icon, int startWidth, int startHeight)
    {
        // A null icon becomes a MissingIcon of the start size, and the original size is taken from
        // whichever icon is kept.
        icon = _icon == null ? new MissingIcon(startWidth, startHeight) : _icon;
        origWidth = icon.getIconWidth();
        origHeight = icon.getIconHeight();
        currWidth = startWidth;
        currHeight = startHeight;
    }

    @Override
    public void setDimension(Dimension newDimension)
    {
        currWidth = newDimension.width;
        currHeight = newDimension.height;
    }

    @Override
    public int getIconHeight()
    {
        return currHeight;
    }

    @Override
    public int getIconWidth()
    {
        return currWidth;
    }

    public void setHeight(int height)
    {
        // Keeps the aspect ratio and truncates: from 30x20, setHeight(15) gives coef 0.75 and
        // width 22.
        double coef = (double) height / currHeight;
        currWidth = (int) (coef * currWidth);
        currHeight = height;
    }

    public void setWidth(int width)
    {
        double coef = (double) width / currWidth;
        currHeight = (int) (coef * currHeight);
        currWidth = width;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Graphics2D graphics = (Graphics2D) g.create();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Painted at the wrapped icon's own size; the current size changes only the reported size,
        // not the drawing.
        icon.paintIcon(c, graphics, x, y);

        graphics.dispose();
    }

    public void revertToOriginalDimension()
    {
        currHeight = origHeight;
        currWidth = origWidth;
    }
}
