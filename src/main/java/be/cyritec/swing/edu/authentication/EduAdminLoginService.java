/*
 * Authenticates a login by upper-casing the name and passing it with the password in a LoginBean
 * to the config DAO's login check, whose answer is returned.
 */
package be.cyritec.swing.edu.authentication;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.security.LoginBean;
import be.cyritec.swing.authentication.SSOLoginService;

import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

public class EduAdminLoginService extends SSOLoginService {
	public EduAdminLoginService() {
		super();
	}

	public EduAdminLoginService(String server) {
		super(server);
	}

	@Override
	public boolean authenticateOnce(String name, char[] password, String server) throws Exception {
		// A null or empty name throws, with a localized message, before the DAO is reached.
		if (name == null || name.isEmpty()) {
			throw new Exception(getString("auth.error.nolastname", "Login field must be filled"));
		};
		return DAOFactory.getInstance().getIConfigDao().login(new LoginBean(name.toUpperCase(), new String(password)));
	}

	/**
	 * Falls back to defaultValue when the bundle or key cannot be found.
	 */
	private String getString(String key, String defaultValue) {
		try {
			return ResourceBundle.getBundle("be.cyritec.language.edu.eduLogin").getString(key);
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
		return defaultValue;
	}
}
