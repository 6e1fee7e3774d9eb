package be.cyritec.model.locale;

/**
 * Should force <code>setLanguage</code> on load
 *
 */
public interface ILocalized {

	/**
	 * For language, use the following code:
	 * <pre>
	 * LanguageHelper.setLocale(someLocale);
	 * </pre>
	 */
	void setLanguage();

}
