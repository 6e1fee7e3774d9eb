/*
 * Enumerates kinds of file statistics whose label and description come from a resource bundle,
 * keyed by the constant name and by the name plus ".d".
 */
package be.cyritec.model.file.chart;

import java.util.ResourceBundle;

/**
 * Types de statistiques sur les fichiers, avec libellé et description localisés
 *
 */
public enum EFileStatType {
	
	EXTENSION, ATTRIBUTE, LAST_ACCESS, FILE_SIZE, FOLDER_SIZE, COUNT;
	
	@Override
	public String toString() {
		try {
			return (ResourceBundle.getBundle("be.cyritec.language.model.file.stat")).getString(this.name());
		}
		catch(Exception ex) {
			return this.name();
		}
	}
	
	public String getDescription() {
		try {
			return (ResourceBundle.getBundle("be.cyritec.language.model.file.stat")).getString(this.name()+".d");
		}
		catch(Exception ex) {
			return this.name();
		}
	}
}
