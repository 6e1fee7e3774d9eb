package be.cyritec.swing.component.table.output.factory;

import be.cyritec.model.disposition.EPageCounterFormat;
import be.cyritec.model.disposition.EPageOrientation;
import be.cyritec.model.disposition.ETextLocation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * Cette classe abstraite est une implémentation partielle de l'interface
 * {@link ITableOutput} permettant d'encadrer l'implémentation de la méthode
 * {@link ITableOutput#print(JXTable)}.
 */
public abstract class AbstractTableOutput implements ITableOutput
{

	/**
	 * format du compteur de page
	 */
	protected EPageCounterFormat pageCounterFormat = EPageCounterFormat.X_OF_Y;
	/**
	 * orientation de la page (portrait ou paysage)
	 */
	protected EPageOrientation pageOrientation = EPageOrientation.PORTRAIT;
	/**
	 * affiche la date de l'impression sur le document imprimé, <b>true</b> par
	 * défaut
	 */
	protected boolean displayDate = true;
	/**
	 * position du texte (en-tête ou pied de page)
	 */
	protected ETextLocation textPosition = ETextLocation.HEADER;
	/**
	 * tableur à imprimer
	 */
	protected JXTable table;
	/**
	 * liste des colonnes à imprimer
	 */
	protected List<TableColumn> selectedColumns = new ArrayList<TableColumn>();
	/**
	 * titre du tableur lors de l'impression
	 */
	protected String printTitle;
	/**
	 * titre de la boîte de dialogue réunissant les options d'impression
	 */
	private String dgvLayoutOptionsDialogTitle;
	/**
	 * propriétaire de la boîte de dialogue modale encadrant l'impression
	 */
	protected JFrame dialogOwner;
	/**
	 * imprimer toutes les lignes, <b>true</b> par défaut
	 */
	protected boolean printAllRows = true;
	/**
	 * ajuster les colonnes à la largeur de la page
	 */
	protected boolean fitToPageWidth = true;
	/**
	 * Information subsidiaire facultative
	 */
	protected String authorName = "Alex";

	/**
	 * @return the pageCounterFormat
	 */
	public EPageCounterFormat getPageCounterFormat() {
		return this.pageCounterFormat;
	}

	/**
	 * @param pageCounterFormat the pageCounterFormat to set
	 */
	public void setPageCounterFormat(EPageCounterFormat pageCounterFormat) {
		this.pageCounterFormat = pageCounterFormat;
	}

	/**
	 * @return the pageOrientation
	 */
	public EPageOrientation getPageOrientation() {
		return this.pageOrientation;
	}

	/**
	 * @param pageOrientation the pageOrientation to set
	 */
	public void setPageOrientation(EPageOrientation pageOrientation) {
		this.pageOrientation = pageOrientation;
	}

	/**
	 * @return the displayDate
	 */
	public boolean isDisplayDate() {
		return this.displayDate;
	}

	/**
	 * @param displayDate the displayDate to set
	 */
	public void setDisplayDate(boolean displayDate) {
		// CSV and HTML outputs write the date only when this is true and textPosition is HEADER or
		// FOOTER.
		this.displayDate = displayDate;
	}

	/**
	 * @return the textPosition
	 */
	public ETextLocation getTextPosition() {
		return this.textPosition;
	}

	/**
	 * @param textPosition the textPosition to set
	 */
	public void setTextPosition(ETextLocation textPosition) {
		// With any value other than HEADER or FOOTER, the CSV and HTML outputs write no date even
		// when displayDate is true.
		this.textPosition = textPosition;
	}

	/**
	 * @return the table
	 */
	public JXTable getTable() {
		return this.table;
	}

	/**
	 * @param table the table to set
	 */
	public void setTable(JXTable table) {
		// print receives its own table argument, and the shown outputs read rows from that
		// argument, not from this field.
		this.table = table;
	}

	/**
	 * @return the selectedColumns
	 */
	public List<TableColumn> getSelectedColumns() {
		return this.selectedColumns;
	}

	/**
	 * @param selectedColumns the selectedColumns to set
	 */
	public void setSelectedColumns(List<TableColumn> selectedColumns) {
		// The list is kept by reference and read at write time. Columns are written in list order
		// through their model index, so reordering the view changes nothing. An empty list gives
		// rows with no cells, and null makes CSV and HTML writing throw NullPointerException.
		this.selectedColumns = selectedColumns;
	}

	/**
	 * @return the printTitle
	 */
	public String getPrintTitle() {
		return this.printTitle;
	}

	/**
	 * @param printTitle the printTitle to set
	 */
	public void setPrintTitle(String printTitle) {
		// Written as given as the first CSV line and in the HTML title and heading. A null title
		// makes Writer.write throw NullPointerException.
		this.printTitle = printTitle;
	}

	/**
	 * @return the dgvLayoutOptionsDialogTitle
	 */
	public String getDgvLayoutOptionsDialogTitle() {
		return this.dgvLayoutOptionsDialogTitle;
	}

	/**
	 * @param dgvLayoutOptionsDialogTitle the dgvLayoutOptionsDialogTitle to set
	 */
	public void setDgvLayoutOptionsDialogTitle(String dgvLayoutOptionsDialogTitle) {
		this.dgvLayoutOptionsDialogTitle = dgvLayoutOptionsDialogTitle;
	}

	/**
	 * @return the dialogOwner
	 */
	public JFrame getDialogOwner() {
		return this.dialogOwner;
	}

	/**
	 * @param dialogOwner the dialogOwner to set
	 */
	public void setDialogOwner(JFrame dialogOwner) {
		// Owner of the save and message dialogs. The Swing dialogs used here also accept null.
		this.dialogOwner = dialogOwner;
	}

	/**
	 * @return the printAllRows
	 */
	public boolean isPrintAllRows() {
		return this.printAllRows;
	}

	/**
	 * @param printAllRows the printAllRows to set
	 */
	public void setPrintAllRows(boolean printAllRows) {
		this.printAllRows = printAllRows;
	}

	/**
	 * @return the fitToPageWidth
	 */
	public boolean isFitToPageWidth() {
		return this.fitToPageWidth;
	}

	/**
	 * @param fitToPageWidth the fitToPageWidth to set
	 */
	public void setFitToPageWidth(boolean fitToPageWidth) {
		this.fitToPageWidth = fitToPageWidth;
	}

	/**
	 * @return the authorName
	 */
	public String getAuthorName() {
		return this.authorName;
	}

	/**
	 * @param authorName the authorName to set
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * Options de mise en page ; cette implémentation accepte toujours.
	 * 
	 * @return <b>true</b>
	 */
	protected boolean setLayoutOptions(String outputTitle) {
		return true;
	}

	/**
	 * Exporte le tableur ; à implémenter par les sous-classes.
	 */
	@Override
	public abstract void print(JXTable table);
}
