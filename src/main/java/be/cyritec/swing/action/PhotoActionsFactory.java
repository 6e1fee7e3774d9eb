/*
 * Lazily builds and hands out the Swing actions and panels for the CewePanel, TransfertPhotosPanel
 * and Runtastic2GpxPanel screens, all through static getters on one shared instance. Each show
 * action builds its panel on first use through a private getter that also loads the panel's
 * preferences. When a show action is triggered, it enables its matching run action. The window
 * adapter loads and saves panel preferences as the main window opens and closes. The instance also
 * listens to LanguageHelper and pushes locale changes into whichever panels have already been
 * built.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.control.CewePanel;
import be.cyritec.swing.file.renamer.controls.photo.TransfertPhotosPanel;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.tools.gps.control.Runtastic2GpxPanel;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

public class PhotoActionsFactory implements PropertyChangeListener {

	/**
	 * Base name of the resource bundle that both card enums read their panel titles from.
	 */
	public static final String LANGUAGE_PATH = "be.cyritec.language.launcher.fullMainFrame";

	// ShowPanelAction
	private AbstractShowPanelAction<CewePanel> showCewePanelAction;
	// Possible actions
	private ConvertCewe2PdfAction startConvertCeweAction;
	private TransfertPhotosAction transfertPhotosAction;
	private Runtastic2GpxAction runtastic2GpxAction;
	// windows adapter
	private WindowAdapter windowAdapter;
	// View
	private CewePanel cewePanel;
	private TransfertPhotosPanel transfertPhotosPanel;
	private AbstractShowPanelAction<TransfertPhotosPanel> showTransfertPhotosPanelAction;
	private Runtastic2GpxPanel runtastic2GpxPanel;
	private AbstractShowPanelAction<Runtastic2GpxPanel> showRuntastic2GpxPanelAction;
	// default instance
	protected static PhotoActionsFactory instance = new PhotoActionsFactory();

	/**
	 * Cards for the CewePanel screen; each constant carries the bundle key of its title.
	 */
	public static enum ECewerCard implements IBrolCard {
		HOME("menu.home"), CEWE_MAIN("panel.cewe.title");

		private String languageKey = "";

		private ECewerCard(String _languageKey) {
			languageKey = _languageKey;
		}

		/**
		 * Looks the key up in LANGUAGE_PATH for the default locale; any failure, such as a missing
		 * bundle or key, is swallowed and the constant name is returned instead, e.g. CEWE_MAIN
		 * when panel.cewe.title is absent.
		 */
		public String getPanelTitle() {
			try {
				return ResourceBundle.getBundle(LANGUAGE_PATH)
						.getString(languageKey);
			} catch (Exception e) {
			}
			return name();
		}

		public boolean isHomePanel() {
			// Only HOME counts as the home card.
			return this.equals(HOME);
		}
	};

	/**
	 * Cards for the photo transfer and Runtastic2Gpx screens, titled the same way as ECewerCard,
	 * with the constant name as fallback.
	 */
	public static enum ETransfertPhotosCard implements IBrolCard {
		HOME("menu.home"), PHOTO_TRANSFERT("panel.transfertphoto.title"), RUNTASTIC2GPX("panel.runtastic2gpx.title");

		private String languageKey = "";

		private ETransfertPhotosCard(String _languageKey) {
			languageKey = _languageKey;
		}

		public String getPanelTitle() {
			try {
				return ResourceBundle.getBundle(LANGUAGE_PATH)
						.getString(languageKey);
			} catch (Exception e) {
			}
			return name();
		}

		public boolean isHomePanel() {
			return this.equals(HOME);
		}
	};

	/**
	 * Refreshes panel texts and then subscribes to locale changes; the setLanguage call here finds
	 * instance still null and does nothing.
	 */
	private PhotoActionsFactory() {
		setLanguage();
		LanguageHelper.addLanguageHelperObserver(this);
	}

	@Override
	protected void finalize() throws Throwable {
		// Unregisters from LanguageHelper when this object is finalized, so locale changes stop
		// reaching it.
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	/**
	 * getWindowAdapter
	 * 
	 * @return
	 */
	public static WindowAdapter getWindowAdapter() {
		// The adapter is created once and reused; it reads the panel fields at event time, so
		// panels built after it is handed out are still covered.
		if (instance.windowAdapter == null) {
			instance.windowAdapter = new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent evt) {
					// On open, reloads preferences only for a CewePanel or TransfertPhotosPanel
					// that already exists; panels not yet built are skipped, because their getters
					// load preferences on creation.
					if (instance.cewePanel != null)
						instance.cewePanel.loadPreferences();
					if (instance.transfertPhotosPanel != null)
						instance.transfertPhotosPanel.loadPreferences();
				}

				@Override
				public void windowClosing(WindowEvent evt) {
					// On closing, saves the preferences of each of the three panels that has been
					// built.
					if (instance.cewePanel != null)
						instance.cewePanel.savePreferences();
					if (instance.transfertPhotosPanel != null)
						instance.transfertPhotosPanel.savePreferences();
					if (instance.runtastic2GpxPanel != null)
						instance.runtastic2GpxPanel.savePreferences();
				}
			};
		}
		return instance.windowAdapter;
	}

	//
	// ShowActions
	//
	/**
	 * showCewePanelAction
	 * 
	 * @return
	 */
	public static AbstractShowPanelAction<CewePanel> getShowCewePanelAction() {
		// Built once; later calls return the same action.
		if (instance.showCewePanelAction == null) {
			instance.showCewePanelAction = new ShowPanelAction<CewePanel>(
					CewePanel.class, ECewerCard.CEWE_MAIN,BrolImagesCore.PHOTO_CEWE) {
				private static final long serialVersionUID = -3861903245041253001L;

				// Runs the superclass behaviour first, then enables the conversion action for the
				// shown panel.
				public void authenticatedActionPerformed(ActionEvent event) {
					super.authenticatedActionPerformed(event);
					getStartConvertCeweAction().setEnabled(true);
				}

				@Override
				protected CewePanel buildPanel() {
					// Goes through the shared instance so the panel and its loaded preferences are
					// created only once.
					return instance.getCewePanel();
				}
			};
		}
		return instance.showCewePanelAction;
	}

	/**
	 * showTransfertPhotoPanelAction
	 * 
	 * @return
	 */
	public static AbstractShowPanelAction<TransfertPhotosPanel> getShowTransfertPhotosPanelAction() {
		if (instance.showTransfertPhotosPanelAction == null) {
			instance.showTransfertPhotosPanelAction = new ShowPanelAction<TransfertPhotosPanel>(
					TransfertPhotosPanel.class, ETransfertPhotosCard.PHOTO_TRANSFERT,BrolImagesCore.PHOTO_TRANSFER) {
				private static final long serialVersionUID = 3606755745573158406L;

				public void authenticatedActionPerformed(ActionEvent event) {
					super.authenticatedActionPerformed(event);
					// Same pattern as the CewePanel action: after showing, the transfer run action
					// is enabled.
					getTransfertPhotosAction().setEnabled(true);
				}

				@Override
				protected TransfertPhotosPanel buildPanel() {
					return instance.getTransfertPhotosPanel();
				}
			};
		}
		return instance.showTransfertPhotosPanelAction;
	}

	/**
	 * showRuntastic2GpxPanelAction
	 * 
	 * @return
	 */
	public static AbstractShowPanelAction<Runtastic2GpxPanel> getShowRuntastic2GpxPanelAction() {
		if (instance.showRuntastic2GpxPanelAction == null) {
			instance.showRuntastic2GpxPanelAction = new ShowPanelAction<Runtastic2GpxPanel>(
					Runtastic2GpxPanel.class, ETransfertPhotosCard.RUNTASTIC2GPX,BrolImagesCore.PHOTO_TRANSFER) {
				private static final long serialVersionUID = -5151026855713700020L;

				public void authenticatedActionPerformed(ActionEvent event) {
					super.authenticatedActionPerformed(event);
					// After showing, the Runtastic2Gpx run action is enabled.
					getRuntastic2GpxAction().setEnabled(true);
				}

				@Override
				protected Runtastic2GpxPanel buildPanel() {
					return instance.getRuntastic2GpxPanel();
				}
			};
		}
		return instance.showRuntastic2GpxPanelAction;
	}

	//
	// Actions
	//
	/**
	 * getStartConvertCeweAction
	 * 
	 * @return
	 */
	public static ConvertCewe2PdfAction getStartConvertCeweAction() {
		// Created on first request; every caller, including the show action above, gets this same
		// object.
		if (instance.startConvertCeweAction == null)
			instance.startConvertCeweAction = new ConvertCewe2PdfAction();
		return instance.startConvertCeweAction;
	}

	/**
	 * getTransfertPhotosAction
	 * 
	 * @return
	 */
	public static TransfertPhotosAction getTransfertPhotosAction() {
		if (instance.transfertPhotosAction == null)
			instance.transfertPhotosAction = new TransfertPhotosAction();
		return instance.transfertPhotosAction;
	}

	/**
	 * getRuntastic2GpxAction
	 * 
	 * @return
	 */
	public static Runtastic2GpxAction getRuntastic2GpxAction() {
		if (instance.runtastic2GpxAction == null)
			instance.runtastic2GpxAction = new Runtastic2GpxAction();
		return instance.runtastic2GpxAction;
	}

	//
	// Getters
	//
	/**
	 * getCewePanel
	 * 
	 * @return
	 */
	private CewePanel getCewePanel() {
		// Preferences are loaded right after construction, and only the first time; later calls
		// return the cached panel untouched.
		if (cewePanel == null) {
			cewePanel = new CewePanel();
			cewePanel.loadPreferences();
		}
		return cewePanel;
	}

	/**
	 * getTransfertPhotosPanel
	 * 
	 * @return
	 */
	private TransfertPhotosPanel getTransfertPhotosPanel() {
		if (transfertPhotosPanel == null) {
			transfertPhotosPanel = new TransfertPhotosPanel();
			transfertPhotosPanel.loadPreferences();
		}
		return transfertPhotosPanel;
	}

	/**
	 * getRuntastic2GpxPanel
	 * 
	 * @return
	 */
	private Runtastic2GpxPanel getRuntastic2GpxPanel() {
		if (runtastic2GpxPanel == null) {
			runtastic2GpxPanel = new Runtastic2GpxPanel();
			runtastic2GpxPanel.loadPreferences();
		}
		return runtastic2GpxPanel;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only locale changes trigger a refresh; other property events are ignored.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName()))
			setLanguage();
	}

	/**
	 * setLanguage
	 */
	private void setLanguage() {
		// Guards the call made from the constructor, where instance is not yet set and the getters
		// below would fail on it.
		if (instance != null)
			try {
				// Calling these getters creates the show actions if they do not exist yet, but
				// only panels already built are told to update their texts; an exception is
				// logged, and the panels after the failing one are skipped.
				if (getShowCewePanelAction().isPanelBuilt())
					getShowCewePanelAction().getPanel()
							.setLanguage();
				if (getShowTransfertPhotosPanelAction().isPanelBuilt())
					getShowTransfertPhotosPanelAction()
							.getPanel().setLanguage();
				if (getShowRuntastic2GpxPanelAction().isPanelBuilt())
					getShowRuntastic2GpxPanelAction()
							.getPanel().setLanguage();
			} catch (Exception e) {
				LogFactory.getLog(PhotoActionsFactory.class).error(
						e.getMessage(), e);
			}
	}
}
