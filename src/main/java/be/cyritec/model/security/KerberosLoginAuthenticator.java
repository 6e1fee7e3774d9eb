/*
 * Checks a user's login and password against Kerberos through JAAS, and can probe an LDAP server
 * for GSSAPI support. setSecurityConfigProperties points the JVM at the JAAS and Kerberos
 * configuration paths. authenticate then opens the "KerberosSecurityAuthSSO" entry, and
 * BrolCallbackHandler answers the module's name and password requests from the LoginBean. The
 * LoginContext stays in lc for getSubject.
 */
package be.cyritec.model.security;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KerberosLoginAuthenticator
{
	private LoginContext lc;
	private static Log LOGGER = LogFactory.getLog(KerberosLoginAuthenticator.class);

	public Subject getSubject()
	{
		return (lc == null ? null : lc.getSubject());
	}

	public boolean authenticate(LoginBean loginBean) throws LoginException
	{
		// Constructor failures, such as a missing "KerberosSecurityAuthSSO" entry, are thrown to
		// the caller. Only failures of login itself are caught below and turned into false.
		lc = new LoginContext("KerberosSecurityAuthSSO", new BrolCallbackHandler(loginBean));

		try
		{
			lc.login();

			Subject subject = lc.getSubject();

			Iterator it = subject.getPrincipals().iterator();
			Principal pr = null;

			// Only the last principal the iterator returns is kept; an empty principal set leaves
			// pr null.
			while(it.hasNext())
			{
				pr = (Principal)it.next();
			}

			if(pr == null)
			{
				return false;
			}

			// The result is true only when that name, without its realm, equals the login exactly, case included.
			String name = pr.getName();
			int at = name.lastIndexOf('@');
			return (at < 0 ? name : name.substring(0, at)).equals(loginBean.getLogin());
		}
		catch(LoginException e)
		{
			LOGGER.error(e.getMessage(), e);
		}
		return false;
	}

	private class BrolCallbackHandler implements CallbackHandler
	{
		private LoginBean loginBean;

		public BrolCallbackHandler(LoginBean loginBean)
		{
			this.loginBean = loginBean;
		}

		@Override
		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
		{
			String username = loginBean.getLogin();
			String password = loginBean.getPassword();
			String domain = null;

			try
			{
				// The default realm of the Kerberos configuration becomes the part after "@". If
				// none is found it is empty, so the name sent is "user@".
				domain = new KerberosPrincipal(username).getRealm();
				LOGGER.debug(String.format("Domain = %s", domain));
			}
			catch(Exception e)
			{
				domain = "";
				LOGGER.debug(e.getMessage(), e);
			}

			for(int i = 0; i < callbacks.length; i++)
			{
				Callback cb = callbacks[i];
				if(cb instanceof NameCallback)
				{
					username = username.concat("@");
					username = username.concat(domain);

					((NameCallback)cb).setName(username);
				}
				else if(cb instanceof PasswordCallback)
				{
					((PasswordCallback)cb).setPassword(password.toCharArray() );
				}
				else
				{
					throw new UnsupportedCallbackException(cb, "Unrecognized Callback");
				}
			}
		}
	}

	/**
	 * Sets both system properties to these relative paths. JAAS caches its configuration once it
	 * is read, so this needs to run before the first login.
	 */
	public static void setSecurityConfigProperties()
	{
		String path = "be/cyritec/model/security/jaas.conf";
		LOGGER.debug(String.format("JAAS configuration file: %s", path));
		System.setProperty("java.security.auth.login.config", path);

		path = "be/cyritec/model/security/krb5.conf";
		LOGGER.debug(String.format("Kerberos configuration file: %s", path));
		System.setProperty("java.security.krb5.conf", path);
	}

	public static boolean isKerberosSupported(final String server)
	{
		DirContext ctx = null;
    	try
    	{
			ctx = new InitialDirContext();
			// Only the supportedSASLMechanisms attribute on port 389 is requested. True is
			// returned only when the mechanisms it lists include GSSAPI.
			Attributes attrs = ctx.getAttributes(String.format("ldap://%s:389", server), new String [] { "supportedSASLMechanisms" });
			LOGGER.debug(String.format("ldap://%s:389 accepts %s", server, attrs));

			Attribute mechanisms = attrs.get("supportedSASLMechanisms");

			return mechanisms != null && mechanisms.contains("GSSAPI");
		}
		catch(NamingException e)
		{
			// Any naming failure, for instance an unreachable server, is only logged at debug
			// level and reported as no support.
			LOGGER.debug(e.getMessage(), e);
			return false;
		}
		finally
		{
			// The context is closed on every path, and a failure to close is only logged, so it
			// never replaces the method's result.
			if(ctx != null)
			{
				try
				{
					ctx.close();
				}
				catch(NamingException e)
				{
					LOGGER.debug(e.getMessage(), e);
				}
			}
		}
	}
}
