/*
 * Extends the shared menu bar with two File menu entries that show the renamer panels, and points
 * the frame title and the about box at the renamer. initData builds the action for the older
 * renamer panel. initGUI hangs that action and a factory action on new menu items. setLanguage
 * gives the frame title and that action their localized text, so both later steps depend on
 * initData having run first.
 */
package be.cyritec.swing.file.renamer.menu;

import be.cyritec.about.AboutBrolDevRenamerSwingPopup;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;
import be.cyritec.swing.file.renamer.controls.OldRenamerMainPanel;
import be.cyritec.swing.menu.BrolMenuBar;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * <P>
 * <B>Description : </B>Create the Renamer menu bar.
 * </P>
 */
public class RenamerMenuBar extends BrolMenuBar implements IRememberPreferences {
    private JMenuItem showRenamerPanelMenuItem;
    private OldRenamerMainPanel oldRenamerPanel;
    private JMenuItem showOldRenamerPanelMenuItem;
    private AbstractShowPanelAction showOldRenamerMainPanelAction;
    private ResourceBundle languageResourceBundle;
    
    public RenamerMenuBar() {
        super();
    }
    
    public RenamerMenuBar(boolean menu) {
        super(menu);
    }
    
	@Override
	protected void initData() {
		super.initData();
		// Shows the OldRenamerMainPanel under the RENAMER card; its label is set later in
		// setLanguage.
		this.showOldRenamerMainPanelAction = new ShowPanelAction<OldRenamerMainPanel>(OldRenamerMainPanel.class, RenamerActionsFactory.ERenamerCard.RENAMER);
	}
    
    protected void initGUI() {
        super.initGUI();
        try {
            showRenamerPanelMenuItem = new JMenuItem();
            // The first item takes its action from RenamerActionsFactory, so its text and enabled
            // state come from that action.
            showRenamerPanelMenuItem.setAction(RenamerActionsFactory.getShowRenamerMainPanelAction());
            getFileMenu().add(showRenamerPanelMenuItem);
            
            showOldRenamerPanelMenuItem = new JMenuItem();
            showOldRenamerPanelMenuItem.setAction(this.showOldRenamerMainPanelAction);
            getFileMenu().add(showOldRenamerPanelMenuItem);
        } catch (Exception e) {
        }
    }
    
    /**
     * <B>Description : </B> Open the about popup.
     */
    public void about() {
        AboutBrolDevRenamerSwingPopup.show(false);
    }
    
    /**
     * <B>Description : </B> Initialise the text depending on the language
     * ressources from the resource bundle.
     */
    protected void setLanguage() {
        super.setLanguage();
        try {
            this.languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.renamer.renamerMainFrame");
            this.frameTitle = languageResourceBundle.getString("application.description");
            // The old panel's item is labelled with the RENAMER card's title rather than a key
            // from this bundle.
            this.showOldRenamerMainPanelAction.putValue(AbstractAction.NAME, RenamerActionsFactory.ERenamerCard.RENAMER.getPanelTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public JMenuItem getShowRenamerPanelMenuItem() {
        return showRenamerPanelMenuItem;
    }
    
	/**
	 * Preference hooks do nothing here; the menu bar keeps no state to store.
	 */
	@Override
	public void loadPreferences() {
	}
	
	@Override
	public void savePreferences() {
	}
	
}
