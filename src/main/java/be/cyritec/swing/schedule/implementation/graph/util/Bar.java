package be.cyritec.swing.schedule.implementation.graph.util;

import be.cyritec.swing.schedule.model.Task;

import java.awt.Rectangle;

/**
 * The drawn rectangle of one task on a row. The rectangle is live: moving it moves the bar.
 */
public class Bar {

	private Task task;
	private Rectangle rect;

	public Bar(Task task, Rectangle rect) {
		this.task = task;
		this.rect = rect;
	}

	public Task getTask() {
		return task;
	}

	public Rectangle getRect() {
		return rect;
	}
}
