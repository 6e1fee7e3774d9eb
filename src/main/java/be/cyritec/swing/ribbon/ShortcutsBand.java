/*
 * Builds a ribbon band of shortcuts: a Windows-only tools popup, a search button with an optional
 * navigator button, finder and renamer panel buttons, and an info button, each in its own group.
 * The constructor loads the navigabrol bundle, creates the action list, builds the groups,
 * registers with LanguageHelper and localizes. Every AutoLocalizedAction the band creates goes
 * into actions, and setLanguage reloads the bundle, retitles the band and calls setLanguage on
 * each of them. The Windows popup menu and its four actions are created on first opening and join
 * the list then.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.model.drawing.BrolImagesNavigator;
import be.cyritec.model.drawing.BrolImagesRenamer;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.system.WindowsUtils;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandMenuButton;
import org.pushingpixels.flamingo.api.common.popup.JCommandPopupMenu;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

/**
 * Receives LanguageHelper locale notifications through propertyChange.
 */
public class ShortcutsBand extends JRibbonBand implements PropertyChangeListener
{

    /**
     * Filled by addWindowsActions and, once the popup is first opened, by addCommandMenu; only
     * these actions are relocalized by setLanguage.
     */
    private Collection<AutoLocalizedAction> actions;
    /**
     * Shared with the anonymous actions, whose setLanguage reads it; reloaded on each locale
     * change.
     */
    private ResourceBundle lRB;
    /**
     * Null until the Windows tools popup is first opened.
     */
    protected JCommandPopupMenu windowsActionsMenu;

    public ShortcutsBand()
    {
        // Without the flag the simple navigator button is left out.
        this(false);
    }

