/*
 * Exercises the file renamer end to end inside a JUnit temporary folder. Helpers create small
 * files, list the folder's names in sorted order, and build a SimpleRenamer from a search regex, a
 * replacement and a set of files. Tests cover the regex rename, the Trim preset taken from the
 * options panel's popup menu, the prefix, suffix and extension options, simulation mode, and the
 * older tree-walking parser. Two further tests reach Swing panels through the action factory and
 * the main frame, building them on the event thread before any assertion reads their private
 * fields.
 */
package be.cyritec.swing.file.renamer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport;
import be.cyritec.media.MediaTestSupport.RowsWorker;
import be.cyritec.model.file.renamer.old.SimpleRenameParser;
import be.cyritec.model.file.renamer.parsers.SimpleRenamer;
import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;
import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;
import be.cyritec.swing.file.renamer.controls.simple.SimpleRenamerOptionsPanel;
import be.cyritec.swing.file.xbmc.XbmcManagerPanel;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenamerJobsTest {

	@TempDir
	Path dir;

	/**
	 * Writes the single character x and returns the File inside the per-test folder, so every file
	 * exists and has content.
	 */
	private File file(String name) throws Exception {
		return Files.writeString(dir.resolve(name), "x").toFile();
	}

	/**
	 * Puts the folder's entry names into a sorted set, so assertions compare contents without
	 * depending on the order File.list returns them in.
	 */
	private TreeSet<String> names() {
		return new TreeSet<String>(Arrays.asList(dir.toFile().list()));
	}

	/**
	 * Builds a renamer that has not run yet; the files are added in the order they are passed.
	 */
	private SimpleRenamer<Integer> renamer(String search, String replace, File... files) {
		SimpleRenamer<Integer> renamer = new SimpleRenamer<Integer>();
		renamer.setSearchText(search);
		renamer.setReplaceText(replace);
		for (File file : files) {
			renamer.addFile(file);
		}
		return renamer;
	}

	@Test
	void renamerPanelOpensWithItsCardsAndTakesTheFilesItIsGiven() throws Exception {
		File a = file("a.mp3"), b = file("b.jpg");
		// Creates the main frame only when none exists yet, so a test running after another in the
		// same JVM does not build a second one.
		if (BrolMainFrame.getMainFrame() == null) {
			SwingUtilities.invokeAndWait(() -> new BrolMainFrame());
		}
		RenamerMainPanel[] panel = new RenamerMainPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// as the finder's rename action hands them on
			RenamerActionsFactory.addFiles(Arrays.asList(a, b));
			panel[0] = RenamerActionsFactory.getRenamerMainPanel();
		});
		// Reads the panel's private list model through the reflection helper; the expected order
		// a, b shows the files are appended in the order they are given.
		DefaultListModel<File> model = MediaTestSupport.field(panel[0], "filesListModel");
		assertEquals(Arrays.asList(a, b), Arrays.asList(model.toArray()));
		assertEquals("Renamer", RenamerActionsFactory.ERenamerCard.TAG_AND_RENAME.getPanelTitle());
	}

	@Test
	void simpleRenamerAppliesTheRegexPatternToTheListedFiles() throws Exception {
		// Group 1 takes the non-digit part and group 2 exactly two digits before .avi, so
		// Serie12.avi becomes Serie - 12.avi; notes.txt does not match and keeps its name.
		SimpleRenamer<Integer> renamer = renamer("([^0-9]*)([0-9]{2})\\.avi", "$1 - $2.avi",
				file("Serie12.avi"), file("Serie13.avi"), file("notes.txt"));
		RowsWorker<Integer> worker = new RowsWorker<Integer>();
		renamer.rename(worker);
		assertEquals(new TreeSet<String>(Arrays.asList("Serie - 12.avi", "Serie - 13.avi", "notes.txt")), names());
		// Only the two matching files produce report rows, and column 2 of the first row holds
		// TRUE.
		assertEquals(2, worker.rows.size());
		assertEquals(Boolean.TRUE, worker.rows.get(0)[2]);
	}

	@Test
	void trimExampleRemovesTheSpacesAtBothEndsOfTheName() throws Exception {
		JTextField[] fields = new JTextField[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				SimpleRenamerOptionsPanel panel = new SimpleRenamerOptionsPanel();
				JPopupMenu menu = MediaTestSupport.field(panel, "regexpPopupMenu");
				// Clicks the menu item labelled Trim, which fills the search and replace fields
				// that are read back below.
				for (Component item : menu.getComponents()) {
					if (item instanceof JMenuItem && "Trim".equals(((JMenuItem) item).getText())) {
						((JMenuItem) item).doClick();
					}
				}
				fields[0] = MediaTestSupport.field(panel, "locationSearchTextField");
				fields[1] = MediaTestSupport.field(panel, "locationReplaceTextField");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Applies the preset to a name with two spaces at each end; the only name left in the
		// folder must be film.avi.
		renamer(fields[0].getText(), fields[1].getText(), file("  film.avi  ")).rename(new RowsWorker<Integer>());
		assertEquals(new TreeSet<String>(Arrays.asList("film.avi")), names());
	}

	@Test
	void suffixGoesBeforeTheExtensionPrefixEscapesTheRegexAndTheExtensionFilterLimits() throws Exception {
		// Trace for a.txt: the suffix _a goes before the extension, giving a_a; the regex then
		// turns both a's into b, giving b_b; the prefix aa_ is added unchanged, giving aa_b_b.txt.
		// a.jpg is left alone because the TXT filter matches only a.txt, whatever its case.
		SimpleRenamer<Integer> renamer = renamer("a", "b", file("a.txt"), file("a.jpg"));
		renamer.setPrefix("aa_");
		renamer.setSuffix("_a");
		renamer.setExtension("TXT");
		renamer.rename(new RowsWorker<Integer>());
		// the regex also sees the suffix, not the prefix
		assertEquals(new TreeSet<String>(Arrays.asList("a.jpg", "aa_b_b.txt")), names());
	}

	@Test
	void simulationReportsTheNewNameButRenamesNothing() throws Exception {
		SimpleRenamer<Integer> renamer = renamer("one", "two", file("one.txt"));
		renamer.setTestOnly(true);
		RowsWorker<Integer> worker = new RowsWorker<Integer>();
		renamer.rename(worker);
		// Column 1 of the report row holds the proposed name, even though the file keeps the name
		// one.txt.
		assertEquals("two.txt", worker.rows.get(0)[1]);
		assertEquals(new TreeSet<String>(Arrays.asList("one.txt")), names());
	}

	@Test
	void oldRenamerRenamesTheFilesOfTheTree() throws Exception {
		// One file sits at the top and one in a subfolder, so the assertions show that the parser
		// descends into subdirectories.
		file("a_old.txt");
		Files.createDirectory(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/b_old.txt"), "x");
		SimpleRenameParser parser = new SimpleRenameParser();
		parser.setStartPath(dir.toString());
		parser.setSearchText("_old");
		parser.setReplaceText("_new");
		parser.parse(new RowsWorker<Long>());
		assertTrue(Files.exists(dir.resolve("a_new.txt")));
		assertTrue(Files.exists(dir.resolve("sub/b_new.txt")));
		assertFalse(Files.exists(dir.resolve("a_old.txt")));
	}

	@Test
	void xbmcManagerOpensWithItsThreeTabs() throws Exception {
		AtomicReference<XbmcManagerPanel> panel = new AtomicReference<>();
		// invokeLater keeps this thread free to close any dialog shown during construction; the
		// loop ends once the constructor has returned and stored the panel.
		SwingUtilities.invokeLater(() -> panel.set(new XbmcManagerPanel()));
		// with no saved settings yet, the panel first shows its "New config" message, closed here
		while (panel.get() == null) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					SwingUtilities.invokeLater(window::dispose);
				}
			}
			Thread.sleep(100);
		}
		JTabbedPane tabs = MediaTestSupport.field(panel.get(), "mainTabbedPane");
		// Expects three tabs, with the second one (index 1) titled Séries.
		assertEquals(3, tabs.getTabCount());
		assertEquals("Séries", tabs.getTitleAt(1));
	}
}
