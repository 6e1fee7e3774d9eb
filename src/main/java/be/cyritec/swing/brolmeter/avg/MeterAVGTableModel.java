/*
 * Table model listing a meter's measures as date, index, consumption and remark columns, where
 * consumption is computed from consecutive index values rather than stored. setMeter stores the
 * meter and rebuilds every row through displayMeter; column names, classes and positions all come
 * from the EMeasureStructure enum.
 */
package be.cyritec.swing.brolmeter.avg;

import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;

import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Get statistics on quotations.
 *
 */
public class MeterAVGTableModel extends DefaultTableModel implements IAVGTableModel {
	
	/**
	 * Anatomy of data
	 */
	public enum EMeasureStructure {
		/**
		 * Each constant carries its column position, header and value class; positions match
		 * declaration order, which getColumnNames depends on.
		 */
		DATE	(0, "Date"				, Date.class)
		, INDEX	(1, "Index"				, Double.class)
		, DIFFERENCE(2, "Consommation"	, Double.class)
		, COMMENT	(3, "Remarque"		, String.class)
		;
		
		private Class itemClass;
		private int columnIndex;
		private String columnName;

		private EMeasureStructure(int columnIndex, String columnName, Class itemClass) {
			this.columnIndex = columnIndex;
			this.columnName = columnName;
			this.itemClass = itemClass;
		}

		public Class getItemClass() {
			return itemClass;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		public String getColumnName() {
			return columnName;
		}
	
		public static String [] getColumnNames() {
			Vector<String> columnNames = new Vector<String>();
			for (EMeasureStructure value : EMeasureStructure.values()) {
				columnNames.add(value.getColumnName());
			}
			return columnNames.toArray(new String[0]);
		}

		/**
		 * Any value other than 0, 1 or 2, negatives included, maps to COMMENT.
		 */
		public static EMeasureStructure fromInt(int i) {
			switch (i) {
			case 0: return EMeasureStructure.DATE;
			case 1: return EMeasureStructure.INDEX;
			case 2: return EMeasureStructure.DIFFERENCE;
			default: return EMeasureStructure.COMMENT;
			}
		}

	}

	private Meter meter;
	

	public MeterAVGTableModel() {
		// Starts with the enum's four headers and zero rows.
		super(EMeasureStructure.getColumnNames(), 0);
	}

	
	/**
	 * @return The meter where are returned some statistics on quotations.
	 */
	public Meter getMeter() {
		return this.meter;
	}


	/**
	 * Charge les informations statistiques du compteur spécifié.
	 *
	 * @param meter  le compteur où rechercher les informations statistiques.
	 */
	public void setMeter(Meter meter) {
		this.meter = meter;
		this.displayMeter();
	}
	
	
	public void displayMeter() {
		clear();
		// The meter must be non-null; rows follow the iteration order of getMeasures().
		Collection<Measure> measures = meter.getMeasures();
		double previousValue = 0;
		double currentValue = 0;
		boolean first = true;
		for (Measure measure : measures) {
			currentValue = measure.getValue();
			// The first row's consumption is 0 and each later one is its index minus the previous
			// row's, so indexes 100, 130, 175 give 0, 30, 45.
			addRow(new Object[] {
				measure.getDate()
				, currentValue
				, (first ? 0 : currentValue - previousValue)
				, measure.getComment()
			});
			previousValue = currentValue;
			if (first) first = false;
		}
	}

	
	@Override
	public void clear() {
		if (getRowCount() > 0) {
			setRowCount(0);
		}
	}

	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
    	// JTable picks renderers and editors by this class, so dates and doubles are shown and
    	// edited as typed values.
    	if (columnIndex >= 0 && columnIndex <= columnIdentifiers.size()) {
    		return EMeasureStructure.fromInt(columnIndex).getItemClass();
    	}
    	else {
    		return super.getColumnClass(columnIndex);
    	}
	}

	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Consumption is derived from neighbouring indexes, so it is the only read-only column.
		return column != EMeasureStructure.DIFFERENCE.columnIndex;
	}

	@Override
	public boolean hasDelatedMeasures() {
		return false;
	}

	@Override
	public void saveAll() {
		;
	}

}
