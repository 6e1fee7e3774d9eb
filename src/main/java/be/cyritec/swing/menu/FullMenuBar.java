/*
 * Extends the BiblioBrol bar with file-finder and renamer features. initData creates a
 * FinderMenuBar, a RenamerMenuBar and the actions, all during the superclass constructor and
 * before initGUI uses them. initGUI then adds their show-panel items to this bar's File menu and
 * points both helpers at this bar's Window menu. It also builds a finder-results menu from the
 * rename-from-finder item plus extra entries from FinderActionsFactory. The about entry shows the
 * launcher popup.
 */
package be.cyritec.swing.menu;

import be.cyritec.about.AboutBrolDevLauncherPopup;
import be.cyritec.swing.action.RenameFromFinderAction;
import be.cyritec.swing.bibliobrol.menu.BiblioBrolMenuBar;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.file.menu.FinderMenuBar;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;
import be.cyritec.swing.file.renamer.menu.RenamerMenuBar;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FullMenuBar extends BiblioBrolMenuBar {

    private FinderMenuBar finderMenuBar;
    private RenamerMenuBar renamerMenuBar;

    private AbstractAction showRenamerAction;

    private RenameFromFinderAction renameFromFinderAction;
    private JMenuItem renameFromFinderMenuItem;
    private JMenu finderResultsMenu;

    public FullMenuBar() {
        super();
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the helper bars' show-panel items and window-menu link are used here; the helper
        // bars themselves are never added to this bar.
        finderMenuBar = new FinderMenuBar();
        renamerMenuBar = new RenamerMenuBar();
        this.initActions();
    }

    @Override
    protected void initGUI() {
        super.initGUI();

        try {

            getFileMenu().add(renamerMenuBar.getShowRenamerPanelMenuItem());
            getFileMenu().add(finderMenuBar.getShowSearchMediaPanelMenuItem());

            // Both helpers share this bar's Window menu instead of keeping their own.
            renamerMenuBar.setWindowMenu(this.getWindowMenu());
            finderMenuBar.setWindowMenu(this.getWindowMenu());

            renameFromFinderMenuItem = new JMenuItem();
            renameFromFinderMenuItem.setAction(renameFromFinderAction);

            // This menu is not added to the bar here; it is handed out through
            // getFinderResultsMenu.
            finderResultsMenu = new JMenu();
            finderResultsMenu.add(renameFromFinderMenuItem);
            FinderActionsFactory.addSpecialResultsFeaturesMenu(finderResultsMenu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void about() {
        AboutBrolDevLauncherPopup.show(false);
    }


    private void initActions() {
        this.showRenamerAction = RenamerActionsFactory.getShowRenamerMainPanelAction();

        renameFromFinderAction = new RenameFromFinderAction();
    }

    public AbstractAction getShowRenamerAction() {
        return showRenamerAction;
    }

    public JMenu getFinderResultsMenu() {
        return finderResultsMenu;
    }


}
