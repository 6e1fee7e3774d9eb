/*
 * Authenticates a teacher login the same way as the admin service: the name is upper-cased and
 * sent with the password in a LoginBean to the config DAO, and the DAO's answer is the result.
 */
package be.cyritec.swing.edu.authentication;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.security.LoginBean;
import be.cyritec.swing.authentication.SSOLoginService;

import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

public class EduTeacherLoginService extends SSOLoginService {
	@Override
	public boolean authenticateOnce(String name, char[] password, String server) throws Exception {
		// A null or empty name throws before any DAO call, with a message from the login bundle or
		// the English default.
		if (name == null || name.isEmpty()) {
			throw new Exception(getString("auth.error.nolastname", "Login field must be filled"));
		};
		return DAOFactory.getInstance().getIConfigDao().login(new LoginBean(name.toUpperCase(), new String(password)));
	}

	private String getString(String key, String defaultValue) {
		try {
			return ResourceBundle.getBundle("be.cyritec.language.edu.eduLogin").getString(key);
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
		return defaultValue;
	}
}
