/*
 * Lists metadata families for display. Each constant carries a number, a short label that toString
 * returns, and a longer description; getName gives the constant's own name.
 */
package be.cyritec.model.file.renamer.photo;

public enum PhotoTag {
	EXIF(0, "Exif", "Exchangeable image file format"),

	XMP(1, "XMP", "Adobe's Extensible Metadata Platform"),

	IPTC(2, "IPTC", "Information Interchange Model"),

	MISC(3, "Autres", "Autres données");

	int		value;
	String	display;
	String	info;

	PhotoTag(final int value, final String display, final String info) {
		this.value = value;
		this.display = display;
		this.info = info;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return display;
	}

	/**
	 * super.toString returns the constant name, for example EXIF, because toString is overridden
	 * to return the label.
	 */
	public String getName() {
		return super.toString();
	}

	public String getInfo() {
		return info;
	}
}
