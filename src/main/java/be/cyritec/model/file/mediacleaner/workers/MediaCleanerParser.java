/*
 * Copies a media library folder into a destination folder of the same name, then fills in missing
 * seasons with placeholder episodes. Every MKV, AVI or MP4 file is replaced by a placeholder
 * video, and other files are copied unchanged. parse drives the run: it sets the copy options,
 * creates the destination root and walks the top-level entries through processFile, which recurses
 * via processDirectory into copy or copyFake, then calls createSeasons. Each step reports to the
 * worker passed in, and copiedSeasons, destSubDir and copyOptions are set only by parse, so the
 * private steps rely on it having run first.
 */
package be.cyritec.model.file.mediacleaner.workers;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.mediacleaner.SeasonLO;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The type parameter is only used to type the worker that receives progress and messages.
 */
public class MediaCleanerParser<T> {

	/**
	 * Empty until parse fills it with the top-level entries of the original folder; its size feeds
	 * getProgressMax.
	 */
	private Set<File> files;

	/**
	 * When set, no folder is created and no file is copied, written or deleted, yet the same
	 * messages are reported, with deletions reported as simulated.
	 */
	private boolean testOnly;

	/**
	 * Share of top-level entries reached so far, written by parse and read only by debug.
	 */
	private int percent;

	private String originalDirPath;
	private String destinationParentDirPath;
	private boolean shouldCopyTrailer;
	/**
	 * When false, season folders matched by the name test in processDirectory are neither copied
	 * nor removed.
	 */
	private boolean moveAllSeasons;
	/**
	 * Gates every deletion of source files and folders; true by default, so a run moves rather
	 * than copies.
	 */
	private boolean removeOrigineFile;
	/**
	 * Lets existing destination files be replaced and an existing destination folder be accepted;
	 * also picks the copy options in doBeforeParsing.
	 */
	private boolean overrideFile;
	/**
	 * Seasons to generate with placeholder episodes after the copy, unless a folder for that
	 * season number was processed.
	 */
	private TreeSet<SeasonLO> seasons;
	/**
	 * Season numbers read from the names of processed folders; recreated at each parse.
	 */
	private ArrayList<Integer> copiedSeasons;

	/**
	 * Upper-case entries, compared against the upper-cased file extension so the test ignores
	 * case.
	 */
	private Set<String> mediaExtensions;
	/**
	 * Class resource used as placeholder when fakeMediaPath does not name a file.
	 */
	private String fakeMediaResourcePath;
	private String fakeMediaPath;
	/**
	 * Destination root: the destination parent path plus the source folder's name, set at the
	 * start of parse.
	 */
	private File destSubDir;
	
	/**
	 * resetProgress sets this to -1, which makes getProgressMax recompute the total.
	 */
	private int progressmax;
	/**
	 * Counts every file and folder visited at any depth plus each generated episode.
	 */
	private int progressCurrent;

	private CopyOption[] copyOptions;

	public MediaCleanerParser() {
		percent = 0;
		progressmax = -1;
		progressCurrent = 0;
		fakeMediaResourcePath = "/be/cyritec/mediacleaner/fakeMedia.avi";
		testOnly = false;
		removeOrigineFile = true;
		overrideFile = false;
		files = new HashSet<>();
		mediaExtensions = new HashSet<>();
		mediaExtensions.add("MKV");
		mediaExtensions.add("AVI");
		mediaExtensions.add("MP4");
		cleanSeasons();
	}

	public boolean isTestOnly() {
		return testOnly;
	}

	public void setTestOnly(boolean testOnly) {
		this.testOnly = testOnly;
	}

	public boolean isOverrideFile() {
		return overrideFile;
	}

	public void setOverrideFile(boolean overrideFile) {
		this.overrideFile = overrideFile;
	}

	public String getFakeMediaPath() {
		return fakeMediaPath;
	}

	public void setFakeMediaPath(String fakeMediaPath) {
		this.fakeMediaPath = fakeMediaPath;
	}

	public boolean isRemoveOrigineFile() {
		return removeOrigineFile;
	}

	public void setRemoveOrigineFile(boolean removeOrigineFile) {
		this.removeOrigineFile = removeOrigineFile;
	}

	/**
	 * Replaces the season set with a new empty one instead of clearing it, so a set passed earlier
	 * to setSeasons is not modified.
	 */
	public void cleanSeasons() {
		seasons = new TreeSet<>();
	}

	public String getOriginalDirPath() {
		return originalDirPath;
	}

	public void setOriginalDirPath(String originalDirPath) {
		this.originalDirPath = originalDirPath;
	}

