package be.cyritec.swing.component.monitor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JPanel;
import javax.swing.Timer;

import be.cyritec.model.drawing.color.BrolColor;

/**
 * Live graph of the heap: on the left a gauge of the memory used now, on the right the used and
 * committed heap of the last samples, both against the maximum heap.
 */
public class MemoryMonitor extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int SAMPLE_MS = 1000;
	private static final int GAUGE_WIDTH = 40;

	private final Timer timer = new Timer(SAMPLE_MS, e -> sample());
	/** {used, committed} in bytes, oldest first. */
	private final Deque<long[]> history = new ArrayDeque<>();

	public MemoryMonitor() {
		setPreferredSize(new Dimension(400, 180));
		setBackground(Color.BLACK);
	}

	/** Starts sampling once a second. */
	public void start() {
		sample();
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	private void sample() {
		Runtime rt = Runtime.getRuntime();
		history.addLast(new long[] { rt.totalMemory() - rt.freeMemory(), rt.totalMemory() });
		while (history.size() > Math.max(2, getWidth() - GAUGE_WIDTH - 10)) {
			history.removeFirst();
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		long max = Runtime.getRuntime().maxMemory();
		int h = getHeight() - 20;
		long[] last = history.peekLast();
		g2.setColor(Color.GREEN);
		g2.drawString(last == null ? "" : String.format("%d MB / %d MB", last[0] >> 20, max >> 20), 5, getHeight() - 5);
		if (last == null) {
			return;
		}
		// gauge of the memory used now
		int used = (int) (h * last[0] / max);
		g2.setColor(Color.DARK_GRAY);
		g2.fillRect(5, 5, GAUGE_WIDTH - 10, h - 5);
		g2.setColor(BrolColor.SELECTED_LINE_BACKGROUND_COLOR);
		g2.fillRect(5, h - used, GAUGE_WIDTH - 10, used);
		// history of the used (filled) and committed (line) memory
		int x0 = GAUGE_WIDTH;
		g2.setColor(Color.DARK_GRAY);
		for (int y = 5; y < h; y += h / 5) {
			g2.drawLine(x0, y, getWidth() - 5, y);
		}
		int x = x0;
		int prevCommitted = -1;
		g2.setStroke(new BasicStroke(1f));
		for (long[] s : history) {
			int u = (int) (h * s[0] / max);
			int c = (int) (h * s[1] / max);
			g2.setColor(Color.GREEN.darker());
			g2.drawLine(x, h, x, h - u);
			g2.setColor(Color.YELLOW);
			if (prevCommitted >= 0) {
				g2.drawLine(x - 1, h - prevCommitted, x, h - c);
			}
			prevCommitted = c;
			x++;
		}
	}
}
