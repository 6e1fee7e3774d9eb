/*
 * Edits a cell in a plain text field named "Table.editor" and hands back the field's current text
 * as the cell value.
 */
package be.cyritec.swing.component.table.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class SingleLineTableCellEditor extends DefaultCellEditor {

    public SingleLineTableCellEditor() {
        super(new JTextField());
        getComponent().setName("Table.editor");
    }

    @Override
    public Object getCellEditorValue() {
        return ((JTextField) getComponent()).getText();
    }
}
