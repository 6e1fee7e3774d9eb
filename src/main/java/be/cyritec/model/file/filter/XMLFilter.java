/*
 * File chooser filter keeping folders and files ending in ".xml", whatever the letter case.
 */
package be.cyritec.model.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XMLFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		// Folders pass so the user can browse into them.
		if(f.isDirectory()) return true;

		String filename = f.getName().toLowerCase();
		return filename.endsWith(".xml");
	}

	@Override
	public String getDescription() {
		return "Fichiers XML (*.xml)";
	}

}
