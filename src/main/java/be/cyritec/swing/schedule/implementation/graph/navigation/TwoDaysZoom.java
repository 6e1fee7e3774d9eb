/*
 * Describes a two-day view split into 24 columns of two hours each. The first header row holds the
 * two dates, each taking half the width, and the second labels the columns 0, 2 up to 22 for each
 * day. Vertical separators are dashed except a solid one at the midnight between the days, and an
 * x position maps to its two-hour interval. Moves shift the start by a day or a week. Column
 * models are static, so all instances share them and each header call overwrites their widths and
 * labels.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.ui.ZoomConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TwoDaysZoom extends Zoom
{
    private static DateTimeFormatter dtf = DateTimeFormat.forPattern("dd MMMM yyyy");
    private static DateTimeFormatter dtfs = DateTimeFormat.forPattern("E");
    private static TableColumnModel firstRowModel = new DefaultTableColumnModel();
    private static TableColumnModel secondRowModel = new DefaultTableColumnModel();

    static
    {
        // Filled once with two date columns and 24 two-hour columns; the getColumn calls below
        // rely on these counts.
        TableColumn tc = new TableColumn(0);
        firstRowModel.addColumn(tc);
        tc = new TableColumn(1);
        firstRowModel.addColumn(tc);
        for (int i = 0; i < 24; i++)
        {
            tc = new TableColumn(i);
            secondRowModel.addColumn(tc);
        }
    }

    @Override
    public String getName()
    {
        return "Two Days";
    }

    public int getNbrCol()
    {
        return 24;
    }

    @Override
    public DateTime calculateEndDate()
    {
        // Adds 48 hours as a duration, so the window spans two days of elapsed time from
        // startTime.
        return startTime.plusHours(48);
    }

    @Override
    public TableColumnModel getFirstRowHeaderModel(int width)
    {
        TableColumn tc = firstRowModel.getColumn(0);
        // Rounding up gives the first day the extra pixel for an odd width, so 201 splits into 101
        // and 100; the second column takes the remainder and the two always sum to width.
        int firstCol = (width + 1) / 2;
        tc.setWidth(firstCol);
        tc.setHeaderValue(dtf.print(startTime));
        tc = firstRowModel.getColumn(1);
        tc.setWidth(width - firstCol);
        tc.setHeaderValue(dtf.print(startTime.plusDays(1)));
        return firstRowModel;
    }

    @Override
    public TableColumnModel getSecondRowHeaderModel(int width)
    {
        int tempWidth = 0;
        int totalWidth = 0;
        int colWidth = 0;
        float pixelsPerCol = (width / (float) getNbrCol());
        for (int i = 0; i < getNbrCol(); i++)
        {
            TableColumn tc = secondRowModel.getColumn(i);
            // Each column is two hours, so column i starts at hour 2i; the modulo restarts at 0
            // for column 12, giving labels 0 to 22 twice.
            tc.setHeaderValue((i * 2) % 24 + "");
            tempWidth = (int) (pixelsPerCol * i - totalWidth);
            totalWidth += tempWidth;
            colWidth = (int) (pixelsPerCol * (i + 1) - totalWidth);
            tc.setWidth(colWidth);
        }
        return secondRowModel;
    }

    @Override
    public String getColumnnHeader(DateTime day, int columnWidth)
    {
        String wd = dtfs.print(day);
        return (columnWidth > 40 ? wd : wd.substring(0, 1)) + " " + day.getDayOfMonth();
    }

    @Override
    public void paintVerticalLines(Graphics g, int width, int height)
    {
        Graphics2D g2 = (Graphics2D) g;
        //Calculate pixels between each vertical line
        float pixelsPerCol = (float) width / 24f;
        //Draw lines
        for (int i = 1; i < 24; i++)
        {
            int LUCorner = (int) (pixelsPerCol * i);
            // The separator at i=12 sits at half the width, the boundary between the two days, so
            // it is drawn solid; all others are dashed.
            if (i == 12)
            {
                g2.setStroke(defaultStroke);
            } else
            {
                g2.setStroke(dashedStroke);
            }
            g.setColor(ScheduleColor.getColor(ScheduleColor.COL_SEPARATOR));
            g2.drawLine(LUCorner, 0, LUCorner, height);
        }
        // Restores the default stroke for whatever is painted next with the same Graphics.
        g2.setStroke(defaultStroke);
    }

    public int getNbrDaysPerColumn()
    {
        return 0;
    }

    @Override
    public boolean drawWE()
    {
        return false;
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
        // A normal move still shifts one day, half the two-day span, and FAST_MOVE a week; any
        // negative orientation moves back.
        orientation = (orientation >= 0 ? 1 : -1);
        return startTime.plusDays(inc * orientation);
    }

    @Override
    public int getNbrMinutes()
    {
        // Two days of 1440 minutes, so 2880 minutes.
        return 24 * 60 * 2;
    }

    @Override
    protected int getNbrDaysToShow()
    {
        return 2;
    }

    @Override
    protected int getNbrDaysToDrawPerColumn()
    {
        return 1;
    }

    @Override
    public Interval getColumInterval(int xPos, int width)
    {
        // Maps x to one of 24 columns as in the one-day view, but each column covers two hours.
        // Width 480 and xPos 100 give column 5, from 10:00:00 to 11:59:59 after the start.
        int colIndex = xPos * 24 / width;
        return new Interval(getStartTime().plusHours(colIndex * 2), getStartTime().plusHours((colIndex + 1) * 2).minusSeconds(1));
    }

    @Override
    public boolean drawSpecialDays()
    {
        return false;
    }

    @Override
    public boolean drawDayLine(DateTime day)
    {
        return true;
    }

}
