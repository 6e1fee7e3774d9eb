/*
 * Renders File entries in a JList as labels with the platform's system icon, the bare file name
 * and the absolute path as tooltip, striping unselected rows by index. The single label is
 * reconfigured and returned for every cell, so the colors, text and font are set again on each
 * call.
 */
package be.cyritec.swing.file.renamer.renderer;

import be.cyritec.model.drawing.color.BrolColor;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileSystemView;

/**
 * <B>Description : </B>Renderer for a File in a Jlist.
 */
public class FileListRenderer extends JLabel implements ListCellRenderer<File> {

    private static final long serialVersionUID = -4712419187353303937L;
    /**
     * Platform view used to look up the icon shown for each file.
     */
    private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    
    public FileListRenderer() {
        setOpaque(true);
        setVerticalAlignment(CENTER);
    }
    
    @Override
    public Component getListCellRendererComponent(JList<? extends File> list, File value, int index, boolean isSelected,
        boolean cellHasFocus) {
      	Color bg;
      	Color fg;
      	if (!isSelected) {
      		// Index 0 and the other even rows get the alternate colors, and odd rows the default
      		// ones.
      		final boolean alternate = index % 2 == 0;
      		bg = alternate ? BrolColor.ALTERNATE_LINE_BACKGROUND_COLOR : BrolColor.DEFAULT_LINE_BACKGROUND_COLOR;
      		fg = alternate ? BrolColor.ALTERNATE_LINE_FORGROUND_COLOR : BrolColor.DEFAULT_LINE_FORGROUND_COLOR;
      	} else {
      		bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
          	fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
      	}
      	setBackground (bg);
      	setForeground (fg);
      	if (value instanceof File) {
      		setLabel(this, value);
      	} else {
      		setText(value.toString());
      	}
      	setFont(list.getFont());
      	return this;
    }
    
    private void setLabel(JLabel label, File value) {
    	final File file = value;
        label.setIcon(fileSystemView.getSystemIcon(file));
        // Only the last path element is shown; the tooltip keeps the full absolute path.
        label.setText(file.getName());
        label.setToolTipText(file.getAbsolutePath());
    }
}
