/*
 * Holds a fixed palette of 18 colours read through int index constants, filled once in the static
 * initializer. Some constants share an index and so the same colour: TOOLTIP and
 * SPECIALDAY_BACKGROUND use 16, and ROW_SEPARATOR and HEADER_STRING use 9. Two entries come from
 * the look-and-feel through UIManager when the class loads, and getButtonDarkShadow instead reads
 * that colour again on each call.
 */
package be.cyritec.swing.schedule.implementation.graph.util;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Default colours are an array through an integer index
 */
public class ScheduleColor {

	public static final int TOOLTIP = 16;
	public static final int ROW_SEPARATOR = 9;
	public static final int COL_SEPARATOR = 1;
	public static final int WE_BACKGROUND = 15;
	public static final int SPECIALDAY_BACKGROUND = 16;
	public static final int HEADER_BACKGROUND = 0;
	public static final int HEADER_LINE1 = 4;
	public static final int HEADER_LINE2 = 5;
	public static final int HEADER_LINE3 = 17;
	public static final int HEADER_STRING = 9;
	/**
	 * Valid indices are 0 to 17.
	 */
	private static Color[] arrayColor = new Color[18];
	static {
		// Read once at class load, so a later look-and-feel change does not update this entry.
		arrayColor[HEADER_BACKGROUND] = UIManager.getColor("Button.background");
		// Float components run from 0 to 1, while the int constructors below use 0 to 255.
		arrayColor[COL_SEPARATOR] = new Color(0.745f, 0.745f, 0.745f);
		arrayColor[2] = new Color(0.843f, 0.89f, 0.91f);
		arrayColor[3] = new Color(0.722f, 0.765f, 0.78f);
		arrayColor[HEADER_LINE1] = UIManager.getColor("Button.darkShadow");
		arrayColor[HEADER_LINE2] = new Color(0.807f, 0.807f, 0.807f);
		arrayColor[6] = new Color(0.549f, 0.713f, 0.807f);
		arrayColor[7] = new Color(0.741f, 0.745f, 0.741f);
		arrayColor[8] = new Color(0.388f, 0.396f, 0.388f);
		arrayColor[HEADER_STRING] = new Color(0.196f, 0.196f, 0.196f);
		arrayColor[10] = new Color(0.192f, 0.298f, 0.525f);
		arrayColor[11] = new Color(0.141f, 0.141f, 0.141f);
		arrayColor[12] = new Color(0.29f, 0.349f, 0.643f);
		arrayColor[13] = new Color(0.851f, 0.902f, 0.937f);
		arrayColor[14] = new Color(0.961f, 0.961f, 0.961f);
		arrayColor[WE_BACKGROUND] = new Color(0.910f, 0.910f, 0.910f);
		arrayColor[SPECIALDAY_BACKGROUND] = new Color(255, 255, 210);
		arrayColor[HEADER_LINE3] = new Color(255, 255, 255);
	}

	/**
	 * @param index the colour index
	 * @return the colour at the index, or black if the index is out of range
	 */
	public static Color getColor(int index) {
		try {
			// A negative index or one of 18 or more returns black instead of throwing.
			return arrayColor[index];
		} catch (ArrayIndexOutOfBoundsException e) {
			return Color.black;
		}
	}

	public static Color getButtonDarkShadow() {
		return UIManager.getColor("Button.darkShadow");
	}

	/**
	 * Shows all the colours in a frame.
	 */
	public static void main(String[] args) {
		// Shows each index with its colour as a label background, one per row.
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		for (int i = 0; i < arrayColor.length; i++) {
			JLabel lab = new JLabel(i + " --- " + arrayColor[i].toString());
			lab.setOpaque(true);
			lab.setBackground(arrayColor[i]);
			lab.setPreferredSize(new Dimension(300, 30));
			frame.getContentPane().add(lab);
		}
		frame.pack();
		frame.setVisible(true);
	}
}
