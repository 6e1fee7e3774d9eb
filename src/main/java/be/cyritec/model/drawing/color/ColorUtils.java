package be.cyritec.model.drawing.color;

import be.cyritec.model.exception.IllegalInstanceException;

import java.awt.Color;

/**
 * Quelques méthodes utiles pour mes couleurs
 * 
 */
public final class ColorUtils {

	/**
	 * Throws so that even a reflective call cannot create an instance.
	 */
	private ColorUtils() {
		throw new IllegalInstanceException(ColorUtils.class);
	}

	/**
	 * getRGB packs alpha into the top byte. Dropping the first two hex digits keeps only RRGGBB,
	 * e.g. opaque red 0xFFFF0000 gives "ffff0000", then "#ff0000".
	 */
	public static String color2html(Color color) {
		String result = Integer.toHexString(color.getRGB() | 0xFF000000);
		return "#" + result.substring(2, result.length());
	}

	/**
	 * Converts a HTML color string to a Color object.
	 * 
	 * @param htmlColor
	 *            The color in HTML notation. Should (can) not be null.
	 * @throws IllegalArgumentException
	 *             Is thrown when an invalid format is given.
	 * @return The Color.
	 */
	public static Color decodeHtmlColor(String htmlColor) {
		// It should start with a hash!
		// However, for user's sake, accept it without one as well:
		if (htmlColor == null) {
			throw new IllegalArgumentException("HTML color may not be null");
		}
		// The '#' is stripped before the ';', so "#fff;" is accepted as well as "fff".
		if (htmlColor.startsWith("#")) {
			// Remove it.
			htmlColor = htmlColor.substring(1);
		}
		if (htmlColor.endsWith(";")) {
			// It is a separator, remove it.
			htmlColor = htmlColor.substring(0, htmlColor.length() - 1);
		}
		Color color = null;
		try {
			// The digit count picks the format. One digit is a grey, so "a" gives 170,170,170.
			// Three digits are doubled, so "f80" gives 255,136,0. Six digits are read as pairs.
			// Any other length is rejected.
			switch (htmlColor.length()) {
			case 1:
				String grey = htmlColor.substring(0, 1);
				int gv = Integer.parseInt(grey + grey, 16);
				int red, green, blue;
				red = green = blue = gv;
				color = new Color(red, green, blue);
				break;
			case 3: {
				String rs = htmlColor.substring(0, 1);
				int r = Integer.parseInt(rs + rs, 16);
				String gs = htmlColor.substring(1, 2);
				int g = Integer.parseInt(gs + gs, 16);
				String bs = htmlColor.substring(2, 3);
				int b = Integer.parseInt(bs + bs, 16);
				color = new Color(r, g, b);
				break;
			}

			case 6: {
				String rs = htmlColor.substring(0, 2);
				int r = Integer.parseInt(rs, 16);
				String gs = htmlColor.substring(2, 4);
				int g = Integer.parseInt(gs, 16);
				String bs = htmlColor.substring(4, 6);
				int b = Integer.parseInt(bs, 16);
				color = new Color(r, g, b);
				break;
			}

			default:
				throw new IllegalArgumentException("Invalid color: " + htmlColor);
			}
		} catch (NumberFormatException nfe) {
			// Rethrow.
			throw new IllegalArgumentException("Invalid color: " + htmlColor);
		}
		return color;
	}

	public static Color alpha(Color opaqueColor, float opacity) {

		// Bounds are inclusive. 0 gives alpha 0 and 1 gives 255. Values in between are truncated,
		// so 0.5 gives 127.
		if (opacity < 0 || opacity > 1)
			throw new IllegalArgumentException("Opacity parameter outside of expected range");

		return new Color(opaqueColor.getRed(), opaqueColor.getGreen(), opaqueColor.getBlue(), (int) (opacity * 255));

	}

}
