/*
 * Sorts each visited file into one of fifteen size labels and reports the label with the progress
 * value, while directories only advance progress. The byte thresholds and their localized labels
 * are built as parallel arrays in the constructor. getInstance() lazily creates one shared
 * instance so getRange() can label sizes elsewhere.
 */
package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;
import java.util.ResourceBundle;

public class FileChartSizeParser extends AbstractFileParser<Long> {

	private final long[] rangeValues;
	public final String[] rangeTexts;

	public FileChartSizeParser() {
		long KILO = 1024;
		long MEGA = KILO*1024;
		// Equals 1,560,576 bytes, slightly below 1.5 binary megabytes (1,572,864).
		long MEGA_1_5 = MEGA+KILO*500;
		long MEGA_5 = MEGA*5;
		long MEGA_10 = MEGA*10;
		long MEGA_50 = MEGA*50;
		long MEGA_100 = MEGA*100;
		long MEGA_250 = MEGA*250;
		long MEGA_500 = MEGA*500;
		long MEGA_750 = MEGA*750;
		long MEGA_800 = MEGA*800;
		long GIGA = MEGA*1024;
		// 4 GiB plus 700 MiB, which is 5,028,970,496 bytes.
		long GIGA_4_7 = GIGA*4+MEGA*700;
		long TERA = GIGA*1024;
		// Thresholds must stay ascending with one per text in rangeTexts, because getRange() picks
		// a text by threshold index.
		rangeValues = new long[]{0, KILO, MEGA, MEGA_1_5, MEGA_5, MEGA_10, MEGA_50, MEGA_100, MEGA_250, MEGA_500, MEGA_750, MEGA_800, GIGA, GIGA_4_7, TERA};
		ResourceBundle rb = ResourceBundle.getBundle("be.cyritec.language.model.file.stat");
		final String rangeFormatFirst         = rb.getString("range.first");
		final String rangeFormat              = rb.getString("range.std");
		final String rangeFormatLast          = rb.getString("range.last");
		int i = 1;
		rangeTexts = new String[]{
				String.format(rangeFormatFirst, i++, "1Ko"),
				String.format(rangeFormat, i++, "1Ko", "1Mo"),
				String.format(rangeFormat,     i++, "1Mo", "1,5Mo"),
				String.format(rangeFormat,     i++, "1,5Mo", "5Mo"),
				String.format(rangeFormat,     i++, "5Mo", "10Mo"),
				String.format(rangeFormat,     i++, "10Mo", "50Mo"),
				String.format(rangeFormat,     i++, "50Mo", "100Mo"),
				String.format(rangeFormat,     i++, "100Mo", "250Mo"),
				String.format(rangeFormat,     i++, "250Mo", "500Mo"),
				String.format(rangeFormat,     i++, "500Mo", "750Mo"),
				String.format(rangeFormat,     i++, "750Mo", "800Mo"),
				String.format(rangeFormat,     i++, "800Mo", "1Go"),
				String.format(rangeFormat,     i++, "1Go", "4,7Go"),
				String.format(rangeFormat,     i++, "4,7Go", "1To"),
				String.format(rangeFormatLast, i++, "1To")};
	}

	private static FileChartSizeParser                                instance;
	public static FileChartSizeParser getInstance() {
		if (instance == null) {
			instance = new FileChartSizeParser();
		}
		return instance;
	}
	/**
	 * Finds the first threshold above length and returns the text just before it. Example: 2048
	 * bytes passes 0 and 1024 and stops at MEGA (index 2), returning text 1, the 1Ko to 1Mo range.
	 * An empty file stops at index 1 and gets the first text, and a terabyte or more falls through
	 * to the last text.
	 */
	public String getRange(long length) {
		System.out.println("FileChartSizeParser.getRange() "+length);
		for (int i=0; i<rangeValues.length; i++) {
			if (length<rangeValues[i]) {
				return rangeTexts[i-1];
			}
		}
		return rangeTexts[rangeValues.length-1];
	}

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		if (!file.isDirectory()) bgw.reportProgress(progressPercent, (Object) getRange(file.length()));
		else bgw.reportProgress(progressPercent);
		return false;
	}
}
