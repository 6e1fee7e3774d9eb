/*
 * Edits a text cell by opening a multi-line dialog as soon as editing starts. It then shows the
 * resulting text in a highlighted label until the table asks for the value.
 */
package be.cyritec.swing.component.table.editors;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.swing.dialog.MultiLineChooser;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MultiLineTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private String text;
    private String title;
    /**
     * Passed to the dialog with the title on every edit; the shorter constructors pass zero.
     */
    private int maxStringLength;

    public MultiLineTableCellEditor() {
        this("");
    }

    public MultiLineTableCellEditor(String title) {
        this(title, 0);
    }

    public MultiLineTableCellEditor(String title, int maxStringLength) {
        this.title = title;
        this.maxStringLength = maxStringLength;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value must be a String or null, since any other type makes the cast below throw
        // ClassCastException.
        String selectedText = null;

        // le text
        text = (String) value;

        // ouvrir la fenêtre de modification de multi ligne et modifier text 
        // si besoin
        selectedText = MultiLineChooser.showDialog(title, text, table, maxStringLength);
        // A null result from the dialog keeps the cell's original text, which getCellEditorValue
        // then returns unchanged.
        if (selectedText != null) {
            text = selectedText;
        }

        // le composant 
        JLabel label = new JLabel();
        label.setOpaque(true);
        label.setText(text);
        label.setBackground(BrolColor.SELECTED_LINE_BACKGROUND_COLOR);

        return label;
    }

    @Override
    public Object getCellEditorValue() {
        return text;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
