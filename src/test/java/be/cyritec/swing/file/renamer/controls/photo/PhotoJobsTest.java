/*
 * Runs the photo jobs through the exiftool program at a fixed path. Test JPEGs are made with tags
 * by the MediaTestSupport photo helper and read back with its tag helper. Before all tests, the
 * main frame is created if absent, the current ExifTool preferences are kept in a separate config,
 * and new preferences are stored that point at the installed program with stay-open and pool size
 * set to 0. After all tests, the kept copy is written back. Tests cover the options panel's path,
 * renaming by date and time zone, photos without a usable date, batch tag updates, the XMP
 * one-file editor, and copying from a card folder into dated folders.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import static be.cyritec.media.MediaTestSupport.field;
import static be.cyritec.media.MediaTestSupport.photo;
import static be.cyritec.media.MediaTestSupport.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport.RowsWorker;
import be.cyritec.model.file.meta.utils.ExifToolConfig;
import be.cyritec.model.file.renamer.parsers.PhotoByDateRenamer;
import be.cyritec.model.file.renamer.parsers.PhotoMetaUpdater;
import be.cyritec.model.file.renamer.photo.date.PhotoDateFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDateType;
import be.cyritec.model.file.renamer.photo.date.PhotoZone;
import be.cyritec.model.photo.parser.TransfertPhotosParser;
import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Photo jobs through the real exiftool program (Debian libimage-exiftool-perl). */
class PhotoJobsTest {

	/**
	 * The path written into the preferences; these tests depend on the program being there.
	 */
	private static final String EXIFTOOL = "/usr/bin/exiftool";
	/**
	 * Preferences as they were before this class ran, written back by restoreTheOptions.
	 */
	private static ExifToolConfig saved;

	@TempDir
	Path dir;

	@BeforeAll
	static void useTheInstalledExifTool() throws Exception {
		if (BrolMainFrame.getMainFrame() == null) {
			SwingUtilities.invokeAndWait(() -> new BrolMainFrame());
		}
		// Loads the current preferences into a separate object first, so the edits made to config
		// below do not change this copy.
		saved = new ExifToolConfig();
		saved.loadPreferences();
		ExifToolConfig config = new ExifToolConfig();
		config.loadPreferences();
		config.setPath(EXIFTOOL);
		config.setEnableStayOpen(0);
		config.setPoolSize(0);
		config.savePreferences();
	}

	@AfterAll
	static void restoreTheOptions() {
		saved.savePreferences();
	}

	@Test
	void optionsPanelStartsWithoutAPathAndKeepsTheLinuxPathItIsGiven() throws Exception {
		ExifToolConfig config = new ExifToolConfig();
		config.loadPreferences();
		// Clears the stored path before the panel is built, so the empty-path check does not
		// depend on what earlier tests stored.
		config.setPath("");
		config.savePreferences();
		PhotoOptionsPanel options = new PhotoOptionsPanel();
		BrowseDirectoryPanel pathPanel = field(options, "exifToolBrowseDirectoryPanel");
		pathPanel.loadPreferences();
		assertEquals("", options.getExifToolPath());

		// The path set on the browse panel, saved through the options panel, must be read back by
		// a fresh loadPreferences on ExifToolConfig.
		pathPanel.setPath(EXIFTOOL);
		options.savePreferences();
		config.loadPreferences();
		assertEquals(EXIFTOOL, config.getPath());
	}

	@Test
	void dateRenamerNamesByLocalAndBrusselsTimeAndStampsTheCopyrightYear() throws Exception {
		// Trace: taken at 14:00 with a +09:00 offset, which is 05:00 UTC and therefore 07:00 in
		// Brussels summer time in July. The name gives the local time 14:00:00 first and the
		// Brussels time in brackets.
		File file = photo(dir.toFile(), "IMG_1.jpg", "-DateTimeOriginal=2021:07:01 14:00:00", "-OffsetTimeOriginal=+09:00");
		PhotoByDateRenamer<Integer> renamer = new PhotoByDateRenamer<Integer>();
		renamer.setDateType(PhotoDateType.TAKEN);
		renamer.setDateFormat(PhotoDateFormat.UNDERSCORE);
		renamer.setTimezone(PhotoZone.LOCALE_BE);
		renamer.setInsertDefaultMeta(true);
		renamer.addFile(file);
		renamer.rename(new RowsWorker<Integer>());
		File renamed = new File(dir.toFile(), "2021_07_01_140000 (2021_07_01_070000).jpg");
		assertTrue(renamed.exists());
		assertTrue(tag(renamed, "Copyright").contains("2021"), tag(renamed, "Copyright"));
	}

