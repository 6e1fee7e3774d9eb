package be.cyritec.model.file.mediacleaner.workers;

import be.cyritec.model.thread.AbstractBrolWorker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FilesCopierWorker {
	/**
	 * Copie le fichier origine nbrOfFilesToCopy fois dans dirPath, chaque copie étant nommée
	 * d'après fileNamePattern et son numéro, en signalant la progression au worker
	 */
	public Integer copyFiles(AbstractBrolWorker<Integer> wrk, Path origine, Path dirPath, String fileNamePattern, int nbrOfFilesToCopy) {
		int i = 1;
		// A cancelled worker stops the copies after the current one.
		for(; i <= nbrOfFilesToCopy && !wrk.isCancelled(); i++) {
			// For 3 copies this reports 33, 66, then 100.
			int percent = (int)((i*100.0f)/nbrOfFilesToCopy);
			Path outPath = null;
			try {
				// The pattern needs one integer placeholder: "ep%02d.mkv" gives ep01.mkv. A bad
				// pattern is caught below.
				outPath = dirPath.resolve(String.format(fileNamePattern, i));
				Files.copy(origine, outPath, StandardCopyOption.REPLACE_EXISTING);
				wrk.reportProgress(percent,outPath.toFile());
			}
			catch(Exception e1) {
				// A failed copy is printed and reported to the worker, with the file it could not
				// make, or with the error when the pattern gave no name; the loop goes on.
				e1.printStackTrace();
				wrk.reportProgress(percent, outPath == null ? e1.toString() : outPath.toFile());
			}
		}
		// Unless cancelled, this returns nbrOfFilesToCopy + 1, not the number of copies made: 5 gives
		// 6, 0 gives 1.
		return i;
	}
}
