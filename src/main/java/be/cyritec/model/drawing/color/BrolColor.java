/*
 * Holds fixed colors for table rows (default, alternate, selected, drop location) and for
 * component borders and backgrounds, plus a shared palette of foreground and background pairs.
 * Callers read getColorsCount to learn how many palette entries exist and then ask getBrolColor
 * for one by index. The palette and the random generator are static, so every caller sees the same
 * entries.
 */
package be.cyritec.model.drawing.color;

import java.awt.Color;
import java.util.Random;

/**
 * Style par défaut des couleurs et autres
 * 
 * 
 */
@SuppressWarnings("serial")
public final class BrolColor {

	// /////////////////////////////////////////////////////////////////////////
	// STYLES
	public final static Color DEFAULT_LINE_FORGROUND_COLOR = Color.BLACK;
	public final static Color DEFAULT_LINE_BACKGROUND_COLOR = new Color(254, 254, 254);
	public final static Color ALTERNATE_LINE_FORGROUND_COLOR = Color.BLACK;
	public final static Color ALTERNATE_LINE_BACKGROUND_COLOR = new Color(237, 243, 254);
	public final static Color SELECTED_LINE_FORGROUND_COLOR = Color.BLACK;
	public final static Color SELECTED_LINE_BACKGROUND_COLOR = new Color(61, 128, 223);
	public final static Color DROPLOCATION_FORGROUND_COLOR = Color.WHITE;
	public final static Color DROPLOCATION_BACKGROUND_COLOR = Color.BLUE;

	public final static Color COMPONENT_BORDER_COLOR = new Color(0, 60, 116);
	public final static Color COMPONENT_BACKGROUND_COLOR = new Color(251, 251, 247);
	public final static Color COMPONENT_BORDER_HILIGHT_COLOR = new Color(255, 129, 2);

	// /////////////////////////////////////////////////////////////////////////
	// PALLETTES DE COULEUR

	private static Random rand = new Random();
	
	/**
	 * Dark text colors reused as foregrounds in the palette; each group of pastel backgrounds
	 * below shares one of them.
	 */
	private static Color c1 = new Color(150, 45, 45), 
		c2 = new Color(68,20,113),
		c3 = new Color(54,45,120),
		c4 = new Color(76,100,11),
		c5 = Color.BLACK;
	
	/**
	 * 38 entries grouped by foreground: 12 with c5, 9 with c3, 6 with c4, 6 with c2, 5 with c1, so
	 * neighbouring indices give similar pairs.
	 */
	private static ContrastedColor[] colors = {
			new ContrastedColor(c5,new Color(244,245,181)),
			new ContrastedColor(c5,new Color(245,229,181)),
			new ContrastedColor(c5,new Color(216,212,169)),
			new ContrastedColor(c5,new Color(216,196,169)),
			new ContrastedColor(c5,new Color(211,216,169)),
			new ContrastedColor(c5,new Color(216,181,169)),
			new ContrastedColor(c5,new Color(206,163,163)),
			new ContrastedColor(c5,new Color(222,150,150)),
			new ContrastedColor(c5,new Color(210,175,199)),
			new ContrastedColor(c5,new Color(191,176,193)),
			new ContrastedColor(c5,new Color(187,176,193)),
			new ContrastedColor(c5,new Color(176,176,193)),
			new ContrastedColor(c3,new Color(201,207,228)),
			new ContrastedColor(c3,new Color(152,187,219)),
			new ContrastedColor(c3,new Color(178,186,222)),
			new ContrastedColor(c3,new Color(146,210,247)),
			new ContrastedColor(c3,new Color(146,232,247)),
			new ContrastedColor(c3,new Color(134,217,220)),
			new ContrastedColor(c3,new Color(134,197,220)),
			new ContrastedColor(c3,new Color(134,168,220)),
			new ContrastedColor(c3,new Color(165,194,237)),
			new ContrastedColor(c4,new Color(200,244,82)),
			new ContrastedColor(c4,new Color(215,235,156)),
			new ContrastedColor(c4,new Color(211,223,137)),
			new ContrastedColor(c4,new Color(171,222,190)),
			new ContrastedColor(c4,new Color(148,232,228)),
			new ContrastedColor(c4,new Color(181,243,245)),
			new ContrastedColor(c2,new Color(221,201,237)),
			new ContrastedColor(c2,new Color(235,193,249)),
			new ContrastedColor(c2,new Color(236,142,237)),
			new ContrastedColor(c2,new Color(215,169,234)),
			new ContrastedColor(c2,new Color(209,142,237)),
			new ContrastedColor(c2,new Color(210,180,215)),
			new ContrastedColor(c1,new Color(251,211,174)),
			new ContrastedColor(c1,new Color(244,212,82)),
			new ContrastedColor(c1,new Color(245,171,126)),
			new ContrastedColor(c1,new Color(244,189,82)),
			new ContrastedColor(c1,new Color(223,184,109))
	};
	
	/**
	 * Indices 0 to 37 map straight to an entry; a larger index gets a random entry instead of an
	 * exception. For example, getBrolColor(5) always gives the sixth pair, while getBrolColor(40)
	 * gives rand.nextInt(38), so two calls with the same too-large index may return different
	 * pairs.
	 */
	public static ContrastedColor getBrolColor(int index) {
		if(index > colors.length -1)
			return colors[rand.nextInt(colors.length)];
		return colors[index];
	}

	/**
	 * Count to use as the upper bound when walking the palette without falling into the random
	 * branch.
	 */
	public static int getColorsCount() {
		return colors.length;
	}
	
	
	/**
	 * All members are static, so no instance is ever needed.
	 */
	private BrolColor() {

	}

}
