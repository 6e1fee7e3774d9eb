/*
 * Turns mouse input on the resource load panel into panning and bar editing. mouseMoved picks a
 * mode from where the pointer sits on the single selected bar. mouseDragged then pans the graph or
 * reshapes the bar's rectangle while a tooltip shows the target date. mouseReleased turns the
 * final rectangle or point into a task change on the panel and resets the mode. Clicks and presses
 * go straight to the panel with the bar under the pointer.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.swing.schedule.implementation.graph.ResourceLoadPanel;
import be.cyritec.swing.schedule.implementation.graph.util.Bar;
import be.cyritec.swing.schedule.ui.ToolTip;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MouseEventInterpreter implements MouseListener,
MouseMotionListener
{
	/**
	 * -1 means no drag anchor yet; the first drag event only records it.
	 */
	private int startXDrag = -1;
	private ResourceLoadPanel rlp;

	// DragMode
	private static final int NO_MOVE = 0;
	private static final int MOVE_GRAPH = 1;
	private static final int MOVE_BAR = 2;
	private static final int MOVE_BAR_BORDER_LEFT = 3;
	private static final int MOVE_BAR_BORDER_RIGHT = 4;
	private static final int DRAG_BAR = 5;

	/**
	 * Set by mouseMoved before a drag starts; a drag that begins in NO_MOVE pans the graph.
	 */
	private int moveMode = NO_MOVE;
	private ToolTip dragTip;
	private static final DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yy HH:mm");
	/**
	 * True once a drag has actually changed something, so a release without movement commits
	 * nothing.
	 */
	private boolean moved = false;
	private boolean tooltipVisible = false;

	public MouseEventInterpreter(ResourceLoadPanel rlp)
	{
		this.rlp = rlp;
	}

	public void mouseClicked(MouseEvent evt)
	{
		// The bar under the pointer is passed as resolved; mouseMoved treats a null result as no
		// bar.
		rlp.barClicked(evt,rlp.convertPointToBar(evt.getPoint()));
	}

	public void mouseEntered(MouseEvent evt)
	{
	}

	public void mouseExited(MouseEvent evt)
	{
	}

	public void mousePressed(MouseEvent evt)
	{
		rlp.barPressed(evt,rlp.convertPointToBar(evt.getPoint()));
	}

	public void mouseReleased(MouseEvent evt)
	{
		// Only the left button ends a drag; other buttons leave the drag state as it is.
		if(evt.getButton()!=MouseEvent.BUTTON1)
			return;
		startXDrag = -1;
		if(moveMode==MOVE_BAR ||
				moveMode==MOVE_BAR_BORDER_LEFT ||
				moveMode==MOVE_BAR_BORDER_RIGHT ||
				moveMode==DRAG_BAR)
		{
			dragTip = null;
			rlp.setToolTip(null);
			tooltipVisible = false;
			if(moved)
				if(moveMode==MOVE_BAR)
				{
					// MOVE_BAR has been shifting the rectangle itself, so the new interval is read
					// back from its x and width. The border modes use the release point instead.
					Rectangle r = ((Bar)rlp.getSelectedBars().get(0)).getRect();
					rlp.changeSelectedTaskInterval(rlp.convertSegmentToInterval(r.x,r.width));
				}
				else if(moveMode==MOVE_BAR_BORDER_LEFT)
					rlp.changeStartOfSelectedTask(rlp.convertPointToDate(evt.getPoint()));
				else if(moveMode==MOVE_BAR_BORDER_RIGHT)
					rlp.changeEndOfSelectedTask(rlp.convertPointToDate(evt.getPoint()));
				else if(moveMode==DRAG_BAR)
					rlp.barDropped(evt.getPoint());
			moved = false;
		}		
		// Reset even after a graph pan, so the next drag pans unless mouseMoved picks a bar mode
		// again.
		moveMode = NO_MOVE;
	}	

	public void mouseDragged(MouseEvent evt)
	{
		// only react on left mouse dragging
		if((evt.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK)!=MouseEvent.BUTTON1_DOWN_MASK)
			return;
		if(moveMode==NO_MOVE)
			moveMode = MOVE_GRAPH;
		if(startXDrag==-1)
			startXDrag = evt.getPoint().x;
		else
		{
			// The tooltip is created on the second drag event, once a bar mode is known; panning
			// shows no tooltip.
			if(dragTip==null && moveMode!=MOVE_GRAPH)
			{
				initDrag((Bar)rlp.getSelectedBars().get(0));
				rlp.setToolTip(dragTip);
				tooltipVisible = true;
			}
			int diff;
			switch(moveMode)
			{
			case MOVE_GRAPH:
				// Panning moves one zoom step each time the pointer has travelled more than a day
				// width, then re-anchors. For example, with anchor 100, pointer 70 and day width
				// 20, diff is 30 and positive, so the view moves right and the anchor becomes 70.
				diff = startXDrag - evt.getPoint().x;
				if(Math.abs(diff)>rlp.getDayWidth())
				{					
					startXDrag = evt.getPoint().x;
					if(diff>0)
						rlp.getNavMgr().moveRight();
					else
						rlp.getNavMgr().moveLeft();
				}
				break;
			case MOVE_BAR:
				// Shifts by the movement since the last event, so the anchor is updated every
				// time.
				diff = evt.getPoint().x - startXDrag;
				Rectangle r = ((Bar)rlp.getSelectedBars().get(0)).getRect();
				r.setLocation(r.x+diff,r.y);
				makeTipLabel((Bar)rlp.getSelectedBars().get(0));
				rlp.redraw(1);
				startXDrag = evt.getPoint().x;
				if(diff!=0)
					moved = true;
				break;
			case MOVE_BAR_BORDER_LEFT:
				r = ((Bar)rlp.getSelectedBars().get(0)).getRect();
				// The border modes measure from the bar's edge, not from the anchor; the anchor is
				// set to 0 only to keep it away from -1. Example: x 50, width 100 and pointer at
				// 40 give diff -10, so x becomes 40 and width 110.
				diff = evt.getPoint().x - r.x;
				r.setBounds(r.x+diff,r.y,r.width-diff,r.height);
				makeTipLabel((Bar)rlp.getSelectedBars().get(0));
				rlp.redraw(1);
				startXDrag = 0;
				if(diff!=0)
					moved = true;
				break;
			case MOVE_BAR_BORDER_RIGHT:
				r = ((Bar)rlp.getSelectedBars().get(0)).getRect();
				// diff is the distance past the right edge, so only the width changes.
				diff = evt.getPoint().x - r.x - r.width;
				r.setBounds(r.x,r.y,r.width+diff,r.height);
				makeTipLabel((Bar)rlp.getSelectedBars().get(0));
				rlp.redraw(1);
				startXDrag = 0;
				if(diff!=0)
					moved = true;
				break;
			case DRAG_BAR:
				// DRAG_BAR leaves the rectangle to the panel and counts every drag event as
				// movement.
				rlp.barDragged(evt.getPoint());
            moved = true;
            break;
			}
		}
	}

	/**
	 * Every mode places the tip at the bar's left x, 20 pixels below its top.
	 */
	private void initDrag(Bar b)
	{
		Point p;
		switch(moveMode)
		{
		case MOVE_BAR:
			p = new Point((int)b.getRect().getX(),(int)b.getRect().getY()+20);
			break;
		case MOVE_BAR_BORDER_LEFT:
			p = new Point(b.getRect().x,b.getRect().y+20);						
			break;
		case MOVE_BAR_BORDER_RIGHT:
			p = new Point(b.getRect().x,b.getRect().y+20);					
			break;
		default:
			p = new Point(b.getRect().x,b.getRect().y+20);
			break;
		}
		dragTip = new ToolTip(p,"");	
	}

	/**
	 * Labels use the date under the bar's left edge, or under its right edge when resizing the
	 * end. DRAG_BAR has no case, so its tip keeps the empty label from initDrag.
	 */
	private void makeTipLabel(Bar b)
	{
		switch(moveMode)
		{
		case MOVE_BAR:
			Point p = new Point(b.getRect().x,b.getRect().y);
			dragTip.setLabel("move to: "+dtf.print(rlp.convertPointToDate(p)));
			break;
		case MOVE_BAR_BORDER_LEFT:
			p = new Point(b.getRect().x,b.getRect().y);		
			dragTip.setLabel("move start to: "+dtf.print(rlp.convertPointToDate(p)));				
			break;
		case MOVE_BAR_BORDER_RIGHT:		
			p = new Point(b.getRect().x+b.getRect().width,b.getRect().y+20);	
			dragTip.setLabel("move end to: "+dtf.print(rlp.convertPointToDate(p)));				
			break;
		}
	}

	public void mouseMoved(MouseEvent evt)
	{	
		Point p = evt.getPoint();
		// Hover tooltips show the task text of the bar under the pointer and are cleared
		// elsewhere.
		if(rlp.getUiConf().isToolTipVisible())
		{
			Bar b = rlp.convertPointToBar(evt.getPoint());
			if(b!=null)
				rlp.setToolTipText(b.getTask().getToolTipText());
			else
				rlp.setToolTipText(null);
				
		}
		// Edit modes are offered only with exactly one selected bar and task changes allowed;
		// otherwise moveMode is left as it was.
		if(rlp.getSelectedBars().size()==1 && rlp.getUiConf().allowsTaskChange())
		{
			Rectangle rect = ((Bar)rlp.getSelectedBars().get(0)).getRect();
			p = evt.getPoint();			
			if(rect.contains(p) && ((Bar)rlp.getSelectedBars().get(0)).getTask().isGraphicallyEditable())
			{
				// A band under 3 pixels wide at each edge selects resizing. The interior selects
				// drag-and-drop when allowed, else a plain move.
				if(p.x-rect.x<3)
				{
					rlp.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));		
					moveMode = MOVE_BAR_BORDER_LEFT;
				}
				else if(rect.x+rect.width-p.x<3)
				{
					rlp.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
					moveMode = MOVE_BAR_BORDER_RIGHT;
				}
				else
				{
					if(rlp.getUiConf().allowsTaskDragAndDrop())
					{
						rlp.setCursor(new Cursor(Cursor.HAND_CURSOR));
						moveMode = DRAG_BAR;
					}
					else
					{
						rlp.setCursor(new Cursor(Cursor.MOVE_CURSOR));
						moveMode = MOVE_BAR;
					}
						
				}				
			}
			else
			{
				// Leaving the bar, or hovering a task that is not editable, falls back to panning
				// on the next drag.
				rlp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				moveMode = NO_MOVE;
			}
		}
	}

}
