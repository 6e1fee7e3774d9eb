package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;

/**
 * Variante de {@link FileChartExtensionParser} qui créé une liste des parents pour ensuite en compter le nombre d'éléments
 */
public class FileChartCountParser extends AbstractFileParser<Long> {


	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		// The parent path is used as the chart key, so files are counted per containing directory.
		bgw.reportProgress(progressPercent, (Object) file.getParent());
		return false;
	}
}
