/*
 * Pairs a display label with a date pattern that DateHelper passes to DateTimeFormatter.ofPattern.
 */
package be.cyritec.model.file.renamer.photo.date;

public interface IPhotoFormat {
	String getDisplay();
	String getFormat();
}
