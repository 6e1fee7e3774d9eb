/*
 * Builds the film info side panel on top of BasicInfoPanel. The constructor runs its init steps in
 * a fixed order, and initGUI registers one media tab titled "test films" holding an empty JPanel;
 * the preference hooks do nothing.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.film;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.xbmc.controls.mediapanel.basic.BasicInfoPanel;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class FilmInfoPanel extends BasicInfoPanel implements IRememberPreferences{

	private static final long serialVersionUID = 5436797055143932360L;
	

	/**
	 * Main to test this Panel
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new FilmInfoPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * setLanguage runs last, after initGUI has already added the tab.
	 */
	public FilmInfoPanel() {
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}
	@Override
	public void setLanguage(){
		super.setLanguage();
	}

	private void initListeners() {

	}

	private void customizeGUI() {

		
	}

	private void initData() {

	}

	private void initGUI() {
		// Any exception while adding the tab is printed and swallowed, so construction still
		// completes, just without that tab.
		try {
			
			addMediaTab("test films", new JPanel());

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
	

	
}
