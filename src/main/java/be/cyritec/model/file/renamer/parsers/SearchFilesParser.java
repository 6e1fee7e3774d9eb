/*
 * Reports the files found during a directory walk, filtered by a set of extensions. Each file goes
 * to the worker's progress as a row when it matches; non-matching files only advance the progress.
 * When directory display is on, each file's parent directory is also reported, once per directory.
 */
package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchFilesParser extends be.cyritec.model.file.AbstractFileParser<Long> {

	/**
	 * Stored upper-case and without a leading dot by addExtension.
	 */
	private List<String> extensions;
	private boolean showDirectories;
	/**
	 * Parents already reported, so that each directory appears once.
	 */
	private List<File> directories;

	public SearchFilesParser() {
		super();
		extensions = new ArrayList<String>();
		directories = new ArrayList<File>();
	}

	public List<String> getExtensions() {
		return extensions;
	}

	public void setExtensions(List<String> extensions) {
		this.extensions.clear();
		for (String extension : extensions) {
			addExtension(extension);
		}
	}

	/**
	 * Clearing the list lets directories be reported again on the next run.
	 */
	public void setSowDirectories(boolean showDirectories) {
		this.showDirectories = showDirectories;
		directories.clear();
	}

	/**
	 * A leading dot is dropped and the rest is upper-cased; for example ".jpg" becomes "JPG".
	 */
	public void addExtension(String extension) {
		if (extension.startsWith(".")) {
			this.extensions.add(extension.substring(1).toUpperCase());
		} else {
			this.extensions.add(extension.toUpperCase());
		}
	}

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		if (showDirectories) {
			File parent = file.getParentFile();
			if (parent != null && !directories.contains(parent)) {
				directories.add(parent);
				bgw.reportProgress(progressPercent, new Object[] { parent });
			}
		}
		String fileExtension = FileUtils.getFileExtension(file).toUpperCase();
		// An empty extension list lets every file through.
		if (extensions.size() >= 1 && !extensions.contains(fileExtension)) {
			// not valid
			bgw.reportProgress(progressPercent);
		} else {
			bgw.reportProgress(progressPercent, new Object[] { file });
		}
		return false;
	}

}
