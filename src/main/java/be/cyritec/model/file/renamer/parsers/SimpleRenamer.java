/*
 * Renames files by replacing text that matches a regular expression, appending a suffix before the
 * extension and prepending a prefix, optionally limited to one extension. Each setter that affects
 * validity recomputes validReplacement, which rename checks first. Each rename call reports either
 * a result row with the old name, the new name and a success flag, a remark, or an error.
 */
package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.io.File;

public class SimpleRenamer<T> extends AbstractFileParser<T> {

	private String searchText;
	private String replaceText;
	private String prefix;
	private String suffix;
	/**
	 * True when at least one of searchText, prefix or suffix is non-empty, because otherwise a
	 * name cannot change.
	 */
	private boolean validReplacement;
	private String extension;

	public SimpleRenamer() {
		super();
		extension = "";
		prefix = "";
		suffix = "";
		validReplacement = false;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
		setValidReplacement();
	}

	public void setReplaceText(String replaceText) {
		this.replaceText = replaceText;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
		setValidReplacement();
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
		setValidReplacement();
	}

	public void setExtension(String extension) {
		// Empty after trimming means files of every extension are processed.
		this.extension = extension.trim();
	}

	private void setValidReplacement() {
		validReplacement = ((searchText != null && searchText.length() > 0) || (prefix != null && prefix.length() > 0)
				|| (suffix != null && suffix.length() > 0));
	}

	@Override
	protected boolean rename(AbstractBrolWorker<T> bgw, File file, int percent) {
		if (!validReplacement) {
			bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(), "Critères non valides");
			// Returns false on invalid criteria, whereas processed and skipped files return true.
			return false;
		}
		String oldName = file.getName();
		int extSeparatorPsn = oldName.lastIndexOf('.');
		// An extension is taken only when the dot is not the first character and at least one
		// character follows it; "a.txt" gives "txt", while ".bashrc" and "file." give "".
		String fileExtension = ((0 < extSeparatorPsn) && (extSeparatorPsn <= oldName.length() - 2))
				? oldName.substring(extSeparatorPsn + 1) : "";
		if (extension.length() < 1 || fileExtension.equalsIgnoreCase(extension)) {
			String newName;
			if (suffix.length() > 0) {
				if (fileExtension != "") {
					// The suffix goes before the extension; for example "img.jpg" with "_x"
					// becomes "img_x.jpg".
					newName = String.format("%s%s.%s", oldName.substring(0, extSeparatorPsn), suffix, fileExtension);
				} else {
					newName = oldName + suffix;
				}
			} else {
				newName = oldName;
			}
			try {
				if (searchText != null && searchText.length() > 0) {
					// searchText is a regular expression, and an invalid pattern or replacement
					// throws, which is reported below and returns false.
					newName = newName.replaceAll(searchText, replaceText);
				}
			} catch (Exception e) {
				bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
						"[" + percent + "%] Erreur de remplacement : " + e.getMessage());
				return false;
			}
			if (prefix.length() > 0) {
				newName = prefix + newName;
			}

			// The comparison ignores case, so a change only in letter case counts as not renamed.
			if (!newName.equalsIgnoreCase(oldName)) {
				// The new file stays in the same parent directory.
				File newFile = new File(file.getParentFile() + File.separator + newName);

				boolean done = false;
				if (isTestOnly()) {
					done = true;
				} else {
					// renameTo returns false when the rename fails, and that value is reported as
					// the result.
					done = file.renameTo(newFile);
				}
				bgw.reportProgress(percent, new Object[]{ oldName, newName, done });
			} else {
				bgw.reportProgress(EProgressInfo.REMARK.getValue(),
						"[" + percent + "%] Non renommé : " + oldName + "\ttest : " + newName);
			}
		}
		// continue
		return true;
	}

}