	public String getDestinationParentDirPath() {
		return destinationParentDirPath;
	}

	public void setDestinationParentDirPath(String destinationParentDirPath) {
		this.destinationParentDirPath = destinationParentDirPath;
	}

	public boolean isShouldCopyTrailer() {
		return shouldCopyTrailer;
	}

	public void setShouldCopyTrailer(boolean shouldCopyTrailer) {
		this.shouldCopyTrailer = shouldCopyTrailer;
	}

	public boolean isMoveAllSeasons() {
		return moveAllSeasons;
	}

	public void setMoveAllSeasons(boolean moveAllSeasons) {
		this.moveAllSeasons = moveAllSeasons;
	}

	public TreeSet<SeasonLO> getSeasons() {
		return seasons;
	}

	public void setSeasons(TreeSet<SeasonLO> seasons) {
		this.seasons = seasons;
	}

	public void addSeason(SeasonLO season) {
		seasons.add(season);
	}

	public void addSeason(int seasonNumber, int episodesCount) {
		addSeason(new SeasonLO(seasonNumber, episodesCount));
	}

	/**
	 * Mirrors a source path by text replacement: with original /in/Show and destination root
	 * /out/Show, /in/Show/Saison 01/a.srt maps to /out/Show/Saison 01/a.srt.
	 */
	private File getFileDest(File fileToCopy) {
		return new File(fileToCopy.getPath().replace(originalDirPath, destSubDir.getAbsolutePath()));
	}

