package be.cyritec.model.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Pour la sélection des classeurs de tableur
 *
 */
public class SheetFilter extends FileFilter {
	
	/*
	 * Tester les fichiers, et garder uniquement ceux possédants les bonnes
	 * extensions
	 */
	@Override
	public boolean accept(File f) {
		// Directories always pass so the chooser can browse into them.
		if(f.isDirectory()) return true;
		
		// The name is lower-cased so upper-case extensions also match.
		String filename = f.getName().toLowerCase();
		// Every .csv and .txt file is accepted, not only spreadsheets. This list must match
		// getDescription.
		return filename.endsWith(".ods") ||
			filename.endsWith(".ots") ||
			filename.endsWith(".sxc") ||
			filename.endsWith(".stc") ||
			filename.endsWith(".xlw") ||
			filename.endsWith(".xlt") ||
			filename.endsWith(".sdc") ||
			filename.endsWith(".vor") ||
			filename.endsWith(".csv") ||
			filename.endsWith(".txt") ||
			filename.endsWith(".xls") ||
			filename.endsWith(".xlc") ||
			filename.endsWith(".xlm") ||
			filename.endsWith(".xlsb");
	}
	
	/*
	 * Le message displayed dans le fileChooser
	 * @return String
	 */
	@Override
	public String getDescription() {
		// une chaîne non localisée, pour une vue qui l'est...
		return "Classeurs (*.ods;*.ots;*.sxc;*.stc;*.xlw;*.xlt;*.sdc;*.vor;*.csv;*." +
			"txt;*.xls;*.xlc;*.xlm;*.xlsb)";
	}
}
