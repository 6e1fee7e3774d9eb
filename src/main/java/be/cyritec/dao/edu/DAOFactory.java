/*
 * Serves as the shared base of the DAO factories: it holds the Derby factory singleton, sends
 * progress reports to registered listeners and looks up localized DAO strings. Each reportProgress
 * overload wraps its arguments in a ProgressResult and passes it to notifyObservers, which calls
 * every listener in a copy of the listener set. Lookups read a resource bundle that setLanguage
 * loads and that propertyChange reloads when the locale property changes. While the bundle field
 * is null, lookups yield an empty string.
 */
package be.cyritec.dao.edu;

import be.cyritec.dao.edu.derby.DerbyFactory;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.logging.LogFactory;

public abstract class DAOFactory implements IEduDAO, PropertyChangeListener {
	protected static IEduDAO instance;
	/**
	 * Shared by all factories. It is wrapped as a synchronized set, and register and remove also
	 * lock on the class.
	 */
	private final static Set<Consumer<ProgressResult>> messagesListeners;

	protected ResourceBundle daoLanguageRB;

	static {
		instance = null;
		messagesListeners = Collections.synchronizedSet(new HashSet<>());
		instance = DerbyFactory.getInstance();
	}

	protected DAOFactory() {
		super();
	}

	public static IEduDAO getInstance() {
		return instance;
	}

	public static synchronized void registerMessageListener(final Consumer<ProgressResult> listener) {
		Objects.requireNonNull(listener);
		messagesListeners.add(listener);
	}

	public static synchronized void removeMessageListener(final Consumer<ProgressResult> listener) {
		messagesListeners.remove(listener);
	}

	private void notifyObservers(final ProgressResult pr) {
		final Set<Consumer<ProgressResult>> snapshot;
		// Copying under the set's own lock lets a listener register or remove itself during a
		// callback without disturbing the loop. It also keeps that lock out of listener code.
		synchronized (messagesListeners) {
			snapshot = new HashSet<>(messagesListeners);
		}
		for (Consumer<ProgressResult> listener : snapshot) {
			try {
				listener.accept(pr);
			} catch (RuntimeException e) {
				LogFactory.getLog(DAOFactory.class)
					.error("Caught exception during listener notifying ", e);
			} catch (Exception e) {
				LogFactory.getLog(DAOFactory.class)
					.error("Caught exception during listener notifying ", e);
			} 
		}
	}

	@Override
	public void reportProgress(String infoStr) {
		notifyObservers(new ProgressResult(EProgressInfo.CURRENT_INFO.getValue(), infoStr));
	}

	@Override
	public void reportProgress(int infoPg, String infoStr) {
		notifyObservers(new ProgressResult(infoPg, infoStr));
	}

	@Override
	public void reportProgress(int infoPg, Object[] result) {
		notifyObservers(new ProgressResult(infoPg, result));
	}

	@Override
	public void reportProgress(int infoPg) {
		notifyObservers(new ProgressResult(infoPg));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	protected void setLanguage() {
		try {
			// getBundle resolves the bundle for the JVM default locale current at the time of this
			// call.
			daoLanguageRB = ResourceBundle.getBundle("be.cyritec.language.edu.dao.dao");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getDAOString(String language) {
		try {
			// Returns empty text when no instance is set or the lookup fails.
			return getInstance().getLocaleString(language);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getLocaleString(String language) {
		try {
			// A missing key, or a bundle not yet loaded, ends in the empty string below.
			return daoLanguageRB.getString(language);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
