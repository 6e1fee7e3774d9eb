/*
 * Enables a delete action only while its table has at least one row selected, listening to the
 * table's row selection.
 */
package be.cyritec.swing.edu.student.course;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableSelectionListener
		implements ListSelectionListener
{
	private JTable				table;
	private AbstractAction	deleteSelectionAction;

	public TableSelectionListener(JTable table, AbstractAction deleteSelectionAction)
	{
		this.deleteSelectionAction = deleteSelectionAction;
		this.table = table;
	}
	
	/**
	 * Enable or disable the {@link #deleteSelectionAction}.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while a selection is still being dragged are skipped, so the action is
		// updated once per final selection.
		if(!e.getValueIsAdjusting())
		{
			deleteSelectionAction.setEnabled(table.getRowSelectionAllowed() && table.getSelectedRowCount() > 0 
					&& table.getRowCount()-table.getSelectedRowCount()>=0);
		}
	}
}
