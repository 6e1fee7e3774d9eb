/*
 * Holds synchronisation results in four columns: direction, extension, name and relative path. A
 * key map is filled alongside the rows so contains can test a triple without scanning them. A row
 * becomes a File by prefixing its relative path with the start path chosen by direction: the
 * target parser's for UPDATE and the source parser's otherwise.
 */
package be.cyritec.swing.file.synchro.utils;

import be.cyritec.model.IClearable;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.parser.RefreshSynchroParser;
import be.cyritec.model.synchro.ESynchroDirection;
import be.cyritec.swing.component.table.IFileTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class SynchroTableModel extends DefaultTableModel implements 
IFileTableModel,
IClearable
{

	/**
	 * Only the key set is read, by contains; keys are relPath, name and ext joined.
	 */
	private Map<String, Integer> keys;
	private RefreshSynchroParser sourceParser;
	private RefreshSynchroParser targetParser;

	public SynchroTableModel(RefreshSynchroParser sourceParser, RefreshSynchroParser targetParser) {
		// The model starts with zero rows.
		super(new String[] { "Synchro", "Type", "Nom", "Chemin" }, 0);
		this.sourceParser = sourceParser;
		this.targetParser = targetParser;
		this.keys = new HashMap<String, Integer>();
	}

    private Vector<Object> buildVector(ESynchroDirection synchro, String ext, String name,
            String relPath) {
        Vector<Object> v = new Vector<Object>();
        v.add(0, synchro);
        // An empty extension is shown as "-": "" gives FileExtension("-"), while "txt" stays
        // "txt".
        v.add(1, new FileExtension(!"".equals(ext) ? ext : "-"));
        v.add(2, name);
        v.add(3, relPath);
        return v;
    }

    public void add(ESynchroDirection synchro, String ext, String name, String relPath) {
		Vector<Object> v = buildVector(synchro, ext, name, relPath);
		addRow(v);
		// The key is built from the raw ext, so an empty extension is keyed as "" and not "-".
		this.keys.put(getKey(ext, name, relPath), v.size() - 1);
	}

	public boolean contains(String ext, String name, String relPath) {
		return this.keys.containsKey(getKey(ext, name, relPath));
	}

	@Override
	public void clear() {
		// setRowCount(0) is skipped on an empty table, but the key map is emptied in every case.
		if (getRowCount() > 0) {
			setRowCount(0);
		}
		this.keys.clear();
	}

	@Override
	public List<File> getFiles(boolean selectedOnly) {
		List<File> files = new ArrayList<File>();
		@SuppressWarnings("rawtypes")
		Vector results = getDataVector();
		// Walks every model row, including rows a view filter hides.
		for (Object rowCandidate : results) {
			@SuppressWarnings("unchecked")
			Vector<Object> row = (Vector<Object>) rowCandidate;
			// Joined as plain strings, with no separator added: start "/a/b" and relative "/c.txt"
			// give "/a/b/c.txt".
			files.add(new File(getFileStartPath((ESynchroDirection) row.elementAt(0)) + row.elementAt(3)));
		}
		return files;
	}

	private String getFileStartPath(ESynchroDirection dir) {
		// UPDATE maps to the target start path; any other direction maps to the source start path.
		return (dir.equals(ESynchroDirection.UPDATE)) ? this.targetParser.getStartPath() : this.sourceParser.getStartPath();
	}

	@Override
	public File getFileAt(int row) {
		try {
			// The row index is a model index; an exception such as an out-of-range row is printed
			// and null is returned.
			return new File(getFileStartPath((ESynchroDirection) getValueAt(row, 0)) + getValueAt(row, 3));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 0 and 1 report their value types so type-based renderers and sorters apply; the
		// others use the default class.
		switch (columnIndex) {
		case 0 : return ESynchroDirection.class;
		case 1 : return FileExtension.class;
		default: return super.getColumnClass(columnIndex);
		}
	}

	private String getKey(String ext, String name, String relPath) {
		// For example, ("txt", "a", "dir/") gives "dir/atxt".
		return (String.format("%s%s%s", relPath, name, ext));
	}
}