    public ShortcutsBand(boolean showExplorer)
    {
        // "Shortcuts" is the title only until setLanguage replaces it with the task.sh text.
        super("Shortcuts", new BrolResizableIcon(BrolImagesCore.EXPLORER32));
        lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
        // Must exist before initBand, because addWindowsActions appends to it.
        actions = new ArrayList<>();
        initBand(showExplorer);
        // Registered before the first setLanguage so locale changes are not missed.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable
    {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Groups in order: Windows tools (only on Windows), search with the optional navigator, finder
     * and renamer panels, and the info button.
     */
    private void initBand(boolean showExplorer)
    {
        startGroup();

        // Applies Flamingo's core policy list for no resizing to this band.
        setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
        addWindowsActions();

        // No image is given, so the icon comes from the action and no dark listeners are attached.
        JCommandButton btn = RibbonHelper.getBrolCommandButton(FinderActionsFactory.getSearchAction());
        addCommandButton(btn, RibbonElementPriority.MEDIUM);

        if (showExplorer) {
            btn = RibbonHelper.getBrolCommandButton(NavigatorActionsFactory.getShowSimpleNavigatorAction());
            addCommandButton(btn, RibbonElementPriority.MEDIUM);
        }

        startGroup();
        // The finder and renamer buttons get TOP priority and 32-pixel images, so they are the
        // band's main buttons.
        btn = RibbonHelper.getBrolCommandButton(FinderActionsFactory.getShowSearchMediaPanelAction(), BrolImagesFinder.FINDER_ICON32);
        addCommandButton(btn, RibbonElementPriority.TOP);
        btn = RibbonHelper.getBrolCommandButton(RenamerActionsFactory.getShowRenamerMainPanelAction(), BrolImagesRenamer.BROLRENAMER_ICON32);
        addCommandButton(btn, RibbonElementPriority.TOP);

        startGroup();
        // The info dialog takes its title and text from the same navigabrol bundle.
        RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.shortcuts.title", "band.shortcuts.text");
    }

    private void addWindowsActions()
    {
        // On other platforms neither this group nor its button is added.
        if (WindowsUtils.isWindowsPlatform()) {

            startGroup();
            AutoLocalizedAction action = new AutoLocalizedAction()
            {

                // The OS name is read once, when the action is created.
                private String osName = System.getProperty("os.name");

                @Override
                public void setLanguage()
                {
                    try {
                        // nav.os.tools.format gets the OS name as its one argument; if the key is
                        // missing or formatting fails the fallback is used, e.g. "Windows 10"
                        // gives "Windows 10 Actions".
                        putValue(Action.NAME, String.format(lRB.getString("nav.os.tools.format"), osName));
                    } catch (Exception e) {
                        putValue(Action.NAME, String.format("%s Actions", osName));
                    }
                }

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    WindowsUtils.showMapNetworkDriveDialog();
                }
            };
            // Listed so its name follows later language changes.
            actions.add(action);
            // Passing an image makes the button follow dark-mode and dark-theme changes.
            JCommandButton windowsActionsButton = RibbonHelper.getBrolCommandButton(action, BrolImagesNavigator.OS_WINXP_16);
            windowsActionsButton.setPopupKeyTip("H");
            // POPUP_ONLY turns the whole button into a popup trigger.
            windowsActionsButton.setCommandButtonKind(JCommandButton.CommandButtonKind.POPUP_ONLY);

            windowsActionsButton.setPopupCallback(new PopupPanelCallback()
            {
                @Override
                public JPopupPanel getPopupPanel(JCommandButton commandButton)
                {
                    // The menu is built only on the first opening; later openings return the same
                    // menu, so its actions are not added to actions twice.
                    if (windowsActionsMenu == null) {
                        windowsActionsMenu = new JCommandPopupMenu();

                        // Map Network Drive
                        AutoLocalizedAction action = new AutoLocalizedAction()
                        {
                            @Override
                            public void setLanguage()
                            {
                                try {
                                    putValue(Action.NAME, lRB.getString("nav.showMapNetworkDrive"));
                                } catch (Exception e) {
                                    putValue(Action.NAME, "Map network drive");
                                }
                            }

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                WindowsUtils.showMapNetworkDriveDialog();
                            }
                        };
                        // Key tips 1, 2, 3 and FO pick the four entries from the keyboard.
                        addCommandMenu(action, "1");

                        // Disconnect network drive
                        action = new AutoLocalizedAction()
                        {
                            @Override
                            public void setLanguage()
                            {
                                try {
                                    putValue(Action.NAME, lRB.getString("nav.showDisconnectNetworkDrive"));
                                } catch (Exception e) {
                                    putValue(Action.NAME, "Disconnect network drive");
                                }
                            }

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                WindowsUtils.showDisconnectNetworkDriveDialog();
                            }
                        };
                        addCommandMenu(action, "2");

                        // Net connections
                        action = new AutoLocalizedAction()
                        {
                            @Override
                            public void setLanguage()
                            {
                                try {
                                    putValue(Action.NAME, lRB.getString("nav.showNetworkConnections"));
                                } catch (Exception e) {
                                    putValue(Action.NAME, "Network Connections");
                                }
                            }

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                WindowsUtils.showNetworkConnections();
                            }
                        };
                        addCommandMenu(action, "3");

                        // The separator sets Folder Options apart from the three network entries.
                        windowsActionsMenu.addMenuSeparator();
                        action = new AutoLocalizedAction()
                        {
                            @Override
                            public void setLanguage()
                            {
                                try {
                                    putValue(Action.NAME, lRB.getString("nav.showFolderOptions"));
                                } catch (Exception e) {
                                    putValue(Action.NAME, "Folder Options");
                                }
                            }

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                WindowsUtils.showFolderOptionsDialog();
                            }
                        };
                        addCommandMenu(action, "FO");
                    }
                    return windowsActionsMenu;
                }

                // Each popup action is listed for relocalization and shown as a menu button with
                // the POPUP_16 image and the given key tip.
                private void addCommandMenu(AutoLocalizedAction action, String actionKeyTip)
                {
                    ShortcutsBand.this.actions.add(action);
                    JCommandMenuButton btn = RibbonHelper.getBrolButton(JCommandMenuButton.class, action, BrolImagesNavigator.POPUP_16);
                    btn.setActionKeyTip(actionKeyTip);
                    windowsActionsMenu.addMenuButton(btn);
                }
            });
            // Added after the popup callback is set, so the button is complete when placed on the
            // band.
            addCommandButton(windowsActionsButton, RibbonElementPriority.MEDIUM);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only locale changes trigger relocalization; other LanguageHelper properties are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    protected void setLanguage()
    {
        try {
            // getBundle with only a name uses the JVM default locale, so the reload picks up the
            // locale now in effect.
            lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            // If task.sh is missing the exception skips the loop, so the band title and every
            // action keep their previous names.
            setTitle(lRB.getString("task.sh"));
            for (AutoLocalizedAction action : actions) {
                action.setLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
