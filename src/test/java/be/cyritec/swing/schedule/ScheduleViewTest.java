/*
 * Lays out a ScheduleView holding one resource with one task, then works through its
 * ResourceLoadPanel. It checks how dates map to x positions at the default zoom and at the
 * one-week zoom, how pressing a bar or an empty column reaches the selection and the event
 * listener, and how navigation shifts the first day.
 */
package be.cyritec.swing.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.swing.schedule.implementation.graph.ResourceLoadPanel;
import be.cyritec.swing.schedule.implementation.graph.util.Bar;
import be.cyritec.swing.schedule.implementation.model.DefaultResource;
import be.cyritec.swing.schedule.implementation.model.DefaultTask;
import be.cyritec.swing.schedule.model.DefaultScheduleModel;
import be.cyritec.swing.schedule.ui.ScheduleEventAdapter;
import be.cyritec.swing.schedule.ui.ZoomConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.jupiter.api.Test;

/**
 * The chart of the schedule view: bars placed from the task dates, and the mouse on them.
 */
class ScheduleViewTest {

	/**
	 * Depth-first search of the component tree for the first ResourceLoadPanel, returning null
	 * when none is nested below the container.
	 */
	private static ResourceLoadPanel chartOf(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof ResourceLoadPanel) {
				return (ResourceLoadPanel) component;
			}
			if (component instanceof Container) {
				ResourceLoadPanel found = chartOf((Container) component);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void barsFollowTheTaskDatesTheZoomAndTheMouse() throws Exception {
		DateTime day = new DateTime(2009, 1, 5, 0, 0);
		DefaultScheduleModel model = new DefaultScheduleModel();
		DefaultResource resource = new DefaultResource("Class");
		// The task covers day + 2 to day + 3, which is the third day column.
		DefaultTask task = new DefaultTask(resource, "Exam", new Interval(day.plusDays(2), day.plusDays(3)));
		model.addResource(resource);
		List<Interval> pressedColumns = new ArrayList<>();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			ScheduleView view = new ScheduleView(model);
			// Keeps the interval of each pressed column so it can be checked after the presses.
			view.getScheduleConfig().setScheduleEventListener(new ScheduleEventAdapter() {
				@Override
				public boolean ColumnPressed(MouseEvent evt, Interval interval) {
					pressedColumns.add(interval);
					return false;
				}
			});
			frame.add(view);
			frame.pack();
			// Setting the size after pack fixes the chart width that the x positions below are
			// derived from.
			frame.setSize(1100, 300);
			frame.validate();
			view.setFirstDay(day);
			ResourceLoadPanel chart = chartOf(view);
			int width = chart.getWidth();
			assertTrue(width > 0);

			// two weeks shown: the task starts after 2 of 14 days
			int x = width * 2 / 14;
			// Probing 2 px inside the left edge hits the bar, and the x check allows 1 px of
			// rounding; for example, width 1050 gives x = 150.
			Bar bar = chart.convertPointToBar(new Point(x + 2, 5));
			assertSame(task, bar.getTask());
			assertEquals(x, bar.getRect().x, 1);
			// Converting the bar's left edge back must give the task start to within the time one
			// pixel covers, which is 14 days in milliseconds divided by the width.
			assertEquals(day.plusDays(2).getMillis(), chart.convertPointToDate(new Point(bar.getRect().x, 0)).getMillis(), 14 * 86400000L / width);
			// 5 px left of the bar is empty, so no bar is found.
			assertNull(chart.convertPointToBar(new Point(x - 5, 5)));

			// With a week shown, each day is twice as wide, so the bar starts at width * 2 / 7.
			view.setZoom(ZoomConstants.ZOOM_ONE_WEEK);
			assertEquals(width * 2 / 7, chart.convertPointToBar(new Point(width * 2 / 7 + 2, 5)).getRect().x, 1);

			chart.barPressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, width * 2 / 7 + 2, 5, 1, false), chart.convertPointToBar(new Point(width * 2 / 7 + 2, 5)));
			assertEquals(List.of(task), view.getSelectedTasks());
			// Pressing where there is no bar clears the selection and reports the sixth column,
			// from day + 5 to one second before day + 6.
			chart.barPressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, width * 5 / 7 + 2, 5, 1, false), null);
			assertTrue(view.getSelectedTasks().isEmpty());
			assertEquals(new Interval(day.plusDays(5), day.plusDays(6).minusSeconds(1)), pressedColumns.get(0));

			// One step right moves the first day on by a single day.
			chart.getNavMgr().moveRight();
			assertEquals(day.plusDays(1), view.getFirstDay());
		});
		frame.dispose();
	}
}
