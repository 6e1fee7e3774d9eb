/*
 * Keeps the application's locale in one static instance. It lists the offered locales and restores
 * a remembered language at class load. It switches the JVM default locale and notifies registered
 * listeners when that changes. The remembered language is read and written through RememberHelper
 * under one roaming key.
 */
package be.cyritec.model.locale;

import be.cyritec.model.config.RememberHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.logging.LogFactory;

public class LanguageHelper {

	
	public final static String PROP_LOCALE = "localeProperty";
	
	private static LanguageHelper instance = null;
	/**
	 * Remember: key to save the preferred locale
	 */
	private static String PREF_LOCALE_REMEMBER_KEY = "broldev/core/locale";
	
	static {
		// Static initializers run in textual order, so the remember key is already set when init
		// reads it. The null initializer of instance also cannot overwrite the new object.
		instance = new LanguageHelper();
	}
	
	public static List<Locale> getAvailableLocales() {
		// Read-only view of the live list, so later addLocale or removeLocale calls show through
		// it.
		return Collections.unmodifiableList(instance.locales);
	}
	public static Locale getPreferredLocale() {
		return instance.preferredLocale;
	}
	public static void setLocale(Locale locale) {
		LogFactory.getLog(LanguageHelper.class).debug("setLocale("+locale+"), preferred="+instance.preferredLocale);
		// A null argument falls back to the locale chosen at class load.
		if (locale==null) {
			locale = instance.preferredLocale;
		}
		Locale oldLocale = Locale.getDefault();
		Locale.setDefault(locale);
		// Listeners hear only real changes: French to French fires nothing.
		if (oldLocale != null && !oldLocale.equals(locale)) {
			instance.propChangeSp.firePropertyChange(PROP_LOCALE, oldLocale, locale);
		}
	}

	public synchronized static void addLanguageHelperObserver(PropertyChangeListener pcl) {
		Objects.requireNonNull(pcl);
		instance.propChangeSp.addPropertyChangeListener(pcl);
	}
	public synchronized static void removeLanguageHelperObserver(PropertyChangeListener pcl) {
		instance.propChangeSp.removePropertyChangeListener(pcl);
	}
	public static void addLocale(Locale locale) {
		instance.locales.add(locale);
	}
	public static void removeLocale(Locale locale) {
		instance.locales.remove(locale);
	}
	public static void savePreference() {
		// Only the language code is kept, so a default of fr_BE is saved as fr.
		RememberHelper.setProperty(PREF_LOCALE_REMEMBER_KEY, Locale.getDefault().getLanguage(), RememberHelper.StorageType.ROAMING);
	}
	
	
	private PropertyChangeSupport propChangeSp;
	private List<Locale> locales;
	private Locale preferredLocale;
	
	private LanguageHelper() {
		init();
	}
	
	private void init() {
		
		propChangeSp = new PropertyChangeSupport(this);
		
		preferredLocale = Locale.getDefault();
		locales= new ArrayList<Locale>();
		
		// central languages
		locales.add(Locale.ENGLISH);
		locales.add(Locale.FRENCH);
		// neighbor countries languages
		locales.add(new Locale("nl"));
		locales.add(new Locale("de"));
				
		// With nothing stored, the current default language is returned. Once it passes the ISO
		// check, a default of fr_BE becomes plain fr.
		String preferredLocaleCandidate = RememberHelper.getProperty(PREF_LOCALE_REMEMBER_KEY, preferredLocale.getLanguage(), RememberHelper.StorageType.ROAMING);
		
		if (preferredLocaleCandidate != null) {
			// The stored value is accepted only if it is one of the two-letter ISO language codes.
			// Otherwise the JVM default stays.
			String[] ISOLanguages = Locale.getISOLanguages();
			for (String language : ISOLanguages) {
				if(preferredLocaleCandidate.equals(language)) {
					preferredLocale = new Locale(preferredLocaleCandidate);
					break;
				}
			}
		}
		if (preferredLocale == null) {
			preferredLocale = Locale.getDefault();
		} else {
			Locale.setDefault(preferredLocale);
		}
		
	}
}
