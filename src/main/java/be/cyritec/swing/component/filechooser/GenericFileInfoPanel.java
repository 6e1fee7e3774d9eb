/*
 * Shows a vertical stack of labels describing one file or directory: its system icon, type
 * description, display name, size and modification date. The labels start with localized
 * placeholder text, and each setFile call fills them in for a new file.
 */
package be.cyritec.swing.component.filechooser;

import be.cyritec.model.file.FileUtils;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.logging.LogFactory;

/**
 * show icon,type, description, date and size of a file or directory
 *
 */
public class GenericFileInfoPanel extends JPanel {

	private JLabel fileName;
	private JLabel fileSize;
	private JLabel fileDate;
	private JLabel fileIcon;
	private JLabel fileDescription;

	public GenericFileInfoPanel() {
		initGUI();
	}

	/**
	 * Labels are stacked top to bottom in the order they are added. Any exception while building
	 * is only logged at debug level, leaving whatever was added so far.
	 */
	private void initGUI() {
		try {
			BoxLayout thisLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
			this.setLayout(thisLayout);
			add(fileIcon = new JLabel(FileUtils.getLocaleStr("prop.icon", "File icon")));
			add(fileDescription = new JLabel(FileUtils.getLocaleStr("prop.description", "Description")));
			add(fileName = new JLabel(FileUtils.getLocaleStr("prop.name", "Name")));
			add(fileSize = new JLabel(FileUtils.getLocaleStr("prop.size", "Size")));
			add(fileDate = new JLabel(FileUtils.getLocaleStr("prop.date", "Last modification date")));
			this.setPreferredSize(new Dimension(400, 300));
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	/**
	 * Icon, size and date strings come from FileUtils, while the display name and type description
	 * come from the platform FileSystemView, so their wording depends on the operating system. The
	 * icon label only gets a new icon and keeps its text; the other four labels get new text.
	 */
	public void setFile(File file) {
		FileSystemView vueSysteme = FileSystemView.getFileSystemView();
		fileIcon.setIcon(FileUtils.getSystemIcon(file));
		fileName.setText(vueSysteme.getSystemDisplayName(file));
		fileDescription.setText(vueSysteme.getSystemTypeDescription(file));
		fileSize.setText(FileUtils.getFileSizeString(file));
		// The date gets a short localized prefix followed by " : ". With the default text this
		// reads "Date : " followed by the formatted modification date.
		fileDate.setText(FileUtils.getLocaleStr("prop.date.short", "Date") + " : " + FileUtils.getFileModificationDateString(file));
	}

}
