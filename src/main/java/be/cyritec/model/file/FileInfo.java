/*
 * Mutable bean holding a file's display icon, a type string and a description of that type.
 */
package be.cyritec.model.file;

import java.awt.Image;

/**
 * Bean contenant les métadonnées d'un fichier.
 *
 */
public class FileInfo {
	private Image image;
	private String mime;
	private String mimeDescription;

	/**
	 * Constructeur
	 */
	public FileInfo() {
		// An empty instance has a null image but empty, not null, strings for the type and its
		// description.
		this(null, "", "");
	}

	public FileInfo(Image image, String mime, String mimeDescription) {
		this.image = image;
		this.mime = mime;
		this.mimeDescription = mimeDescription;
	}

	/**
	 *
	 * @param image
	 * @param mime ex: "video"
	 */
	public FileInfo(Image image, String mime) {
		// The description defaults to the empty string rather than null.
		this(image, mime, "");
	}

	public FileInfo(String mime, String mimeDescription) {
		// With no image argument the icon stays null.
		this(null, mime, mimeDescription);
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getMimeDescription() {
		return mimeDescription;
	}

	public void setMimeDescription(String mimeDescription) {
		this.mimeDescription = mimeDescription;
	}
}
