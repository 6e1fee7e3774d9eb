/*
 * Models a two-week zoom level with one column per day for 14 days, starting at the start time
 * shared by every zoom. The second header row reuses one static set of 14 day columns and relabels
 * them on each call. The first header row is rebuilt on each call with one column per week, plus a
 * partial column when the start day is not a Monday. Column widths come from a float
 * pixels-per-day value that is truncated to int, and navigation shifts the start by one or seven
 * days.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.ui.ZoomConstants;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TwoWeeksZoom extends Zoom {
	/**
	 * The three week formatters are chosen by how many days of a week stay visible: the full
	 * pattern, then "wk ww", then the bare week number for the narrowest case.
	 */
	private static DateTimeFormatter wdtf = DateTimeFormat.forPattern("'wk' ww '-' MMM yy");
	private static DateTimeFormatter wdtfs = DateTimeFormat.forPattern("'wk' ww");
	private static DateTimeFormatter wdtfvs = DateTimeFormat.forPattern("ww");
	private static DateTimeFormatter dtfs = DateTimeFormat.forPattern("E");
	private static TableColumnModel firstRowModel;
	/**
	 * Static and filled once below, so every TwoWeeksZoom instance shares and mutates the same 14
	 * columns.
	 */
	private static TableColumnModel secondRowModel = new DefaultTableColumnModel();

	static {
		for (int i = 0; i < 14; i++) {
			TableColumn tc = new TableColumn(i);
			secondRowModel.addColumn(tc);
		}
	}

	public String getName() {
		return "Two Weeks";
	}

	public int getNbrDaysToShow() {
		return 14;
	}

	public TableColumnModel getSecondRowHeaderModel(int width) {
		// calculate columns width
		int tempWidth = 0;
		int totalWidth = 0;
		int colWidth = 0;
		// For example, a width of 700 gives 50.0 pixels per day.
		float pixelsPerCol = (float) width / getNbrDaysToShow();
		String label = "";
		MutableDateTime day = new MutableDateTime(startTime);
		for (int i = 0; i < getNbrDaysToShow(); i++) {
			TableColumn tc = secondRowModel.getColumn(i);
			// totalWidth holds the truncated left edge of column i, and colWidth is the distance
			// to the truncated right edge, so fractional pixels are not lost from column to
			// column; with 50.0 per day each column is exactly 50.
			tempWidth = (int) (pixelsPerCol * i - totalWidth);
			totalWidth += tempWidth;
			colWidth = (int) ((pixelsPerCol * (i + 1)) - totalWidth);
			tc.setWidth(colWidth);
			label = dtfs.print(day);
			// The short weekday text is cut to its first character when the column is 40 pixels or
			// narrower, so a column shows "Mon 3" when wide and "M 3" when narrow.
			label = (colWidth > 40 ? label : label.substring(0, 1)) + " " + day.getDayOfMonth();
			tc.setHeaderValue(label);
			// day is a mutable copy, so advancing it leaves startTime unchanged.
			day.addDays(1);
		}
		return secondRowModel;
	}

	public TableColumnModel getFirstRowHeaderModel(int width) {
		// A fresh model is built on every call, replacing the previous static one.
		firstRowModel = new DefaultTableColumnModel();
		float pixelsPerCol = (float) width / getNbrDaysToShow();
		int colIndex = 0;
		int xOffset = 0;
		int colWidth = 0;
		MutableDateTime day = new MutableDateTime(startTime);
		for (int i = 0; i < getNbrDaysToShow(); i++) {
			if (day.getDayOfWeek() == DateTimeConstants.MONDAY) {
				TableColumn tc = new TableColumn(colIndex);
				firstRowModel.addColumn(tc);
				// This holds only for i up to 6, where a full week fits; a later Monday takes the
				// rest of the width plus one pixel. Starting on a Monday with width 700 gives 350,
				// then 700 - 350 + 1 = 351.
				if (14 - i - 1 >= 7)
					colWidth = (int) (7 * pixelsPerCol);
				else
					colWidth = width - xOffset + 1;
				xOffset += colWidth;
				tc.setWidth(colWidth);
				// The format depends on the days left from this Monday: more than 4 uses the full
				// pattern, 2 to 4 uses "wk ww", and 1 uses the number alone.
				DateTimeFormatter dtf = getNbrDaysToShow() - i > 4 ? wdtf
						: getNbrDaysToShow() - i > 1 ? wdtfs : wdtfvs;
				tc.setHeaderValue(dtf.print(day));
				colIndex++;
			} else {
				// A start on a day other than Monday gets a leading column for the partial first
				// week.
				if (i == 0) {
					TableColumn tc = new TableColumn(colIndex);
					colIndex++;
					firstRowModel.addColumn(tc);
					// Joda numbers Monday as 1 and Sunday as 7, so a start from Monday to Thursday
					// gets the full label, Friday gets "wk ww", and Saturday or Sunday gets the
					// number alone.
					DateTimeFormatter dtf = day.getDayOfWeek() < DateTimeConstants.FRIDAY ? wdtf
							: day.getDayOfWeek() < DateTimeConstants.SATURDAY ? wdtfs : wdtfvs;
					// This counts the days up to and including Sunday. A Wednesday start with
					// width 700 gives (8 - 3) * 50 + 1 = 251.
					colWidth = ((int) ((DateTimeConstants.SUNDAY + 1 - day.getDayOfWeek()) * pixelsPerCol)) + 1;
					// Seeding xOffset lets the final week take the remainder; with a Wednesday
					// start the next Monday adds 350, so 601 is used and the last column is 700 -
					// 601 + 1 = 100.
					xOffset = colWidth;
					tc.setWidth(xOffset);
					tc.setHeaderValue(dtf.print(day));
				}
			}
			day.addDays(1);
		}
		return firstRowModel;
	}

	public String getColumnnHeader(DateTime day, int columnWidth) {
		String wd = dtfs.print(day);
		return (columnWidth > 40 ? wd : wd.substring(0, 1)) + " " + day.getDayOfMonth();
	}

	public int getNbrDaysToDrawPerColumn() {
		return 1;
	}

	public boolean drawWE() {
		return true;
	}

	public boolean drawHalfDayLine() {
		return true;
	}

	/**
	 * FAST_MOVE steps seven days and any other type steps one day; zero or a positive orientation
	 * moves forward and a negative one moves back.
	 */
	public DateTime getFirstDateAfterMove(int type, int orientation) {
		int inc = 1;
		if (type == ZoomConstants.FAST_MOVE)
			inc = 7;
		orientation = (orientation >= 0 ? 1 : -1);
		return startTime.plusDays(inc * orientation);
	}

	public int getNbrMinutes() {
		// 14 days * 24 hours * 60 minutes.
		return 20160;
	}

	public boolean drawSpecialDays() {
		return true;
	}

	public boolean drawDayLine(DateTime day) {
		return true;
	}

}
