/*
 * A separate type with the same three constants and French labels as PhotoDateType; toString
 * returns the label.
 */
package be.cyritec.model.file.renamer.photo.date;

public enum PhotoDirectoryDateType {
	
	TAKEN("Prise de vue"), 
	NONE("Aucune date"), 
	IMPORT("Importation");

	private final String display;

	PhotoDirectoryDateType(final String display) {
		this.display = display;
	}

	@Override
	public String toString() {
		return display;
	}
}
