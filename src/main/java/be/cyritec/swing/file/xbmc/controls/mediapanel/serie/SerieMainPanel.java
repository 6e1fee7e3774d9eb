/*
 * Lays out the series screen as a horizontal split pane, with an XbmcBrowserPanel on the left and
 * a SerieInfoPanel on the right, filling the panel through BorderLayout.CENTER. Private getters
 * create the three components lazily, so the first call to getMainSplitPane builds the other two,
 * and each exists once per panel. Of the init steps the constructor runs in order, only initGUI
 * does work.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.serie;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.xbmc.controls.browser.XbmcBrowserPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

public class SerieMainPanel extends JPanel implements IRememberPreferences {

	private static final long serialVersionUID = 5436797055143932360L;
	

	// GUI
	private JSplitPane mainSplitPane;
	private XbmcBrowserPanel browserPanel;
	private SerieInfoPanel infoPanel;
	
	/**
	 * Main to test this Panel
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SerieMainPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public SerieMainPanel() {
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	public void setLanguage(){
	}

	private void initListeners() {

	}

	private void customizeGUI() {

		
	}

	private void initData() {

	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			setLayout(thisLayout);
			// pack() in main uses this preferred size, 1056 by 481 pixels, to size the test frame.
			setPreferredSize(new java.awt.Dimension(1056, 481));
			add(getMainSplitPane(), BorderLayout.CENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
	public void loadPreferences() {
	}

	@Override
	public void savePreferences() {
	}

	private SerieInfoPanel getInfoPanel() {
		if(infoPanel == null) {
			infoPanel = new SerieInfoPanel();
		}
		return infoPanel;
	}

	private XbmcBrowserPanel getBrowserPanel() {
		if(browserPanel == null) {
			// Built with false, where FilmMainPanel passes true.
			browserPanel = new XbmcBrowserPanel(false);
		}
		return browserPanel;
	}
	
	private JSplitPane getMainSplitPane() {
		if(mainSplitPane == null) {
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getBrowserPanel(), getInfoPanel());
		}
		return mainSplitPane;
	}

	
}
