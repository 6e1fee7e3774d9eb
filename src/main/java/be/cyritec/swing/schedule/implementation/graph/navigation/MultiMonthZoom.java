/*
 * Defines a zoom level spanning a given number of months, each counted as 31 days, based on Zoom's
 * shared start time. It builds two header rows as Swing column models, one for years and one for
 * months. Their column widths split the given pixel width in proportion to the days each column
 * covers. It also supplies the pan step and which grid lines to draw.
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

public class MultiMonthZoom extends Zoom
{
	private static DateTimeFormatter dty = DateTimeFormat.forPattern("yyyy");
	private static DateTimeFormatter dtys = DateTimeFormat.forPattern("yy");
	private static DateTimeFormatter dtm = DateTimeFormat.forPattern("MMMM");
	private static DateTimeFormatter dtms = DateTimeFormat.forPattern("MMM");
	private int nbrMonth;
	
	public MultiMonthZoom(int nbrMonth)
	{
		this.nbrMonth = nbrMonth;
	}

	public String getName()
	{
		return (nbrMonth)+" Months";
	}

	/**
	 * Counts every month as 31 days: 6 months give 186 days and 267840 minutes.
	 */
	public int getNbrMinutes()
	{
		return nbrMonth*60*24*31;
	}

	public int getNbrDaysToShow()
	{
		return nbrMonth*31;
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
				// The first column may start part-way into a month; it gets the long name only
				// when more than 10 days remain before day 31.
				DateTimeFormatter dtf = (31-day.getDayOfMonth()>10)?dtm:dtms;
				tc.setHeaderValue(dtf.print(day));								
				colIndex++;
			}
			else if(day.getDayOfMonth()==1)
			{											
				TableColumn tc = new TableColumn(colIndex);
				srm.addColumn(tc);		
				tc.setHeaderValue(dtm.print(day));
				startIndex = i;
				colIndex++;
			}			

			// Widths are fixed on each month's last day by sharing the width not yet used over the
			// days not yet placed, so rounding loss does not pile up. Example: 930 pixels over 186
			// days starting on the 1st of a 31-day month gives 5 per day and 155 pixels. The next
			// month again sees 775 pixels over 155 days.
			if(isLastDayOfMonth(day))
			{
				float dayWidth = (float)(width-xOffset)/(getNbrDaysToShow()-startIndex);
				TableColumn tc = srm.getColumn(colIndex-1);
				colWidth = (int)(dayWidth*(i-startIndex+1));
				xOffset += colWidth;
				tc.setMinWidth(0);
				tc.setWidth(colWidth);
			}

			day.addDays(1);
		}
		return srm;
	}

	private boolean isLastDayOfMonth(MutableDateTime d)
	{
		int m = d.getMonthOfYear();
		int y = d.getYear();
		// The first of the following month minus one day; December rolls over to January of the
		// next year.
		DateTime lastD = new DateTime(m==12?y+1:y,m==12?1:m+1,1,0,0,0,0).minusDays(1);

		if(d.getDayOfMonth()==(lastD.getDayOfMonth()))
				return true;
		return false;
	}

	public static void main(String[] args)
	{
		// Prints the day before the first of March, the same computation isLastDayOfMonth makes.
		DateTime lastD = new DateTime(2007,3,1,0,0,0,0).minusDays(1);
		System.out.println(lastD);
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
			// A new year column opens on each first of January and closes the previous one at its
			// day count times the pixels per day, plus one.
			if(day.getDayOfYear()==1)
			{
				TableColumn tc = new TableColumn(colIndex);
				firstRowModel.addColumn(tc);
				// Two-digit years are used when 20 days or fewer of the range remain.
				DateTimeFormatter dtf = (getNbrDaysToShow()-i)>20?dty:dtys;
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
				DateTimeFormatter dtf = (365-day.getDayOfYear())>20?dty:dtys;
				tc.setHeaderValue(dtf.print(day));
				colIndex++;
			}

			// The current last column is always stretched to the remaining width, so the final
			// column reaches the right edge.
			TableColumn tc = firstRowModel.getColumn(colIndex-1);
			colWidth = width-xOffset;
			tc.setWidth(colWidth);							
			day.addDays(1);
		}
		return firstRowModel;
	}

	public String getColumnnHeader(DateTime day, int columnWidth)
	{
		String wd = dtm.print(day);
		// Gives the month's initial when the column is wider than 25 pixels, then the day of
		// month.
		return (columnWidth>25?wd.substring(0,1):"")+" "+day.getDayOfMonth();
	}

	public int getNbrDaysToDrawPerColumn()
	{
		return 7;
	}

	public boolean drawWE()
	{
		return false;
	}

	public boolean drawHalfDayLine()
	{
		return false;
	}

	/**
	 * Steps one week, or 30 days for a fast move. Any negative orientation goes backward; zero or
	 * positive goes forward.
	 */
	public DateTime getFirstDateAfterMove(int type, int orientation)
	{
		int inc = 7;
		if(type==ZoomConstants.FAST_MOVE)
			inc = 30;
		orientation = orientation>=0?1:-1;
		return startTime.plusDays(inc*orientation);
	}

	public boolean drawSpecialDays()
	{
		return true;
	}

	/**
	 * Week lines fall on Mondays.
	 */
	public boolean drawDayLine(DateTime day)
	{
		if(day.getDayOfWeek()==DateTimeConstants.MONDAY)
			return true;
		return false;
	}


}
