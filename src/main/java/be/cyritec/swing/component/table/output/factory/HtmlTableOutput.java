/*
 * Exports the selected columns of a table's model to an XHTML file that the user picks in a save
 * dialog. Rows take alternating colours, either from a fixed ITUNES palette or from the colours
 * inherited from AbstractColoredTableOutput. setTableStyle turns the chosen style into colour
 * strings that writeFile later places in a style block, so setTableStyle must run before print.
 * print asks for the file, then writeFile writes the head, the styles, the title, an optional
 * date, the header row, the data rows and a closing credit line, all in UTF-8 with escaped text.
 */
package be.cyritec.swing.component.table.output.factory;

import be.cyritec.model.disposition.ETextLocation;
import be.cyritec.model.drawing.color.ColorUtils;
import be.cyritec.model.file.filter.AllFilesFilter;
import be.cyritec.model.file.filter.HTMLFilter;
import be.cyritec.swing.component.table.ETableStyle;
import be.cyritec.swing.utils.ErrorHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTable;

public class HtmlTableOutput extends AbstractColoredTableOutput {

	private JFileChooser fc;
	private FileFilter ff;
	/**
	 * These colour strings are filled only by setTableStyle and read by writeFile; even rows use
	 * the t1 class and odd rows use t2.
	 */
	private String gridColor;
	private String oddLineBackground;
	private String evenLineBackground;
	private String oddLineForeground;
	private String evenLineForeground;
	private ETableStyle tableStyle;

	/**
	 * @param tableStyle the tableStyle to set
	 */
	public void setTableStyle(ETableStyle tableStyle) {
		this.tableStyle = tableStyle;
		// The colours are captured when the style is set. In the default branch the inherited
		// colour getters are read at this point, so those colours must be set first, and later
		// changes to them reach the output only if setTableStyle is called again.
		switch (tableStyle) {
			case ITUNES:
				this.gridColor = "#9999dd";
				this.oddLineBackground = "#f4f7fb";
				this.oddLineForeground = "#333399";
				this.evenLineBackground = "#ffffff";
				this.evenLineForeground = "#333399";
				break;

			default:
				// Outside ITUNES the title background colour also serves as the grid colour,
				// painted as the table background behind one-pixel cell spacing.
				this.gridColor = ColorUtils.color2html(getTitleBackgroundColor());
				this.oddLineBackground = ColorUtils.color2html(getAlternateLineColor());
				this.oddLineForeground = ColorUtils.color2html(getAlternateForegroundColor());
				this.evenLineBackground = ColorUtils.color2html(getDefautLineColor());
				this.evenLineForeground = ColorUtils.color2html(getDefaultForegroundColor());
				break;
		}
	}

