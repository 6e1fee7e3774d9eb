/*
 * Builds the ribbon band for the navigator's tree panel. It has a popup-only button whose menu
 * holds the show-tree, show-favourites and show/hide-left-panel actions, a collapse-tree button,
 * three toggles for what the tree lists, and an info button. Both command buttons are driven by
 * AutoLocalizedAction objects that are also handed to
 * NavigatorActionsFactory.addNavigatorDependingAction. The band observes LanguageHelper; on a
 * locale change it reloads its bundle, retitles itself and re-localizes every action kept in the
 * actions list.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesNavigator;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.file.action.NavigatorActionsFactory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandMenuButton;
import org.pushingpixels.flamingo.api.common.popup.JCommandPopupMenu;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

/**
 *
 * Ribbon band for the navigator tree settings
 *
 */
public class NavigationTreeBand extends JRibbonBand implements PropertyChangeListener {

    /**
     * Actions that setLanguage re-localizes; initBand adds the actions of both command buttons
     * here.
     */
    private Collection<AutoLocalizedAction> actions;
    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
    /**
     * Built lazily on the first popup request and reused afterwards; null until then.
     */
    protected JCommandPopupMenu leftPanelPopupMenu;
    private JCommandButton showTreeCommandsCBtn;
    private JCommandButton collapseTreeCBtn;

    // *************************************************************************
    // **                                                                     **
    // **
    // **                    C O N S T R U C T E U R                          **
    // **
    // **                                                                     **
    // *************************************************************************
    public NavigationTreeBand() {
        // Placeholder title, replaced by setLanguage before the constructor returns.
        super("Tree Settings", new BrolResizableIcon(BrolImagesCore.CONFIG));
        actions = new ArrayList<AutoLocalizedAction>();
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        initResizePolicies();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initResizePolicies() {
        // A single None policy keeps the band at full size at every ribbon width.
        setResizePolicies(Arrays.asList(
            new CoreRibbonResizePolicies.None(getControlPanel())));
    }

    private void enableNavCommands(boolean enabled) {
        showTreeCommandsCBtn.setEnabled(enabled);
        collapseTreeCBtn.setEnabled(enabled);
    }
    private void initBand() {

        AutoLocalizedAction action;
        // ***** T R E E    S H O W   C O M M A N D S
        action = NavigatorActionsFactory.getShowTreeCommandsMenuAction();
        actions.add(action);
        showTreeCommandsCBtn = RibbonHelper.getBrolCommandButton(action, BrolImagesNavigator.OS_WINXP_16);
        showTreeCommandsCBtn.setPopupKeyTip("H");
        // POPUP_ONLY makes a click open the popup menu supplied by the callback below.
        showTreeCommandsCBtn.setCommandButtonKind(JCommandButton.CommandButtonKind.POPUP_ONLY);
        showTreeCommandsCBtn.setPopupCallback(new PopupPanelCallback() {
            @Override
            public JPopupPanel getPopupPanel(JCommandButton commandButton) {
                // The menu is created on the first popup request only; later requests return the
                // same instance with its three buttons.
                if (leftPanelPopupMenu == null) {
                    leftPanelPopupMenu = new JCommandPopupMenu();

                    addCommandMenu(NavigatorActionsFactory.getShowTreeAction(), "T");
                    addCommandMenu(NavigatorActionsFactory.getShowFavouritesAction(), "F");
                    addCommandMenu(NavigatorActionsFactory.getShowHideLeftPanelAction(), "H");
                }
                return leftPanelPopupMenu;
            }

            // Uses leftPanelPopupMenu directly, so it may only run after the field has been
            // assigned, as in the branch above.
            private void addCommandMenu(AutoLocalizedAction action, String actionKeyTip) {
                // Each entry gets the small popup icon and a one-letter key tip: T for the tree, F
                // for favourites, H for the left panel.
                JCommandMenuButton btn = RibbonHelper.getBrolButton(JCommandMenuButton.class, action, BrolImagesNavigator.POPUP_16);
                btn.setActionKeyTip(actionKeyTip);
                leftPanelPopupMenu.addMenuButton(btn);
            }
        });
        NavigatorActionsFactory.addNavigatorDependingAction(action);

        addCommandButton(showTreeCommandsCBtn, RibbonElementPriority.MEDIUM);


        // ***** C O L L A P S E  T R E E  B U T T O N
        action = new AutoLocalizedAction() {
            //@TODO Make this action
            {
                // The icon is set once in the instance initializer; only the name changes with the
                // language.
                putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE_TREE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(NavigationTreeBand.this, "This feature is not yet implemented", "Collapse tree", JOptionPane.INFORMATION_MESSAGE);
            }

            @Override
            public void setLanguage() {
                try {
                    // Reads the band's lRB field, so it sees whatever bundle the band's
                    // setLanguage loaded last; a missing key gives the English name.
                    putValue(AutoLocalizedAction.NAME, lRB.getString("cpn.tree.col"));
                } catch (Exception e) {
                    putValue(AutoLocalizedAction.NAME, "Collapse tree");
                }
            }
        };
        // Kept in actions so this band's setLanguage re-localizes it after lRB is reloaded.
        actions.add(action);
        collapseTreeCBtn = RibbonHelper.getBrolCommandButton(action, BrolImagesCore.EXPLORE_TREE);
        collapseTreeCBtn.setActionKeyTip("C");
        NavigatorActionsFactory.addNavigatorDependingAction(action);

        addCommandButton(collapseTreeCBtn, RibbonElementPriority.MEDIUM);

        // The three tree toggles form their own group, with key tips TS, TH and TF.
        startGroup();
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getTreeShowSystemFilesAction(), "TS");
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getTreeShowHiddenFilesAction(), "TH");
        NavigatorActionsFactory.addCommandToggleButton(this, NavigatorActionsFactory.getTreeShowFilesAction(), "TF");


        // The info button uses the same bundle keys as the display band's info button.
        startGroup();
        RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.navigator.title", "band.navigator.text");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    protected void setLanguage() {
        try {
            // If the bundle or key is missing, the fixed fallback title is used and the actions
            // are still re-localized below.
            lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            setTitle(lRB.getString("task.navSettings"));

        } catch (Exception e) {
            setTitle("Files to show");
            e.printStackTrace();
        }


        // Runs before updateUI so the repaint shows the new action names.
        for (AutoLocalizedAction action : actions) {
            action.setLanguage();
        }


        try {
            // Exceptions from the repaint are dropped silently.
            controlPanel.updateUI();
        } catch (Exception e) {
        }
    }
}
