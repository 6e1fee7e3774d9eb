package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;

import org.apache.commons.logging.LogFactory;

public class RefreshSynchroParser extends AbstractFileParser<Long> {

	private String id;

	public RefreshSynchroParser(String id) {
		this.id = id;
	}

	public String getId() { return id; }

	public boolean isValidPath() { return true; }

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		// Sends the file, its path relative to the start path, and this parser, so the receiver
		// can map it onto another parser's root with getFile.
		bgw.reportProgress(progressPercent, new Object[]{file, getRelativePath(file.getAbsolutePath(),getStartPath()), this});
		return false;
	}

	public static String getRelativePath(String absolutePath, String startPath) {
		// Expects absolutePath to begin with startPath. For example, "/a/b/c.txt" with start "/a"
		// gives "/b/c.txt", keeping the leading separator.
		return absolutePath.substring(startPath.length(), absolutePath.length());
	}

	/**
	 * Permet de calculer le nouveau fichier à partir d'un fichier x et de son chemin relatif (se base donc sur le startPath)
	 * @param file l'objet File dont on doit modifier le chemin grâce au parser {@code parser}
	 * @param parser parser qui indique le chemin de départ à remplacer par celui de ce parser
	 * @return le nouvel objet File, créé grâce au chemin relatif et au chemin de départ de ce parser
	 */
	public File getFile(File file, RefreshSynchroParser parser) {
		// Same parser means same start path, so the file comes back unchanged. This is only
		// logged.
		if (equals(parser)) {
			LogFactory.getLog(getClass()).debug("Calling this method with the same parser will returns always file without modification");
		}
		// Only a leading start path of the other parser, ending at a path separator, is replaced
		// with this parser's start path.
		String path = file.getPath();
		String start = parser.getStartPath();
		if (path.startsWith(start) && (path.length() == start.length() || start.endsWith(File.separator)
				|| path.charAt(start.length()) == File.separatorChar)) {
			path = getStartPath() + path.substring(start.length());
		}
		return new File(path);
	}
}
