package be.cyritec.swing.action;

import be.cyritec.swing.authentication.SSOLoginService;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.auth.LoginEvent;
import org.jdesktop.swingx.auth.LoginListener;
import org.jdesktop.swingx.auth.LoginService;
import org.jdesktop.swingx.plaf.UIManagerExt;

public abstract class AuthenticatedAction extends AutoLocalizedAction {
	protected String loginTitle;
	protected String loginMessage;

	private JXLoginPane loginPane;
	private List<String> servers;

	public AuthenticatedAction() {
	}

	public AuthenticatedAction(String name) {
		super(name);
	}

	public AuthenticatedAction(String name, Icon icon){
		super(name, icon);
	}

	/**
	 * Built once: the local host name, or "LOCAL" when it cannot be resolved, then "DB", e.g.
	 * [host, "DB"].
	 */
	protected List<String> getServers() {
		if (servers == null) {
			servers = new ArrayList<>();
			try {
				servers.add(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
				servers.add("LOCAL");
			}
			servers.add("DB");
		}
		return servers;
	}

	void setLoginPane(JXLoginPane loginPane) {
		this.loginPane = loginPane;
	}

	private JXLoginPane getLoginPane(LoginService loginService) {
		// A new pane is created for every dialog and stored, so loginFailed writes to the pane
		// currently shown.
		this.loginPane = new JXLoginPane(loginService);
		this.loginPane.setLocale(Locale.getDefault());
		if (this.loginTitle != null) {
			this.loginPane.setBannerText(loginTitle);
		}
		if (this.loginMessage != null) {
			this.loginPane.setMessage(loginMessage);
		}

		// default values
		this.loginPane.setUserName(System.getProperty("user.name"));
		this.loginPane.setServers(getServers());

		return this.loginPane;
	}

	/**
	 * Return the login service associated to the action.
	 *
	 * @return the LoginService
	 */
	protected abstract LoginService getLoginService();

	@Override
	protected void afterUpdateLanguage() {
		super.afterUpdateLanguage();
		Object actionName = getValue(NAME);
		if (actionName != null) {
			// NAME must be a String here; the login banner follows the localized action name.
			this.loginTitle = (String) actionName;
		}
		if (this.loginPane != null) {
			this.loginPane.setLocale(Locale.getDefault());
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (beforeActionPerformed()) {
			final LoginService loginService = getLoginService();
			if (loginService != null) {
				// An already authenticated SSO service skips the dialog.
				if (loginService instanceof SSOLoginService && ((SSOLoginService) loginService).isAuthenticated()) {
					authenticatedActionPerformed(e);
				} else {
					LoginListener loginListener = new LoginListener() {
						@Override
						public void loginStarted(LoginEvent source) {
						}
						@Override
						public void loginSucceeded(LoginEvent source) {
						}
						@Override
						public void loginFailed(LoginEvent source) {
							String errorMsg = null;
							if (source.getCause() != null) {
								errorMsg = source.getCause().getLocalizedMessage();
							}
							if (Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK)) {
								// Adds a caps lock hint on its own line after any cause message,
								// e.g. "Bad password\nCapslock is ON".
								errorMsg = (errorMsg == null ? "" : errorMsg + "\n") + "Capslock is ON";
							}
							// Without a message, SwingX's own error text is shown (setLocale has cleared it).
							loginPane.setErrorMessage(errorMsg != null ? errorMsg : UIManagerExt.getString("JXLoginPane.errorMessage", loginPane.getLocale()));
						}
						@Override
						public void loginCanceled(LoginEvent source) {
						}
					};

					loginService.addLoginListener(loginListener);

					// This blocks until the dialog closes and returns its final status.
					final JXLoginPane.Status status = JXLoginPane.showLoginDialog(ShowPanelController.getIMainFrame().getFrame(), getLoginPane(loginService));

					switch (status) {
						case SUCCEEDED:
							this.authenticatedActionPerformed(e);
							break;
						case CANCELLED:
							this.authenticationCanceled(e);
							break;
						// NOT_STARTED and any other status are handled as a failure.
						case FAILED:
						case NOT_STARTED:
						default:
							this.authenticationFailed(e);
							break;
					}
				}
			} else {
				// Without a login service the action runs with no login.
				this.unSecuredActionPerformed(e);
			}
		} else {
			// A veto from beforeActionPerformed is reported as a cancellation.
			this.authenticationCanceled(e);
		}
	}

	/**
	 * Subclasses can override to do something before the action
	 * is performed. The method should return true if the action
	 * should proceed with authentication, false to cancel the
	 * action.
	 * <pre>
	 * return today.isWeekDay();
	 * </pre>
	 * @return boolean if false cancels the action.
	 */
	protected boolean beforeActionPerformed() {
		return true;
	}

	/**
	 * Subclasses implement this to perform the actual action.
	 * @param e the actionEvent.
	 */
	protected abstract void authenticatedActionPerformed(ActionEvent e);

	/**
	 * Called when authentication has failed.  Implementations can
	 * attempt to recourse
	 * @param e the actionEvent.
	 */
	protected void authenticationFailed(ActionEvent e) {
		LogFactory.getLog(AuthenticatedAction.class).info(String.format("Login failed for %s %s", getValue(NAME), this));
	}

	/**
	 * Called when authentication is cancelled. Implementations can
	 * attempt to  recourse.
	 * @param e the actionEvent.
	 */
	protected void authenticationCanceled(ActionEvent e) {
		LogFactory.getLog(AuthenticatedAction.class).debug(String.format("Login failed for %s %s", getValue(NAME), this));
	}

	protected void unSecuredActionPerformed(ActionEvent e) {
		LogFactory.getLog(AuthenticatedAction.class).debug(String.format("No login service for %s %s", getValue(NAME), this));
		// execute as original action
		this.authenticatedActionPerformed(e);
	}
}
