package be.cyritec.model.security;

/**
 * A login and its password, as typed by the user.
 */
public class LoginBean {

	private final String login;
	private final String password;

	public LoginBean(String login, String password) {
		this.login = login;
		this.password = password;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String toString() {
		// The password never goes to the logs.
		return login;
	}
}
