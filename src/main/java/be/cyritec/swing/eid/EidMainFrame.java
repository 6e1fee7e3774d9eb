/*
 * Main eID window with its own menu bar, created and shown on the Swing event thread by main. The
 * look and feel is installed before construction so components use it; pack runs after the menu
 * bar is set so sizing includes it.
 */
package be.cyritec.swing.eid;

import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.eid.menu.EidMenuBar;
import be.cyritec.swing.laf.LookAndFeelHelper;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EidMainFrame extends BrolMainFrame {

	private EidMenuBar menuBar;

	public EidMainFrame() {
		super();
		setTitle("EID - Carte d'identité électronique belge");

		menuBar = new EidMenuBar();
		setJMenuBar(menuBar);

		pack();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				LookAndFeelHelper.initLAF();

				EidMainFrame frame = new EidMainFrame();

				frame.getStatusBar().setAppName("EID");

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
