/*
 * Builds the application menu bar on top of the inherited one. It adds an EID menu whose items are
 * bound to actions from EidActionsFactory, and appends save and load items to the inherited file
 * menu. A checkbox in the EID menu controls whether the listen action clears data when a card is
 * removed. The action's flag is set first and the checkbox then reads it back, so both start in
 * agreement; after that, each toggle writes back to the listen action. about() replaces the
 * inherited behaviour with the eID about popup.
 */
package be.cyritec.swing.eid.menu;

import be.cyritec.about.AboutBeIDSwingPopup;
import be.cyritec.swing.eid.action.EidActionsFactory;
import be.cyritec.swing.menu.BrolMenuBar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Global menu for eId viewer application.
 */
public class EidMenuBar extends BrolMenuBar {

    /** Action to show the eId panel */
    private javax.swing.JMenuItem showEidPanelMenuItem;
    /** Action to listen for eId data */
    private javax.swing.JMenuItem listenEidMenuItem;
    /** Action to save eid data */
    private javax.swing.JMenuItem saveEidMenuItem;
    /** Action to load eid data */
    private javax.swing.JMenuItem loadEidMenuItem;
    /** Action to clean eid data */
    private javax.swing.JMenuItem cleanDataMenuItem;
    private javax.swing.JMenuItem printMenuItem;
    private javax.swing.JMenu eidMenu;
    /**
     * Mirrors the listen action's clear-on-card-removal flag and pushes every change back to it.
     */
    private JCheckBoxMenuItem clearOnCardRemoveCheckBoxMenuItem;

    /*
     * (non-Javadoc)
     * 
     * @see be.cyritec.swing.menu.BrolMenuBar#initGUI()
     */
    @Override
    protected void initGUI() {

        // The inherited menu setup runs first, so the EID menu added below is appended after
        // whatever menus it creates.
        super.initGUI();

        // An exception here is printed and every item after the failing step is skipped, so the
        // menu can end up partly built.
        try {

            eidMenu = new JMenu();
            this.add(eidMenu);
            eidMenu.setText("EID");

            showEidPanelMenuItem = new JMenuItem();
            showEidPanelMenuItem.setAction(EidActionsFactory.getShowEidPanelAction());

            eidMenu.add(showEidPanelMenuItem);

            listenEidMenuItem = new JMenuItem();
            EidActionsFactory.ListenEidAction action = EidActionsFactory.getListenEidAction();
            // The listen action starts with clearing enabled, and the checkbox below shows it.
            action.setClearOnCardRemoved(true);
            listenEidMenuItem.setAction(action);
            eidMenu.add(listenEidMenuItem);

            eidMenu.add(new JSeparator());

            printMenuItem = new JMenuItem();
            printMenuItem.setAction(EidActionsFactory.getPrintAction());
            eidMenu.add(printMenuItem);

            cleanDataMenuItem = new JMenuItem();
            cleanDataMenuItem.setAction(EidActionsFactory.getCleanDataAction());
            eidMenu.add(cleanDataMenuItem);

            eidMenu.add(new JSeparator());

            clearOnCardRemoveCheckBoxMenuItem = new JCheckBoxMenuItem();
            eidMenu.add(clearOnCardRemoveCheckBoxMenuItem);
            clearOnCardRemoveCheckBoxMenuItem.setText("Clear on card remove");
            // The flag was set to true on the action just above, so the checkbox starts selected.
            clearOnCardRemoveCheckBoxMenuItem.setSelected(action.isClearOnCardRemoved());
            clearOnCardRemoveCheckBoxMenuItem.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // Fetches the listen action from the factory again on each toggle and copies
                    // the checkbox state into it.
                    EidActionsFactory.getListenEidAction().setClearOnCardRemoved(clearOnCardRemoveCheckBoxMenuItem.isSelected());
                }
            });

            // Separates the inherited file-menu entries from the eID save and load items.
            this.getFileMenu().add(new JSeparator());

            saveEidMenuItem = new JMenuItem();
            saveEidMenuItem.setAction(EidActionsFactory.getSaveEidContentAction());
            getFileMenu().add(saveEidMenuItem);

            loadEidMenuItem = new JMenuItem();
            loadEidMenuItem.setAction(EidActionsFactory.getLoadEidContentAction());
            getFileMenu().add(loadEidMenuItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void about() {

        // Shows the eID about popup with the flag false instead of running the inherited about
        // behaviour.
        AboutBeIDSwingPopup.show(false);
    }
}
