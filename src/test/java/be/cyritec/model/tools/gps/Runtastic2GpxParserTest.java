/*
 * Builds an export tree holding one good GPS session, one broken session and a session file
 * outside GPS-data. It runs Runtastic2GpxParser on that tree, then checks the GPX file written,
 * the rows reported to the worker and the errors collected.
 */
package be.cyritec.model.tools.gps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport.RowsWorker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class Runtastic2GpxParserTest {

	@TempDir
	Path dir;

	@Test
	void gpsSessionBecomesAGpxTrackWithItsPointsAndBadFilesAreCollected() throws Exception {
		Path gpsData = Files.createDirectories(dir.resolve("export/Sport-sessions/GPS-data"));
		// The points mix text timestamps carrying an offset with one in epoch milliseconds, and
		// the last point has no altitude; all three must still become track points.
		Files.writeString(gpsData.resolve("run.json"), "["
				+ "{\"timestamp\":\"2019-05-05 10:00:00 +0200\",\"latitude\":50.85,\"longitude\":4.35,\"altitude\":60.5},"
				+ "{\"timestamp\":\"2019-05-05 10:00:05 +0200\",\"latitude\":50.8505,\"longitude\":4.352,\"altitude\":61},"
				+ "{\"timestamp\":1557043210000,\"latitude\":50.851,\"longitude\":4.3524}]");
		// This session lacks a timestamp and a longitude, so its file must end up in the parser's
		// errors.
		Files.writeString(gpsData.resolve("broken.json"), "[{\"latitude\":1}]");
		Files.writeString(dir.resolve("export/Sport-sessions/session.json"), "{\"id\":\"abc\"}");
		File destination = Files.createDirectories(dir.resolve("gpx")).toFile();

		Runtastic2GpxParser parser = new Runtastic2GpxParser();
		parser.setStartPath(dir.resolve("export").toString());
		parser.setDestinationRoot(destination);
		RowsWorker<Long> worker = new RowsWorker<Long>();
		parser.parse(worker);

		File gpx = new File(destination, "run.gpx");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(gpx);
		assertEquals("3", XPathFactory.newInstance().newXPath().evaluate("count(//*[local-name()='trkpt'])", doc));
		// The first time element holds the first point's +0200 time converted to UTC, two hours
		// earlier.
		assertEquals("2019-05-05T08:00:00Z", XPathFactory.newInstance().newXPath().evaluate("//*[local-name()='time']", doc));
		assertEquals(1, worker.rows.size());
		// The single row names the written file: its name at index 1, its folder at index 2 and
		// its point count at index 3.
		assertEquals(gpx, new File((String) worker.rows.get(0)[2], (String) worker.rows.get(0)[1]));
		assertEquals(3, worker.rows.get(0)[3]);
		assertEquals(1, parser.getErrors().size());
		assertTrue(parser.getErrors().keySet().iterator().next().getName().equals("broken.json"));
	}
}
