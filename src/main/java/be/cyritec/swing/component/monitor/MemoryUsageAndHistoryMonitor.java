package be.cyritec.swing.component.monitor;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Window of the graphical memory monitor: memory used now and over time, with a button that
 * frees memory. Closing it only hides it, so it can be shown again.
 */
public class MemoryUsageAndHistoryMonitor extends JFrame {

	private static final long serialVersionUID = 1L;

	public MemoryUsageAndHistoryMonitor() {
		super("Memory");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setAlwaysOnTop(true);
		MemoryMonitor monitor = new MemoryMonitor();
		add(monitor, BorderLayout.CENTER);
		JButton gcButton = new JButton("Free memory");
		gcButton.addActionListener(e -> System.gc());
		add(gcButton, BorderLayout.SOUTH);
		pack();
		monitor.start();
	}
}
