/*
 * Chooses which date names a file; DateHelper acts only on TAKEN, and toString gives the French
 * label.
 */
package be.cyritec.model.file.renamer.photo.date;

public enum PhotoDateType {
	TAKEN("Prise de vue"), NONE("Aucune date"), IMPORT("Importation");

	private final String display;

	PhotoDateType(final String display) {
		this.display = display;
	}

	@Override
	public String toString() {
		return display;
	}
}
