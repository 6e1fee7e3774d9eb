/*
 * Implemented by panels that are handed a JList of files.
 */
package be.cyritec.swing.file.renamer.utils;

import java.io.File;

import javax.swing.JList;

public interface IMultiFilesPanel {

	public void setFilesList(JList<File> filesList);

}
