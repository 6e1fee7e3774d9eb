/*
 * Filters visited files by name text, extension list and minimum size, and reports each match as a
 * four-element row of extension, name, parent path and size. With DVD mode on, a VOB file stands
 * for its folder instead: the folder size is measured and a row typed DVD is reported. A file that
 * fails a test still reports progress, without a row.
 */
package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.FileSize;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser de recherche de médias par extension, nom et taille minimale.
 * Les fichiers VOB peuvent être regroupés et signalés comme un DVD.
 */
public class SearchMediaParser extends AbstractFileParser<Long> {

	/**
	 * Stored upper case without a leading dot, to match the upper-cased extension compared in
	 * performOnFile().
	 */
	private List<String> extensions = new ArrayList<>();
	private long minimumSize = 0L;
	private String searchText;
	private boolean findDVD=false;
	private boolean findAllExtensions=false;

	public List<String> getExtensions() { return extensions; }
	public void setExtensions(List<String> extensions) {
		this.extensions.clear();
		for (String extension:extensions) {
			addExtension(extension);
		}
	}
	public long getMinimumSize() { return minimumSize; }
	public void setMinimumSize(long minimumSize) { this.minimumSize = minimumSize; }
	public String getSearchText() { return searchText; }
	/**
	 * Stored upper case so that testName() compares without regard to case by upper-casing the
	 * file name.
	 */
	public void setSearchText(String searchText) { this.searchText = searchText != null ? searchText.toUpperCase() : null; }
	public boolean isFindDVD() { return findDVD; }
	public void setFindDVD(boolean findDVD) { this.findDVD = findDVD; }
	public boolean isFindAllExtensions() { return findAllExtensions; }
	public void setFindAllExtensions(boolean findAllExtensions) { this.findAllExtensions = findAllExtensions; }

	public void addExtension(String extension) {
		if (extension.startsWith(".")) {
			extensions.add(extension.substring(1).toUpperCase());
		} else extensions.add(extension.toUpperCase());
	}

	/**
	 * A null or empty search text accepts every name; otherwise the name must contain the text as
	 * a substring.
	 */
	private boolean testName(String fileName) {
		return (searchText == null || searchText.isEmpty() || fileName.toUpperCase().contains(searchText));
	}

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		String fileExtension = FileUtils.getFileExtension(file).toUpperCase();
		if (findDVD && "VOB".equals(fileExtension))
		{
			// For .../Movie/VIDEO_TS/VTS_01_1.VOB the name is Movie, taken from the grandparent; a
			// VOB outside a VIDEO_TS folder is named after its own folder. The reported path is
			// the folder that contains the VOB's folder.
			String dvdName = "VIDEO_TS".equalsIgnoreCase(file.getParentFile().getName()) ?
					file.getParentFile().getParentFile().getName() : file.getParentFile().getName();
			if (!testName(dvdName)) {
				bgw.reportProgress(progressPercent);
				return true;
			}
			long dirSize = FileUtils.getDirectoryLength(bgw, file.getParentFile(), isIncludeSubFolders());
			// A folder whose size equals the minimum is kept here, whereas a plain file of exactly
			// the minimum size is dropped further down.
			if (minimumSize>0 && minimumSize > dirSize) {
				bgw.reportProgress(progressPercent);
				return true;
			}
			bgw.reportProgress(progressPercent, new Object[]{new FileExtension("DVD"), dvdName, file.getParentFile().getParent(), new FileSize(dirSize)});
			return true;
		}
		if (!testName(file.getName())) {
			bgw.reportProgress(progressPercent);
			return false;
		}
		// findAllExtensions skips the extension test; otherwise the extension must be in the list.
		if (!findAllExtensions && !extensions.contains(fileExtension)) {
			bgw.reportProgress(progressPercent);
		} else if (minimumSize != 0 && file.length() <= minimumSize) {
			bgw.reportProgress(progressPercent);
		} else {
			bgw.reportProgress(progressPercent, new Object[]{new FileExtension(fileExtension), file.getName(), file.getParent(), new FileSize(file.length())});
		}
		return false;
	}
}
