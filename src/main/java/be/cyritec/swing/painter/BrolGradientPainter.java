/*
 * Paints a vertical gradient from a start colour at the top to an end colour at the bottom. The
 * colours are either fixed Colors or UIManager keys. The gradient is rendered into a 2-pixel-wide
 * cached image and rebuilt only when the height changes or invalidate is called.
 */
package be.cyritec.swing.painter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

import org.jdesktop.swingx.painter.Painter;

public class BrolGradientPainter<T extends Container> implements Painter<T> {

    private BufferedImage cache;
    private boolean useUIManager;
    private Color startColor;
    private Color endColor;
    private String startUIColor;
    private String endUIColor;

    /**
     * Note that the parameters come end first, then start. Keys are resolved only when the cache
     * is rebuilt, so invalidate is needed to pick up new look-and-feel colours.
     */
    public BrolGradientPainter(String endColor, String startColor) {
        this.useUIManager = true;
        this.endUIColor = endColor;
        this.startUIColor = startColor;
    }

    public BrolGradientPainter(Color endColor, Color startColor) {
        this.useUIManager = false;
        this.endColor = endColor;
        this.startColor = startColor;
    }

    @Override
    public void paint(Graphics2D g, T object, int width, int height) {
        if (cache == null || cache.getHeight() != height) {
            // Two columns suffice because the gradient varies only vertically; a 2×300 image is
            // stretched to fill, for example, 800×300, so width changes never force a rebuild.
            cache = new BufferedImage(2, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = cache.createGraphics();
            g2d.setPaint(new GradientPaint(
                    0, 0, useUIManager ? UIManager.getColor(startUIColor) : startColor,
                    0, height, useUIManager ? UIManager.getColor(endUIColor) : endColor));
            g2d.fillRect(0, 0, 2, height);
            g2d.dispose();
        }
        g.drawImage(cache, 0, 0, width, height, null);
    }

    public void invalidate() {
        cache = null;
    }
}
