package be.cyritec.swing.authentication;

import org.jdesktop.swingx.auth.LoginService;

/**
 * Service d'authentification ne nécessitant pas d'encoder les mots de passe
 *
 */
public abstract class SSOLoginService extends LoginService {

	private boolean authenticated=false;

	public SSOLoginService() {
		super();
	}

	public SSOLoginService(String server) {
		super(server);
	}

	/**
	 * Invoqué lors d'une déconnexion de l'utilisateur
	 */
	public void logOff() {
		authenticated=false;
	}
	
	/**
	 * @return the authenticated
	 */
	public boolean isAuthenticated() {
		return authenticated;
	}

	/**
	 * Tente une authentification SSO s'il n'y a pas encore de session ouverte 
	 * @see org.jdesktop.swingx.auth.LoginService#authenticate(java.lang.String, char[], java.lang.String)
	 */
	@Override
	public final boolean authenticate(String name, char[] password, String server) throws Exception {
		// Once this succeeds, later calls return true without calling authenticateOnce until
		// logOff clears the flag. A failed attempt leaves the flag false, so the next call tries
		// again.
		if(!authenticated) {
			authenticated=authenticateOnce(name, password, server);
		}
		return authenticated;
	}

	/**
	 * Authentification unique
	 * @param name
	 * @param password
	 * @param server
	 * @return
	 * @throws Exception
     */
	public abstract boolean authenticateOnce(String name, char[] password, String server) throws Exception;

}
