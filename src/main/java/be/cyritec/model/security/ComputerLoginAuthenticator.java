/*
 * Logs the current operating-system user in through JAAS without asking for credentials, using a
 * Configuration built in code rather than a configuration file. authenticate builds a LoginContext
 * over LoginConfig, which picks the NT login module when os.name contains "windows" and the Unix
 * module otherwise, and then logs in. The resulting Subject stays in lc for getSubject and run.
 * Each authenticate call replaces the previous context.
 */
package be.cyritec.model.security;

import com.sun.security.auth.NTDomainPrincipal;
import com.sun.security.auth.NTUserPrincipal;
import com.sun.security.auth.UnixPrincipal;

import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComputerLoginAuthenticator implements PrivilegedAction<Subject>
{
	private LoginContext lc;
	private static Log LOGGER = LogFactory.getLog(ComputerLoginAuthenticator.class);

	public Subject getSubject()
	{
		return (lc == null ? null : lc.getSubject());
	}

	/**
	 * Gives the same subject as getSubject, so an authenticated instance can be used wherever a
	 * PrivilegedAction<Subject> is expected.
	 */
	@Override
	public Subject run()
	{
		return lc.getSubject();
	}

	public void authenticate() throws LoginException
	{
		authenticate(false);
	}

	public void authenticate(boolean debug) throws LoginException
	{
		// LoginConfig ignores the name it is asked for, so the empty application name still
		// resolves to its single entry. No callback handler is given because the NT and Unix
		// modules take the identity from the running process.
		lc = new LoginContext("", null, null, new LoginConfig(debug));

		lc.login();

		if(debug)
		{
			Log log = LogFactory.getLog(getClass());

			log.debug(".authenticate(); START LIST");
			String userName = null;
			String domain = null;

			// If several user or NT domain principals exist, the last one seen is the one
			// logged.
			for(Principal p : lc.getSubject().getPrincipals())
			{
				if(p instanceof KerberosPrincipal || p instanceof NTUserPrincipal || p instanceof UnixPrincipal)
				{
					userName = p.getName();
				}

				if(p instanceof NTDomainPrincipal)
				{
					domain = p.getName();
				}

				log.debug(String.format("name=%s, class=%s", p.getName(), p.getClass()));
			}
			log.debug(".authenticate(); END LIST");

			if(userName != null)
			{
				log.debug(String.format("Username=%s", userName));
			}

			if(domain != null)
			{
				log.debug(String.format("domain=%s", domain));
			}

		}
	}

	private static class LoginConfig extends Configuration
	{
		private static String NTLoginModule = "com.sun.security.auth.module.NTLoginModule";
		private static String UnixLoginModule = "com.sun.security.auth.module.UnixLoginModule";
		private boolean debug;

		public LoginConfig(boolean debug)
		{
			this.debug = debug;
		}

		private String loginModule()
		{
			String os = System.getProperty("os.name").toLowerCase();

			if(debug)
			{
				System.out.println(os);
			}

			// Because the name is lowercased first, "Windows 10" picks NTLoginModule, while
			// "Linux" or "Mac OS X" fall to UnixLoginModule.
			return os.contains("windows") ? NTLoginModule : UnixLoginModule;
		}

		/**
		 * Ignores name and builds a fresh one-entry array on each call. REQUIRED makes the login
		 * succeed only when that module does, and the debug option is the string "true" or
		 * "false".
		 */
		@Override
		public AppConfigurationEntry[] getAppConfigurationEntry(String name)
		{
			HashMap<String, String> options = new HashMap<String, String>();
			options.put("debug", getDebug());
			
			AppConfigurationEntry[] entries = new AppConfigurationEntry[1];
			entries[0] = new AppConfigurationEntry(loginModule(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
			
			return entries;
		}

		private String getDebug()
		{
			return (debug ? "true" : "false");
		}
	}
}
