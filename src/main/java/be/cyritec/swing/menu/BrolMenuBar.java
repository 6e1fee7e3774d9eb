/*
 * Builds the application menu bar and keeps its labels in the current locale. It holds File, Tools
 * (look-and-feel, dark-mode listening, language, cleanup), Window and Help menus. The constructor
 * runs initData, then initGUI, then registers with LanguageHelper and calls setLanguage.
 * Subclasses override the two init methods and rely on that order, because setLanguage writes text
 * into components that initGUI created. A locale change event reloads every label and, for the
 * frame's own bar, the frame title. Errors while building or relabelling are logged, not thrown.
 */
package be.cyritec.swing.menu;

import be.cyritec.about.AboutBrolDevSwingPopup;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.BrolSwingActionsFactory;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.utils.LanguageSwingHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTitledSeparator;

public class BrolMenuBar extends JMenuBar implements PropertyChangeListener {


    private JMenu windowMenu;
    /**
     * Titled with the menu.window.opened text; the previous and next panel items sit above it.
     */
    private JXTitledSeparator openedWindowsTitedSeparator;

    private JMenu toolsMenu;
    protected JMenu lafMenu;

    private JMenu languageMenu;

    private JMenu helpMenu;
    private JMenu fileMenu;
    private JMenuItem helpMenuItem;
    private JMenuItem exitMenuItem;
    private JMenuItem showAboutMenuItem;

    private AbstractAction showAboutAction;

    /**
     * Rebuilt by setLanguage on every locale change, but applied to the frame only in
     * propertyChange.
     */
    protected String frameTitle;

    /**
     * Only stored and exposed through isMainMenu; nothing here branches on it.
     */
    private boolean mainMenu;

    private JCheckBoxMenuItem listenDarkmodeCheckBoxMenuItem;

    public BrolMenuBar() {
        this(false);
    }