	public HtmlTableOutput()
	{
		// The all-files filter lets the user choose any name, while the HTML filter is the active
		// one and also decides below whether .html must be appended.
		fc = new JFileChooser();
		fc.addChoosableFileFilter(new AllFilesFilter());
		ff = new HTMLFilter();
		fc.setFileFilter(ff);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void print(JXTable table) {
		int dr = fc.showSaveDialog(dialogOwner);

		switch (dr) {
			case JFileChooser.APPROVE_OPTION:
				File file = fc.getSelectedFile();

				// A name that the HTML filter rejects gets .html appended, for example report
				// becomes report.html.
				if (!ff.accept(file)) {
					file = new File(file.getAbsolutePath() + ".html");
				}

				writeFile(table, file);
				break;
		}
	}

	private void writeFile(JXTable table, File file) {
		try {
			// construire l'expression HTML
			Writer output = null;
			output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			output.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
					+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
			output.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
			output.write("\r\n");
			output.write("<head>\r\n<meta http-equiv=\"Content-Type\""
					+ " content=\"text/html; charset=UTF-8\" />\r\n<title>");
			output.write(XMLTableOutput.escapeXml(printTitle));
			output.write("</title>");
			output.write("\r\n<style>");
			output.write("body{font-family:Verdana, Arial, Helvetica, sans-serif;font-size:10px;");

			// ITUNES draws only left borders and a header bottom border in the grid colour; the
			// ftd class removes the left border of the first column.
			if (tableStyle == ETableStyle.ITUNES) {
				output.write("color:#888888;}h1{text-align:center;text-transform:uppercase;}");
				output.write("h1,th{font-size:12px;}");
				output.write("table{font-size:10px;}");
				output.write("th{background-color:#ddddff;border-bottom:solid 1px ");
				output.write(gridColor);
				output.write(";}th,td{font-style:normal;border-left:solid 1px ");
				output.write(gridColor);
				output.write(";}");
				output.write(".ftd{border-left:0px;}");
			} else {
				// style à la vieille mode
				output.write("}h1{font-size:12px;font-style:bold;}");
				// The old style shows the grid by giving the table the grid colour and leaving one
				// pixel between cells.
				output.write("table{background-color:");
				output.write(gridColor);
				output.write(";}");
			}

			output.write(".nbr{text-align:right;}");
			// t1 holds the even-row colours and t2 the odd-row colours; the nbr class right-aligns
			// numeric cells.
			output.write(".t1{background-color:");
			output.write(evenLineBackground);
			output.write(";color: ");
			output.write(evenLineForeground);
			output.write(";}.t2{background-color:");
			output.write(oddLineBackground);
			output.write(";color:");
			output.write(oddLineForeground);
			output.write(";}");
			output.write("</style>\r\n</head>\r\n<body>");
			output.write("\r\n<h1>");
			output.write(XMLTableOutput.escapeXml(printTitle));
			output.write("</h1>");

			String dateStr = "";

			// The date uses the French full date-time format in its own paragraph, placed before
			// the table for HEADER and after it for FOOTER.
			if (displayDate) {
				DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.FRANCE);
				dateStr = "\r\n<p>" + dateFormat.format(new Date()) + "</p>";
			}

			if (displayDate) {
				if (textPosition == ETextLocation.HEADER) {
					output.write(dateStr);
				}
			}

			output.write("<table cellpadding=\"3\" cellspacing=\"");
			// Cell spacing is 0 for ITUNES, whose borders come from CSS, and 1 otherwise, so the
			// table background shows between the cells.
			output.write(tableStyle == ETableStyle.ITUNES ? "0" : "1");
			output.write("\" width=\"100%\" >");

			// remplir les en-têtes
			output.write("<tr>");

			// firstColumn marks only the first header cell with ftd, and it is reset for each data
			// row.
			boolean firstColumn = true;

			for (TableColumn tableColumn : selectedColumns) {
				output.write("<th");

				if (firstColumn) {
					output.write(" class=\"ftd\"");
					firstColumn = false;
				}

				output.write(">");
				output.write(XMLTableOutput.escapeXml(tableColumn.getHeaderValue().toString()));
				output.write("</th>");
			}

			output.write("</tr>");

			TableModel model = table.getModel();
			int maxRow = model.getRowCount() - 1;
			Object value = null;

			for (int row = 0; row <= maxRow; row++) {
				output.write("<tr class=\"");
				// Row 0 gets t1, row 1 gets t2, row 2 gets t1 again, and so on. The count follows
				// model rows, so sorting and filtering in the view are not reflected.
				output.write(row % 2 == 0 ? "t1" : "t2");
				output.write("\">");
				firstColumn = true;

				for (TableColumn tableColumn : selectedColumns) {
					output.write("<td class=\"");

					if (firstColumn) {
						output.write("ftd");
						firstColumn = false;
					} else {
						output.write("td");
					}

					// Any Number value, for example an Integer 42 in the second column, gives the
					// class "td nbr" so it is right-aligned; in the first column it would be "ftd
					// nbr".
					value = model.getValueAt(row, tableColumn.getModelIndex());

					if (value instanceof Number) {
						output.write(" nbr");
					}

					output.write("\">");
					// A non-breaking space keeps empty cells from collapsing when the page is
					// rendered. Cell text is escaped, so markup in the data shows as text.
					output.write(value == null ? "&nbsp;" : XMLTableOutput.escapeXml(value.toString()));
					output.write("</td>");
				}

				output.write("</tr>");
			}

			output.write("</table>");

			if (displayDate) {
				if (textPosition == ETextLocation.FOOTER) {
					output.write(dateStr);
				}
			}

			output.write("<p>");

			// A missing bundle or key is only logged at debug level, which leaves the paragraph
			// with just the fixed credit text that follows.
			try {
				output.write(ResourceBundle.getBundle("be.cyritec.language.model.output.tableOutput").getString("export.generated"));
			} catch (Exception e) {
				LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
			}

			output.write(" Exemplar<sup>&copy;</sup> Table Export Factory</p>");
			output.write("</body></html>");
			// The stream is closed here, before the success message; an exception thrown above
			// skips this close and goes straight to the catch.
			output.close();

			JOptionPane.showMessageDialog(dialogOwner, "Traitement terminé. Le document " + file.getName() + " est sauvé dans " + file.getPath(),
					"Exportation terminée", JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			// I/O errors are logged and shown in an error dialog rather than thrown on to the
			// caller.
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
			ErrorHelper.show("Erreur d'exportation",
					new Exception(String.format("Une erreur est survenue pendant l'écriture du document vers %s", file.getAbsolutePath()), e), Level.WARNING);
		}
	}
}
