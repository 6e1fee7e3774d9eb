/*
 * Edits a file-path cell through a button: clicking it opens a file chooser, and the chosen file's
 * canonical path becomes the cell value. The table gets the button from
 * getTableCellEditorComponent, which also records the starting path and the owning table.
 * actionPerformed then uses both of them and ends the edit.
 */
package be.cyritec.swing.component.table.editors;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FileTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private String currentFile;
    private JButton button;
    private JFileChooser fileChooser;
    private static final String EDIT = "edit";
    private JTable parent;

    public FileTableCellEditor() {
        button = new JButton();
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
        fileChooser = new JFileChooser();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // String concatenation turns any value into text, so a null cell becomes the path "null".
        currentFile = "" + value;
        parent = table;
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return currentFile;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (EDIT.equals(e.getActionCommand())) {
            button.setText("");
            button.setIcon(BrolImageUtils.getIcon(BrolImagesCore.EDIT));
            fileChooser.setSelectedFile(new File(currentFile));
            int returnVal = fileChooser.showOpenDialog(parent);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    currentFile = fileChooser.getSelectedFile().getCanonicalPath();
                } catch (IOException io) {
                }
            }
            // Stops editing whether or not a file was approved. On cancel, or if the canonical
            // path cannot be resolved, the cell keeps the path it started with.
            fireEditingStopped();
        }
    }
}
