/*
 * Pairs a foreground color with the background it is drawn on; both are set once in the
 * constructor, with no setters.
 */
package be.cyritec.model.drawing.color;

import java.awt.Color;

public class ContrastedColor {

	private Color foreColor;
	private Color backColor;
	
	public ContrastedColor(Color foreColor, Color backColor) {
		this.foreColor = foreColor;
		this.backColor = backColor;
	}
	
	public Color getForeColor() {
		return foreColor;
	}
	public Color getBackColor() {
		return backColor;
	}

}
