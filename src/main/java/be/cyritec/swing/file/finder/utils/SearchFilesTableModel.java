/*
 * Table model for file search results whose rows hold a type, a name, a parent path and a size. A
 * row's file is rebuilt by joining column 2 (the path), the platform separator and column 1 (the
 * name).
 */
package be.cyritec.swing.file.finder.utils;

import be.cyritec.model.IClearable;
import be.cyritec.model.file.FileExtension;
import be.cyritec.swing.component.table.IFileTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SearchFilesTableModel extends DefaultTableModel implements IClearable, IFileTableModel {

  /**
   * Example: with path "/tmp" in column 2 and "a.txt" in column 1, a '/' separator gives
   * /tmp/a.txt.
   */
  private char separator = File.separatorChar;

  public SearchFilesTableModel() {
    super(new String[]{"Type", "Nom", "Chemin", "Taille"}, 0);
  }

  @Override
  public void clear() {
    if (this.getRowCount() > 0) {
      this.setRowCount(0);
    }
  }

  public List<File> getFiles(boolean selectedOnly) {
    List<File> files = new ArrayList<>();
    Vector results = this.getDataVector();
    for (Object rowCandidate : results) {
      Vector<String> row = (Vector<String>) rowCandidate;
      // Row cells are cast to String, so columns 1 and 2 must hold strings or the cast fails here.
      files.add(new File(row.elementAt(2) + this.separator + row.elementAt(1)));
    }
    return files;
  }
  
  /**
   * Returns null after printing the stack trace when the row index is out of range or a cell is
   * not a String.
   */
  public File getFileAt(int row) {
    try {
      return new File((String) this.getValueAt(row, 2) + this.separator + this.getValueAt(row, 1));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    // Column 0 reports FileExtension so JTable can choose a renderer registered for that class
    // instead of the default one.
    return (columnIndex==0) ? FileExtension.class : super.getColumnClass(columnIndex);
  }

}
