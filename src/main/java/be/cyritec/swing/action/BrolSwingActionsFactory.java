/*
 * Lazily builds and caches shared Swing actions for cleaning logs, cleaning preferences, saving
 * the preferred locale and showing help, plus a console card and the status bar's message action.
 * Each getter creates its action on the first call and returns that same instance afterwards. The
 * authenticated actions return no login service, so AuthenticatedAction runs them through
 * unSecuredActionPerformed without showing a login dialog. Their labels come from the brolMenuBar
 * bundle, with an English fallback when the lookup fails.
 */
package be.cyritec.swing.action;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.exception.IllegalInstanceException;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;

/**
 * Some usefull action.
 *
 */
public class BrolSwingActionsFactory {
	/**
	 * Bundle base name shared by the card title and every action label built here.
	 */
	public static final String LANGUAGE_PATH = "be.cyritec.language.brolMenuBar";

	/**
	 * Card for the console view; its single constant resolves its title when the enum is
	 * initialized.
	 */
	public static enum ECards implements IBrolCard, ILocalized {
		CONSOLE("status.showmsg.info");

		private String panelTitle;
		private String languageKey;

		private ECards(String _languageKey) {
			this.languageKey = _languageKey;
			// Called in the constructor so panelTitle is filled before getPanelTitle is first
			// used.
			setLanguage();
		}

		@Override
        public String getPanelTitle() {
			return this.panelTitle;
		}

		@Override
		public void setLanguage() {
			try {
				ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
				this.panelTitle = lRB.getString(this.languageKey);
			} catch (Exception e) {
				// Fallback when the bundle or key is missing; for example, the title becomes
				// "CONSOLE".
				this.panelTitle = name();
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}

		@Override
		public boolean isHomePanel() {
			// The console card is never treated as the home panel.
			return false;
		}
	};

	private static AuthenticatedAction saveLocalePrefAction;
	private static AuthenticatedAction showHelpAction;
	private static AbstractAction showConsoleAction;
	private static AuthenticatedAction cleanPrefsAction;
	private static AuthenticatedAction cleanLogsAction;

	private BrolSwingActionsFactory() {
		// Throws so that even a reflective call cannot create an instance; all access goes through
		// the static getters.
		throw new IllegalInstanceException(BrolSwingActionsFactory.class);
	}

	public static AuthenticatedAction getCleanLogsAction() {
		if (cleanLogsAction == null) {
			// The instance initializer block runs after the superclass constructors, so the icon
			// is set only after init has already called setLanguage.
			cleanLogsAction = new AuthenticatedAction() {
				{
					putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
				}
				public void setLanguage() {
					try {
						ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
						putValue(NAME, lRB.getString("config.logs.clean"));
					} catch (Exception e) {
						putValue(NAME, "Clean logs");
					}
				}
				@Override
				public void authenticatedActionPerformed(ActionEvent e) {
					ConsoleHelper.cleanLogs();
				}
				@Override
				protected LoginService getLoginService() {
					// A null service makes actionPerformed skip the login dialog and run the
					// action through unSecuredActionPerformed.
					return null;
				}
			};
		}
		return cleanLogsAction;
	}
	/**
	 * clean preferences
	 * @return the "clean preferences" action.
	 */
	public static AuthenticatedAction getCleanPrefsAction(){
		if (cleanPrefsAction == null) {
			cleanPrefsAction = new AuthenticatedAction() {
				{
					this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
				}
				@Override
				public void setLanguage() {
					try {
						ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
						this.putValue(NAME, lRB.getString("config.prefs.clean"));
					} catch (Exception e) {
						this.putValue(NAME, "Clean preferences");
					}
				}
				@Override
				public void authenticatedActionPerformed(ActionEvent e) {
					RememberHelper.getInstance().clean();
				}
				@Override
				protected LoginService getLoginService() {
					return null;
				}
			};
		}
		return cleanPrefsAction;
	}
	/**
	 * save prefered locale action.
	 * @return the action saving the locale as preferences.
	 */
	public static AuthenticatedAction getSaveLocalePrefAction(){
		if (saveLocalePrefAction == null) {
			saveLocalePrefAction = new AuthenticatedAction() {
				{
					this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
				}
				@Override
				public void setLanguage() {
					try {
						ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
						this.putValue(AutoLocalizedAction.NAME, lRB.getString("menu.tools.language.save"));
					} catch (Exception e) {
						this.putValue(AutoLocalizedAction.NAME, "Save as default language");
					}
					// Enabled only when no preference is saved or when the current default
					// language differs from the saved one. For example, a default of "fra" against
					// a saved "eng" enables it.
					this.setEnabled(LanguageHelper.getPreferredLocale() == null || !Locale.getDefault().getISO3Language().equals(LanguageHelper.getPreferredLocale().getISO3Language()));
				}
				@Override
				public void authenticatedActionPerformed(ActionEvent e) {
					LanguageHelper.savePreference();
					// After saving, the preference matches the current locale, so the action stays
					// disabled until a locale change reruns setLanguage.
					this.setEnabled(false);
				}
				@Override
				protected LoginService getLoginService() {
					return null;
				}
			};
			// Overrides the state that setLanguage computed during init. The action is recomputed
			// on the next PROP_LOCALE change.
			saveLocalePrefAction.setEnabled(false);
		}
		return saveLocalePrefAction;
	}
	public static AuthenticatedAction getShowHelpAction() {
		if (showHelpAction == null) {
			showHelpAction = new AuthenticatedAction() {
				{
					this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HELP));
				}
				@Override
				public void setLanguage() {
					try {
						ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
						this.putValue(NAME, lRB.getString("menu.help"));
					} catch (Exception e) {
						this.putValue(NAME, "Show Help");
					}
				}
				@Override
				public void authenticatedActionPerformed(ActionEvent e) {
					ShowPanelController.showHelp();
				}
				@Override
				protected LoginService getLoginService() {
					return null;
				}
			};
			showHelpAction.setEnabled(true);
		}
		return showHelpAction;
	}

	/**
	 * show console action.
	 * @return the action showing the console
	 */
	public static AbstractAction getShowConsoleAction(){
		if (showConsoleAction == null) {
			// Reuses the status bar's own action, so the main frame must already be available from
			// ShowPanelController on the first call.
			showConsoleAction = ShowPanelController.getIMainFrame().getStatusBar().getShowMessagesAction();
		}
		return showConsoleAction;
	}
}
