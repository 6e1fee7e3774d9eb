/*
 * Adapts an application image, or the small icon of a Swing action, to Flamingo's resizable icon
 * contract. Each icon keeps the image plus an original size and a current size. setDimension,
 * setWidth and setHeight change only the current size, and paintIcon stretches the stored image to
 * that size on every paint. revertToOriginalDimension restores the recorded original size.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.IBrolImage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class BrolResizableIcon implements ResizableIcon {

    /**
     * Current size, used for painting and reported to Flamingo.
     */
    private int currWidth;
    private int currHeight;
    /**
     * Original size, restored by revertToOriginalDimension.
     */
    private int origWidth;
    private int origHeight;
    private Image brolImage;


    /**
     * Starts at the image's own size.
     */
    public BrolResizableIcon(IBrolImage _brolImage) {
        brolImage = BrolImageUtils.getImage(_brolImage);
        origWidth = _brolImage.getWidth();
        origHeight = _brolImage.getHeight();
        currWidth = origWidth;
        currHeight = origHeight;
    }

    /**
     * Pre-scales the image to the start size with pixel replication, while the original size stays
     * the image's native size. Reverting therefore paints the pre-scaled image at native size: a
     * 16x16 image started at 32x32 returns to 16x16.
     */
    public BrolResizableIcon(IBrolImage _brolImage, int startWidth, int startHeight) {
        brolImage = BrolImageUtils.getImage(_brolImage);
        origWidth = _brolImage.getWidth();
        origHeight = _brolImage.getHeight();
        brolImage = BrolImageUtils.getImage(_brolImage).getScaledInstance(startWidth, startHeight, Image.SCALE_REPLICATE);
        currWidth = startWidth;
        currHeight = startHeight;
    }

    /**
     * With a null action or no SMALL_ICON, the icon reports a 0x0 size and holds no image.
     */
    public BrolResizableIcon(AbstractAction action) {
        if (action == null) {
            origWidth = 0;
            origHeight = 0;
        } else {
            Object imageCandidate = action.getValue(AbstractAction.SMALL_ICON);
            if (imageCandidate != null) {
                Icon icon = (Icon) imageCandidate;
                brolImage = BrolImageUtils.getImage(icon);
                origWidth = icon.getIconWidth();
                origHeight = icon.getIconHeight();
            } else {
                origWidth = 0;
                origHeight = 0;
            }
        }
        currWidth = origWidth;
        currHeight = origHeight;
    }

    /**
     * Takes both sides as given, without keeping the aspect ratio.
     */
    @Override
    public void setDimension(Dimension newDimension) {
        currWidth = newDimension.width;
        currHeight = newDimension.height;
    }

    @Override
    public int getIconHeight() {
        return currHeight;
    }

    @Override
    public int getIconWidth() {
        return currWidth;
    }

    /**
     * Scales the width by the same ratio and truncates it. A 10x3 icon set to height 2 gets coef
     * 2/3, so its width of 6.66 becomes 6.
     */
    public void setHeight(int height) {
        double coef = (double)height/currHeight;
        currWidth = (int) (coef*currWidth);
        currHeight = height;
    }

    /**
     * Mirror of setHeight: a 32x16 icon set to width 24 gets coef 0.75 and height 12.
     */
    public void setWidth(int width) {
        double coef = (double)width/currWidth;
        currHeight = (int) (coef*currHeight);
        currWidth = width;
    }

    /**
     * Works on a copy of the graphics so the antialiasing hint stays local, then disposes the
     * copy.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D graphics = (Graphics2D) g.create();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.drawImage(this.brolImage, x, y, currWidth, currHeight, c);

        graphics.dispose();
    }

    public void revertToOriginalDimension() {
        currHeight = origHeight;
        currWidth = origWidth;
    }

}
