/*
 * Exports the selected columns of a table's model to a comma-separated text file that the user
 * picks in a save dialog. print shows the dialog and, once the user approves, passes the file to
 * writeFile. writeFile writes the title, an optional date, a quoted header row and one quoted line
 * per model row, in UTF-8 with CRLF line breaks. The column choice, title, date display and date
 * position come from the fields inherited from AbstractTableOutput, so they must be set before
 * print is called.
 */
package be.cyritec.swing.component.table.output.factory;

import be.cyritec.model.disposition.ETextLocation;
import be.cyritec.model.file.filter.CSVFilter;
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
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTable;

public class CSVTableOutput extends AbstractTableOutput {

    /**
     * Written after every field, including the last one of each line, so a line of three columns
     * ends with a separator.
     */
    private String separator = ",";
    private JFileChooser fc;
    private FileFilter ff;

    /**
     * The chooser and filter are created once and kept, so the dialog reopens in the last folder
     * used. The same filter both narrows the dialog's listing and checks the chosen name.
     */
    public CSVTableOutput() {
        fc = new JFileChooser();
        ff = new CSVFilter();
        fc.setFileFilter(ff);
    }

    /**
     * @return the separator
     */
    public String getSeparator() {
        return this.separator;
    }

    /**
     * @param separator the separator to set
     */
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void print(JXTable table) {
        // Only APPROVE_OPTION leads to writing; a cancel or a dialog error returns without
        // touching any file.
        int dr = fc.showSaveDialog(dialogOwner);

        switch (dr) {
            case JFileChooser.APPROVE_OPTION:
                File file = fc.getSelectedFile();

                // A name that the CSV filter rejects gets the extension appended, for example
                // report becomes report.csv; a name it already accepts is kept as typed.
                if (!ff.accept(file)) {
                    file = new File(file.getAbsolutePath() + ".csv");
                }

                writeFile(table, file);
                break;
        }
    }

    private void writeFile(JXTable table, File file) {
        Writer output = null;
        try {
            // UTF-8 is set explicitly so the file's bytes do not depend on the platform's default
            // encoding.
            output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            output.write(printTitle);

            String dateStr = "";

            // dateStr stays empty unless displayDate is set; the date and time use the French full
            // format and begin with their own line break.
            if (displayDate) {
                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.FRANCE);
                dateStr = "\r\n" + dateFormat.format(new Date());
            }

            // The date is written here only for HEADER; for FOOTER it is written after the last
            // row instead.
            if (displayDate) {
                if (textPosition == ETextLocation.HEADER) {
                    output.write(dateStr);
                }
            }

            output.write("\r\n");

            // remplir les en-têtes
            for (TableColumn tableColumn : selectedColumns) {
                // Only selectedColumns are exported, in list order, and an empty list gives empty
                // lines. Embedded quotes are doubled, so the header Size "L" is written as "Size
                // ""L""" followed by the separator.
                output.write("\"");
                output.write(tableColumn.getHeaderValue().toString().replace("\"", "\"\""));
                output.write("\"");
                output.write(separator);
            }

            output.write("\r\n");

            TableModel model = table.getModel();
            // Rows are read from the model rather than the view, so sorting or filtering shown in
            // the table does not change the export. A model with no rows sets maxRow to -1, and
            // the loop is skipped.
            int maxRow = model.getRowCount() - 1;

            Object value = null;

            for (int row = 0; row <= maxRow; row++) {
                // Each row begins with a line break, so together with the break after the headers
                // one blank line separates the headers from the first data row.
                output.write("\r\n");

                for (TableColumn tableColumn : selectedColumns) {
                    output.write("\"");
                    // getModelIndex finds the column's model data even after the column has been
                    // moved in the view; a null value yields an empty quoted field.
                    value = model.getValueAt(row, tableColumn.getModelIndex());

                    if (value != null) {
                        output.write(value.toString().replace("\"", "\"\""));
                    }

                    output.write("\"");
                    output.write(separator);
                }
            }

            if (displayDate) {
                if (textPosition == ETextLocation.FOOTER) {
                    output.write(dateStr);
                }
            }

            // Closing flushes the buffer before the success message appears; the finally block
            // closes again, and a BufferedWriter that is already closed ignores this.
            output.close();

            JOptionPane.showMessageDialog(dialogOwner, "Traitement terminé. Le document " + file.getName() + " est sauvé dans " + file.getPath(), "Exportation terminée",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            // An I/O failure is logged and shown in an error dialog, so print does not throw it on
            // to its caller.
            LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
            ErrorHelper.show("Erreur d'exportation",
                    new Exception(String.format("Une erreur est survenue pendant l'écriture du document vers %s", file.getAbsolutePath()), e), Level.WARNING);
        } finally {
            // output is null when the stream could not be opened, for example in a read-only
            // folder; otherwise this close runs after success and failure alike.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeException) {
                    LogFactory.getLog(this.getClass()).error(closeException.getMessage(), closeException);
                }
            }
        }
    }
}
