/*
 * Holds one chart table entry: a numeric value, its label and a pair of colours. When the
 * background or foreground colour is missing, both are taken from the BrolColor palette at a
 * counter shared by all instances. Entries compare by value only.
 */
package be.cyritec.swing.component.table.tablechart;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.model.drawing.color.ContrastedColor;

import java.awt.Color;

public class ChartTableData implements Comparable<ChartTableData>{
	private double value;
	private String label;
	private Color background;
	private Color foreground;
	/**
	 * Shared by all instances: each construction that needs palette colours uses the current index
	 * and then advances it, so successive such entries get successive palette indices.
	 */
	private static int colorIndex = 0;

	public ChartTableData(double value, String label, Color background, Color foreground) {
		this.value = value;
		this.label = label;
		this.background = background;
		this.foreground = foreground;
		// If either colour is null, both are replaced. Red with a null foreground, for example,
		// yields the palette's back and fore pair.
		if (background == null || foreground == null) {
			ContrastedColor color = BrolColor.getBrolColor(colorIndex++);
			this.background = color.getBackColor();
			this.foreground = color.getForeColor();
		}
	}

	public ChartTableData(double value, String label, ContrastedColor color) {
		this(value, label, color.getBackColor(), color.getForeColor());
	}

	public ChartTableData(double value, String label) {
		this(value, label, null, null);
	}

	/**
	 * An empty label and a zero value, with colours from the palette.
	 */
	public ChartTableData() {
		this(0D, "", null, null);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	/**
	 * The label, as shown in the table and written by the table exports.
	 */
	@Override
	public String toString() {
		return label;
	}

	@Override
	public int compareTo(ChartTableData o) {
		// Orders by value ascending and ignores labels. Comparing 2.0 with 3.5 gives -1. A NaN
		// value matches no test, so it gives -1 in both directions.
		return value==o.value?0:value>o.value?1:-1;
	}
}
