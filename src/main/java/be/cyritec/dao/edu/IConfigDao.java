/*
 * Declares database reset, deletion, version update and the login checks.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.security.LoginBean;

public interface IConfigDao {
	boolean reset();
	boolean delete();
	boolean updateExists();
	boolean update();
	boolean login(final LoginBean loginBean);
	boolean isAuthenticationFree();
}
