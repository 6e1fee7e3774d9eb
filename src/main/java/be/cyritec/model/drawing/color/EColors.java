package be.cyritec.model.drawing.color;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Named colours (HTML/CSS names), plus the system control colour.
 */
public enum EColors {
	GREEN(new Color(0x008000)),
	RED(new Color(0xFF0000)),
	BLUE(new Color(0x0000FF)),
	ORANGE(new Color(0xFFA500)),
	BLUEVIOLET(new Color(0x8A2BE2)),
	DARKCYAN(new Color(0x008B8B)),
	BURLYWOOD(new Color(0xDEB887)),
	CORNFLOWERBLUE(new Color(0x6495ED)),
	DARKORANGE(new Color(0xFF8C00)),
	DEEPSKYBLUE(new Color(0x00BFFF)),
	CRIMSON(new Color(0xDC143C)),
	LIGHTSTEELBLUE(new Color(0xB0C4DE)),
	STEELBLUE(new Color(0x4682B4)),
	CONTROL(SystemColor.control);

	private final Color color;

	EColors(Color color) {
		this.color = color;
	}

	public Color color() {
		return color;
	}

	/**
	 * @return the colour with the given opacity, from 0 (transparent) to 1 (opaque)
	 */
	public Color alpha(float alpha) {
		return ColorUtils.alpha(color, alpha);
	}
}
