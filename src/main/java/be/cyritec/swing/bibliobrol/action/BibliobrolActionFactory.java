/*
 * Holds lazily created actions for the Bibliobrol module and the cards it shows. EBiblioCards
 * gives each card a localized title that is reloaded when LanguageHelper reports a locale change.
 * getShowBiblioBrolAction builds a single show-panel action for the HOME card, and its panel is
 * created with the status bar of the controller's main frame. getShowDaoInfosAction builds a
 * single action that displays the DAO factory's persistence information. Both getters cache their
 * action in a static field without locking, which is why the class comment requires callers to
 * synchronize.
 */
package be.cyritec.swing.bibliobrol.action;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.bibliobrol.control.BibliobrolMainPanel;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.utils.SwingHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * DP Calls to this class getters MUST be synchronized
 * (with no interactions between calls)
 *
 */
public class BibliobrolActionFactory {

	private static ShowPanelAction<BibliobrolMainPanel> showMainPanelAction;
	private static AutoLocalizedAction showDaoInfosAction;
	
	public enum EBiblioCards implements IBrolCard, PropertyChangeListener{

        HOME ("panel.home.title"),
        DATA_MANAGEMENT ("panel.datamanager.title");
        
        /**
         * Localized title, or null when the bundle lookup failed.
         */
        private String panelTitle;
        
        /**
		 * Store language key from messages, must be set before setLanguage() is called !
		 */
        private String languageKey;
        
        private EBiblioCards(String languageKey){
        	this.languageKey=languageKey;
        	// The title is loaded during construction, and then each constant registers itself as
        	// a locale listener so its title follows later language changes.
        	setLanguage();
        	LanguageHelper.addLanguageHelperObserver(this);
        }
        
        
        private void setLanguage(){
        	try {
    			ResourceBundle lrb = ResourceBundle.getBundle("be.cyritec.language.bibliobrol.bibliobrolMainFrame");
    			panelTitle=lrb.getString(languageKey);
    			
    		} catch (Exception e) {
    			// With the title cleared, getPanelTitle falls back to the constant name, for
    			// example "DATA_MANAGEMENT".
    			panelTitle=null;
    			System.err.println("BibliobrolActionFactory.EBiblioCards.update(), WARNING : " + e.getLocalizedMessage());
    		}
        }
        
		@Override
		public String getPanelTitle() {
			return panelTitle==null?name():panelTitle;
		}

		@Override
		public boolean isHomePanel() {
			return equals(HOME);
		}


		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only locale changes reload the title; all other property events are ignored.
			if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())){
				setLanguage();
			}
		}
    }

	private BibliobrolActionFactory(){
        super();
    }
	
	/**
	 * Show Bibliobrol Main Panel
	 * @return
	 */
	public static ShowPanelAction<BibliobrolMainPanel> getShowBiblioBrolAction() {
		
		// Created on the first call; every later call returns the same action.
		if (showMainPanelAction==null){
    		showMainPanelAction=new ShowPanelAction<BibliobrolMainPanel>(BibliobrolMainPanel.class, BibliobrolActionFactory.EBiblioCards.HOME) {

				private static final long serialVersionUID = -3943617508384634667L;

				@Override
				protected BibliobrolMainPanel buildPanel() {
					// getIMainFrame creates a default main frame if none was set, so there is
					// always a frame to supply the status bar.
					return new BibliobrolMainPanel(ShowPanelController.getIMainFrame().getStatusBar());
				}
				
				@Override
				public void setLanguage(){
					/*
					 * method swing.action.ShowPanelAction.setLanguage() is called first
					 */
					super.setLanguage();
					try {
		    			ResourceBundle lrb = ResourceBundle.getBundle("be.cyritec.language.bibliobrol.bibliobrolMainFrame");
		    			// The long description is added on top of the inherited labels; a missing
		    			// key only prints a stack trace.
		    			putValue(Action.LONG_DESCRIPTION, lrb.getString("panel.bibliobrol.info"));
		    			
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
				}
			};
    		
		}
		return showMainPanelAction;

	}

	/**
	 * Show DAO informations
	 * @param parentComponent
	 * @return
	 */
	public static AutoLocalizedAction getShowDaoInfosAction(final JComponent parentComponent) {
		
		// Only the parentComponent of the first call is captured; components passed on later calls
		// are ignored because the cached action is returned.
		if (showDaoInfosAction==null){
			showDaoInfosAction=new AutoLocalizedAction(){
				
				{
					putValue(AutoLocalizedAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// The information is fetched from the DAO factory on each click, not when the
					// action is built.
					SwingHelper.showInfo(parentComponent, DAOFactory.getInstance().getInfos(), "Persistence des données", JOptionPane.INFORMATION_MESSAGE, BrolImagesCore.DATA_LOGO);
				}

				@Override
				public void setLanguage() {
					//TODO Localization
					putValue(AutoLocalizedAction.NAME, "Infos");
					putValue(AutoLocalizedAction.SHORT_DESCRIPTION, "Afficher les informations relatives au système de persistance sélectionné");
				}
				
			};
		}
		return showDaoInfosAction;
	}
}
