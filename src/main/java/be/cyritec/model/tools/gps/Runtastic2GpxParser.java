/*
 * Converts Runtastic JSON exports into GPX 1.1 track files as the base parser visits each file.
 * Only .json files whose content is a JSON array become a track, written to a .gpx file of the
 * same name in the destination folder. Each array element becomes a track point with latitude and
 * longitude, plus elevation and time when they are present. Failures are kept per source file in
 * the error map, which init empties for each run. Every visited file returns false to the parser.
 * setDestinationRoot must be called before processing.
 */
package be.cyritec.model.tools.gps;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.thread.AbstractBrolWorker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Walks a Runtastic export folder and writes one GPX 1.1 track into the destination for each GPS
 * session file (.json, a list of points with timestamp, latitude, longitude and altitude).
 */
public class Runtastic2GpxParser extends AbstractFileParser<Long> {

	/**
	 * Reads text timestamps whose offset is written as +HHMM after the time.
	 */
	private static final DateTimeFormatter RUNTASTIC_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");

	private File destinationRoot;
	private Map<File, Exception> errors = new HashMap<File, Exception>();

	@Override
	protected void init() {
		super.init();
		// A fresh map keeps failures from an earlier run out of this run's results.
		this.errors = new HashMap<File, Exception>();
	}

	/**
	 * @param destinationRoot directory receiving the GPX files
	 */
	public void setDestinationRoot(File destinationRoot) {
		this.destinationRoot = destinationRoot;
	}

	/**
	 * @return the files that could not be converted during the last process
	 */
	public Map<File, Exception> getErrors() {
		return errors;
	}

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		if (!file.getName().toLowerCase().endsWith(".json")) {
			return false;
		}
		bgw.reportProgress("Conversion de " + file.getName());
		// Drops the five characters of ".json", so "abc.json" becomes "abc" and is written as
		// "abc.gpx".
		String name = file.getName().substring(0, file.getName().length() - 5);
		File gpxFile = new File(destinationRoot, name + ".gpx");
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			JsonElement json = JsonParser.parseReader(reader);
			// the export also holds session descriptions (objects): only the point lists are tracks
			if (!json.isJsonArray()) {
				return false;
			}
			JsonArray points = json.getAsJsonArray();
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(gpxFile.toPath(), StandardCharsets.UTF_8))) {
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				out.println("<gpx version=\"1.1\" creator=\"BrolDev\" xmlns=\"http://www.topografix.com/GPX/1/1\">");
				out.println(" <trk>");
				// The ampersand is escaped first, so the "&" inside "&lt;" is not escaped again.
				out.println("  <name>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</name>");
				out.println("  <trkseg>");
				for (JsonElement element : points) {
					JsonObject point = element.getAsJsonObject();
					// Plain strings avoid exponent notation such as 1.0E-7, which GPX coordinates
					// cannot hold.
					out.print(String.format(Locale.ROOT, "   <trkpt lat=\"%s\" lon=\"%s\">",
							point.get("latitude").getAsBigDecimal().toPlainString(), point.get("longitude").getAsBigDecimal().toPlainString()));
					// A missing or JSON-null altitude omits the ele element, and the point is
					// still written.
					if (point.has("altitude") && !point.get("altitude").isJsonNull()) {
						out.print("<ele>" + point.get("altitude").getAsBigDecimal().toPlainString() + "</ele>");
					}
					if (point.has("timestamp") && !point.get("timestamp").isJsonNull()) {
						out.print("<time>" + getTime(point.get("timestamp")) + "</time>");
					}
					out.println("</trkpt>");
				}
				out.println("  </trkseg>");
				out.println(" </trk>");
				out.println("</gpx>");
			}
			// The worker receives the extension, file name, folder and number of points written.
			bgw.reportProgress(progressPercent, new Object[]{new FileExtension("gpx"), gpxFile.getName(), gpxFile.getParent(), points.size()});
		} catch (Exception e) {
			// Any parse or write error, such as a point without latitude, is recorded for this
			// file, and the walk continues.
			e.printStackTrace();
			errors.put(file, e);
		}
		return false;
	}

	/**
	 * Runtastic writes "yyyy-MM-dd HH:mm:ss +0000" or milliseconds since 1970; GPX wants UTC
	 * ISO 8601.
	 */
	private String getTime(JsonElement timestamp) {
		// A numeric value is taken as milliseconds since the epoch. Instant.toString prints ISO
		// 8601 in UTC, ending with Z.
		if (timestamp.getAsJsonPrimitive().isNumber()) {
			return Instant.ofEpochMilli(timestamp.getAsLong()).toString();
		}
		// The parsed offset is applied before the conversion, so the output is always in UTC.
		return OffsetDateTime.parse(timestamp.getAsString(), RUNTASTIC_DATE).toInstant().toString();
	}
}
