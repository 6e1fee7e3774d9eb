/*
 * Tests the media cleaner, which copies a series folder into a destination, replacing video files
 * with a placeholder. Each test starts from a fresh tree: two season folders, each with a video, a
 * subtitle file in season one, and an nfo and a trailer at the show root. The first test drives
 * the options panel and its worker, and reaches private fields by reflection through field. The
 * others call MediaCleanerParser or FilesCopierWorker directly with a RowsWorker, covering test
 * mode, failed copies, cancellation and a copy failure that keeps the source file.
 */
package be.cyritec.swing.file.mediacleaner;

import static be.cyritec.media.MediaTestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport.RowsWorker;
import be.cyritec.model.file.mediacleaner.SeasonLO;
import be.cyritec.model.file.mediacleaner.workers.FilesCopierWorker;
import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaCleanerTest {

	/**
	 * JUnit gives each test a fresh folder, and seriesTree below rebuilds the show inside it.
	 */
	@TempDir
	Path dir;
	Path show;
	Path destination;

	@BeforeEach
	void seriesTree() throws Exception {
		show = dir.resolve("src/My Show");
		Files.createDirectories(show.resolve("Saison 01"));
		Files.createDirectories(show.resolve("Saison 02"));
		Files.writeString(show.resolve("Saison 01/s01e01.mkv"), "a big media");
		Files.writeString(show.resolve("Saison 01/s01e01.srt"), "subtitles");
		Files.writeString(show.resolve("Saison 02/s02e01.avi"), "a big media");
		Files.writeString(show.resolve("tvshow.nfo"), "<tvshow/>");
		Files.writeString(show.resolve("show-trailer.mp4"), "trailer");
		destination = Files.createDirectories(dir.resolve("dest"));
	}

	/**
	 * Collects the browse panels in the order they were added, without searching inside one that
	 * is found. The test relies on this order: source first, then destination, then placeholder.
	 */
	private static void browsePanels(Container container, List<BrowseDirectoryPanel> found) {
		for (Component component : container.getComponents()) {
			if (component instanceof BrowseDirectoryPanel) {
				found.add((BrowseDirectoryPanel) component);
			} else if (component instanceof Container) {
				browsePanels((Container) component, found);
			}
		}
	}

	@Test
	void cleanerCopiesTheSeriesWithPlaceholdersAndCreatesTheListedSeasons() throws Exception {
		MediaCleanerOptionsPanel[] panel = new MediaCleanerOptionsPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new MediaCleanerOptionsPanel();
			List<BrowseDirectoryPanel> paths = new ArrayList<BrowseDirectoryPanel>();
			browsePanels(panel[0], paths);
			paths.get(0).setPath(show.toString());
			paths.get(1).setPath(destination.toString());
			// the placeholder selector points at a folder: the shipped placeholder is used
			paths.get(2).setPath(dir.toString());
			try {
				// seasonsCreatorPanel and its list model are private, so they are reached by
				// reflection. Adding SeasonLO(3, 2) yields Saison 03/s03e02.mkv in the copy, as
				// asserted below.
				DefaultComboBoxModel<SeasonLO> seasons = field(field(panel[0], "seasonsCreatorPanel"), "seasonsListModel");
				seasons.addElement(new SeasonLO(3, 2));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			panel[0].startProcess();
		});
		// The worker field clears when processing ends; polling stops then or after 100 checks of
		// 100 ms each.
		for (int i = 0; i < 100 && field(panel[0], "worker") != null; i++) {
			Thread.sleep(100);
		}
		Path copy = destination.resolve("My Show");
		// The placeholder size comes from the classpath resource, so each replaced video must have
		// exactly that length.
		long placeholder = getClass().getResourceAsStream("/be/cyritec/mediacleaner/fakeMedia.avi").readAllBytes().length;
		assertEquals(placeholder, Files.size(copy.resolve("Saison 01/s01e01.mkv")));
		assertEquals(placeholder, Files.size(copy.resolve("Saison 02/s02e01.avi")));
		// Subtitles are copied unchanged, not replaced.
		assertEquals("subtitles", Files.readString(copy.resolve("Saison 01/s01e01.srt")));
		assertTrue(Files.exists(copy.resolve("show-trailer.mp4")));
		assertEquals(placeholder, Files.size(copy.resolve("Saison 03/s03e02.mkv")));
		// The source video is still there after the copy.
		assertTrue(Files.exists(show.resolve("Saison 01/s01e01.mkv")));
	}

	@Test
	void laterSeasonsAndTrailersStayBehindAndTestModeWritesNothing() throws Exception {
		Path fake = Files.writeString(dir.resolve("fake.mkv"), "fake");
		MediaCleanerParser<Integer> parser = new MediaCleanerParser<Integer>();
		parser.setOriginalDirPath(show.toString());
		parser.setDestinationParentDirPath(destination.toString());
		parser.setFakeMediaPath(fake.toString());
		parser.setRemoveOrigineFile(false);
		// Test mode is on, so the first parse must not even create the show folder.
		parser.setTestOnly(true);
		parser.parse(new RowsWorker<Integer>());
		assertFalse(Files.exists(destination.resolve("My Show")));

		parser.setTestOnly(false);
		parser.parse(new RowsWorker<Integer>());
		Path copy = destination.resolve("My Show");
		// The video now holds the content of fake.mkv. Season 02 and the trailer are not copied,
		// but tvshow.nfo is.
		assertEquals("fake", Files.readString(copy.resolve("Saison 01/s01e01.mkv")));
		assertFalse(Files.exists(copy.resolve("Saison 02")));
		assertFalse(Files.exists(copy.resolve("show-trailer.mp4")));
		assertTrue(Files.exists(copy.resolve("tvshow.nfo")));
	}

	@Test
	void replacementCopiesThatFailAreReportedWithTheFilesNotMade() throws Exception {
		Path original = Files.writeString(dir.resolve("clip.mp4"), "clip");
		List<Object> reported = new ArrayList<Object>();
		// A worker that only records each item passed to reportProgress, so failed copies can be
		// inspected.
		AbstractBrolWorker<Integer> worker = new AbstractBrolWorker<Integer>() {
			@Override
			public void reportProgress(int infoPg, Object item) {
				reported.add(item);
			}

			@Override
			protected Integer doInBackground() {
				return null;
			}
		};
		// the pattern names a folder that does not exist, so no copy can be made
		new FilesCopierWorker().copyFiles(worker, original, destination, "none/clip%03d.mp4", 2);
		// The pattern's %03d with a count of 2 gives clip001 and clip002. Each file that was not
		// made is reported as a File under the destination, in order.
		assertEquals(List.of(destination.resolve("none/clip001.mp4").toFile(), destination.resolve("none/clip002.mp4").toFile()), reported);
	}

	@Test
	void aStoppedReplacementCopyMakesNoMoreCopies() throws Exception {
		Path original = Files.writeString(dir.resolve("clip.mp4"), "clip");
		RowsWorker<Integer> worker = new RowsWorker<Integer>();
		// The worker is cancelled before copyFiles runs, so not even the first copy may be made.
		worker.cancel(true);
		new FilesCopierWorker().copyFiles(worker, original, destination, "clip%03d.mp4", 2);
		assertFalse(Files.exists(destination.resolve("clip001.mp4")));
	}

	@Test
	void aFileThatFailsToCopyStaysInTheSourceFolder() throws Exception {
		// a folder of the same name in the destination makes the copy of the subtitles fail
		Files.createDirectories(destination.resolve("My Show/Saison 01/s01e01.srt/kept"));
		MediaCleanerParser<Integer> parser = new MediaCleanerParser<Integer>();
		parser.setOriginalDirPath(show.toString());
		parser.setDestinationParentDirPath(destination.toString());
		// Override is on, so the parser tries to replace the existing entry and fails on the
		// folder; the subtitles must still be in the source.
		parser.setOverrideFile(true);
		parser.parse(new RowsWorker<Integer>());
		assertEquals("subtitles", Files.readString(show.resolve("Saison 01/s01e01.srt")));
	}
}
