package be.cyritec.swing.component.table.output.factory;

import java.awt.Color;

/**
 * Cette classe abstraite adapte la classe mère {@link AbstractTableOutput} pour une
 * impression colorée du tableur.
 */
public abstract class AbstractColoredTableOutput extends
		AbstractTableOutput {

	/**
	 * couleur utilisée pour l'arrière plan d'une ligne ordinaire
	 */
	private Color defautLineColor;
	/**
	 * couleur utilisée pour le premier plan d'une ligne ordinaire
	 */
	private Color defaultForegroundColor;
	/**
	 * couleur utilisée pour l'arrière plan d'une ligne alternée
	 */
	private Color alternateLineColor;
	/**
	 * couleur utilisée pour le premier plan d'une ligne alternée
	 */
	private Color alternateForegroundColor;
	/**
	 * couleur utilisée pour l'arrière plan des cases titre
	 */
	private Color titleBackgroundColor;
	/**
	 * couleur utilisée pour le premier plan des cases titre
	 */
	private Color titleForegroundColor;
	/**
	 * indique si l'impression est colorée
	 */
	private boolean colored;

	/**
	 * @return the defautLineColor
	 */
	public Color getDefautLineColor() {
		return this.defautLineColor;
	}

	/**
	 * @param defautLineColor the defautLineColor to set
	 */
	public void setDefautLineColor(Color defautLineColor) {
		// HtmlTableOutput copies these colors as HTML strings only when setTableStyle runs with a
		// non-ITUNES style, so colors set after that call do not reach its output.
		this.defautLineColor = defautLineColor;
	}

	/**
	 * @return the defaultForegroundColor
	 */
	public Color getDefaultForegroundColor() {
		return this.defaultForegroundColor;
	}

	/**
	 * @param defaultForegroundColor the defaultForegroundColor to set
	 */
	public void setDefaultForegroundColor(Color defaultForegroundColor) {
		this.defaultForegroundColor = defaultForegroundColor;
	}

	/**
	 * @return the alternateLineColor
	 */
	public Color getAlternateLineColor() {
		return this.alternateLineColor;
	}

	/**
	 * @param alternateLineColor the alternateLineColor to set
	 */
	public void setAlternateLineColor(Color alternateLineColor) {
		// In HTML output the alternate colors go to odd rows (class t2) and the default colors to
		// even rows, counting from row 0.
		this.alternateLineColor = alternateLineColor;
	}

	/**
	 * @return the alternateForegroundColor
	 */
	public Color getAlternateForegroundColor() {
		return this.alternateForegroundColor;
	}

	/**
	 * @param alternateForegroundColor the alternateForegroundColor to set
	 */
	public void setAlternateForegroundColor(Color alternateForegroundColor) {
		this.alternateForegroundColor = alternateForegroundColor;
	}

	/**
	 * @return the titleBackgroundColor
	 */
	public Color getTitleBackgroundColor() {
		return this.titleBackgroundColor;
	}

	/**
	 * @param titleBackgroundColor the titleBackgroundColor to set
	 */
	public void setTitleBackgroundColor(Color titleBackgroundColor) {
		// In a non-ITUNES HTML style this color becomes the table background, which shows through
		// the one-pixel cell spacing as the grid lines.
		this.titleBackgroundColor = titleBackgroundColor;
	}

	/**
	 * @return the titleForegroundColor
	 */
	public Color getTitleForegroundColor() {
		return this.titleForegroundColor;
	}

	/**
	 * @param titleForegroundColor the titleForegroundColor to set
	 */
	public void setTitleForegroundColor(Color titleForegroundColor) {
		this.titleForegroundColor = titleForegroundColor;
	}

	/**
	 * @return the isColored
	 */
	public boolean isColored() {
		return this.colored;
	}

	/**
	 * @param isColored the isColored to set
	 */
	public void setColored(boolean isColored) {
		this.colored = isColored;
	}

}
