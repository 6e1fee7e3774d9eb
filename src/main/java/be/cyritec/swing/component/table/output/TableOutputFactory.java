/*
 * Entry points for exporting or printing a Swing table. Both save and print first show a modal
 * options dialog and stop if the user cancels. save builds a writer for the chosen format,
 * configures it with every option and lets it write the table. print hides the unselected columns,
 * opens the printer dialog, and builds header and footer patterns from the title, date and page
 * counter. When the counter shows a total, it counts the pages first, then prints. The columns are
 * restored in every case. The owner's frame, if there is one, parents both dialogs.
 */
package be.cyritec.swing.component.table.output;

import be.cyritec.model.disposition.EPageCounterFormat;
import be.cyritec.model.disposition.EPageOrientation;
import be.cyritec.model.disposition.ETableOutputFormat;
import be.cyritec.model.disposition.ETextLocation;
import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.swing.component.table.ETableStyle;
import be.cyritec.swing.component.table.output.control.TableOutputHTMLPanel;
import be.cyritec.swing.component.table.output.control.TableOutputLayoutOptionPanel;
import be.cyritec.swing.component.table.output.factory.AbstractTableOutput;
import be.cyritec.swing.component.table.output.factory.CSVTableOutput;
import be.cyritec.swing.component.table.output.factory.HtmlTableOutput;
import be.cyritec.swing.component.table.output.factory.ImageTableOutput;
import be.cyritec.swing.component.table.output.factory.XMLTableOutput;
import be.cyritec.swing.dialog.TableOutputDialog;
import be.cyritec.swing.utils.ErrorHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.JTable.PrintMode;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Saves a table to a file or sends it to a printer, after the user has chosen the layout options in
 * a {@link TableOutputDialog}.
 */
public final class TableOutputFactory {

    private TableOutputFactory() {
        // Utility class.
    }

    /**
     * Asks the options, then writes the table in the chosen format (the writer asks the file).
     */
    public static void save(JXTable table, String title, Component owner) {
        TableOutputLayoutOptionPanel options = showOptionsDialog(table, title, owner);
        if (options != null) {
            // When the owner is null or not inside a JFrame, the writer receives a null dialog
            // owner.
            getTableOutput(options, table, getFrame(owner)).print(table);
        }
    }

    /**
     * Asks the options, then prints the selected columns with the title, date and page counter.
     */
    public static void print(JXTable table, String title, Component owner) {
        TableOutputLayoutOptionPanel options = showOptionsDialog(table, title, owner);
        if (options == null) {
            return;
        }
        // Columns left out in the dialog are hidden while printing, then shown again.
        List<TableColumn> hiddenColumns = new ArrayList<TableColumn>(table.getColumns());
        // What remains are the columns the user did not select, matched by column object equality.
        hiddenColumns.removeAll(options.getSelectedColumns());
        for (TableColumn column : hiddenColumns) {
            ((TableColumnExt) column).setVisible(false);
        }
        try {
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            // The orientation preselects the printer dialog and then applies to the print job.
            attributes.add(options.getPageOrientation() == EPageOrientation.LANDSCAPE ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
            PrinterJob job = PrinterJob.getPrinterJob();
            // Returns false when the user cancels the printer dialog; nothing is printed, but the
            // finally block still shows the columns again.
            if (job.printDialog(attributes)) {
                PrintMode mode = options.getFitToPageWidth() ? PrintMode.FIT_WIDTH : PrintMode.NORMAL;
                // A long date with a short time, in the default locale.
                String date = options.getDisplayDate() ? DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date()) : null;
                // The date goes to only one of header or footer, by preferred location; any other
                // location drops it.
                String headerDate = options.getPreferedDateLocation() == ETextLocation.HEADER ? date : null;
                String footerDate = options.getPreferedDateLocation() == ETextLocation.FOOTER ? date : null;
                // The title is quoted so its apostrophes and braces print literally instead of
                // being read as MessageFormat syntax. An empty title adds no title text.
                MessageFormat header = getPageText(options.getTitle().isEmpty() ? null : quote(options.getTitle()), headerDate);
                // JTable's printable fills {0} with the page number of each page.
                MessageFormat footer = getPageText(options.getPageCounterFormat() == EPageCounterFormat.NONE ? null : "{0}", footerDate);
                if (options.getPageCounterFormat() == EPageCounterFormat.X_OF_Y) {
                    // The table is laid out once with the plain footer to count pages, and the
                    // total is then written into the pattern. With 7 pages, the footer becomes
                    // "{0} / 7" and prints "3 / 7" on page three.
                    int pages = countPages(table.getPrintable(mode, header, footer), job.getPageFormat(attributes));
                    footer = getPageText("{0} / " + pages, footerDate);
                }
                // A new printable is built so the final footer is the one used.
                job.setPrintable(table.getPrintable(mode, header, footer));
                job.print(attributes);
            }
        } catch (PrinterException e) {
            // Only printer errors are caught here and shown as a warning.
            ErrorHelper.show("Erreur d'impression", e, Level.WARNING);
        } finally {
            // Runs after success, cancel and error alike, so the table on screen always gets back
            // every column.
            for (TableColumn column : hiddenColumns) {
                ((TableColumnExt) column).setVisible(true);
            }
        }
    }

