/*
 * Lays out the film screen as a horizontal split pane, with an XbmcBrowserPanel on the left and a
 * FilmInfoPanel on the right, filling the whole panel through BorderLayout.CENTER. The three
 * components are created lazily by private getters: the first call to getMainSplitPane pulls in
 * the other two, and each exists once per panel. The constructor runs its init steps in a fixed
 * order, but only initGUI does work; setLanguage and the preference hooks are empty.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.film;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.xbmc.controls.browser.XbmcBrowserPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

public class FilmMainPanel extends JPanel implements IRememberPreferences {

	private static final long serialVersionUID = 5436797055143932360L;
	

	// GUI
	private JSplitPane mainSplitPane;
	private XbmcBrowserPanel browserPanel;
	private FilmInfoPanel infoPanel;
	
	private Image noPhoto;

	/**
	 * Main to test this Panel
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new FilmMainPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public FilmMainPanel() {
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
			// pack() in main uses this preferred size to size the test frame, here 1056 by 481
			// pixels.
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

	private FilmInfoPanel getInfoPanel() {
		if(infoPanel == null) {
			infoPanel = new FilmInfoPanel();
		}
		return infoPanel;
	}

	private XbmcBrowserPanel getBrowserPanel() {
		if(browserPanel == null) {
			// Built with true, while SerieMainPanel passes false; apart from this flag and the
			// info panel type, the two screens are laid out the same way.
			browserPanel = new XbmcBrowserPanel(true);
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
