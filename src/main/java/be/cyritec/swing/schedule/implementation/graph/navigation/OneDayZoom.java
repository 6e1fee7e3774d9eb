/*
 * Describes a one-day view of the schedule graph split into 24 hourly columns. It fills two header
 * rows, a single column labelled with the start date and 24 columns labelled 0 to 23. It draws
 * dashed separators between the hours, maps an x position to its hour interval, and moves the
 * start by a day or a week. It reads startTime and the strokes inherited from Zoom. Its column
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

public class OneDayZoom extends Zoom
{
    private static DateTimeFormatter dtf = DateTimeFormat.forPattern("dd MMMM yyyy");
    private static DateTimeFormatter dtfs = DateTimeFormat.forPattern("E");
    /**
     * Filled once in the static block with one date column and 24 hour columns; the getColumn
     * calls below rely on exactly these counts.
     */
    private static TableColumnModel firstRowModel = new DefaultTableColumnModel();
    private static TableColumnModel secondRowModel = new DefaultTableColumnModel();

    static
    {
        TableColumn tc = new TableColumn(0);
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
        return "One Day";
    }

    public int getNbrCol()
    {
        return 24;
    }

    @Override
    public DateTime calculateEndDate()
    {
        // Adds 24 hours as a duration, so across a daylight-saving change the end does not fall on
        // the next midnight.
        return startTime.plusHours(24);
    }

    @Override
    public TableColumnModel getFirstRowHeaderModel(int width)
    {
        TableColumn tc = firstRowModel.getColumn(0);
        // The single date column always spans the whole width.
        tc.setWidth(width);
        tc.setHeaderValue(dtf.print(startTime));
        return firstRowModel;
    }

    @Override
    public TableColumnModel getSecondRowHeaderModel(int width)
    {
        int tempWidth = 0;
        int totalWidth = 0;
        int colWidth = 0;
        float pixelsPerCol = (width / (float) getNbrCol());
        // Column i spans from floor(pixelsPerCol*i) to floor(pixelsPerCol*(i+1)), so rounding leftovers are spread
        // out and the widths add up to width. For width 100, pixelsPerCol is 4.17; column 5 gets 25-20=5
        // px, most others get 4.
        for (int i = 0; i < getNbrCol(); i++)
        {
            TableColumn tc = secondRowModel.getColumn(i);
            tc.setHeaderValue(i + "");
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
            g2.setStroke(dashedStroke);
            g.setColor(ScheduleColor.getColor(ScheduleColor.COL_SEPARATOR));
            g2.drawLine(LUCorner, 0, LUCorner, height);
        }
        // Restores the default stroke so later painting with the same Graphics is not dashed.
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
        // Any negative orientation moves back, zero or positive moves forward; FAST_MOVE with
        // orientation -3 gives startTime minus 7 days, a normal move shifts one day.
        orientation = (orientation >= 0 ? 1 : -1);
        return startTime.plusDays(inc * orientation);
    }

    @Override
    public int getNbrMinutes()
    {
        return 24 * 60;
    }

    @Override
    protected int getNbrDaysToShow()
    {
        return 1;
    }

    @Override
    protected int getNbrDaysToDrawPerColumn()
    {
        return 1;
    }

    @Override
    public Interval getColumInterval(int xPos, int width)
    {
        // Integer division turns the x position into an hour. With width 480, xPos 100 gives
        // 100*24/480 = 5, so the interval runs from 05:00:00 to 05:59:59 after the start. xPos is
        // expected in 0 to width-1; width must not be zero.
        int colIndex = xPos * 24 / width;
        return new Interval(getStartTime().plusHours(colIndex), getStartTime().plusHours(colIndex + 1).minusSeconds(1));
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
