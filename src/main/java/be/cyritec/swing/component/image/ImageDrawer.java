package be.cyritec.swing.component.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.SwingConstants;

/**
 * Util class to display an image using various way
 *
 */
public class ImageDrawer {

	/**
	 * draw this image to g
	 * 
	 * @param image
	 * @param canvas
	 * @param g
	 * @param preserveMinimalSize when true, an image smaller than the canvas is not enlarged
	 * @param imagePosition one of {@link SwingConstants#CENTER} or {@link SwingConstants#TOP} or {@link SwingConstants#BOTTOM}
	 * @param labelName
	 */
	public static void drawScaledImage(Image image, Component canvas, Graphics g, boolean preserveMinimalSize, int imagePosition, String labelName) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Aspect is height over width: a 200x100 image gives 0.5.
		double imgAspect = (double) imgHeight / imgWidth;

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		double canvasAspect = (double) canvasHeight / canvasWidth;

		int topLeftX = 0, topLeftY = 0;
		int bottomRightX = 0, bottomRightY = 0;
		// The image is drawn at natural size only if shrinking is preserved and it is strictly
		// smaller in both dimensions. Otherwise it is scaled to fit with its aspect kept.
		if (preserveMinimalSize && imgWidth < canvasWidth && imgHeight < canvasHeight) {
			switch (imagePosition) {
			case SwingConstants.TOP:
				topLeftX = (canvasWidth - imgWidth) / 2;
				topLeftY = 0;
				bottomRightX = imgWidth + topLeftX;
				bottomRightY = imgHeight + topLeftY;
				break;
			case SwingConstants.BOTTOM:
			case SwingConstants.CENTER:
			default:
				topLeftX = (canvasWidth - imgWidth) / 2;
				topLeftY = (canvasHeight - imgHeight) / 2;
				bottomRightX = imgWidth + topLeftX;
				bottomRightY = imgHeight + topLeftY;
				break;
			}
		} else {
			// Based on the screen aspect ratio, calculate the bounds to draw the
			// image.
			if (canvasAspect > imgAspect) {
				// The canvas is relatively taller than the image, so the full width is used and
				// the height shrinks to width * imgAspect.
				switch (imagePosition) {
				case SwingConstants.TOP:
					topLeftY = canvasHeight;
					canvasHeight = (int) (canvasWidth * imgAspect);
					topLeftY = 0;

					break;
				case SwingConstants.BOTTOM:
					topLeftY = canvasHeight;
					canvasHeight = (int) (canvasWidth * imgAspect);
					// The leftover space goes above, so the image rests on the bottom edge.
					topLeftY = topLeftY - canvasHeight;

					break;
				case SwingConstants.CENTER:
				default:
					topLeftY = canvasHeight;
					canvasHeight = (int) (canvasWidth * imgAspect);
					// Example: a 400x400 canvas and aspect 0.5 give height 200 and topLeftY (400 -
					// 200) / 2 = 100.
					topLeftY = (topLeftY - canvasHeight) / 2;

					break;
				}
			} else {
				// The canvas is relatively wider, so the full height is used and the image is
				// centered horizontally whatever imagePosition is. Example: a 400x300 canvas and
				// aspect 1.0 give width 300 and topLeftX 50.
				topLeftX = canvasWidth;
				canvasWidth = (int) (canvasHeight / imgAspect);
				topLeftX = (topLeftX - canvasWidth) / 2;
			}
			bottomRightX = canvasWidth + topLeftX;
			bottomRightY = canvasHeight + topLeftY;
		}
		// Destination corners first, then the whole source image. With a null observer there is no
		// repaint if the image finishes loading later.
		g.drawImage(image, topLeftX, topLeftY, bottomRightX, bottomRightY, 0, 0, imgWidth, imgHeight, null);
	}
}
