/*
 * Orders tasks by interval start, then by end, and sorts null bounds after non-null ones.
 */
package be.cyritec.swing.schedule.model;

import java.util.Comparator;

public class TaskByDatesComparator implements Comparator<Task> {
	public int compare(Task o1 , Task o2){
		// A null start against a set start returns 1, placing the first task after the second.
		if (o1.getInterval().getStart() == null)
			return o2.getInterval().getStart() == null ? 0:1;
		int cmp;
		cmp = o2.getInterval().getStart() == null ? -1 :
			o1.getInterval().getStart().
				compareTo(o2.getInterval().getStart());
		if (cmp == 0) {
			if (o1.getInterval().getEnd() == null)
				return o2.getInterval().getEnd() == null ? 0 : 1;
			return o2.getInterval().getEnd() == null ? -1 :
				o1.getInterval().getEnd().compareTo(o2.getInterval().getEnd());
		}
		else
			return cmp;
	}
}
