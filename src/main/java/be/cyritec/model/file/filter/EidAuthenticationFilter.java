/*
 * File chooser filter keeping folders and files ending in ".sig", whatever the letter case.
 */
package be.cyritec.model.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Signature files made with the eID card's keys.
 */
public class EidAuthenticationFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		// Folders always pass, so the user can still browse into them.
		if(f.isDirectory()) return true;

		String filename = f.getName().toLowerCase();
		return filename.endsWith(".sig");
	}

	@Override
	public String getDescription() {
		return "Signatures eID (*.sig)";
	}

}
