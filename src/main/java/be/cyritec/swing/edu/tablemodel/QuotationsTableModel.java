/*
 * Swing table model holding one quotation per row, with columns for examination date, value,
 * maximum, comment and examination id in the order EModelStructure defines. Rows are filled from
 * Quotation objects by add and turned back into new Quotation objects by getQuotation and
 * getQuotations, which rebuild each examination against the current course, so setCourse must come
 * before any read-back or row removal. Removed rows are kept in the protected deletedQuotations
 * list, and saveAll is left to subclasses. Column headers come from a lazily loaded, statically
 * cached resource bundle that a locale property change discards and reloads.
 */
package be.cyritec.swing.edu.tablemodel;

import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.exception.OutOfBoundException;
import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public abstract class QuotationsTableModel extends DefaultTableModel implements IQuotationsTableModel {

	protected Course course;
	protected List<Quotation> deletedQuotations = new ArrayList<Quotation>();

	/**
	 * Each constant ties a column index to a header resource key and to the class reported to the
	 * table; the index must match the position in the row arrays built by add.
	 */
	public enum EModelStructure {
		DATE(0, "quotation.date", Date.class), QUOTATION_VALUE(1, "quotation.value", Double.class), MAX(2,
				"examination.max", Integer.class), COMMENT(3, "quotation.comment",
						String.class), ID(4, "id", Integer.class);

		private Class itemClass;
		private int columnIndex;
		private String columnNameResourceKey;

		EModelStructure(int columnIndex, String columnNameResourceKey, Class<?> itemClass) {
			this.columnIndex = columnIndex;
			this.columnNameResourceKey = columnNameResourceKey;
			this.itemClass = itemClass;
		}

		public Class getItemClass() {
			return itemClass;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		/**
		 * Any failure, such as a missing bundle or key, falls back to the constant's name, for
		 * example "COMMENT", so a header is never absent.
		 */
		public String getColumnName() {
			String result;
			try {
				result = getResourceBundle().getString(columnNameResourceKey);
			} catch (Exception e) {
				result = name();
			}
			return result;
		}

		/**
		 * Only indices 0 to 3 map to a constant; 4 and anything else give null, which
		 * getColumnClass turns into Object.class.
		 */
		public static EModelStructure fromInt(int i) {
			switch (i) {
				case 0:
					return DATE;
				case 1:
					return QUOTATION_VALUE;
				case 2:
					return MAX;
				case 3:
					return COMMENT;
				default:
					return null;
			}
		}
	}

	public QuotationsTableModel() {
		super(getColumnNames(), 0);
	}

	/**
	 * Shared by all instances; null means the next lookup loads it again.
	 */
	private static ResourceBundle languageResourceBundle;

	static ResourceBundle getResourceBundle() {
		if (languageResourceBundle == null) {
			// ResourceBundle.getBundle here resolves against the default locale at the moment of
			// loading.
			languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.tableModel");
		}
		return languageResourceBundle;
	}

	public static String[] getColumnNames() {
		// Names are collected in the constants' declaration order, so that order fixes the header
		// positions.
		Vector<String> columnNames = new Vector<String>();
		for (EModelStructure value : EModelStructure.values()) {
			columnNames.add(value.getColumnName());
		}
		return columnNames.toArray(new String[0]);
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a locale change is handled: dropping the cached bundle makes getColumnNames reload
		// it, and setColumnIdentifiers swaps the headers while the row data stays.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			languageResourceBundle = null;
			this.setColumnIdentifiers(getColumnNames());
		}
	}

	@Override
	public int getQuotationMaximum(int row) {
		// The MAX cell must hold an Integer; an empty cell fails when its null is unboxed.
		return (Integer) getValueAt(row, EModelStructure.MAX.getColumnIndex());
	}

	@Override
	public boolean hasDelatedQuotations() {
		return deletedQuotations.size() > 0;
	}

	@Override
	public void clear() {
		// Only the rows go; deletedQuotations keeps what was already recorded.
		if (getRowCount() > 0) {
			setRowCount(0);
		}
	}

	@Override
	public void removeRow(int row) {
		// The quotation is read from the row before super.removeRow drops it, which needs the
		// course set because vector2Quotation reads its examinations.
		deletedQuotations.add(getQuotation(row));
		super.removeRow(row);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		EModelStructure modelStructure = EModelStructure.fromInt(columnIndex);
		return modelStructure == null ? Object.class : modelStructure.getItemClass();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every column except ID (index 4) can be edited.
		return column != EModelStructure.ID.getColumnIndex();
	}

	public void add(Quotation quotation) {
		if (quotation == null) {
			// A null quotation adds a blank row, which DefaultTableModel pads with nulls up to the
			// column count.
			addRow(new Vector());
		} else {
			// Cells are placed in EModelStructure index order: date, value, max, comment, id.
			addRow(new Object[] { quotation.getExamination().getDate(), quotation.getValue(),
					quotation.getExamination().getMaximum(), quotation.getComment(),
					quotation.getExamination().getId() });
		}
	}

	public void add(List<Quotation> quotations) {
		// A null list adds nothing; each element, null included, goes through add(Quotation).
		if (quotations != null) {
			for (Quotation quotation : quotations) {
				add(quotation);
			}
		}
	}

	public Quotation getQuotation(int rowIndex) {
		// Built from the row's current cells, so edits made in the table show up in the result.
		return vector2Quotation(getDataVector().elementAt(rowIndex));
	}

	private Quotation vector2Quotation(Vector vector) {
		// The examination is rebuilt from the id, date and maximum cells and tied to the current
		// course, which must not be null here.
		Examination examination = new Examination((Integer) vector.elementAt(EModelStructure.ID.getColumnIndex()),
				(Date) vector.elementAt(EModelStructure.DATE.getColumnIndex()), course,
				(Integer) vector.elementAt(EModelStructure.MAX.getColumnIndex()));
		// the examination keeps its comment, which this table does not show
		for (Examination courseExamination : course.getExaminations()) {
			// The loop has no break, so if several course examinations share the id, the last
			// one's comment wins.
			if (courseExamination.getId() == examination.getId()) {
				examination.setComment(courseExamination.getComment());
			}
		}
		Quotation currentQuotation;
		// A value the Quotation constructor rejects does not stop the read-back: the quotation is
		// built without a value, and its comment shows the exception message instead of the row's
		// comment.
		try {
			currentQuotation = new Quotation(examination, (Double) vector
					.elementAt(EModelStructure.QUOTATION_VALUE.getColumnIndex()));
			currentQuotation.setComment((String) vector.elementAt(EModelStructure.COMMENT.getColumnIndex()));
		} catch (OutOfBoundException e) {
			e.printStackTrace();
			currentQuotation = new Quotation(examination);
			currentQuotation.setComment(e.getLocalizedMessage());
		}
		return currentQuotation;
	}

	public List<Quotation> getQuotations() {
		// Each call returns a new list of new objects; changing them does not touch the table.
		List<Quotation> quotations = new ArrayList<Quotation>();
		Vector results = getDataVector();
		for (Object vector : results) {
			quotations.add(vector2Quotation((Vector) vector));
		}
		return quotations;
	}

}
