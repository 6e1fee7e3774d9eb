package be.cyritec.swing.component.table;

import java.io.File;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Table model in which each line represents a file.
 */
public interface IFileTableModel extends TableModel {

    /**
     * Returns all {@link File files}
     *
     * @param onlySelectedLines if {@code true} return only files of selected
     * lines
     * @return list of files
     */
    public List<File> getFiles(boolean onlySelectedLines);

    /**
     * Returns the {@link File} at the given index. The index must be in the
     * indexes model (<strong>Not in the view</strong>). The
     * {@link javax.swing.table.TableRowSorter sorter} has no effect in this index !
     *
     * @param rowIndex Row of the {@code file}
     * @return {@link File}
     */
    public File getFileAt(int rowIndex);
}