    /**
     * Overridable init methods run inside this constructor, so a subclass field with an
     * initializer would be reset after these calls return.
     */
    public BrolMenuBar(boolean _mainMenu) {
        this.mainMenu = _mainMenu;
        this.initData();
        this.initGUI();

        LanguageHelper.addLanguageHelperObserver(this);
        this.setLanguage();
    }
    /**
     * Observer removal happens only here, when the bar is finalized, so until then the bar keeps
     * receiving locale events.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }


    /**
     * The about action gets only its icon here; setLanguage sets its name, and about() is
     * overridden by subclasses to show a different popup.
     */
    protected void initData() {

        showAboutAction = new AbstractAction() {
            {
                putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HELP));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                about();
            }
        };
    }

    /**
     * One try covers every step, so an exception leaves the later menus null; setLanguage's own
     * catch then absorbs the failures this causes.
     */
    protected void initGUI() {
        try {
            fileMenu = new JMenu();
            fileMenu.setMnemonic(KeyEvent.VK_F);

            exitMenuItem = new JMenuItem();
            exitMenuItem.setMnemonic(KeyEvent.VK_X);
            // Alt+F4 triggers the same listener, which ends the JVM at once with status 0.
            exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));
            exitMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    System.exit(0);
                }
            });

            fileMenu.add(new JSeparator());
            fileMenu.add(exitMenuItem);
            this.add(fileMenu);

            toolsMenu = new JMenu();
            this.add(toolsMenu);

            lafMenu = new JMenu();
            toolsMenu.add(lafMenu);
            // A null main frame from ShowPanelController throws here, and everything after the
            // File menu is skipped.
            LookAndFeelHelper.setFrame(ShowPanelController.getIMainFrame().getFrame());
            Set<Map.Entry<String, JMenuItem>> menuItems = LookAndFeelHelper.getMenuItems().entrySet();
            ButtonGroup lafGroup = new ButtonGroup();
            menuItems.forEach(entry -> {
                // Each radio item reuses the look-and-feel entry's action, and the ButtonGroup
                // keeps at most one item selected.
                JMenuItem radioButtonMenuItem = new JRadioButtonMenuItem(entry.getValue().getAction());
                // the action of the current look and feel is disabled
                radioButtonMenuItem.setSelected(!entry.getValue().getAction().isEnabled());
                lafGroup.add(radioButtonMenuItem);
                this.lafMenu.add(radioButtonMenuItem);
            });

            listenDarkmodeCheckBoxMenuItem = new JCheckBoxMenuItem(new LookAndFeelHelper.ToggleListenDarkmodeAction());
            listenDarkmodeCheckBoxMenuItem.setSelected(LookAndFeelHelper.isListenDarkMode());
            toolsMenu.add(listenDarkmodeCheckBoxMenuItem);



            toolsMenu.add(new JSeparator());
            // Two items are appended after the language choices: a separator and an item that
            // saves the chosen locale as a preference.
            languageMenu = new LanguageSwingHelper().getLanguageMenu();
            JMenuItem saveLocalePrefMenuItem = new JMenuItem();
            saveLocalePrefMenuItem.setAction(BrolSwingActionsFactory.getSaveLocalePrefAction());
            languageMenu.add(new JSeparator());
            languageMenu.add(saveLocalePrefMenuItem);
            toolsMenu.add(languageMenu);


            toolsMenu.add(new JSeparator());

            JMenuItem cleanSettingsMenuItem = new JMenuItem();
            cleanSettingsMenuItem.setAction(BrolSwingActionsFactory.getCleanPrefsAction());
            toolsMenu.add(cleanSettingsMenuItem);


            JMenuItem cleanLogsMenuItem = new JMenuItem();
            cleanLogsMenuItem.setAction(BrolSwingActionsFactory.getCleanLogsAction());
            toolsMenu.add(cleanLogsMenuItem);


            windowMenu = new JMenu();

            JMenuItem previousCardMenuItem = new JMenuItem();
            previousCardMenuItem.setAction(ShowPanelController.getShowPreviousPanelAction());
            windowMenu.add(previousCardMenuItem);

            JMenuItem nextCardMenuItem = new JMenuItem();
            nextCardMenuItem.setAction(ShowPanelController.getShowNextPanelAction());
            windowMenu.add(nextCardMenuItem);

            openedWindowsTitedSeparator = new JXTitledSeparator();
            windowMenu.add(openedWindowsTitedSeparator);

            this.add(windowMenu);

            helpMenu = new JMenu();
            this.add(helpMenu);

            helpMenuItem = new JMenuItem();
            helpMenuItem.setAction(BrolSwingActionsFactory.getShowHelpAction());
            helpMenu.add(helpMenuItem);

            showAboutMenuItem = new JMenuItem();
            helpMenu.add(showAboutMenuItem);
            showAboutMenuItem.setAction(showAboutAction);


        }
        catch (Exception e) {
            // Logged at error level, unlike setLanguage failures, which are logged only at debug.
            LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
        }
    }


    /**
     * FullMenuBar overrides this to show the launcher popup instead.
     */
    public void about() {
        AboutBrolDevSwingPopup.show(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            this.setLanguage();
            // setLanguage rebuilds frameTitle, so the title is re-applied only after it has run,
            // and only by the frame's own bar (ribbon frames build bars just for their actions).
            if (ShowPanelController.getIMainFrame().getFrame().getJMenuBar() == this) {
                ShowPanelController.getIMainFrame().getFrame().setTitle(this.frameTitle);
            }
            // Marks the layout stale, since the translated labels can change the menu widths.
            invalidate();
        }
    }

    /**
     * getBundle with no locale argument resolves against Locale.getDefault(). A missing key or
     * null component aborts the remaining steps, so later labels keep their old text.
     */
    protected void setLanguage() {
        ResourceBundle lrb;
        try {
            lrb = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar");
            // A description of "Brol" yields the title "Brol -©BrolDev-".
            this.frameTitle = lrb.getString("application.description") + " -©BrolDev-";
            fileMenu.setText(lrb.getString("menu.file"));
            exitMenuItem.setText(lrb.getString("menu.exit"));
            toolsMenu.setText(lrb.getString("menu.tools"));
            lafMenu.setText(lrb.getString("menu.tools.laf"));
            languageMenu.setText(lrb.getString("menu.tools.language"));
            helpMenu.setText(lrb.getString("menu.help"));
            helpMenuItem.setText(lrb.getString("menu.help.help"));
            this.showAboutAction.putValue(Action.NAME, lrb.getString("menu.help.about"));
            windowMenu.setText(lrb.getString("menu.window"));
            openedWindowsTitedSeparator.setTitle(lrb.getString("menu.window.opened"));
            ((ILocalized) ShowPanelController.getShowPreviousPanelAction()).setLanguage();
            ((ILocalized) ShowPanelController.getShowNextPanelAction()).setLanguage();
            // The bundle pattern receives the default locale's display name, for example
            // "English", through String.format.
            ShowPanelController.getIMainFrame().getStatusBar().addMessage(String.format(lrb.getString("language.set"), Locale.getDefault().getDisplayLanguage()));
        }
        catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

    public JMenu getFileMenu() {
        return fileMenu;
    }

    public JMenu getHelpBrolMenu() {
        return this.helpMenu;
    }

    public JMenu getToolsMenu() {
        return toolsMenu;
    }

    public JMenu getLafMenu() {
        return lafMenu;
    }

    public JMenu getWindowMenu() {
        return windowMenu;
    }
    /**
     * This swaps only the field, not the menu already added to the bar, though later setLanguage
     * calls label the new menu.
     */
    public void setWindowMenu(final JMenu _windowMenu) {
        this.windowMenu = _windowMenu;
    }

    public AbstractAction getShowAboutAction() {
        return showAboutAction;
    }

    public boolean isMainMenu() {
        return mainMenu;
    }

}
