package be.cyritec.model.file;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesNavigator;
import be.cyritec.model.drawing.IBrolImage;

import java.awt.Image;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Helper fournissant l'image et le type depuis une extension.
 * Les informations sont mises en cache par extension.
 * In <b>fileExt*.properties</b> there are :
 * [EXT].d = description
 * [EXT].g = group<br>
 * In <b>fileExt*.properties</b> there are also :
 * group.[groupKey] = [groupDescription]<br>
 */
public final class FileInfoHelper {
	private static Map<String, FileInfo> cache = new HashMap<String, FileInfo>();
	private static ResourceBundle extRB;

	// = utils, no constructor
	private FileInfoHelper() {}

	/**
	 * Retourne le type à afficher pour un fichier donné. Retourne l'icône et le type (video, audio...)
	 * quoi qui se passe, ce sera rapide si l'extension a déjà été testée.
	 * @param file
	 * @return
	 */
	public static FileInfo getFileInfo(File file) {
		//let's see if its a folder
		String extension;
		if (file.isDirectory()) {
			extension = BrolImagesNavigator.FOLDER_BIG.toString();
		} else {
			extension = FileUtils.getFileExtension(file).toUpperCase();
			if (extension.equals("")) {
				// Files with no extension share the "LNK" key and always get the generic icon.
				extension = "LNK";
			}
		}
		//check if extension is not already stored
		if (!cache.containsKey(extension)) {
			// The bundle is read only when the system gives no type. In that case mimeDescription
			// stays empty.
			String mime = FileUtils.getSystemTypeDescription(file);
			String mimeDescription = "";
			if (mime == null) {
				// This is a two-step lookup: "EXT.g" gives a group key, and "group.<key>" gives
				// its text. Any missing key gives "".
				try {
					//get group mime (video, doc...)
					mime = getExtensionsResourceBundle().getString("group." + getExtensionsResourceBundle().getString(extension + ".g"));
				} catch (Exception e) {
					//not implemented
					mime = "";
				}
				try {
					//get extension description
					mimeDescription = getExtensionsResourceBundle().getString(extension + ".d");
				} catch (Exception e) {
					//not implemented
				}
			}

			Image icon = null;
			//get image to display
			icon = BrolImageUtils.getImage(getIcon(extension));
			//store it
			cache.put(extension, new FileInfo(icon, mime, mimeDescription));
		}
		return cache.get(extension);
	}

	private static ResourceBundle getExtensionsResourceBundle() {
		if (extRB == null) {
			// The bundle is loaded on first use and kept until setLanguage clears it.
			extRB = ResourceBundle.getBundle("be.cyritec.language.model.file.fileExt");
		}
		return extRB;
	}

	private static IBrolImage getIcon(String ext) {
		if (ext.equals("LNK")) {
			return BrolImagesNavigator.FILE_GENERIC_BIG;
		}
		if (ext.equals(BrolImagesNavigator.FOLDER_BIG.toString())) {
			return BrolImagesNavigator.FOLDER_BIG;
		}
		try {
			String type = getExtensionsResourceBundle().getString(ext + ".g");//e.g. archiv
			// "iso" gets the same icon as "archiv". Unknown groups and missing keys get the
			// generic icon.
			if (type.equals("archiv")) {
				return BrolImagesNavigator.FILE_ARCHIV_BIG;
			} else if (type.equals("audio")) {
				return BrolImagesNavigator.FILE_MUSIC_BIG;
			} else if (type.equals("video")) {
				return BrolImagesNavigator.FILE_VIDEO_BIG;
			} else if (type.equals("mso")) {
				return BrolImagesNavigator.FILE_MSOFFICE_BIG;
			} else if (type.equals("oo")) {
				return BrolImagesNavigator.FILE_OPENOFFICE_BIG;
			} else if (type.equals("doc")) {
				return BrolImagesNavigator.FILE_TEXT_BIG;
			} else if (type.equals("dev")) {
				return BrolImagesNavigator.FILE_SCRIPT_BIG;
			} else if (type.equals("iso")) {
				return BrolImagesNavigator.FILE_ARCHIV_BIG;
			} else {
				return BrolImagesNavigator.FILE_GENERIC_BIG;
			}
		} catch (Exception e) {
			//le fichier n'est pas implémenté
			return BrolImagesNavigator.FILE_GENERIC_BIG;
		}
	}

	/**
	 * Vide le bundle et le cache pour recharger les traductions.
	 */
	public static void setLanguage() {
		// FileInfo objects returned earlier are not updated. Only later lookups use the new
		// locale.
		extRB = null;
		cache = new HashMap<String, FileInfo>();
	}
}
