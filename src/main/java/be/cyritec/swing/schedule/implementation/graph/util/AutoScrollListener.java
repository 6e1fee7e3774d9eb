/*
 * Scrolls a scroll pane vertically while the mouse sits near the top or bottom edge of the visible
 * area. Mouse events only compute a signed step and pass it to ScrollAdjuster, whose own thread
 * applies it on the event thread every 300 ms until the step returns to zero. mustDrag chooses
 * whether dragging or plain movement drives the scrolling, and leaving the component stops it. The
 * adjuster thread starts in the constructor and ends only when stop() is called from finalize.
 */
package be.cyritec.swing.schedule.implementation.graph.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class AutoScrollListener extends MouseAdapter implements MouseMotionListener {
	Component comp; // display component
	JScrollPane scroll;
	ScrollAdjuster adj;
	int scrollZoneHeight = 30;
	int increment = 10;
	boolean mustDrag = false;

	public AutoScrollListener(JScrollPane scroll) {
		this.scroll = scroll;
		// The view is captured once, and its height is taken as the full content height.
		this.comp = scroll.getViewport().getView();
		adj = new ScrollAdjuster(scroll.getVerticalScrollBar());
		Thread t = new Thread(adj);
		// A non-daemon thread keeps the JVM running until the adjuster is stopped.
		t.setDaemon(false);
		t.start();
	}

	public void mouseDragged(MouseEvent e) {
		// The step is computed on every drag but applied only in drag mode.
		int inc = calculateAdaptiveIncrement(e.getY());
		if (mustDrag) {
			adj.scroll(inc);
		}
	}

	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// A zero step switches scrolling off.
		adj.scroll(0);
	}

	public void mouseMoved(MouseEvent e) {
		int inc = calculateAdaptiveIncrement(e.getY());
		if (!mustDrag) {
			adj.scroll(inc);
		}
	}

	/**
	 * Computes the scroll increment for a mouse position: positive near the bottom
	 * edge, negative near the top edge, doubled when closer to the edge.
	 * 
	 * @param yPos the mouse y position in the view
	 * @return the scroll increment, 0 when outside the scroll zones
	 */
	private int calculateAdaptiveIncrement(int yPos) {
		int inc = 0;
		int my = yPos;
		// yPos is in view coordinates, so subtracting the scroll value gives the position inside
		// the viewport.
		int vpy = scroll.getVerticalScrollBar().getValue();
		int sh = scroll.getViewport().getHeight();
		int ph = comp.getHeight();
		// With a 30 px zone, increment 10, viewport 300 and scroll value 100, a y of 375 is 25 px
		// above the bottom and gives 10, while 390 is 10 px above it, within the inner half, and
		// gives 20. The second condition stops scrolling past the end of the content.
		if (my - vpy > sh - scrollZoneHeight && vpy + sh < ph) {
			inc = increment * ((sh - my + vpy > scrollZoneHeight / 2) ? 1 : 2);
		} else if (my - vpy < scrollZoneHeight && vpy > 0) {
			// A y of 110 is 10 px from the top, which gives -20; scrolling up needs a scroll value
			// above 0.
			inc = -this.increment * ((my - vpy > scrollZoneHeight / 2) ? 1 : 2);
		} else {
			inc = 0;
		}
		return inc;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// Ends the adjuster loop once this listener is finalized.
		adj.stop();
	}

	public int getScrollZoneHeight() {
		return scrollZoneHeight;
	}

	public void setScrollZoneHeight(int scrollZoneHeight) {
		this.scrollZoneHeight = scrollZoneHeight;
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public boolean isMustDrag() {
		return mustDrag;
	}

	public void setMustDrag(boolean mustDrag) {
		this.mustDrag = mustDrag;
	}

	/**
	 * Periodically moves the scroll bar by the current increment while scrolling
	 * is active.
	 */
	static class ScrollAdjuster implements Runnable {
		/**
		 * Volatile because the event thread writes these fields while the adjuster thread reads
		 * them.
		 */
		private volatile int increment = 0;
		private volatile boolean stop = false;
		private volatile boolean scroll = false;
		private JScrollBar sb;

		public ScrollAdjuster(JScrollBar sb) {
			super();
			this.sb = sb;
		}

		public void run() {
			while (!stop) {
				if (scroll) {
					// The scroll bar is changed on the event thread; the increment is read when
					// that task runs, not when it is queued.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							sb.setValue(sb.getValue() + increment);
						}
					});
				}
				try {
					// With increment 10 this moves about 33 pixels per second.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					// An interrupt is only printed; just the stop flag ends the loop.
					e.printStackTrace();
				}
			}
		}

		public void stop() {
			this.stop = true;
		}

		public int getIncrement() {
			return increment;
		}

		public void setIncrement(int increment) {
			this.increment = increment;
		}

		public void scroll(int increment) {
			// A zero increment turns scrolling off and any other value turns it on.
			scroll = increment != 0;
			this.increment = increment;
		}
	}

}
