/*
 * Edits a quotation score cell in a JTable through a single reused text field. When editing
 * starts, the cell value is turned into text: the absent marker becomes "absent", the empty marker
 * or a non-Double value becomes blank, and any other number is shown as is. For Double values it
 * also reads the row's maximum from the table model. When editing commits, getCellEditorValue
 * parses the text back, using that stored maximum to reject scores that are too high.
 */
package be.cyritec.swing.edu.editor;

import be.cyritec.model.edu.config.Config;
import be.cyritec.swing.edu.tablemodel.IQuotationsTableModel;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class QuotationScoreEditor extends AbstractCellEditor implements TableCellEditor {
	
	private JTextField editorComponent;
	private String absent = "absent";
	
	private String errorTitle = "Erreur de cotation";
	private String nanStr = "%s n'est pas une cote valide.\n" + 
							"Elle n'est donc pas prise en compte, veuillez introduire une nouvelle cote.";
	private String overMaxStr = "La cote(%3.1f) ne peut être supérieure à la cote maximum(%3d).\n" + 
							"Elle n'est donc pas prise en compte, veuillez introduire une nouvelle cote.";
	
	/**
	 * A value of -1 turns the over-maximum check off; it is only updated when the edited cell
	 * holds a Double.
	 */
	private int maximum = -1;
	
	public QuotationScoreEditor() {
		editorComponent = new JTextField();
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
		
		if( value == null || !( value instanceof Double) ) {
				editorComponent.setText("");
		} else {
			Double quotationScore = (Double) value;
			if( quotationScore.doubleValue() == Config.QUOTATION_ABSENT )
				editorComponent.setText(absent);
			else if( quotationScore.doubleValue() == Config.QUOTATION_EMPTY )
				editorComponent.setText("");
			else
				editorComponent.setText(""+quotationScore);
			
			IQuotationsTableModel model = (IQuotationsTableModel) table.getModel();
			maximum = model.getQuotationMaximum(row);
		}
		
		// Deferred so that focus and selection happen after the table has installed the component,
		// letting the first keystroke replace the whole old score.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				editorComponent.requestFocus();
				editorComponent.selectAll();
			}
		});
		return editorComponent;
		
	}

	@Override
	public Object getCellEditorValue() {
		String quotationScoreStr = editorComponent.getText().trim();
		// Either the full word shown for absences or a lone "a" in any case maps back to the
		// absent marker.
		if( quotationScoreStr.equals(absent) || quotationScoreStr.equalsIgnoreCase("a") )
			return Config.QUOTATION_ABSENT;
		
		if( quotationScoreStr.length()<1 )
			return Config.QUOTATION_EMPTY;
		
		
		try {
			Double quotationScore = (Double) Double.parseDouble(quotationScoreStr);
			// With maximum 20, "21.5" shows the error dialog and falls through to the empty
			// marker, while "20" is returned as 20.0.
			if( maximum > -1 && quotationScore > maximum ) {
				JOptionPane.showMessageDialog(editorComponent, 
						String.format(overMaxStr, quotationScore, maximum),
						errorTitle,
						JOptionPane.ERROR_MESSAGE);
			} else {
				return quotationScore;
			}
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(editorComponent, 
					String.format(nanStr, quotationScoreStr),
					errorTitle,
					JOptionPane.ERROR_MESSAGE);
		}
		
		
		// Reached after either error dialog, so rejected input clears the score instead of keeping
		// the old one.
		return Config.QUOTATION_EMPTY;
	}


}
