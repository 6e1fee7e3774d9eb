/*
 * Draws each list cell as a file button, striping rows by index unless selected. File values and
 * path strings show the system icon, the file name and the full path as tooltip, and missing files
 * appear disabled. One button instance is reconfigured and returned for every cell.
 */
package be.cyritec.swing.file.renamer.renderer;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.model.file.FileUtils;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FileButtonListRenderer extends JButton implements ListCellRenderer {

    /**
     * Constructor.
     */
    public FileButtonListRenderer() {
        setOpaque(true);
        setVerticalAlignment(CENTER);
        setHorizontalAlignment(LEFT);
        setHorizontalTextPosition(RIGHT);
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Color bg;
        Color fg;
        if (!isSelected) {
        	// Even rows (0, 2, 4) take the alternate colors and odd rows the default ones;
        	// selection overrides both.
        	final boolean alternate = index % 2 == 0;
        	bg = alternate ? BrolColor.ALTERNATE_LINE_BACKGROUND_COLOR : BrolColor.DEFAULT_LINE_BACKGROUND_COLOR;
        	fg = alternate ? BrolColor.ALTERNATE_LINE_FORGROUND_COLOR : BrolColor.DEFAULT_LINE_FORGROUND_COLOR;
        } else {
        	bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
        	fg = BrolColor.SELECTED_LINE_FORGROUND_COLOR;
        }
        setBackground(bg);
        setForeground(fg);
        if (value instanceof File) {
            setLabel(this, (File)value);
        } else if (value instanceof String) {
        	File file;
        	try {
        		// A string is first read as a URL, so "file:/tmp/a.txt" becomes a File through its
        		// URI; a plain path such as "/tmp/a.txt" throws and is used directly as a path.
        		URL url = new URL((String) value);
        		file = new File(url.toURI());
        	} catch (Exception e) {
        		file = new File((String) value);
        		e.printStackTrace();
        	}
            setLabel(this, file);
        } else {
            setText(value.toString());
        }
        setFont(list.getFont());
        return this;
    }
    
    private void setLabel(JButton label, File value) {
        final File file = value;
        label.setIcon(FileUtils.getSystemIcon(file));
        // A file that no longer exists is drawn disabled.
        setEnabled(value.exists());
        label.setText(file.getName());
        label.setToolTipText(file.getAbsolutePath());
    }
    
}
