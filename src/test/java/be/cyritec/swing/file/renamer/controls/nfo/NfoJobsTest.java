/*
 * Tests the NFO editing parser on a small episode XML written into a temporary folder, under a
 * file name that carries season 02 and episode 05. Each test sets parser options directly or
 * through NfoOptionsPanel, runs rename with a RowsWorker, and then reads single values back. To do
 * so it parses the file with the JDK DOM builder and evaluates an XPath expression. Cases cover
 * default stream values, season and episode taken from the file name, fields cleared or kept,
 * missing nodes created only on request, and simulation mode.
 */
package be.cyritec.swing.file.renamer.controls.nfo;

import static be.cyritec.media.MediaTestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport.RowsWorker;
import be.cyritec.model.file.nfo.constants.NfoAdaptNumber;
import be.cyritec.model.file.nfo.constants.NfoAudioChannels;
import be.cyritec.model.file.nfo.constants.NfoAudioCodec;
import be.cyritec.model.file.nfo.constants.NfoAudioLang;
import be.cyritec.model.file.nfo.constants.NfoVideoAspect;
import be.cyritec.model.file.nfo.constants.NfoVideoCodec;
import be.cyritec.model.file.renamer.parsers.NfoRenamerParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class NfoJobsTest {

	/**
	 * Fixture episode with the title Pilot (old), season and episode 1, a plot, a creator comment
	 * line and one video node holding codec, aspect, width and height, but no audio node.
	 */
	private static final String EPISODE = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
			+ "<!--created on 2020-01-01 - someTool-->\n<episodedetails><title>Pilot (old)</title><season>1</season>"
			+ "<episode>1</episode><plot>Something happens.</plot><fileinfo><streamdetails><video><codec>h264</codec>"
			+ "<aspect>1.78</aspect><width>1920</width><height>1080</height></video></streamdetails></fileinfo></episodedetails>";

	@TempDir
	Path dir;

	private File nfo() throws Exception {
		return Files.writeString(dir.resolve("Show - s02e05 - Pilot.nfo"), EPISODE).toFile();
	}

	/**
	 * Parses the file again on every call, so each check sees what rename wrote to disk; XPath
	 * evaluate returns a string, so a missing node gives an empty string and count() gives 0.
	 */
	private static String value(File file, String path) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		return XPathFactory.newInstance().newXPath().evaluate(path, doc);
	}

	private static NfoRenamerParser<Integer> parser(File file) {
		NfoRenamerParser<Integer> parser = new NfoRenamerParser<Integer>();
		parser.addFile(file);
		return parser;
	}

	@Test
	void defaultStreamValuesOfThePanelAreWrittenIntoTheNfo() throws Exception {
		File file = nfo();
		NfoOptionsPanel panel = new NfoOptionsPanel();
		// Clicks the defaults button on the fileinfo subpanel; setParserOptions then copies the
		// panel's state into the parser that getParser returns.
		JButton defaults = field(panel.getNfoFileinfoPanel(), "useDefaultValuesButton");
		defaults.doClick();
		panel.setParserOptions();
		NfoRenamerParser<Integer> parser = panel.getParser();
		parser.addFile(file);
		parser.rename(new RowsWorker<Integer>());
		assertEquals("HEVC", value(file, "//video/codec"));
		assertEquals("2.4", value(file, "//video/aspect"));
		assertEquals("3840", value(file, "//video/width"));
		// Title and episode are checked to be exactly as in the fixture after the default stream
		// values are applied.
		assertEquals("Pilot (old)", value(file, "/episodedetails/title"));
		assertEquals("1", value(file, "/episodedetails/episode"));
		// no audio node asked for creation
		assertEquals("0", value(file, "count(//audio)"));
		assertTrue(Files.readString(file.toPath()).contains("brolMediaManager"));
	}

	@Test
	void seasonAndEpisodeComeFromTheFileNameWithTheirDisplayMode() throws Exception {
		File file = nfo();
		NfoRenamerParser<Integer> parser = parser(file);
		parser.setReadSeasonFromFilename(true);
		// Groups 1 to 4 are show, season, episode and title; on Show - s02e05 - Pilot.nfo group 2
		// is 02 and group 3 is 05, which are written as 2 and 5.
		parser.setSeasonTitlePattern("(.*) - s(.*)e(.*) - (.*)");
		parser.setSeasonTitleMatchPsn(2);
		parser.setReadSeasonDisplayFromFilename(NfoAdaptNumber.DEFAULT);
		parser.setReadEpisodeFromFilename(true);
		parser.setEpisodTitlePattern("(.*) - s(.*)e(.*) - (.*)");
		parser.setEpisodTitleMatchPsn(3);
		parser.setReadEpisodeDisplayFromFilename(NfoAdaptNumber.USE_NUMBER);
		parser.rename(new RowsWorker<Integer>());
		assertEquals("2", value(file, "/episodedetails/season"));
		// With DEFAULT, -1 is written as displayseason; with USE_NUMBER, the episode number 5 is
		// copied into displayepisode.
		assertEquals("-1", value(file, "/episodedetails/displayseason"));
		assertEquals("5", value(file, "/episodedetails/episode"));
		assertEquals("5", value(file, "/episodedetails/displayepisode"));
	}

	@Test
	void titleAndPlotAreClearedNoneEmptiesNoChangeKeepsAndNodesAreCreatedOnlyWhenAsked() throws Exception {
		File file = nfo();
		NfoRenamerParser<Integer> parser = parser(file);
		// The parentheses are escaped, so the regex matches the literal text " (old)" and Pilot
		// (old) becomes Pilot!.
		parser.setSearchText(" \\(old\\)");
		parser.setReplaceText("!");
		parser.setCleanPlot(true);
		parser.setVideoCodec(NfoVideoCodec.NONE);
		parser.setVideoAspect(NfoVideoAspect.NO_CHANGE);
		// By the assertions, --- keeps the width 1920 and an empty string empties the height; NONE
		// empties the codec and NO_CHANGE keeps the aspect 1.78.
		parser.setVideoWidth("---");
		parser.setVideoHeight("");
		parser.setAudioCodec(NfoAudioCodec.DTS);
		parser.setAudioLang(NfoAudioLang.FRA);
		// With channels set to NO_CHANGE, the new audio node gets a codec and a language but no
		// channels element.
		parser.setAudioChannels(NfoAudioChannels.NO_CHANGE);
		parser.setCreateAudioNode(true);
		parser.rename(new RowsWorker<Integer>());
		assertEquals("Pilot!", value(file, "/episodedetails/title"));
		assertEquals("", value(file, "/episodedetails/plot"));
		assertEquals("", value(file, "//video/codec"));
		assertEquals("1.78", value(file, "//video/aspect"));
		assertEquals("1920", value(file, "//video/width"));
		assertEquals("", value(file, "//video/height"));
		assertEquals("DTS", value(file, "//audio/codec"));
		assertEquals("fra", value(file, "//audio/language"));
		assertEquals("0", value(file, "count(//audio/channels)"));

		// Second run with a fresh parser; the file is first rewritten from the fixture with video
		// renamed to vid, so it has no video node and no audio node.
		parser = parser(file);
		parser.setCleanEpisodTitle(true);
		parser.setAudioChannels(NfoAudioChannels.STEREO);
		parser.setVideoCodec(NfoVideoCodec.HEVC);
		// With video node creation off, no video node appears for HEVC, and the fresh parser,
		// which was never asked to create an audio node, writes none even with STEREO set.
		parser.setCreateVideoNode(false);
		Files.writeString(file.toPath(), EPISODE.replace("<video>", "<vid>").replace("</video>", "</vid>"));
		parser.rename(new RowsWorker<Integer>());
		assertEquals("", value(file, "/episodedetails/title"));
		assertEquals("0", value(file, "count(//video)"));
		assertEquals("0", value(file, "count(//audio)"));
	}

	@Test
	void simulationReportsTheChangesAndLeavesTheFile() throws Exception {
		File file = nfo();
		NfoRenamerParser<Integer> parser = parser(file);
		parser.setTestOnly(true);
		parser.setCleanPlot(true);
		RowsWorker<Integer> worker = new RowsWorker<Integer>();
		parser.rename(worker);
		// The file must stay exactly the fixture, while column 1 of the report shows the change as
		// plot= with the plot's new empty value.
		assertEquals(EPISODE, Files.readString(file.toPath()));
		assertEquals("plot=", worker.rows.get(0)[1]);
	}
}
