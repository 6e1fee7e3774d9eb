package be.cyritec.model.drawing;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.LogFactory;

/**
 * Loads the application images from the class path, once per image.
 */
public final class BrolImageUtils {

    private static final Map<IBrolImage, Icon> ICONS = new ConcurrentHashMap<>();

    private BrolImageUtils() {
    }

    /**
     * @return the icon of the image, or a blank {@link MissingIcon} of the declared size when the
     * resource is absent
     */
    public static Icon getIcon(IBrolImage image) {
        return ICONS.computeIfAbsent(image, BrolImageUtils::loadIcon);
    }

    private static Icon loadIcon(IBrolImage image) {
        URL url = BrolImageUtils.class.getClassLoader().getResource(image.getImageResourcePath());
        if (url == null) {
            LogFactory.getLog(BrolImageUtils.class).debug("No image at " + image.getImageResourcePath());
            return new MissingIcon(image.getWidth(), image.getHeight());
        }
        return new ImageIcon(url);
    }

    /**
     * @return the image, or a blank transparent image of the declared size when the resource is absent
     */
    public static Image getImage(IBrolImage image) {
        return getImage(getIcon(image));
    }

    /**
     * @return the image held or painted by the icon, null for a null icon
     */
    public static Image getImage(Icon icon) {
        if (icon == null) {
            return null;
        }
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }
        BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return img;
    }

    /**
     * @return the image encoded in the bytes (JPEG, PNG, GIF, BMP), null when there are none or
     * they are not an image
     */
    public static Image getImage(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            LogFactory.getLog(BrolImageUtils.class).warn("Unreadable image bytes", e);
            return null;
        }
    }
}
