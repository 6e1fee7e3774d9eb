/*
 * Reads image metadata from a file with the metadata-extractor library and turns it into readable
 * French text. getInfos reads the file and caches the resulting Metadata, then writes the path,
 * the name, the capture date and the camera model. getAllMeta dumps every directory, tag and error
 * from that cached Metadata, so it prints only its header until getInfos has succeeded at least
 * once. A failed read clears the cache.
 */
package be.cyritec.model.file.renamer.photo;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PhotoFile {
	private File file;
	/**
	 * Cached by getInfos and read by getAllMeta; null until a read succeeds, and reset to null
	 * after a failed read.
	 */
	private Metadata metadata;

	public PhotoFile(final File file) {
		reset();
		setFile(file);
	}

	public File getFile() {
		return file;
	}

	private void setFile(final File file) {
		if (file == null) {
			reset();
		}
		this.file = file;
	}

	/**
	 * Expects a non-null file; each call reads the file again and replaces the cached metadata.
	 */
	public String getInfos() {
		final StringBuilder str = new StringBuilder();
		str.append("Chemin : ");
		str.append(file.getParent());
		str.append("\nNom : ");
		str.append(file.getName());

		try {
			metadata = ImageMetadataReader.readMetadata(file);
				final ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
				if (directory != null) {
					// The date line appears only when the SubIFD exists and holds
					// DateTimeOriginal; otherwise it is left out without a message.
					if (metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class) != null && metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class).containsTag(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)) {
						// The capture date is kept in the Exif SubIFD, as local time.
						final Directory dateDirectory = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
						// The tag is read in the JVM default zone, and SimpleDateFormat formats in
						// that same zone, so the camera's wall-clock time survives: 2021:07:04
						// 15:30:12 becomes 2021_07_04_153012.
						final Date date = dateDirectory == null ? null : dateDirectory.getDate(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, TimeZone.getDefault());
						if (date != null) {
							final DateFormat photoDateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
							str.append("\nDate: " + photoDateFormat.format(date));
						} else {
							// Reached when the tag exists but cannot be read as a date; the raw
							// text is shown instead.
							str.append("\nDate: Impossible de lire la date " + dateDirectory.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL));
						}
					}
					if (directory.containsTag(ExifIFD0Directory.TAG_MODEL)) {
						str.append("\nModèle: " + directory.getString(ExifIFD0Directory.TAG_MODEL));
					}
				} else {
					str.append("\n**** Impossible de lire les données ExifIFD0");
				}
		} catch (ImageProcessingException | IOException e) {
			str.append("\nImpossible de lire les meta! " + e.getMessage());
			// Cleared so getAllMeta does not print data left over from an earlier read.
			metadata = null;
		}
		return str.toString();
	}

	/**
	 * Works only from the metadata cached by getInfos and does no read of its own.
	 */
	public String getAllMeta() {
		final StringBuilder str = new StringBuilder();
		str.append("\nDonnées : ");
		if (metadata != null) {
			for (final Directory directory : metadata.getDirectories()) {
				str.append("\n Dir: " + directory.getName());
				for (final Tag tag : directory.getTags()) {
					str.append("\n     " + tag.getTagName() + " : " + tag.getDescription());
				}
				for (final String error : directory.getErrors()) {
					str.append("\nERREUR: " + error);
				}
			}
		}
		return str.toString();
	}

	private void reset() {
		this.metadata = null;
	}
}
