/*
 * Lays out a 28-day view with one column per day. The second header row labels each of the 28 days
 * from startTime with its day of month, and the first row groups those days by calendar month,
 * opening a new column at each 1st. Both rows use the same per-day width, width/28. Moves shift
 * the start by one day or a week. The day-row model is static and shared by all instances, while
 * the month-row model is rebuilt on every call.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.ui.ZoomConstants;

import java.awt.Font;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OneMonthZoom extends Zoom
{
    private static DateTimeFormatter dtfm = DateTimeFormat.forPattern("MMMM yyyy");
    private static DateTimeFormatter dtfms = DateTimeFormat.forPattern("MMM yy");
    private static DateTimeFormatter dtfd = DateTimeFormat.forPattern("E");
    private static TableColumnModel firstRowModel;
    private static TableColumnModel secondRowModel = new DefaultTableColumnModel();
    static
    {
        // Creates 28 columns, matching getNbrDaysToShow; getSecondRowHeaderModel indexes them
        // without checking.
        for (int i = 0; i < 28; i++)
        {
            TableColumn tc = new TableColumn(i);
            secondRowModel.addColumn(tc);
        }
    }

    @Override
    public String getName()
    {
        return "One Month";
    }

    @Override
    public Font getSecondRowFont()
    {
        return hf09;
    }

    @Override
    public int getNbrMinutes()
    {
        // 28 days of 1440 minutes, so 40320 minutes.
        return 1440 * 28;
    }

    @Override
    public int getNbrDaysToShow()
    {
        return 28;
    }

    @Override
    public TableColumnModel getSecondRowHeaderModel(int width)
    {
        int tempWidth = 0;
        int totalWidth = 0;
        int colWidth = 0;
        float pixelsPerCol = (width / (float) getNbrDaysToShow());
        String label = "";
        // Steps a mutable copy so that startTime itself is never advanced by the loop.
        MutableDateTime day = new MutableDateTime(startTime);
        for (int i = 0; i < getNbrDaysToShow(); i++)
        {
            TableColumn tc = secondRowModel.getColumn(i);
            // Column i starts at the truncated i*pixelsPerCol, so rounding is spread over the row
            // and widths sum to width. Width 300 gives 10.71 px per day, and the first days get
            // 10, 11 and 11 px.
            tempWidth = (int) (pixelsPerCol * i - totalWidth);
            totalWidth += tempWidth;
            colWidth = (int) (pixelsPerCol * (i + 1) - totalWidth);
            tc.setWidth(colWidth);

            //print day number
            label = day.getDayOfMonth() + "";
            tc.setHeaderValue(label);
            day.addDays(1);
        }
        return secondRowModel;
    }

    @Override
    public TableColumnModel getFirstRowHeaderModel(int width)
    {

        // A new model each call because the month count depends on startTime; 28 days contain at
        // most one 1st, giving one column when the view starts on a 1st or stays within a month,
        // and two when it crosses one.
        firstRowModel = new DefaultTableColumnModel();
        float pixelsPerCol = (width / (float) getNbrDaysToShow());
        int colIndex = 0;
        int previousIndex = 0;
        int xOffset = 0;
        int colWidth = 0;
        MutableDateTime day = new MutableDateTime(startTime);
        for (int i = 0; i < getNbrDaysToShow(); i++)
        {
            if (day.getDayOfMonth() == 1)
            {
                TableColumn tc = new TableColumn(colIndex);
                firstRowModel.addColumn(tc);
                // The full month name is used only when more than three days of the view remain
                // from this 1st; a 1st at i=26 leaves two days and gets the short form.
                DateTimeFormatter dtf = (getNbrDaysToShow() - i) > 3 ? dtfm : dtfms;
                tc.setHeaderValue(dtf.print(day));
                if (colIndex > 0)
                {
                    tc = firstRowModel.getColumn(colIndex - 1);
                    // Example with width 280 (pixelsPerCol 10) and a start on the 25th of a 31-day month:
                    // at i=7 the first column gets 70+1=71 px and xOffset becomes 71.
                    colWidth = (int) (pixelsPerCol * (i - previousIndex)) + 1;
                    xOffset += colWidth;
                    tc.setWidth(colWidth);
                }
                previousIndex = i;
                colIndex++;
            } else if (i == 0)
            {
                //displays at start
                TableColumn tc = new TableColumn(colIndex);
                firstRowModel.addColumn(tc);
                DateTimeFormatter dtf = (22 - day.getDayOfMonth()) > 3 ? dtfm : dtfms;
                tc.setHeaderValue(dtf.print(day));
                colIndex++;
            }
            // On every day the current last column is stretched to width - xOffset, so the final
            // column always ends at the right edge whatever the rounding. With width 280 and
            // xOffset 71, the second month gets 209 px.
            TableColumn tc = firstRowModel.getColumn(colIndex - 1);
            colWidth = width - xOffset;
            tc.setWidth(colWidth);
            day.addDays(1);
        }
        return firstRowModel;
    }

    @Override
    public String getColumnnHeader(DateTime day, int columnWidth)
    {
        String wd = dtfd.print(day);
        // The weekday initial is shown only when the column is wider than 25 px; narrower columns
        // show a space and the day number.
        return (columnWidth > 25 ? wd.substring(0, 1) : "") + " " + day.getDayOfMonth();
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
        return false;
    }

    @Override
    public DateTime getFirstDateAfterMove(int type, int orientation)
    {
        int inc = 1;
        if (type == ZoomConstants.FAST_MOVE)
        {
            inc = 7;
        }
        // Any negative orientation moves back, any other value forward, by one day or by seven for
        // FAST_MOVE.
        orientation = (orientation >= 0 ? 1 : -1);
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
