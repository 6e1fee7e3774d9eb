/*
 * Holds one schedule row: its number, its resource, the bars drawn on it and a visibility flag.
 * Lookups by point or by task scan the bars in insertion order and return the first match, or null
 * when there is none.
 */
package be.cyritec.swing.schedule.implementation.graph.util;

import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Row {

	private int rowNbr;

	/**
	 * the resource
	 */
	private Resource resource;

	/**
	 * A list of bars on this row.
	 */
	private List bars;

	/**
	 * indicates whether the row is visible
	 */
	private boolean isVisible = false;

	public Row(int rowNbr, Resource resource) {
		super();
		this.rowNbr = rowNbr;
		this.resource = resource;
		bars = new ArrayList();
	}

	public int getRowNbr() {
		return rowNbr;
	}

	public void setRowNbr(int rowNbr) {
		this.rowNbr = rowNbr;
	}

	public Resource getResource() {
		return resource;
	}

	public Collection getBars() {
		// Returns the internal list itself, so callers that change it change the row.
		return bars;
	}

	public void addBar(Bar b) {
		bars.add(b);
	}

	public Bar getBar(Point p) {
		Bar current;
		Iterator it = bars.iterator();
		while (it.hasNext()) {
			current = (Bar) it.next();
			// Where bars overlap, the one added earliest is returned for a shared point.
			if (current.getRect().contains(p)) {
				return current;
			}
		}
		return null;
	}

	public Bar getBarOf(Task t) {
		Bar current;
		Iterator it = bars.iterator();
		while (it.hasNext()) {
			current = (Bar) it.next();
			// Matches by the task's equals, not by identity.
			if (current.getTask().equals(t)) {
				return current;
			}
		}
		return null;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

}
