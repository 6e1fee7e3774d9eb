package be.cyritec.swing.component;

import be.cyritec.model.ILightObject;
import be.cyritec.model.drawing.color.BrolColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for ILightObject objects, no image needed, 
 * object display method is used and optionnally a tooltip
 * can be shown with ... object info, the display method 
 * can stay simple then.
 * 
 */
@SuppressWarnings("serial")
public class LightObjectRenderer extends JLabel implements ListCellRenderer, TableCellRenderer {
    
	public LightObjectRenderer() {
        // A JLabel paints its background only when opaque; without this the colours below would
        // not show.
        this.setOpaque(true);
    }

	/**
	 * {@inheritDoc} 
	 * @param list
	 * @param value
	 * @param index
	 * @param isSelected
	 * @param cellHasFocus
	 * @return 
	 */
	@Override
	public Component getListCellRendererComponent(final JList list, 
			                                      final Object value, 
							                      final int index, 
							                      final boolean isSelected, 
												  final boolean cellHasFocus) {
		JList.DropLocation dropLocation = list.getDropLocation();
        // Highlights only a drop onto this very item; insert drops between items do not count.
        final boolean isDropLocation = dropLocation != null
            && !dropLocation.isInsert()
            && dropLocation.getIndex() == index;

        return getRendererComponent(value, isSelected, isDropLocation);
	}

	/**
	 * {@inheritDoc} 
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 * @return 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, 
												   Object value, 
				                                   boolean isSelected, 
												   boolean hasFocus, 
												   int row, 
												   int column) {
		JTable.DropLocation dropLocation = table.getDropLocation();
		// Counts as a drop target only for a drop onto this very cell, never row or column inserts.
		final boolean isDropLocation = dropLocation != null
				&& ! dropLocation.isInsertColumn()
				&& ! dropLocation.isInsertRow()
				&& dropLocation.getRow() == row
				&& dropLocation.getColumn() == column;
		
		return this.getRendererComponent(value, isSelected, isDropLocation);
	}

	private Component getRendererComponent(final Object value, 
										   final boolean isSelected, 
										   final boolean isDropLocation) {
		this.setToolTipText(null);
		// A null cell value is shown as "?".
		if( value == null ){
					this.setText("?");
		}
		else{
			if( value instanceof ILightObject ){
				this.setText(((ILightObject)value).getDisplay());
				// E.g. toString "Foo" and id 42 give "<html><b>Foo </b><br/>id=42</html>". %d
				// needs getId() to return an integer type.
				this.setToolTipText(String.format("<html><b>%s </b><br/>id=%d</html>", value.toString(), ((ILightObject)value).getId()));
			}
			else{
				this.setText(value.toString());
			}
		}
		
		Color background;
        Color foreground;
		
        // Drop highlight takes priority over selection, and selection over the default colours.
        if (isDropLocation) {
			background = BrolColor.DROPLOCATION_BACKGROUND_COLOR;
			foreground = BrolColor.DROPLOCATION_FORGROUND_COLOR;
		} 
		else if (isSelected) {
			background = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
			foreground = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
		} 
		else{
			background = BrolColor.DEFAULT_LINE_BACKGROUND_COLOR;
			foreground = BrolColor.DEFAULT_LINE_FORGROUND_COLOR;
		}
		this.setBackground(background);
		this.setForeground(foreground);
		// This one instance is reused for every cell, so all its state is set again on each call.
		return this;
	}
}
