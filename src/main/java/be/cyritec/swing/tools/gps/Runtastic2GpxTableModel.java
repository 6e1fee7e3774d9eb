/*
 * Holds one result row per file, with a type, a file name, its directory and a point count, and
 * rebuilds each row's File by joining the directory column, the platform separator and the name
 * column.
 */
package be.cyritec.swing.tools.gps;

import be.cyritec.model.IClearable;
import be.cyritec.model.file.FileExtension;
import be.cyritec.swing.component.table.IFileTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class Runtastic2GpxTableModel extends DefaultTableModel implements IClearable, IFileTableModel
   {
   private static final long serialVersionUID = -2559776406158359907L;
   /**
    * Platform path separator, read once in the constructor and used to join the directory and name
    * columns.
    */
   private char separator;
   public Runtastic2GpxTableModel()
      {
      super(new String[]
      { "Type", "Nom", "Chemin", "Nb points" }, 0);
      separator = File.separatorChar;
      }
   @Override
   public void clear()
      {
      // Only resets the row count when rows exist, so clearing an empty model fires no table
      // event.
      if (getRowCount() > 0)
         {
         setRowCount(0);
         }
      }
   /**
    * @return les fichiers de toutes les lignes du tableau
    */
   @Override
   public List<File> getFiles(boolean selectedOnly)
      {
      List<File> lFiles = new ArrayList<>();
      Vector results = this.getDataVector();
      for (Object rowCandidate : results)
         {
         Vector<String> row = (Vector) rowCandidate;
         // Column 2 is the directory and column 1 the name, so a row of ("gpx", "run.gpx", "/out",
         // 120) gives the path /out + separator + run.gpx.
         lFiles.add((new File(row.elementAt(2) + separator + row.elementAt(1))));
         }
      return lFiles;
      }
   @Override
   public File getFileAt(int row)
      {
      File lFile = null;
      try
         {
         // An out-of-range row or a directory cell that is not a String throws here; the exception
         // is printed and null is returned.
         lFile = new File((String) getValueAt(row, 2) + separator + getValueAt(row, 1));

         }
      catch (Exception e)
         {
         e.printStackTrace();
         }
      return lFile;
      }
   @Override
   public Class<?> getColumnClass(int columnIndex)
      {
      // Column 0 reports FileExtension as its class so the table can pick a renderer by that type,
      // and other columns keep the default class.
      return columnIndex == 0 ? FileExtension.class : super.getColumnClass(columnIndex);
      }
   }
