package be.cyritec.swing.file.action;

import be.cyritec.model.system.WindowsUtils;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.table.IFileTableModel;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Factory instantiating actions on file. Stores and issues all actions at
 * once (the user can select among a JXTable). The table is linked to a
 * TableModel that extends IFileTableModel.
 *
 */
public class FileActionsFactory implements ListSelectionListener {

    private JXTable table;
    private IFileTableModel tableModel;

    /** List of all instantiated actions */
    private ArrayList<FileDesktopAction> actions;

    /**
     * Constructor linked to a table
     * @param _table
     * @param _tableModel
     */
    public FileActionsFactory(JXTable _table, IFileTableModel _tableModel) {

        table = _table;
        tableModel = _tableModel;
        initActions();
        // The listener is registered after the actions exist, because valueChanged() iterates over
        // them.
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Constructor without table
     */
    public FileActionsFactory() {

        // Without a table, no selection listener is attached, and the actions use the main frame
        // as their parent.
        initActions();
    }

    /** Initiates the action list */
    private void initActions() {

        // The cast holds because getActions(File) always builds an ArrayList. With null, no files
        // are attached.
        actions = (ArrayList<FileDesktopAction>) getActions(null);
    }

    /**
     * @param enabled
     * @param selectedFiles
     */
    private void enableFileActions(boolean enabled, Collection<File> selectedFiles) {

        for (FileDesktopAction action : actions) {
            action.setEnabled(enabled);
            action.setFiles(selectedFiles);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

        // Intermediate events during a drag are skipped; the actions are updated once, on the
        // final selection.
        if (e.getValueIsAdjusting())
            return;

        // Reacts only to this table's row selection, and only when row selection is allowed.
        if ((e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed())) {
            Collection<File> selectedFiles = new ArrayList<>();
            int[] selectedRows = table.getSelectedRows();
            boolean validSelection = selectedRows.length > 0;
            if (validSelection)
                for (int selectedRow : selectedRows) {
                    // View rows are converted to model rows, so a sorted or filtered table still
                    // yields the right files.
                    selectedFiles.add(tableModel.getFileAt(table.convertRowIndexToModel(selectedRow)));
                }
            // An empty selection disables every action and gives each one an empty collection.
            enableFileActions(validSelection, selectedFiles);
        }
    }

    /**
     * @return an unmodifiable reference to the list of the actions
     */
    public Collection<FileDesktopAction> getActions() {

        // The view is read-only but is not a copy, so it reflects the stored list itself.
        return Collections.unmodifiableCollection(actions);
    }

    /**
     * Gets all actions, linked to the given file (or folder) if it exists
     * @param file
     * @return the new actions
     */
    public Collection<FileDesktopAction> getActions(File file) {

        // Every call builds new action instances, separate from the stored list.
        ArrayList<FileDesktopAction> fileActions = new ArrayList<>();
        // The table is the parent component when present; otherwise the main frame is used.
        Component cmp = table == null ? ShowPanelController.getIMainFrame().getFrame() : table;
        fileActions.add(new OpenFileAction(cmp));
        // Open-with is only added on Windows, so the list holds six or seven actions.
        if (WindowsUtils.isWindowsPlatform())
            fileActions.add(new OpenWithFileAction(cmp));
        fileActions.add(new EditFileAction(cmp));
        fileActions.add(new DeleteFileAction(cmp));
        fileActions.add(new TagAndRenameFileAction(cmp));
        fileActions.add(new PrintFileAction(cmp));
        fileActions.add(new BrowseFileAction(cmp));

        // Links the actions to the given file
        if (file != null && file.exists()) {
            Collection<File> _files = new ArrayList<>();
            _files.add(file);
            for (FileDesktopAction fileDesktopAction : fileActions) {
                fileDesktopAction.setFiles(_files);
            }
        }

        return fileActions;
    }
}
