/*
 * Keeps the visible time range of a resource load graph and an ordered list of zoom levels, and
 * moves or resizes that range on request. Each navigation call ends in setStartDate. setStartDate
 * passes the start to Zoom's static start time, asks the selected zoom for the matching end and
 * redraws the panel. The move methods ask the selected zoom for the next start, so step sizes
 * depend on the zoom level.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.implementation.graph.ResourceLoadPanel;
import be.cyritec.swing.schedule.ui.ZoomConstants;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.MutableInterval;

public class GraphNavigationManager implements ZoomConstants
{
	private MutableInterval interval;
	private ResourceLoadPanel rlp;
	/**
	 * Ordered from finest to coarsest, so zoomIn steps to a lower index and zoomOut to a higher
	 * one.
	 */
	private List zooms;
	private int selectedIndex = -1;
	private Zoom selectedZoom = null;

	public GraphNavigationManager(ResourceLoadPanel rlp, int defaultZoom)
	{
		this.rlp = rlp;

		zooms = new ArrayList();
		zooms.add(new OneDayZoom());
		zooms.add(new TwoDaysZoom());
		zooms.add(new OneWeekZoom());
		zooms.add(new TwoWeeksZoom());
		zooms.add(new OneMonthZoom());
		zooms.add(new MultiWeeksZoom(8));
		zooms.add(new MultiWeeksZoom(12));
		zooms.add(new MultiMonthZoom(6));
		zooms.add(new MultiMonthZoom(12));

		interval = new MutableInterval();

		if(defaultZoom>=0 && defaultZoom<zooms.size())
		{
			setSelectedZoom(defaultZoom);
		}
		else
		{
			setSelectedZoom(ZOOM_TWO_WEEKS);
		}
	}

	public GraphNavigationManager(ResourceLoadPanel rlp)
	{
		this(rlp, ZOOM_TWO_WEEKS);
	}

	public void setStartDate(DateTime dt)
	{
		// MutableInterval rejects an end before its start, so the bound on the side that dt passes
		// is widened first. Otherwise setStart with a date after the current end would throw.
		if(dt.compareTo(interval.getStart())<0)
			interval.setStart(dt);
		else if(dt.compareTo(interval.getEnd())>0)
			interval.setEnd(dt);
		interval.setStart(dt);
		Zoom.setStartTime(dt);
		// The end comes from the zoom only after the shared start time has been updated.
		interval.setEnd(selectedZoom.calculateEndDate());
		rlp.redraw(0);
	}

	public DateTime getStartDate()
	{
		return interval.getStart();
	}

	public Interval getGraphInterval()
	{
		return interval.toInterval();
	}

	/**
	 * An index outside the list leaves the current zoom unchanged, but the range is still
	 * recomputed and redrawn.
	 */
	public void setSelectedZoom(int index)
	{
		if(index>=0 && index<zooms.size())
		{
			selectedIndex = index;
			selectedZoom = (Zoom) zooms.get(index);
		}		
		setStartDate(interval.getStart());
		rlp.redraw(0);
	}

	public Zoom getSelectedZoom()
	{
		return selectedZoom;
	}

	public void moveLeft()
	{
		setStartDate(selectedZoom.getFirstDateAfterMove(SLOW_MOVE, MOVE_BACKWARD));
	}

	public void moveFastLeft()
	{
		setStartDate(selectedZoom.getFirstDateAfterMove(FAST_MOVE, MOVE_BACKWARD));
	}

	public void moveRight()
	{
		setStartDate(selectedZoom.getFirstDateAfterMove(SLOW_MOVE, MOVE_FORWARD));
	}

	public void moveFastRight()
	{
		setStartDate(selectedZoom.getFirstDateAfterMove(FAST_MOVE, MOVE_FORWARD));
	}

	public void zoomIn()
	{
		if(selectedIndex>0)
			setSelectedZoom(selectedIndex-1);
	}

	public void zoomOut()
	{
		// At the last level selectedIndex+1 equals the list size, which setSelectedZoom ignores
		// apart from recomputing the range.
		if(selectedIndex<zooms.size())
			setSelectedZoom(selectedIndex+1);
	}

	public Interval getColumnInterval(int xPos, int width)
	{
		return getSelectedZoom().getColumInterval(xPos, width);
	}
}