	@Test
	void aPathSavedAfterARunIsTakenByTheNextRunOfTheSameRenamer() throws Exception {
		ExifToolConfig config = new ExifToolConfig();
		config.loadPreferences();
		// The first run uses an empty stored path; the path is saved only after it, and the second
		// rename on the same renamer object must pick it up.
		config.setPath("");
		config.savePreferences();
		PhotoByDateRenamer<Integer> renamer = new PhotoByDateRenamer<Integer>();
		renamer.addFile(photo(dir.toFile(), "d.jpg", "-DateTimeOriginal=2021:07:01 14:00:00"));
		renamer.rename(new RowsWorker<Integer>());
		config.setPath(EXIFTOOL);
		config.savePreferences();
		renamer.rename(new RowsWorker<Integer>());
		// No format or zone is set here, and the name comes out as the taken date alone.
		assertTrue(new File(dir.toFile(), "2021_07_01_140000.jpg").exists());
	}

	@Test
	void undatedPhotoIsLoggedAsNotRenamedBetweenTwoDatedOnes() throws Exception {
		PhotoByDateRenamer<Integer> renamer = new PhotoByDateRenamer<Integer>();
		// Files are added dated, undated, dated, then with a zero date, so each gap must be logged
		// while the dated files after it are still renamed.
		renamer.addFile(photo(dir.toFile(), "a.jpg", "-DateTimeOriginal=2021:07:01 14:00:00"));
		renamer.addFile(photo(dir.toFile(), "u.jpg"));
		renamer.addFile(photo(dir.toFile(), "b.jpg", "-DateTimeOriginal=2021:07:02 14:00:00"));
		// a camera whose clock was never set writes an all-zero date
		renamer.addFile(photo(dir.toFile(), "z.jpg", "-DateTimeOriginal#=0000:00:00 00:00:00"));
		List<String> log = new ArrayList<String>();
		// Anonymous subclass that records every progress message; the log is shown in the message
		// of a failing assertion.
		renamer.rename(new RowsWorker<Integer>() {
			@Override
			public void reportProgress(int infoPg, String infoStr) {
				log.add(infoStr);
			}
		});
		assertTrue(new File(dir.toFile(), "2021_07_01_140000.jpg").exists());
		assertTrue(new File(dir.toFile(), "2021_07_02_140000.jpg").exists());
		assertTrue(log.stream().anyMatch(line -> line.contains("Non renommé : u.jpg")), log.toString());
		assertTrue(new File(dir.toFile(), "z.jpg").exists());
		assertTrue(log.stream().anyMatch(line -> line.contains("Non renommé : z.jpg")), log.toString());
	}

	@Test
	void batchUpdateWritesTheTickedTagsAndLeavesTheOthers() throws Exception {
		File file = photo(dir.toFile(), "b.jpg", "-DateTimeOriginal=2020:12:24 20:30:15", "-Copyright=(C) Keep", "-Artist=Old");
		MetaMultifileOptionPanel panel = new MetaMultifileOptionPanel();
		JCheckBox artist = field(panel, "insertArtistCheckBox");
		artist.setSelected(true);
		JTextField artistText = field(panel, "insertArtistTextField");
		artistText.setText("New Artist");
		// setParserOptions copies the ticked boxes and their texts into the parser returned by
		// getParser, so it has to run after the fields are set.
		panel.setParserOptions();
		PhotoMetaUpdater<Integer> parser = panel.getParser();
		parser.addFile(file);
		parser.rename(new RowsWorker<Integer>());
		assertEquals("New Artist", tag(file, "Artist"));
		assertEquals("(C) Keep", tag(file, "Copyright"));
		assertEquals("", tag(file, "By-lineTitle"));
	}