	private boolean copy(File fileToCopy, AbstractBrolWorker<T> bgw, String padding) {
		File dest = getFileDest(fileToCopy);

		// Without override an existing target counts as done: the source is still removed and true
		// is returned.
		if (!overrideFile && dest.exists()) {

			bgw.reportProgress(EProgressInfo.REMARK.getValue(),
					padding + dest.getName() + " ne sera pas copié car il existe déjà dans la destination." + "\n");

			deleteFile(fileToCopy, bgw, padding);

			return true;
		}

		// In test mode the copy is skipped, but the success message and simulated deletion below
		// still run.
		if (!testOnly) {
			try {

				Files.copy(Paths.get(fileToCopy.getPath()), Paths.get(dest.getPath()), copyOptions);

			} catch (FileAlreadyExistsException e) {

				// A copy refused because the target exists is only warned about; execution then
				// continues to the success report and source deletion.
				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						padding + " Le fichier " + dest.getAbsolutePath() + " existe déjà, et l'option override "
								+ (overrideFile ? "est" : "n'est pas") + " activée" + "\n");

			} catch (Exception e) {

				e.printStackTrace();
				bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
						padding + " Impossible de copier " + dest.getAbsolutePath() + ": "+ getExMsg(e) +"\n");
				// Any other failure keeps the source and returns false, which keeps the parent
				// folder from being removed.
				return false;
			}
		}

		bgw.reportProgress(EProgressInfo.OK_MSG.getValue(),
				padding + " Copie de " + dest.getName() + " depuis " + fileToCopy.getParent() + " vers "
						+ dest.getParent() + "\n");

		deleteFile(fileToCopy, bgw, padding);

		return true;
	}

	/**
	 * Both messages can be null, in which case the reports show the text null.
	 */
	private String getExMsg(Exception e) {
	    return Optional.ofNullable(e.getLocalizedMessage()).orElse(e.getMessage());
    }

	/**
	 * Writes the placeholder at the mirrored destination and removes the source only when that
	 * succeeded.
	 */
	private boolean copyFake(File fileToFake, AbstractBrolWorker<T> bgw, String padding) {
		File dest = getFileDest(fileToFake);
		boolean r = copyFake(fileToFake, bgw, padding, dest);

		if (r)
			deleteFile(fileToFake, bgw, padding);
		return r;
	}

	/**
	 * Writes the placeholder to dest without deleting anything; createSeasons calls this form
	 * directly with generated episode names. An existing dest with override off is left as is and
	 * counted as success.
	 */
	private boolean copyFake(File fileToFake, AbstractBrolWorker<T> bgw, String padding, File dest) {

		if (!overrideFile && dest.exists()) {

			bgw.reportProgress(EProgressInfo.REMARK.getValue(),
					padding + dest.getName() + " ne sera pas copié car il existe déjà dans la destination."
							+ "\n");

			return true;

		}

		if (!testOnly) {

			// An empty or null fakeMediaPath, or one that is not a file (the selector's default
			// folder), falls back to the placeholder bundled as a class resource.
			if (fakeMediaPath != null && !fakeMediaPath.isEmpty() && new File(fakeMediaPath).isFile())
				try {

					// A placeholder given by path is copied with copyOptions, so its attributes
					// are copied too.
					Files.copy(Paths.get(fakeMediaPath), Paths.get(dest.getPath()), copyOptions);

				} catch (FileAlreadyExistsException e) {

					bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
							padding + " Le fichier " + dest.getAbsolutePath() + " existe déjà, et l'option override "
									+ (overrideFile ? "est" : "n'est pas") + " activée" + "\n");

				} catch (Exception e) {

					e.printStackTrace();
					bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
							padding + " Impossible de créer " + dest.getAbsolutePath() + ": "+ getExMsg(e) +"\n");
					return false;
				}

			else
				try {
					bgw.reportProgress(EProgressInfo.OK_MSG.getValue(),
							padding + " Tentative de création de " + dest.getAbsolutePath() + "\n");

					// A stream has no attributes to copy: only the replace option applies.
					try (InputStream in = this.getClass().getResourceAsStream(fakeMediaResourcePath)) {
						// If the resource is missing, getResourceAsStream gives null and
						// Files.copy throws, which the generic handler turns into an error report
						// and false.
						Files.copy(in, Paths.get(dest.getPath()),
								overrideFile ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0]);
					}

				} catch (FileAlreadyExistsException e) {
					bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
							padding + " Le fichier " + dest.getAbsolutePath() + " existe déjà, et l'option override "
									+ (overrideFile ? "est" : "n'est pas") + " activée" + "\n");

				} catch (Exception e) {
					bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
							padding + " Impossible de créer " + dest.getAbsolutePath() + " depuis les ressources ("
									+ fakeMediaResourcePath + "): "+ getExMsg(e) +"\n");
					e.printStackTrace();
					return false;
				}

		}

		bgw.reportProgress(EProgressInfo.OK_MSG.getValue(),
				padding + " Création de " + dest.getAbsolutePath() + "\n");
		return true;
	}

	/**
	 * Files.delete refuses a non-empty directory; that failure is reported as an error, not
	 * thrown.
	 */
	private void deleteFile(File f, AbstractBrolWorker<T> bgw, String padding) {
		if (!removeOrigineFile)
			return;
		String path = f.getAbsolutePath();
		if (testOnly) {

			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
					padding + " Simulation de suppression de " + path + "\n");

			return;
		}
		try {
			Files.delete(Paths.get(path));
			bgw.reportProgress(EProgressInfo.NEGATIVE_MSG.getValue(),
					padding + " Suppression de " + path + "\n");
		} catch (IOException e) {
			e.printStackTrace();
			bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
					padding + " Impossible de supprimer " + path + ": "+ getExMsg(e) +"\n");
		}
	}

	/**
	 * Passes overrideFile for both override checks in the four-argument form.
	 */
	private boolean makeDir(File destDir, AbstractBrolWorker<T> bgw, String padding) {
		return makeDir(destDir, bgw, padding, overrideFile);
	}

	/**
	 * Returns true whenever the caller may go on into the folder: created, already present, or in
	 * test mode. Nothing here removes an existing folder's contents.
	 */
	private boolean makeDir(File destDir, AbstractBrolWorker<T> bgw, String padding, boolean overrideDir) {
		bgw.reportProgress(EProgressInfo.OK_MSG.getValue(),
				padding + " Création de " + destDir.getAbsolutePath() + "\n");

		String test = testOnly ? "[Test]" : "";

		if (destDir.exists()) {

			if (!overrideDir && !overrideFile) {
				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						padding + test + " Le répertoire " + destDir.getName()
								+ " existe déjà; il ne sera pas copié" + "\n");
				return true;
			} else
				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						padding + test + " Le répertoire " + destDir.getName()
								+ " existe déjà; il sera écrasé" + "\n");
		}

		if (!testOnly) {
			boolean dirCreated = false;
			try {
				// mkdir creates a single level and returns false if the folder exists or its
				// parent is missing; a thrown SecurityException lands in the catch.
				dirCreated = destDir.mkdir();
			} catch (Exception e) {
				bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
						padding + " Impossible de créer le répertoire " + destDir.getAbsolutePath() + ": "+ getExMsg(e) +"\n");
				return false;
			}
			// A false result is an error only without override; with override an already present
			// folder is accepted.
			if (!dirCreated)
				if (!overrideDir && !overrideFile) {
					bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
							padding + " Impossible de créer le répertoire " + destDir.getAbsolutePath() + "\n");
					return false;
				}
		}

		return true;
	}

	/**
	 * Folders always return true here; processDirectory judges their success by whether they still
	 * exist afterwards.
	 */
	private boolean processFile(AbstractBrolWorker<T> bgw, File file, int percent, String padding) {

		// Incremented before the folder check, so folders advance progress too.
		progressCurrent++;

		if (file.isDirectory()) {
			processDirectory(bgw, file, percent, padding + "\t");
			return true;
		}

		bgw.reportProgress(getProgressPercent());

		if (mediaExtensions.contains(FileUtils.getFileExtension(file).toUpperCase())) {
			// Only the exact lower-case suffix -trailer.mp4 marks a trailer; a skipped trailer
			// stays in the source.
			if (file.getName().endsWith("-trailer.mp4")) {

				if (shouldCopyTrailer)
					return copy(file, bgw, padding);

				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						progressCurrent + padding + " Le trailer " + file.getName() + " ne sera pas copié\n");
				return true;
			}

			return copyFake(file, bgw, padding);
		}
		return copy(file, bgw, padding);
	}

	/**
	 * Example: two seasons of 10 episodes and 5 top-level entries give a maximum of 25, so
	 * progressCurrent 5 yields 20. Nested entries also count and can pass the maximum, hence the
	 * clamp to 100; a maximum of 0 also gives 100 since processFile increments first.
	 */
	private int getProgressPercent() {
		int progressMax = getProgressMax();
		return progressCurrent <= progressMax ? (int) ((double) progressCurrent
				/ progressMax * 100) : 100;
	}

	private boolean processDirectory(AbstractBrolWorker<T> bgw, File directory, int percent, String padding) {
		bgw.reportProgress(EProgressInfo.CURRENT_INFO_IMPORTANT.getValue(),
				padding + " Répertoire " + directory.getAbsolutePath() + "\n");

		String fName = directory.getName();

		// String.matches needs the whole name and a last digit from 2 to 9: Season 02 or Saison 12
		// are skipped, while Saison 01, 10 or 11 are copied. A skipped season is not recorded in
		// copiedSeasons, so createSeasons may generate it.
		if (fName.matches("S(ea|ai)son ([0-9]{1})([2-9]{1})") && !moveAllSeasons) {

			bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
					padding + " Le répertoire " + fName + " ne sera pas copié\n");
			return true;
		}

		// find accepts the pattern anywhere in the name; Saison 01 records 1.
		final Pattern pattern = Pattern.compile("S(ea|ai)son ([0-9]{2})");
		final Matcher matcher = pattern.matcher(fName);

		// recuperation de la saison copiee, pour ne pas la generer ensuite
		if (matcher.find()) {
			try {
				copiedSeasons.add(Integer.parseInt(matcher.group(2)));
			} catch (Exception ignore) {
			}
		}

		File destDir = new File(directory.getPath().replace(originalDirPath, destSubDir.getAbsolutePath()));


		// A failed folder creation returns false, which marks the parent as not fully copied.
		if (!makeDir(destDir, bgw, padding))
			return false;

		// A subdirectory that is still present was not fully copied and removed.
		boolean allCopied = true;
		// The &= operator does not short-circuit, so every child is processed even after a
		// failure.
		for (File f : directory.listFiles())
			allCopied &= processFile(bgw, f, percent, padding) && !(f.isDirectory() && f.exists());

		// Regular files left in the source, such as skipped trailers, do not block this and are
		// deleted with the tree.
		if (removeOrigineFile && (testOnly || allCopied)) {
			if (testOnly) {
				bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
						padding + " Test de suppression de " + directory.getPath() + "\n");
				return true;
			}
			try {
				// Reverse path order puts children before their parents, so each folder is empty
				// when deleted; File.delete results are not checked.
				Files.walk(Paths.get(directory.getPath())).sorted(Comparator.reverseOrder()).map(Path::toFile)
						.forEach(File::delete);

				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						padding + " Suppression de " + directory.getName() + "\n");

			} catch (IOException e) {
				bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
						padding + " Suppression de " + directory.getName() + ": "+ getExMsg(e) +"\n");
			}
		}

		return true;
	}

	/**
	 * Must run before any copy. COPY_ATTRIBUTES is always set; without REPLACE_EXISTING an
	 * existing target raises FileAlreadyExistsException.
	 */
	private void doBeforeParsing() {

		copyOptions = overrideFile
				? new CopyOption[] { StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING }
				: new CopyOption[] { StandardCopyOption.COPY_ATTRIBUTES };

	}

	/**
	 * Beeps at the end of a run, cancelled or not.
	 */
	private void doAfterParsing() {
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Shows collection sizes instead of contents, guarding each against null.
	 */
	public String debug() {
		return "MediaCleanerParser [files=" + (files == null ? "null" : files.size()) + ", testOnly=" + testOnly
				+ ", percent=" + percent + ", originalDirPath=" + originalDirPath + ", destinationParentDirPath="
				+ destinationParentDirPath + ", shouldCopyTrailer=" + shouldCopyTrailer + ", moveAllSeasons="
				+ moveAllSeasons + ", removeOrigineFile=" + removeOrigineFile + ", overrideFile=" + overrideFile
				+ ", seasons=" + (seasons == null ? "null" : seasons.size()) + ", copiedSeasons="
				+ (copiedSeasons == null ? "null" : copiedSeasons.size()) + ", fakeMediaResourcePath="
				+ fakeMediaResourcePath + ", fakeMediaPath=" + fakeMediaPath + ", destSubDir=" + destSubDir
				+ ", progressmax=" + progressmax + ", progressCurrent=" + progressCurrent + "]";
	}

	/**
	 * Returns the number of top-level entries reached, including the one at which cancellation is
	 * seen or processing stops.
	 */
	public int parse(AbstractBrolWorker<T> bgw) {

		doBeforeParsing();

		resetProgress();
		File origineFile = new File(originalDirPath);

		destSubDir = new File(destinationParentDirPath + File.separator + origineFile.getName());

		makeDir(destSubDir, bgw, " Création du répertoire de destination: ");

		copiedSeasons = new ArrayList<>();

		// Top-level entries only, in no fixed order since they are collected into a set.
		files = Stream.of(origineFile.listFiles()).collect(Collectors.toSet());

		int filesTotalCount = files.size();
		double filesCount = 0;

		percent = 0;
		for (File f : files) {

			// With 4 entries this gives 25, 50, 75 then 100; an empty folder never enters the
			// loop, so there is no division by zero.
			percent = (int) ((++filesCount) * 100 / filesTotalCount);

			// Checked once per top-level entry; a cancelled run skips season generation and
			// removal of the source root.
			if (bgw.isCancelled()) {
				bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
						" Le processus est interrompu\n");
				doAfterParsing();

				return (int) filesCount;
			}

			try {

				// A false result stops the loop, while an exception is logged and the next entry
				// follows; either way createSeasons still runs.
				if (processFile(bgw, f, percent, ""))
					continue;

			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			break;
		}

		createSeasons(bgw, destSubDir);

		// The source root is removed only if it ended up empty, since Files.delete refuses a
		// non-empty directory.
		deleteFile(origineFile, bgw, "");

		doAfterParsing();

		return (int) filesCount;
	}

	/**
	 * With serieName empty, season 3 with 2 episodes gives Saison 03/s03e01.mkv and s03e02.mkv
	 * under the destination root.
	 */
	private void createSeasons(AbstractBrolWorker<T> bgw, File destSubDir) {
		String serieName = "";
		if (seasons.size() > 0) {

			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
					" Génération des " + seasons.size() + " saisons\n");
			File fake = fakeMediaPath == null ? null : new File(fakeMediaPath);
			for (SeasonLO season : seasons) {
				if (copiedSeasons.contains(season.getSeasonNumber())) {
					bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
							" La saison " + season.getSeasonNumber() + " existe déjà\n");
					continue;
				}
				String seasonName = String.format("Saison %02d", season.getSeasonNumber());
				File destDir = new File(destSubDir + File.separator + seasonName);
				// makeDir also returns true for an existing folder; copyFake then keeps episodes
				// already there unless override is on.
				if (makeDir(destDir, bgw, "")) {
					for (int i = 1; i <= season.getEpisodesCount(); i++) {
						progressCurrent++;
						copyFake(fake, bgw, "", new File(String.format("%ss%02de%02d.mkv",
								destDir.getAbsolutePath() + File.separator + serieName, season.getSeasonNumber(), i)));
					}
				} else {
					bgw.reportProgress(EProgressInfo.WARNING_MSG.getValue(),
							" Impossible de créer " + destDir.getAbsolutePath() + "\n");
				}
			}
		}
	}

	private void resetProgress() {
		progressmax = -1;
		progressCurrent= 0;
	}

	/**
	 * Sum of all requested episodes plus the top-level entry count; nested files are not included.
	 */
	private Integer getProgressMax() {
		if (progressmax>-1) return  progressmax;

		int episodesCount = 0;
		if (seasons != null)
			for (SeasonLO s : seasons)
				episodesCount+=s.getEpisodesCount();

		return  episodesCount + (files==null?0:files.size());
	}
}
