package be.cyritec.model.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepte tous les fichiers
 *
 */
public class AllFilesFilter extends FileFilter {
	
	@Override
	public boolean accept(File f) {
		// Directories pass too, so the chooser can still browse into them.
		return true;
	}
	
	@Override
	public String getDescription() {
		// une chaîne non localisée, pour une vue qui l'est...
		return "Tous les fichiers (*.*)";
	}
}
