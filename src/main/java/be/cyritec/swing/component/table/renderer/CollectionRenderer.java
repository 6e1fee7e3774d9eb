package be.cyritec.swing.component.table.renderer;

import java.util.Collection;
import java.util.StringJoiner;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a collection cell as its elements separated by commas, with the same text as tooltip.
 */
public class CollectionRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        if (value instanceof Collection) {
            StringJoiner text = new StringJoiner(", ");
            for (Object element : (Collection<?>) value) {
                text.add(String.valueOf(element));
            }
            value = text.toString();
        }
        super.setValue(value);
        setToolTipText(value == null || "".equals(value) ? null : value.toString());
    }
}
