/*
 * Extends the application's base menu bar with finder-specific entries: a File menu item driven by
 * the factory's show-search-media-panel action, a Help item that opens the colour test, and a
 * window listener on the main frame. setLanguage reads the finder bundle to set the inherited
 * frame title and relabel the colour item, and about opens the finder's about popup without its
 * first-run flag.
 */
package be.cyritec.swing.file.menu;

import be.cyritec.about.AboutBrolDevFinderSwingPopup;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.menu.BrolMenuBar;

import java.util.ResourceBundle;

import javax.swing.JMenuItem;

public class FinderMenuBar extends BrolMenuBar {

	private JMenuItem showSearchMediaPanelMenuItem;
	private JMenuItem testColorsMenuItem;

	private ResourceBundle languageResourceBundle;

	public FinderMenuBar() {
		super();
	}

	public FinderMenuBar(final boolean menu) {
		super(menu);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// Any exception while building these items is printed and swallowed, so the menu bar still
		// exists with whatever items were added before the failure.
		try {
			showSearchMediaPanelMenuItem = new JMenuItem();
			showSearchMediaPanelMenuItem.setAction(FinderActionsFactory.getShowSearchMediaPanelAction());
			getFileMenu().add(showSearchMediaPanelMenuItem);

			testColorsMenuItem = new JMenuItem();
			getHelpBrolMenu().add(testColorsMenuItem);
			testColorsMenuItem.setText("Tester les couleurs");
			testColorsMenuItem.addActionListener(FinderActionsFactory.getShowColorsAction());

			// Needs ShowPanelController to already hold a main frame at this point; if it does
			// not, the resulting exception lands in the catch below.
			ShowPanelController.getIMainFrame().getFrame().addWindowListener(FinderActionsFactory.getWindowAdapter());
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void about() {
		AboutBrolDevFinderSwingPopup.show(false);
	}

	@Override
	protected void setLanguage() {
		try {
			languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.finder.explorerMainFrame");

			frameTitle = languageResourceBundle.getString("application.description");

			// Uses testColorsMenuItem, so this only relabels it once initGUI has created it;
			// otherwise the exception is printed and ignored.
			testColorsMenuItem.setText(languageResourceBundle.getString("menu.help.colors"));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public JMenuItem getShowSearchMediaPanelMenuItem() {
		return showSearchMediaPanelMenuItem;
	}

}
