/*
 * Edits a cell through a combo box whose choices are the constants of the enum class given at
 * construction.
 */
package be.cyritec.swing.component.table.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import org.jdesktop.swingx.combobox.EnumComboBoxModel;

public class EnumTableCellEditor extends DefaultCellEditor {

    public EnumTableCellEditor(Class<? extends Enum<?>> enumClass) {
        super(new JComboBox(new EnumComboBoxModel(enumClass)));
    }
}
