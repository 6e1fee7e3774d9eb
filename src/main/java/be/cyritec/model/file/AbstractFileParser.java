package be.cyritec.model.file;

import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

/**
 * Cette classe propose de récurer un dossier et d'effectuer une action sur les fichiers trouvés.
 * Le SwingWorker ayant déclenché son appel est passé en paramètre (bgw), ce qui permet
 * de lui notifier le pourcentage de progression (lire {@link AbstractBrolWorker})<br>
 * Par exemple, pour vérifier si le SwingWorker appelant est arrêté, effectuer <code>{@literal bgw.isCancelled()}</code> <br>
 */
public abstract class AbstractFileParser<T> implements PropertyChangeListener {

	private long progressMax;
	private long progressToDo = 0;
	private String startPath;
	private boolean includeSubFolders;
	private boolean includeHidden;
	private boolean preCalcProgress;
	protected boolean validPreviousProgress;

	private String readDirSizeStr;

	private volatile boolean pauseProcessing;

	public AbstractFileParser() {
		super();
		progressMax = 0;
		validPreviousProgress = false;
		includeSubFolders = true;
		includeHidden = false;
		preCalcProgress = true;
		pauseProcessing = false;

		// traduction
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	protected void init() {}

	public void togglePause() {
		pauseProcessing = !pauseProcessing;
	}

	public boolean isPauseProcessing() {
		return pauseProcessing;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (includeHidden ? 1231 : 1237);
		result = prime * result + (includeSubFolders ? 1231 : 1237);
		result = prime * result + (preCalcProgress ? 1231 : 1237);
		result = prime * result + ((startPath == null) ? 0 : startPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || !(o instanceof AbstractFileParser)) {
			return false;
		}
		@SuppressWarnings("rawtypes") AbstractFileParser afp = AbstractFileParser.class.cast(o);
		if (afp.includeSubFolders != this.includeSubFolders) {
			return false;
		}
		if (afp.includeHidden != this.includeHidden) {
			return false;
		}
		if (afp.preCalcProgress != this.preCalcProgress) {
			return false;
		}
		if (afp.startPath == null ? this.startPath != null : !afp.startPath.equals(this.startPath)) {
			return false;
		}
		return true;
	}

	public long parse(AbstractBrolWorker<T> bgw) {
		init();
		File root = new File(this.startPath);
		// The previous total is reused only while no setter has cleared it since the last count,
		// so the tree size is not read again.
		if (!validPreviousProgress) {
			progressMax = 0;
			// Marquee style is shown while no total is known.
			bgw.reportProgress(EProgressInfo.PROGRESSBARSTYLE_MARQUEE.getValue());
			if (preCalcProgress) {
				bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), readDirSizeStr);
				progressMax = FileUtils.getDirectoryLength(bgw, root, this.includeSubFolders);
				validPreviousProgress = true;
			}
		}
		// if bgw is not stopped
		if (!bgw.isCancelled()) {
			// The countdown starts from the total and falls by each file length.
			progressToDo = progressMax;
			if (validPreviousProgress) {
				bgw.reportProgress(EProgressInfo.PROGRESSBARSTYLE_BLOCK.getValue());
			}
			parseFiles(bgw, root, 0);
		}
		return progressMax;
	}

	protected abstract boolean performOnFile(AbstractBrolWorker<T> bgw, File f, int progressPercent, int subDirDeep);

	protected void performOnDirectory(AbstractBrolWorker<T> bgw, File d, int subDirDeep) {
	}

	public void setLanguage() {
		try {
			ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.model.file.fileparser");
			readDirSizeStr = languageResourceBundle.getString("directory.readsize");
		} catch (Exception e) {
			// When the bundle or key is missing, readDirSizeStr keeps its previous value, which is
			// null on the first call.
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	/**find files recursively and execute a task on them
	 * task is stopped if SwingWorker is canceled
	 */
	@SuppressWarnings("deprecation")
	protected void parseFiles(AbstractBrolWorker<T> bgw, File file, int subDirDeep) {
		if (bgw.isCancelled()) {
			return;
		}
		List<File> dirs = new ArrayList<File>();
		bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), file.getName());

		try {
			// listFiles gives null for a non-directory or on an I/O error. Then no file is handled
			// and no subdirectory is collected.
			File[] filesInf = file.listFiles();
			if (filesInf != null) {
				for (File fi : filesInf) {
					if (bgw.isCancelled()) {
						return;
					}
					// While paused, this sleeps in 50 ms steps and still checks cancellation each
					// round, so a paused worker can be stopped. Interrupts are ignored here.
					while (this.pauseProcessing) {
						if (bgw.isCancelled()) {
							return;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {}
					}
					if (fi.isDirectory()) {
						//file d, for the method own filter
						performOnDirectory(bgw, fi, subDirDeep + 1);
						dirs.add(fi);
					} else {
						long fileLength = fi.length();
						// Subtracted before perform is called, so the percentage reported for a
						// file already counts that file.
						progressToDo -= fileLength;
						if (!validPreviousProgress) {
							progressMax += fileLength;
						}
						// A true result, from cancellation or from performOnFile, ends the file
						// loop of this directory only. Subdirectories collected before the break
						// are still walked below.
						if (perform(bgw, fi, subDirDeep)) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged at debug level. The walk then goes on with the
			// subdirectories collected so far.
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
		// Subdirectories are walked only after every file of the current directory. All children
		// get the parent depth plus one, with the root at 0.
		if (includeSubFolders) {
			try {
				subDirDeep++;
				for (File dir : dirs) {
					while (this.pauseProcessing) {
						if (bgw.isCancelled()) {
							return;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {}
					}
					parseFiles(bgw, dir, subDirDeep);
				}
			} catch (Exception e) {
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}
		return;
	}

	private boolean perform(AbstractBrolWorker<T> bgw, File file, int subDirDeep) {
		// if bgw is stopped, we do suicide
		if (bgw.isCancelled()) {
			return true;
		}
		// compute % progress
		int progressPercent;
		if (validPreviousProgress) {
			//progressToDo must not exceed progressMax
			if (progressToDo <= progressMax) {
				// Percentage of bytes already handed out, current file included. Example:
				// progressMax 1000 and progressToDo 250 give 75. It is at least 1, because the
				// workers take a value of 0 or less as no file result.
				progressPercent = Math.max(1, (int) ((double) (progressMax - progressToDo)// file length already removed before
						/ (double) progressMax * 100d));
			} else {
				// Clamps the value so the bar never goes past 100.
				progressPercent = 100;
			}
		} else {
			// Without a total, a fixed 1 is reported for every file.
			progressPercent = 1;
		}
		// report progress
		bgw.reportProgress(progressPercent);

		// Hidden files are still counted in the progress and reported before they are skipped
		// here.
		if (!includeHidden && file.isHidden()) {
			return false;
		}

		return performOnFile(bgw, file, progressPercent, subDirDeep);
	}

	public boolean isIncludeSubFolders() {
		return includeSubFolders;
	}

	public void setIncludeSubFolders(boolean includeSubFolders) {
		if (this.includeSubFolders != includeSubFolders) {
			this.validPreviousProgress = false;
		}
		this.includeSubFolders = includeSubFolders;
	}

	public boolean isIncludeHiddenFiles() {
		return includeHidden;
	}

	public void setIncludeHiddenFiles(boolean includeHidden) {
		if (this.includeHidden != includeHidden) {
			this.validPreviousProgress = false;
		}
		this.includeHidden = includeHidden;
	}

	public boolean isPreCalcProgress() {
		return preCalcProgress;
	}

	public void setPreCalcProgress(boolean preCalcProgress) {
		// Changing this does not clear validPreviousProgress.
		this.preCalcProgress = preCalcProgress;
	}

	/** @deprecated Not used here
	 */
	@Deprecated
	public String getStartPath() {
		return startPath;
	}

	public void setStartPath(String startPath) {
		// can happen while browsing different folders for example
		if (this.startPath != startPath) {
			this.validPreviousProgress = false;
		}
		this.startPath = startPath;
	}

	public long getProgressMax() {
		return progressMax;
	}

	public boolean isPreCalculated() {
		return this.validPreviousProgress;
	}
}
