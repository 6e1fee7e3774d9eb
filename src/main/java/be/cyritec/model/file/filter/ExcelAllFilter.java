package be.cyritec.model.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExcelAllFilter extends FileFilter {
	
	/* 
	 * Tester les fichiers, et garder uniquement ceux possédant les bonnes extensions
	 */
	@Override
	public boolean accept(File f) {
		// Directories always pass so the chooser can browse into them.
		if(f.isDirectory()) return true;
		// The name is lower-cased so upper-case extensions such as .XLSX also match.
		String filename = f.getName().toLowerCase();
		// Besides Excel extensions, HTML, MHT, XML and ODC files are accepted. This list must
		// match the one in getDescription.
		return filename.endsWith(".xl") ||
			filename.endsWith(".xlsx") ||
			filename.endsWith(".xlsm") ||
			filename.endsWith(".xlsb") ||
			filename.endsWith(".xlam") ||
			filename.endsWith(".xltx") ||
			filename.endsWith(".xltm") ||
			filename.endsWith(".xls") ||
			filename.endsWith(".xlt") ||
			filename.endsWith(".htm") ||
			filename.endsWith(".html") ||
			filename.endsWith(".mht") ||
			filename.endsWith(".mhtml") ||
			filename.endsWith(".xml") ||
			filename.endsWith(".xla") ||
			filename.endsWith(".xlm") ||
			filename.endsWith(".xlw") ||
			filename.endsWith(".odc") ||
			filename.endsWith(".uxdc");
	}
	
	/*
	 * Le message displayed dans le fileChooser
	 * @return String
	 */
	@Override
	public String getDescription() {
		// une chaîne non localisée, pour une vue qui l'est...
		return "Tous les fichiers Excel " +
			"(*.xl;*.xlsx;*.xlsm;*.xlsb;*.xlam;*.xltx;*.xltm;*.xls;*.xlt;*.htm;*.html;*.mht;*.mhtml;*.xml;*" +
			".xla;*.xlm;*.xlw;*.odc;*.uxdc)";
	}
	
}
