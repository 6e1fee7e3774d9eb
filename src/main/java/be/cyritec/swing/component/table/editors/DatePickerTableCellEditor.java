package be.cyritec.swing.component.table.editors;

import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXDatePicker;

public class DatePickerTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JXDatePicker datePicker;

    public DatePickerTableCellEditor() {
        datePicker = new JXDatePicker();
    }

    public DatePickerTableCellEditor(JXDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null cell opens on today's date. A String in the format this editor produces is parsed
        // back; any other value that is not a Date is rejected with an exception rather than shown.
        if (value == null) {
            datePicker.setDate(new Date());
        } else if (value instanceof Date) {
            datePicker.setDate((Date) value);
        } else if (value instanceof String) {
            try {
                datePicker.setDate(DateFormat.getInstance().parse((String) value));
            } catch (ParseException e) {
                throw new IllegalArgumentException("The DateCellEditor cannot be used with non Date types");
            }
        } else {
            throw new IllegalArgumentException("The DateCellEditor cannot be used with non Date types");
        }

        return datePicker;
    }

    @Override
    public Object getCellEditorValue() {
        // The table receives a String formatted in the default locale's short date and time style,
        // not a Date object.
        DateFormat formatter = DateFormat.getInstance();
        if (datePicker.getDate() == null) {
            return null;
        }
        return formatter.format(datePicker.getDate());
    }
}
