/*
 * Base class for zoom levels, where subclasses supply the day count, minute span, header column
 * models and drawing flags. From those, this class paints a two-row table header and each day's
 * background and separator lines. It also maps an x position to a day interval. The start time and
 * the special-day map are static, so they are shared by all zoom instances, and setStartTime must
 * run before any painting or date calculation because those read startTime directly.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.implementation.graph.util.SpecialDay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Interval;
import org.joda.time.MutableDateTime;

public abstract class Zoom {
	protected static final Font hf12 = new Font("SansSerif", Font.PLAIN, 12);
	protected static final Font hf10 = new Font("SansSerif", Font.PLAIN, 10);
	protected static final Font hf09 = new Font("SansSerif", Font.PLAIN, 9);
	/**
	 * Dashed pattern of 3 pixels drawn and 3 pixels skipped, used for half-day lines.
	 */
	protected static final Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			1.0f, new float[] { 3.0f, 3.0f }, 0.0f);
	protected static final Stroke defaultStroke = new BasicStroke();
	protected static final Color DarkGray = ScheduleColor.getButtonDarkShadow();
	protected static final Color White = Color.white;
	protected static DateTime startTime;
	/**
	 * Keyed by SpecialDay.getKey(); painting looks days up with SpecialDay.getKeyOf(date), so the
	 * two keys must match for a special day to be coloured.
	 */
	protected static Map specialdays = new HashMap();

	public abstract String getName();

	public abstract int getNbrMinutes();

	protected abstract int getNbrDaysToShow();

	protected abstract int getNbrDaysToDrawPerColumn();

	public abstract boolean drawWE();

	public abstract boolean drawHalfDayLine();

	public abstract boolean drawSpecialDays();

	public abstract String getColumnnHeader(DateTime czDate, int columnWidth);

	public abstract DateTime getFirstDateAfterMove(int type, int orientation);

	public abstract boolean drawDayLine(DateTime day);

	public abstract TableColumnModel getFirstRowHeaderModel(int width);

	public abstract TableColumnModel getSecondRowHeaderModel(int width);

	public static void removeSpecialDay(SpecialDay sd) {
		specialdays.remove(sd.getKey());
	}

	public static void removeAllSpecialDay() {
		specialdays.clear();
	}

	public static void addSpecialDay(SpecialDay sd) {
		// A special day whose key is already in the map replaces the earlier one.
		specialdays.put(sd.getKey(), sd);
	}

	/**
	 * calculates the last date visible with these settings
	 */
	public DateTime calculateEndDate() {
		// With the two-week zoom, 20160 minutes puts the end exactly 14 days after the start.
		return startTime.plusMinutes(getNbrMinutes());
	}

	/**
	 * @return Returns the startTime.
	 */
	public static DateTime getStartTime() {
		return startTime;
	}

	/**
	 * @param firstDay
	 *          The firstDay to set.
	 */
	public static void setStartTime(DateTime firstDay) {
		// Static, so this changes the visible start for every zoom level at once.
		Zoom.startTime = firstDay;
	}

	public Font getSecondRowFont() {
		return hf10;
	}

	public void paintHeader(Graphics g, int width, int height) {
		try {
			// A throwaway JTable is used only to get a header renderer; setColumnModel also hands
			// each new model to its header.
			JTable t = new JTable();
			t.setColumnModel(getFirstRowHeaderModel(width));
			JTableHeader header = t.getTableHeader();
			header.setFont(hf12);
			header.setSize(width, height / 2);
			header.paint(g);
			t.setColumnModel(getSecondRowHeaderModel(width));
			header = t.getTableHeader();
			header.setFont(getSecondRowFont());
			header.setSize(width, height / 2);
			// The second row is painted one pixel right and half the height down, and the
			// translate after it restores the caller's origin.
			g.translate(1, height / 2);
			header.paint(g);
			g.translate(-1, -height / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paintVerticalLines(Graphics g, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		// Day i spans from (int)(i * pixelsPerCol), the same truncation the header rows use.
		float pixelsPerCol = (float) width / getNbrDaysToShow();
		MutableDateTime tmpdate = new MutableDateTime(startTime);
		for (int i = 0; i < getNbrDaysToShow(); i++) {
			int LUCorner = ((int) ((i * pixelsPerCol)));
			boolean isWE = tmpdate.getDayOfWeek() == DateTimeConstants.SATURDAY
					|| tmpdate.getDayOfWeek() == DateTimeConstants.SUNDAY;
			// fill we columns
			if (drawWE() && isWE) {
				g.setColor(ScheduleColor.getColor(ScheduleColor.WE_BACKGROUND));
				// One extra pixel of width keeps truncated edges from leaving gaps between filled
				// columns.
				g.fillRect(LUCorner, 0, (int) (pixelsPerCol + 1), height);
			}
			// fill special day's
			if (drawSpecialDays()) {
				// Painted after the weekend fill, so a special day's colour wins on weekends.
				SpecialDay sd = (SpecialDay) Zoom.specialdays.get(SpecialDay.getKeyOf(tmpdate.toDateTime()));
				if (sd != null) {
					g.setColor(sd.getColor());
					g.fillRect(LUCorner, 0, (int) (pixelsPerCol + 1), height);
				}
			}
			if (drawHalfDayLine() && !isWE) {
				g2.setStroke(dashedStroke);
				g.setColor(ScheduleColor.getColor(ScheduleColor.COL_SEPARATOR));
				// Dashed line at the middle of each weekday column.
				g2.drawLine((int) (LUCorner + pixelsPerCol / 2), 0, (int) (LUCorner + pixelsPerCol / 2), height);
				// Restores the solid stroke so later lines are not dashed.
				g2.setStroke(defaultStroke);
			}
			// vertical lines
			if (drawDayLine(tmpdate.toDateTime())) {
				g.setColor(ScheduleColor.getColor(ScheduleColor.COL_SEPARATOR));
				g.drawLine(LUCorner, 0, LUCorner, height);
			}
			tmpdate.addDays(1);
		}
	}

	public Interval getColumInterval(int xPos, int width) {
		// Multiplying before dividing keeps integer precision: x 260 on width 700 with 14 days
		// gives 5, i.e. the sixth day, from its start to one second before the next day.
		int colIndex = xPos * getNbrDaysToShow() / width;
		return new Interval(getStartTime().plusDays(colIndex), getStartTime().plusDays(colIndex + 1).minusSeconds(1));
	}

}
