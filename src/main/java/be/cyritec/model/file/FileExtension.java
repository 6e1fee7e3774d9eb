package be.cyritec.model.file;

/**
 * Extension of a file (or a pseudo type such as "DVD"), shown and compared in upper case so that
 * tables sort and colour it as a type.
 */
public class FileExtension implements Comparable<FileExtension> {
	private final String extension;

	public FileExtension(String extension) {
		this.extension = extension == null ? "" : extension.toUpperCase();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FileExtension && extension.equals(((FileExtension) obj).extension);
	}

	@Override
	public int hashCode() {
		return extension.hashCode();
	}

	@Override
	public String toString() {
		return extension;
	}

	@Override
	public int compareTo(FileExtension o) {
		return extension.compareTo(o.extension);
	}
}
