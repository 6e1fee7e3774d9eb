package be.cyritec.model.file.renamer.music;

import be.cyritec.model.exception.WrongFileException;

import java.io.File;

public class PLayListHelper {
	private PLayListHelper() {
		
	}
	
	/**
	 * Copie une playlist vers une destination en remplaçant du texte
	 * @param from fichier à copier
	 * @param to destination
	 * @param search chaine de caractères de recherche
	 * @param replace remplaçant du texte si la chaine est trouvée
	 */
	public static void modifyM3U(File from, File to, String search, String replace) {
		M3U m3u = new M3U(from);
		try {
			// search and replace are taken literally, so ".", "$" or "\" match themselves.
			// If from cannot be read, getContent() is null and this throws
			// NullPointerException.
			m3u.setContent(m3u.getContent().replace(search, replace));
		} catch (WrongFileException e) { e.printStackTrace(); }
		m3u.write(to);

	}
}
