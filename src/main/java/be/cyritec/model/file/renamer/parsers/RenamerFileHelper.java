/*
 * Static lookup of the file extensions the renamer parsers treat as music, photo, NFO or film
 * files. The lists are filled once in the static block and are only read afterwards. Matching
 * upper-cases the file's extension and requires it to be non-empty before checking the matching
 * list.
 */
package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.exception.IllegalInstanceException;
import be.cyritec.model.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RenamerFileHelper {

	/**
	 * Every list holds upper-case extensions without the dot, which the is*File checks rely on.
	 */
	private static List<String> musicExtensions;
	private static List<String> photoExtensions;
	private static List<String> nfoExtensions;
	private static List<String> filmExtensions;

	static {
		nfoExtensions = new ArrayList<String>();
		nfoExtensions.add("NFO");
		musicExtensions = new ArrayList<String>();
		musicExtensions.add("MP3");
		musicExtensions.add("OGG");
		photoExtensions = new ArrayList<String>();
		photoExtensions.add("JPG");
		photoExtensions.add("JPEG");
		photoExtensions.add("DNG");
		photoExtensions.add("HEIC");
		photoExtensions.add("NEF"); // Nikon
		photoExtensions.add("RW2"); // Panasonic
		filmExtensions = new ArrayList<String>();
		filmExtensions.add("MKV");
		filmExtensions.add("AVI");
		filmExtensions.add("MPEG");
		filmExtensions.add("MP4");
	}

	/**
	 * Throws so that the class is never instantiated, not even through reflection.
	 */
	private RenamerFileHelper() {
		throw new IllegalInstanceException(RenamerFileHelper.class);
	}

	/**
	 * Returns a read-only view, so callers cannot alter the shared list.
	 */
	public static List<String> getMusicExtensions() {
		return Collections.unmodifiableList(musicExtensions);
	}

	public static List<String> getPhotoExtensions() {
		return Collections.unmodifiableList(photoExtensions);
	}

	public static List<String> getNfoExtensions() {
		return Collections.unmodifiableList(nfoExtensions);
	}

	public static List<String> getFilmExtensions() {
		return Collections.unmodifiableList(filmExtensions);
	}

	public static boolean isMusicFile(File file) {
		// Upper-casing makes the check case-insensitive, so photo.mp3 and PHOTO.MP3 both match.
		String extension = FileUtils.getFileExtension(file).toUpperCase();
		return (extension.length() > 0 && musicExtensions.contains(extension));
	}

	public static boolean isPhotoFile(File file) {
		String extension = FileUtils.getFileExtension(file).toUpperCase();
		return (extension.length() > 0 && photoExtensions.contains(extension));
	}

	public static boolean isNfoFile(File file) {
		String extension = FileUtils.getFileExtension(file).toUpperCase();
		return (extension.length() > 0 && nfoExtensions.contains(extension));
	}

	public static boolean isFilmFile(File file) {
		String extension = FileUtils.getFileExtension(file).toUpperCase();
		return (extension.length() > 0 && filmExtensions.contains(extension));
	}
}