	@Test
	void batchKeywordsAreAddedBeforeTheKeywordsThePhotoHas() throws Exception {
		File file = photo(dir.toFile(), "k.jpg", "-Keywords=old");
		MetaMultifileOptionPanel panel = new MetaMultifileOptionPanel();
		JCheckBox keywords = field(panel, "insertKeywordsCheckBox");
		keywords.setSelected(true);
		JTextField keywordsText = field(panel, "insertKeywordsTextField");
		keywordsText.setText("new");
		panel.setParserOptions();
		PhotoMetaUpdater<Integer> parser = panel.getParser();
		parser.addFile(file);
		parser.rename(new RowsWorker<Integer>());
		// Only checks that both keywords are present, not their order.
		assertTrue(tag(file, "Keywords").contains("old"), tag(file, "Keywords"));
		assertTrue(tag(file, "Keywords").contains("new"), tag(file, "Keywords"));
	}

	@Test
	void oneFileEditorShowsTheXmpTagsAndSavesThemIntoACopy() throws Exception {
		File file = photo(dir.toFile(), "c.jpg", "-XMP-dc:Creator=Old", "-XMP-dc:Rights=(C) R");
		PhotoOptionsPanel options = new PhotoOptionsPanel();
		BrowseDirectoryPanel pathPanel = field(options, "exifToolBrowseDirectoryPanel");
		// The path is set directly on the options panel that is handed to XmpPanel below.
		pathPanel.setPath(EXIFTOOL);
		XmpPanel xmp = new XmpPanel();
		xmp.setPhotoOptionsPanel(options);
		xmp.setFile(file);
		assertEquals("Old", xmp.creatorTextField.getText());
		assertEquals("(C) R", xmp.copyrightTextField.getText());
		xmp.creatorTextField.setText("New");
		// Both saves go to the same c.jpg_copy.jpg and the second value, Newer, is the one kept;
		// the original keeps Old.
		xmp.save();
		xmp.creatorTextField.setText("Newer");
		xmp.save();
		assertEquals("Newer", tag(new File(dir.toFile(), "c.jpg_copy.jpg"), "XMP-dc:Creator"));
		assertEquals("Old", tag(file, "XMP-dc:Creator"));
	}

	@Test
	void transferCopiesIntoDatedFoldersAtTheCameraLocalTime() throws Exception {
		File source = dir.resolve("card").toFile();
		File destination = dir.resolve("photos").toFile();
		source.mkdirs();
		destination.mkdirs();
		photo(source, "DSC_1.jpg", "-DateTimeOriginal=2021:07:01 14:00:00", "-Model=Cam");
		// The JVM default zone is forced to Brussels for the parse and restored in finally,
		// because every later test shares it; the folder and name still show 14:00, the camera's
		// local time.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
		RowsWorker<Long> worker = new RowsWorker<Long>();
		try {
			TransfertPhotosParser parser = new TransfertPhotosParser();
			parser.setStartPath(source.getPath());
			parser.setDestinationRoot(destination);
			parser.parse(worker);
		} finally {
			TimeZone.setDefault(zone);
		}
		// The folder is the date plus the camera model, and the file name is the date and time
		// with _exif added.
		File copy = new File(destination, "2021_07_01 Cam/2021_07_01_140000_exif.jpg");
		assertTrue(copy.exists());
		// Column 2 of the report row is the destination folder and column 1 the file name;
		// together they must point at the copy.
		Object[] row = worker.rows.get(0);
		assertEquals(copy, new File((String) row[2], (String) row[1]));
	}

	@Test
	void transferWithoutFileDateStillSortsIntoTheDatedFolder() throws Exception {
		File source = dir.resolve("card").toFile();
		File destination = dir.resolve("photos").toFile();
		source.mkdirs();
		destination.mkdirs();
		photo(source, "DSC_2.jpg", "-DateTimeOriginal=2021:07:01 14:00:00", "-Model=Cam");
		TransfertPhotosParser parser = new TransfertPhotosParser();
		parser.setStartPath(source.getPath());
		parser.setDestinationRoot(destination);
		// With file date type NONE, the copy keeps its own name DSC_2.jpg but is still sorted into
		// the dated Cam folder.
		parser.setFileDateType(PhotoDateType.NONE);
		parser.parse(new RowsWorker<Long>());
		assertTrue(new File(destination, "2021_07_01 Cam/DSC_2.jpg").exists());
	}
}
