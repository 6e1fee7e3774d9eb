/*
 * Checks a login against a single user name and password read from a resource bundle when the
 * object is built; the name is compared case-insensitively and the password exactly.
 */
package be.cyritec.swing.edu.authentication;

import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;

public class DdlLoginService extends LoginService {
	private String username;
	private String password;

	public DdlLoginService() {
		super();
		initData();
	}

	/**
	 * Both constructors call this. If the bundle or either key cannot be loaded, both fields
	 * become null, and because equalsIgnoreCase(null) is false every later login is refused.
	 */
	private void initData() {
		try {
			ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.restricted.basicAuth");
			username = lRB.getString("username");
			password = lRB.getString("password");
		}
		catch (Exception e) {
			e.printStackTrace();
			username = null;
			password = null;
		}
	}

	public DdlLoginService(String server) {
		super(server);
		initData();
	}

	@Override
	public boolean authenticate(String name, char[] password, String server) throws Exception {
		if (name == null || name.isEmpty()) {
			throw new Exception(getString("auth.error.nolastname", "Login field must be filled"));
		};
		return (name.equalsIgnoreCase(this.username)
				&& new String(password).equals(this.password));
	}

	/**
	 * Returns the text for the key from the login bundle, or defaultValue when the bundle or key
	 * is missing.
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
