/*
 * Lays out a seven-day view with one column per day. The second header row labels each day with
 * its weekday and day of month, cutting the weekday to one letter in narrow columns. The first row
 * groups the days by week and opens a new column on each Monday, labelled with the week number.
 * Moves shift the start by one day or a week. The day-row model is static and shared by all
 * instances, while the week-row model is rebuilt on each call.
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

public class OneWeekZoom extends Zoom
{
    private static DateTimeFormatter wdtf = DateTimeFormat.forPattern("'wk' ww '-' MMMM yyyy");
    private static DateTimeFormatter wdtfs = DateTimeFormat.forPattern("'wk' ww");
    private static DateTimeFormatter dtfs = DateTimeFormat.forPattern("E");
    private static TableColumnModel firstRowModel;
    private static TableColumnModel secondRowModel = new DefaultTableColumnModel();
    static
    {
        // Seven columns, matching getNbrDaysToShow; getSecondRowHeaderModel indexes them directly.
        for (int i = 0; i < 7; i++)
        {
            TableColumn tc = new TableColumn(i);
            secondRowModel.addColumn(tc);
        }
    }

    @Override
    public String getName()
    {
        return "One Week";
    }

    @Override
    public int getNbrMinutes()
    {
        // 7 days of 1440 minutes, so 10080 minutes.
        return 1440 * 7;
    }

    @Override
    public int getNbrDaysToShow()
    {
        return 7;
    }

    @Override
    public TableColumnModel getSecondRowHeaderModel(int width)
    {
        int tempWidth = 0;
        int totalWidth = 0;
        int colWidth = 0;
        float pixelsPerCol = (width / (float) getNbrDaysToShow());
        String label = "";
        MutableDateTime day = new MutableDateTime(startTime);
        for (int i = 0; i < getNbrDaysToShow(); i++)
        {
            TableColumn tc = secondRowModel.getColumn(i);
            // Column i starts at the truncated i*pixelsPerCol, so rounding leftovers are spread
            // over the row; width 100 gives 14.29 px per day and widths of 14, 14, 15 and so on.
            tempWidth = (int) (pixelsPerCol * i - totalWidth);
            totalWidth += tempWidth;
            colWidth = (int) (pixelsPerCol * (i + 1) - totalWidth);
            tc.setWidth(colWidth);

            label = dtfs.print(day);
            // The full weekday text is kept only when the column is wider than 40 px. Width 700
            // gives 100 px columns and full names, width 210 gives 30 px and one letter, followed
            // by the day of month.
            label = (colWidth > 40 ? label : label.substring(0, 1)) + " " + day.getDayOfMonth();
            tc.setHeaderValue(label);
            day.addDays(1);
        }
        return secondRowModel;
    }

    @Override
    public TableColumnModel getFirstRowHeaderModel(int width)
    {
        // Rebuilt every call: one column when the view starts on a Monday, otherwise two, the
        // leading partial week and the week from the next Monday.
        firstRowModel = new DefaultTableColumnModel();
        float pixelsPerCol = (width / (float) getNbrDaysToShow());
        int x_pos = 0;
        int index = 0;
        MutableDateTime day = new MutableDateTime(startTime);
        for (int i = 0; i < getNbrDaysToShow(); i++)
        {
            if (day.getDayOfWeek() == DateTimeConstants.MONDAY)
            {
                x_pos = (int) (pixelsPerCol * i);
                TableColumn tc = new TableColumn(index);
                index++;
                firstRowModel.addColumn(tc);
                // A Monday column runs from its own left edge to one pixel past the right edge, so
                // it always closes the row; width 700 with the Monday at i=5 gives x_pos 500 and
                // 201 px.
                tc.setWidth(width - x_pos + 1);
                // The full label is used only when more than two days remain from this Monday; a
                // Monday at i=5 leaves two days and gets the short week-only form.
                DateTimeFormatter dtf = ((getNbrDaysToShow() - i) > 2 ? wdtf : wdtfs);
                tc.setHeaderValue(dtf.print(day));
            } else if (i == 0)
            {
                //displays at start
                TableColumn tc = new TableColumn(index);
                firstRowModel.addColumn(tc);
                index++;
                // The leading partial week covers the days up to the next Monday. For a Wednesday
                // (3) with pixelsPerCol 100 that is 5 days, so 501 px. Its label is full unless it starts
                // on a Saturday or Sunday.
                DateTimeFormatter dtf = (day.getDayOfWeek() < DateTimeConstants.SATURDAY ? wdtf : wdtfs);
                tc.setWidth((int) ((8 - day.getDayOfWeek()) * pixelsPerCol) + 1);
                tc.setHeaderValue(dtf.print(day));
            }
            day.addDays(1);
        }
        return firstRowModel;
    }

    @Override
    public String getColumnnHeader(DateTime day, int columnWidth)
    {
        String wd = dtfs.print(day);
        // Narrow columns of 40 px or less get the one-letter weekday, wider ones the full text,
        // then the day of month.
        return (columnWidth > 40 ? wd : wd.substring(0, 1)) + " " + day.getDayOfMonth();
    }

    @Override
    public int getNbrDaysToDrawPerColumn()
    {
        return 1;
    }

    @Override
    public boolean drawWE()
    {
        return true;
    }

    @Override
    public boolean drawHalfDayLine()
    {
        return true;
    }

    @Override
    public DateTime getFirstDateAfterMove(int type, int orientation)
    {
        int inc = 1;
        if (type == ZoomConstants.FAST_MOVE)
        {
            inc = 7;
        }
        orientation = (orientation >= 0 ? 1 : -1);
        // A negative orientation moves back, zero or positive forward, by one day or seven for
        // FAST_MOVE.
        return startTime.plusDays(inc * orientation);
    }

    @Override
    public boolean drawSpecialDays()
    {
        return true;
    }

    @Override
    public boolean drawDayLine(DateTime day)
    {
        return true;
    }
}
