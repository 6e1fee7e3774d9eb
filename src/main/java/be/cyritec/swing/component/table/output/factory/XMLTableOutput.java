package be.cyritec.swing.component.table.output.factory;

import be.cyritec.model.file.filter.AllFilesFilter;
import be.cyritec.model.file.filter.XMLFilter;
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

/**
 * Classe gérant la sauvegarde en XML
 */
public class XMLTableOutput extends AbstractTableOutput {

    /**
     * One chooser is kept for the life of this object, so the folder and filter picked last time
     * are offered again on the next export.
     */
    private JFileChooser fc = new JFileChooser();
    private FileFilter ff;

    /**
     * The XML filter is selected by default, and it is kept in ff so the chosen name can be tested
     * against it later.
     */
    public XMLTableOutput() {
        fc.addChoosableFileFilter(new AllFilesFilter());
        ff = new XMLFilter();
        fc.setFileFilter(ff);
    }

    @Override
    public void print(JXTable table) {
        // Only an approved dialog writes a file; cancel or a dialog error returns without doing
        // anything.
        int dr = fc.showSaveDialog(dialogOwner);

        switch (dr) {
            case JFileChooser.APPROVE_OPTION:
                File file = fc.getSelectedFile();
                // If ff rejects the chosen name, ".xml" is appended, so "report" becomes
                // "report.xml"; a name it accepts is used as typed.
                if (!ff.accept(file)) {
                    file = new File(file.getAbsolutePath() + ".xml");
                }
                writeFile(table, file);
                break;
        }
    }

    /**
     * Échappe les caractères réservés du XML
     */
    static String escapeXml(String text) {
        // The ampersand must be replaced first, or the "&" inside "&lt;" and "&gt;" would be
        // escaped again; for example "a<b" gives "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * <h4>writeFile</h4>
     * <p>Ecriture du fichier</p>
     */
    private void writeFile(JXTable table, File file) {
        Writer output = null;
        try {


            // The encoding is set to UTF-8 explicitly, so the bytes do not depend on the platform
            // default charset.
            output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            output.write("<xml>\r\n<title>");
            output.write(escapeXml(printTitle));
            output.write("</title>");

            /* Ecriture de l'information sur la génération */
            output.write("\r\n<generated>\r\n\t<name>BrolDev Table Exporter</name>\r\n\t\r\n\t<version>");
            output.write("1.0.0.1");
            output.write("</version>\r\n</generated>");

            /* Ecriture de la date si l'utilisateur le désire */
            if (displayDate) {
                // The date always uses the French locale in full style, whatever the user's own
                // locale is.
                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.FRANCE);
                output.write("\r\n<date>" + dateFormat.format(new Date()) + "</date>");
            }


            int columnIndex = 0, maxRow;
            String columnTag;
            Object value = null;

            /* Entête de la table */
            output.write("\r\n\t<columns>");

            // Elements are named column_1, column_2 and so on, by 1-based position in
            // selectedColumns, and the header text goes in as escaped content.
            for (TableColumn tableColumn : selectedColumns) {
                columnIndex++;
                // On écrit l'entête de la cellule
                output.write("\r\n\t\t<column_" + columnIndex + ">");
                // On écrit le contenu de la cellule
                output.write(escapeXml(tableColumn.getHeaderValue().toString()));
                // On ferme l'entête de la cellule
                output.write("</column_" + columnIndex + ">");
            }
            // Fermeture du tag des colonnes
            output.write("\r\n\t</columns>");

            output.write("\r\n\t<items>");
            
            // On parcours le tableau ligne par ligne
            TableModel model = table.getModel();
            // maxRow is the last row index; an empty model gives -1, so the items element is
            // written with no item in it.
            maxRow = model.getRowCount() - 1;
            for (int row = 0; row <= maxRow; row++) {
                /* Ouverture du tag de l'élément */
                output.write("\r\n\t\t<item>");

                /* Les cellules une par une */
                columnIndex = 0;
                for (TableColumn tableColumn : selectedColumns) {
                    // getModelIndex maps each selected column to the model, so reordered columns
                    // still read the right data. Rows are read by model index, so the view's sort
                    // order is not applied.
                    value = model.getValueAt(row, tableColumn.getModelIndex());
                    columnIndex++;
                    columnTag = "column_" + columnIndex;
                    
                    output.write("\r\n\t\t\t<" + columnTag + ">");
                    // A null cell is written as an empty element.
                    if (value != null) {
                        output.write(escapeXml(value.toString()));
                    }
                    output.write("</" + columnTag + ">");
                }

                /* Fin du tag de l'élément */
                output.write("\r\n\t\t</item>");
            }

            output.write("\r\n\t</items>");

            output.write("\r\n</xml>");
            // close flushes the buffered writer, so it must run before the success message is
            // shown.
            output.close();

            JOptionPane.showMessageDialog(dialogOwner, String.format("Traitement terminé. Le document %s est sauvé dans %s", file.getName(), file.getPath()), "Exportation terminée", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            // On an IOException the error is logged and shown, and the success message is skipped.
            LogFactory.getLog(getClass()).error(ex.getMessage(), ex);
            ErrorHelper.show("Erreur d'exportation", new Exception(String.format("Une erreur est survenue pendant l'écriture du document vers %s", file.getAbsolutePath()), ex), Level.WARNING);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeEx) {
                    LogFactory.getLog(getClass()).error(closeEx.getMessage(), closeEx);
                }
            }
        }
    }
}
