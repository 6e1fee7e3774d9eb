/*
 * Lazily builds and caches, in static fields, one show-panel action and one panel for each of the
 * tag-and-rename, media cleaner and XBMC cards. Each action's buildPanel delegates to the matching
 * panel getter. That getter creates the panel once, loads its preferences and registers a
 * window-closing listener on the main frame that saves them. The single instance subscribes to
 * LanguageHelper locale changes and refreshes card titles and action names from the bundle.
 * addFiles feeds files into the rename panel and then shows it.
 */
package be.cyritec.swing.file.renamer.action;

import be.cyritec.model.drawing.BrolImagesRenamer;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.mediacleaner.MediaCleanerOptionsPanel;
import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;
import be.cyritec.swing.file.xbmc.XbmcManagerPanel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.apache.commons.logging.LogFactory;

public class RenamerActionsFactory implements PropertyChangeListener {

	/**
	 * Created while the class initializes, so the first call to any static getter also registers
	 * the locale listener.
	 */
	private static RenamerActionsFactory instance = new RenamerActionsFactory();
	
	public static final String BUNDLE = "be.cyritec.language.renamer.renamerMainFrame";

	private static AbstractShowPanelAction<RenamerMainPanel> showRenamerMainPanelAction;
	private static RenamerMainPanel renamerMainPanel;
	
	private static AbstractShowPanelAction<MediaCleanerOptionsPanel> showMediaCleanerAction;
	private static MediaCleanerOptionsPanel mediaCleanerPanel;

	private static AbstractShowPanelAction<XbmcManagerPanel> showXbmcAction;
	private static XbmcManagerPanel xbmcPanel;

	/**
	 * Card enumeration
	 */
	public enum ERenamerCard implements IBrolCard {
		XBMC("panel.xbmc.title"),
		MEDIA_CLEANER("panel.mediacleaner.title"),
		RENAMER("panel.simplerename.title"),
		TAG_AND_RENAME("panel.rename.title");
		
		private String panelTitle;
		private String languageKey;

		/**
		 * Each constant loads the bundle as it is constructed, so its title is already set when
		 * the enum is first used.
		 */
		ERenamerCard(String _languageKey) {
			languageKey = _languageKey;
			updateLanguage(ResourceBundle.getBundle(BUNDLE));
		}
		
		@Override
		public String getPanelTitle() {
			return panelTitle;
		}

		/**
		 * A null bundle or a missing key falls back to the constant name; for example, if
		 * panel.xbmc.title is absent, the XBMC title becomes "XBMC" and the error is logged.
		 */
		public void updateLanguage(ResourceBundle lrb) {
			if (lrb == null) {
				panelTitle = name();
			} else {
				try {
					panelTitle = lrb.getString(languageKey);
				} catch (Exception e) {
					panelTitle = name();
					LogFactory.getLog(getClass()).error("Impossible to set panel title from any properties file", e);
				}
			}

		}

		@Override
		public boolean isHomePanel() {
			return false;
		}
	}

	private RenamerActionsFactory() {
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	public static AbstractShowPanelAction<RenamerMainPanel> getShowRenamerMainPanelAction() {
		// Built on first request and reused afterwards; the panel itself is only fetched when the
		// action calls buildPanel.
		if (showRenamerMainPanelAction == null) {
			showRenamerMainPanelAction = new ShowPanelAction<RenamerMainPanel>(RenamerMainPanel.class, ERenamerCard.TAG_AND_RENAME, BrolImagesRenamer.BROLRENAMER_ICON16) {
				private static final long serialVersionUID = 2312945649975184293L;
				@Override
				protected RenamerMainPanel buildPanel() {
					return getRenamerMainPanel();
				}
			};
		}
		return showRenamerMainPanelAction;
	}

	/**
	 * The first call needs ShowPanelController to already return a main frame, since the save
	 * listener is attached to it.
	 */
	public static RenamerMainPanel getRenamerMainPanel() {
		if (renamerMainPanel == null) {
			renamerMainPanel = new RenamerMainPanel();
			// Preferences are loaded once, right after creation, so the later save writes back any
			// changes made in the panel.
			renamerMainPanel.loadPreferences();

			// Added inside the null check, so each panel registers exactly one saving listener,
			// however often the getter is called.
			ShowPanelController.getIMainFrame().getFrame().addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent evt) {
						if (renamerMainPanel != null) {
							renamerMainPanel.savePreferences();
						}
					}
			});
		}
		return renamerMainPanel;
	}
	
	public static AbstractShowPanelAction<MediaCleanerOptionsPanel> getShowMediaCleanerAction() {
		if (showMediaCleanerAction == null) {
			showMediaCleanerAction = new ShowPanelAction<MediaCleanerOptionsPanel>(MediaCleanerOptionsPanel.class, ERenamerCard.MEDIA_CLEANER, BrolImagesRenamer.BROLRENAMER_ICON16) {
				private static final long serialVersionUID = 2312945649975184293L;
				@Override
				protected MediaCleanerOptionsPanel buildPanel() {
					return getMediaCleanerPanel();
				}
			};
		}
		return showMediaCleanerAction;
	}

	public static MediaCleanerOptionsPanel getMediaCleanerPanel() {
		if (mediaCleanerPanel == null) {
			mediaCleanerPanel = new MediaCleanerOptionsPanel();
			mediaCleanerPanel.loadPreferences();

			ShowPanelController.getIMainFrame().getFrame().addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent evt) {
						if (mediaCleanerPanel != null) {
							mediaCleanerPanel.savePreferences();
						}
					}
			});
		}
		return mediaCleanerPanel;
	}

	public static AbstractShowPanelAction<XbmcManagerPanel> getShowXbmcAction() {
		if (showXbmcAction == null) {
			showXbmcAction = new ShowPanelAction<XbmcManagerPanel>(XbmcManagerPanel.class, ERenamerCard.XBMC, BrolImagesRenamer.BROLRENAMER_ICON16) {
				@Override
				protected XbmcManagerPanel buildPanel() {
					return getXbmcPanel();
				}
			};
		}
		return showXbmcAction;
	}

	public static XbmcManagerPanel getXbmcPanel() {
		if (xbmcPanel == null) {
			xbmcPanel = new XbmcManagerPanel();
			xbmcPanel.loadPreferences();

			ShowPanelController.getIMainFrame().getFrame().addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent evt) {
						if (xbmcPanel != null) {
							xbmcPanel.savePreferences();
						}
					}
			});
		}
		return xbmcPanel;
	}

	/**
	 * Going through the getter creates the panel and loads its preferences first if needed, so the
	 * files land in a ready panel before it is shown.
	 */
	public static void addFiles(List<File> files) {
		getRenamerMainPanel().addFiles(files);
		getShowRenamerMainPanelAction().showPanel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the locale property triggers a refresh; other LanguageHelper events are ignored.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	/**
	 * Only the tag-and-rename and media cleaner actions get their names set here, and only once
	 * they exist; the XBMC action's name is not touched.
	 */
	private void setLanguage() {
		try {
			ResourceBundle lrb = ResourceBundle.getBundle(BUNDLE);
			if (showRenamerMainPanelAction != null) {
				showRenamerMainPanelAction.putValue(AbstractAction.NAME, ERenamerCard.TAG_AND_RENAME.getPanelTitle());
			}
			if (showMediaCleanerAction != null) {
				showMediaCleanerAction.putValue(AbstractAction.NAME, ERenamerCard.MEDIA_CLEANER.getPanelTitle());
			}
			// Every card re-reads its title from the newly loaded bundle.
			for (ERenamerCard card : ERenamerCard.values()) {
				card.updateLanguage(lrb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
