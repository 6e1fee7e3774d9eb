/*
 * Classifies each visited file by its upper-cased extension and reports that label with the
 * progress value, using "Sans extension" when the extension is empty. Directories produce no
 * report at all, not even progress.
 */
package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;

public class FileChartExtensionParser extends AbstractFileParser<Long> {

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		String extension = FileUtils.getFileExtension(file).toUpperCase();
		if (extension == null || extension.length()<1) {
			extension = "Sans extension";
		}
		if (!file.isDirectory()) {
			bgw.reportProgress(progressPercent, (Object) extension);
		}
		return false;
	}
}