    /**
     * Shows the modal options dialog for this table.
     *
     * @return the options, or null when the user cancelled
     */
    private static TableOutputLayoutOptionPanel showOptionsDialog(JXTable table, String title, Component owner) {
        // A null frame is passed when the owner has no frame ancestor.
        TableOutputDialog dialog = new TableOutputDialog(getFrame(owner));
        TableOutputLayoutOptionPanel options = dialog.getLayoutOptionPanel();
        options.setAvailableColumns(table);
        // A null title becomes empty, which print later treats as no title.
        options.setTitle(title == null ? "" : title);
        // HTML is preselected each time the dialog opens.
        options.setOutputFormat(ETableOutputFormat.HTML);
        dialog.setVisible(true);
        return dialog.isCanceled() ? null : options;
    }

    /**
     * Builds the writer of the chosen format and hands it the chosen options.
     */
    static AbstractTableOutput getTableOutput(TableOutputLayoutOptionPanel options, JXTable table, JFrame owner) {
        AbstractTableOutput output;
        // HTML, and any format not listed here, falls to the default branch.
        switch (options.getOutputFormat()) {
            case CSV:
                CSVTableOutput csvOutput = new CSVTableOutput();
                // The separator is whatever text the options hold, possibly typed by the user.
                csvOutput.setSeparator(options.getSeparator());
                output = csvOutput;
                break;
            case XML:
                output = new XMLTableOutput();
                break;
            case PNG:
                output = new ImageTableOutput(ImageTableOutput.Extension.PNG);
                break;
            case JPG:
                output = new ImageTableOutput(ImageTableOutput.Extension.JPG);
                break;
            case XLS:
                // There is no spreadsheet writer: spreadsheets open the HTML table.
                output = getHtmlTableOutput(options.getTableOutputHTMLPanel(), options.getTableOutputExcelPanel().isColored() ? ETableStyle.BROL : ETableStyle.NO_COLOR);
                break;
            default:
                // The HTML branch keeps the style chosen in the HTML panel.
                output = getHtmlTableOutput(options.getTableOutputHTMLPanel(), options.getTableOutputHTMLPanel().getTableStyle());
                break;
        }
        // Every writer receives the same common options after its format-specific setup.
        output.setPrintTitle(options.getTitle());
        output.setSelectedColumns(options.getSelectedColumns());
        output.setPrintAllRows(options.getPrintAllRows());
        output.setFitToPageWidth(options.getFitToPageWidth());
        output.setPageCounterFormat(options.getPageCounterFormat());
        output.setPageOrientation(options.getPageOrientation());
        output.setDisplayDate(options.getDisplayDate());
        output.setTextPosition(options.getPreferedDateLocation());
        output.setDialogOwner(owner);
        // The table is handed over last, after all options are set.
        output.setTable(table);
        return output;
    }

    /**
     * The colours must be set before the style, which turns them into HTML colours.
     */
    private static HtmlTableOutput getHtmlTableOutput(TableOutputHTMLPanel htmlPanel, ETableStyle tableStyle) {
        HtmlTableOutput output = new HtmlTableOutput();
        boolean colored = tableStyle != ETableStyle.NO_COLOR;
        // Only NO_COLOR turns colouring off; every other style keeps it on.
        output.setColored(colored);
        // Without colour, both line colours are white, so rows are not striped.
        output.setDefautLineColor(colored ? htmlPanel.getDefaultLineColor() : Color.WHITE);
        output.setAlternateLineColor(colored ? htmlPanel.getAlternateLineColor() : Color.WHITE);
        output.setDefaultForegroundColor(BrolColor.DEFAULT_LINE_FORGROUND_COLOR);
        output.setAlternateForegroundColor(BrolColor.ALTERNATE_LINE_FORGROUND_COLOR);
        // Without colour, the title row falls back to light gray.
        output.setTitleBackgroundColor(colored ? BrolColor.COMPONENT_BORDER_HILIGHT_COLOR : Color.LIGHT_GRAY);
        output.setTitleForegroundColor(BrolColor.DEFAULT_LINE_FORGROUND_COLOR);
        output.setTableStyle(tableStyle);
        return output;
    }

    /**
     * Joins a page header or footer pattern and the date; the pattern may hold the page number as {0}.
     *
     * @return null when there is nothing to print
     */
    private static MessageFormat getPageText(String pattern, String date) {
        // A null pattern counts as empty text.
        String result = pattern == null ? "" : pattern;
        if (date != null) {
            // The date is quoted and joined after the pattern. "{0}" with date D gives "{0} -
            // 'D'", while a null pattern gives just "'D'".
            result = result.isEmpty() ? quote(date) : result + " - " + quote(date);
        }
        // A null result makes JTable print no header or footer.
        return result.isEmpty() ? null : new MessageFormat(result);
    }

    private static String quote(String text) {
        // MessageFormat quoting wraps the text in apostrophes and doubles any inside. For example,
        // "l'été" becomes "'l''été'".
        return "'" + text.replace("'", "''") + "'";
    }

    /**
     * Lays the pages out once, off screen, to know how many there are.
     */
    private static int countPages(Printable printable, PageFormat pageFormat) throws PrinterException {
        // A 1x1 image gives a graphics context to lay the pages out in without a printer; what is
        // drawn there is thrown away.
        Graphics graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        int pages = 0;
        // Asks for pages 0, 1, 2 and so on until one does not exist. If pages 0 to 4 exist, the
        // count is 5.
        while (printable.print(graphics, pageFormat, pages) == Printable.PAGE_EXISTS) {
            pages++;
        }
        graphics.dispose();
        return pages;
    }

    private static JFrame getFrame(Component owner) {
        // Returns null when the owner is null or its window is not a JFrame.
        Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        return window instanceof JFrame ? (JFrame) window : null;
    }
}
