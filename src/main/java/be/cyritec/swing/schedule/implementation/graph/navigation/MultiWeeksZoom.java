/*
 * Defines a zoom level spanning a given number of whole weeks, based on Zoom's shared start time.
 * Its header rows are Swing column models, with months on top and Monday-to-Sunday weeks below.
 * Each week's width is the unused pixels divided over the days still to place. Week labels shrink
 * with the column width, and panning moves one day or one week.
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

public class MultiWeeksZoom extends Zoom
{
	private static DateTimeFormatter dtfm = DateTimeFormat.forPattern("MMMM yyyy");
	private static DateTimeFormatter dtfms = DateTimeFormat.forPattern("MMM yy");
	private static DateTimeFormatter dtw = DateTimeFormat.forPattern("dd/MM");
	private static DateTimeFormatter dtws = DateTimeFormat.forPattern("ww");
	private int nbrWeeks;

	public MultiWeeksZoom(int nbrWeeks)
	{
		this.nbrWeeks = nbrWeeks;
	}

	public String getName()
	{
		return "Two Months";
	}

	/**
	 * 8 weeks give 56 days and 80640 minutes.
	 */
	public int getNbrMinutes()
	{
		return nbrWeeks*7*24*60;
	}

	public int getNbrDaysToShow()
	{
		return nbrWeeks*7;
	}

	public TableColumnModel getSecondRowHeaderModel(int width)
	{
		TableColumnModel srm = new DefaultTableColumnModel();
		int colIndex = 0;
		int startIndex = 0;
		int colWidth = 0;
		int xOffset = 0;

		MutableDateTime day = new MutableDateTime(startTime);
		for(int i=0;i<getNbrDaysToShow();i++)
		{

			if(i==0)
			{
				TableColumn tc = new TableColumn(colIndex);
				srm.addColumn(tc);
				startIndex = i;
				// The first column may be a partial week; it starts with the week number and is
				// relabelled at its first Sunday.
				tc.setHeaderValue(dtws.print(day));								
				colIndex++;
			}
			else if(day.getDayOfWeek()==DateTimeConstants.MONDAY)
			{											
				TableColumn tc = new TableColumn(colIndex);
				srm.addColumn(tc);		
				tc.setHeaderValue(dtw.print(day));
				startIndex = i;
				colIndex++;
			}			

			// On Sunday the week column is closed. With 560 pixels over 56 days starting on a
			// Monday, each week gets 70 pixels, and its label comes from the Monday six days
			// earlier.
			if(day.getDayOfWeek()==DateTimeConstants.SUNDAY)
			{
				float dayWidth = (float)(width-xOffset)/(getNbrDaysToShow()-startIndex);
				TableColumn tc = srm.getColumn(colIndex-1);
				colWidth = (int)(dayWidth*(i-startIndex+1));
				xOffset += colWidth;
				tc.setMinWidth(0);
				tc.setWidth(colWidth);
				tc.setHeaderValue(getWeek(day.toDateTime().minusDays(6),colWidth));
			}

			day.addDays(1);
		}
		return srm;
	}

	public TableColumnModel getFirstRowHeaderModel(int width)
	{
		TableColumnModel firstRowModel = new DefaultTableColumnModel();

		float pixelsPerCol = (float)width/getNbrDaysToShow();
		int colIndex = 0;
		int previousIndex = 0;
		int xOffset = 0;
		int colWidth = 0;
		MutableDateTime day = new MutableDateTime(startTime);

		for(int i=0;i<getNbrDaysToShow();i++)
		{
			// Month columns open on each 1st and close the previous one at its days times the
			// pixels per day, plus one. The full name is used when more than 3 days of the range
			// remain.
			if(day.getDayOfMonth()==1)
			{
				TableColumn tc = new TableColumn(colIndex);
				firstRowModel.addColumn(tc);
				DateTimeFormatter dtf = (getNbrDaysToShow()-i)>3?dtfm:dtfms;
				tc.setHeaderValue(dtf.print(day));
				if(colIndex>0)
				{
					tc = firstRowModel.getColumn(colIndex-1);
					colWidth = (int)(pixelsPerCol*(i-previousIndex))+1;
					xOffset += colWidth;
					tc.setWidth(colWidth);
				}
				previousIndex = i;
				colIndex++;
			}
			else if(i==0)
			{
				TableColumn tc = new TableColumn(colIndex);
				firstRowModel.addColumn(tc);
				// A first month column that starts before the 23rd gets the long label.
				DateTimeFormatter dtf = (26-day.getDayOfMonth())>3?dtfm:dtfms;
				tc.setHeaderValue(dtf.print(day));
				colIndex++;
			}

			// The last open column always takes the width left over, so the final one reaches the
			// right edge.
			TableColumn tc = firstRowModel.getColumn(colIndex-1);
			colWidth = width-xOffset;
			tc.setWidth(colWidth);			
			day.addDays(1);
		}
		return firstRowModel;
	}

	/**
	 * Below 30 pixels there is no label, below 60 the week number, otherwise the Monday's day and
	 * month.
	 */
	private String getWeek(DateTime d, int w)
	{
		if(w<30)
			return "";
		if(w<60)
			return "w "+dtws.print(d);
		return dtw.print(d);
	}

	public String getColumnnHeader(DateTime day, int columnWidth)
	{
		// The prefix is the first character of the dd/MM text, the day's tens digit, and appears
		// only for columns wider than 25 pixels.
		String wd = dtw.print(day);
		return (columnWidth>25?wd.substring(0,1):"")+" "+day.getDayOfMonth();
	}

	public int getNbrDaysToDrawPerColumn()
	{
		return 7;
	}

	public boolean drawWE()
	{
		return true;
	}

	public boolean drawHalfDayLine()
	{
		return false;
	}

	/**
	 * Moves one day, or a week on a fast move; a negative orientation goes backward.
	 */
	public DateTime getFirstDateAfterMove(int type, int orientation)
	{
		int inc = 1;
		if(type==ZoomConstants.FAST_MOVE)
			inc = 7;
		orientation = orientation>=0?1:-1;
		return startTime.plusDays(inc*orientation);
	}

	public boolean drawSpecialDays()
	{
		return true;
	}

	public boolean drawDayLine(DateTime day)
	{
		if(day.getDayOfWeek()==DateTimeConstants.MONDAY)
			return true;
		return false;
	}

}
