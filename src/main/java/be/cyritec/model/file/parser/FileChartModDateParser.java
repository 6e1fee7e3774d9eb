/*
 * Sorts each visited file or directory into one of eight localized age labels by last-modified
 * time and reports the label with the progress value. Thresholds are fixed against the clock at
 * construction, not at scan time.
 */
package be.cyritec.model.file.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;
import java.util.ResourceBundle;

public class FileChartModDateParser extends AbstractFileParser<Long> {

	private final long[] rangeValues;
	private final String[] rangeTexts;

	public FileChartModDateParser() {
		final long now = System.currentTimeMillis();
		final long DAY = 86400000;
		final long week = now-7*DAY;
		final long day15 = now-15*DAY;
		final long month = now-30*DAY;
		final long month6 = now-180*DAY;
		final long year = now-365*DAY;
		final long year5 = now-1825*DAY;
		// Thresholds ascend from 0 to now, and getRange() depends on that order.
		rangeValues = new long[]{0, year5, year, month6, month, day15, week, now};
		ResourceBundle rb = ResourceBundle.getBundle("be.cyritec.language.model.file.stat");
		final String date_o                   = rb.getString("date.o");
		final String date_y5                  = rb.getString("date.y5");
		final String date_y                   = rb.getString("date.y");
		final String date_m6                  = rb.getString("date.m6");
		final String date_m                   = rb.getString("date.m");
		final String date_d15                 = rb.getString("date.d15");
		final String date_w                   = rb.getString("date.w");
		final String date_td                  = rb.getString("date.td");
		// Each text receives its one-based position as the first format argument.
		int i = 1;
		rangeTexts = new String[]{
				String.format(date_o, i++),
				String.format(date_y5, i++),
				String.format(date_y, i++),
				String.format(date_m6, i++),
				String.format(date_m, i++),
				String.format(date_d15, i++),
				String.format(date_w, i++),
				String.format(date_td, i++)};
	}

	/**
	 * Returns the text at the first threshold the timestamp is below, so text i covers times from
	 * rangeValues[i-1] up to rangeValues[i]. Example: a file changed 10 days ago is past day15 but
	 * before week, giving index 6, the date.w text. Times at or after now fall through to the last
	 * text.
	 */
	private String getRange(long lastModified) {
		for (int i=0; i<rangeValues.length; i++) {
			if (lastModified<rangeValues[i]) {
				return rangeTexts[i];
			}
		}
		return rangeTexts[rangeValues.length-1];
	}

	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		bgw.reportProgress(progressPercent, (Object) getRange(file.lastModified()));
		return false;
	}
}
