/*
 * Shows an image icon in a label and, unless both flags block it, paints the image through
 * ImageDrawer.drawScaledImage instead of the default label painting. The shrink and enlarge flags
 * and the image position are plain fields read at each repaint, so changing them takes effect on
 * the next paint. Images can be given directly or read from a file through ImageIO, and either way
 * they are wrapped in an ImageIcon that becomes the label icon.
 */
package be.cyritec.swing.component.image;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label component which scale its content pane if he is too little or too big.
 */
public class ScaledImageLabel extends JLabel {

    private boolean disableShrink;
    private boolean disableEnlarge;
    private int imagePosition = SwingConstants.CENTER;

    public ScaledImageLabel() {
        this(false, false);
    }

    public ScaledImageLabel(boolean disableShrink) {
        this(disableShrink, false);
    }

    public ScaledImageLabel(boolean disableShrink, boolean disableEnlarge) {
        this.disableShrink = disableShrink;
        this.disableEnlarge = disableEnlarge;
    }

    public ScaledImageLabel(Icon image, boolean disableShrink) {
        super(image);
        this.disableShrink = disableShrink;
    }

    /**
     * Is scaling down the image disabled?
     */
    public boolean isDisableShrink() {
        return this.disableShrink;
    }

    public void setDisableShrink(boolean disabled) {
        this.disableShrink = disabled;
    }

    public boolean isDisableEnlarge() {
        return this.disableEnlarge;
    }

    public void setDisableEnlarge(boolean disableEnlarge) {
        this.disableEnlarge = disableEnlarge;
    }

    public int getImagePosition() {
        return this.imagePosition;
    }

    public void setImagePosition(int position) {
        this.imagePosition = position;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // When both shrinking and enlarging are turned off no scaling can happen, so the ordinary
        // label painting is used.
        if (this.disableShrink && this.disableEnlarge) {
            super.paintComponent(g);
            return;
        }
        // The cast requires the icon to be an ImageIcon, which setImage always supplies; an icon
        // of another Icon type set through setIcon makes this cast fail.
        ImageIcon icon = (ImageIcon) this.getIcon();
        if (icon != null) {
            ImageDrawer.drawScaledImage(icon.getImage(), this, g, this.disableShrink, this.imagePosition, this.getName());
        } else {
            super.paintComponent(g);
        }
    }

    /**
     * Set the image to display in this label.
     *
     * @param image
     */
    public void setImage(Image image) {
        this.setIcon(new ImageIcon(image));
    }

    public Image getImage() {
        return ((ImageIcon) this.getIcon()).getImage();
    }

    /**
     * Set a new image from a file.
     *
     * @param imageFile image file
     * @throws IOException if the image cannot be read
     */
    public void setImage(File imageFile) throws IOException {
        this.setImageURL(imageFile.toURI().toURL());
    }

    private void setImageURL(URL imageURL) throws IOException {
        Image image = ImageIO.read(imageURL);
        // ImageIO.read returns null when no installed reader understands the data, so that case
        // becomes an IOException instead of an empty icon.
        if (image == null) {
            throw new IOException("Unsupported image format: " + imageURL);
        }
        this.setImage(image);
    }
}
