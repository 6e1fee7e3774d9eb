package be.cyritec.model.file;

import be.cyritec.model.UnitUtils;

/**
 * Permet de trier des tailles de fichier selon la taille de ceux-ci et pas selon leur chaîne de caractères
 *
 */
public class FileSize implements Comparable<FileSize> {
	private long size;

	public FileSize(long size) {
		super();
		this.size = size;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FileSize item = (FileSize) obj;
		return this.size == item.size;
	}

	@Override
	public int hashCode() {
		return (int) (size ^ (size >>> 32));
	}

	@Override
	public String toString() {
		// Formatted text for display only.
		return UnitUtils.getLengthString(size);
	}

	@Override
	public int compareTo(FileSize o) {
		// This compares the raw byte counts, so sorting follows the size and not the formatted
		// text. It uses no subtraction, so no long overflow can occur.
		return this.size == o.size ? 0 : this.size > o.size ? 1 : -1;
	}
}
