package be.cyritec.swing.file.renamer.controls;

import java.io.File;

/**
 * Common methods between two different file tabs
 */
public interface IFilePanel {

	/**
	 * Hands the tab the file it works on.
	 */
	public void setFile(File _file);
}
