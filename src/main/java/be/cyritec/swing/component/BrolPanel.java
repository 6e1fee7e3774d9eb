package be.cyritec.swing.component;

import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * <h1>Broldev abstract JPanel</h1>
 * <p>By default this panel is able to be multi-langugage compliant. The translations are loaded 
 * as a ResourceBundle from the localePropertyKey given to the constructor.
 * <p>If no key is given, no translation file is loaded and the translation job needs to be 
 * done in the overridden setLanguage() method.
 */
public abstract class BrolPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Stays null until the first locale event, so the first "localeProperty" event always reloads,
	 * even if the locale matches the one used at construction.
	 */
	private Locale currentlocale = null;

	/** base name of the ResourceBundle holding the translations, may be null */
	private String localePropertyKey;
	
	/**
	 * Holds the bundle from the last successful load; a failed reload leaves the earlier bundle in
	 * place.
	 */
	private ResourceBundle lrb;
	private boolean observable;
	/**
	 * <p>By default the panel is observable, it will listen for changes applied by other objects
	 * via the LanguageHelper
	 */
	public BrolPanel() {
		this(null, true);
	}

	/**
	 * use this constructor if you have a special file name for the property file
	 * @param localePropertyKey 
	 */
	public BrolPanel(final String localePropertyKey){
		this( localePropertyKey, true);
	}
	
	/**
	 * <p>In order to have language support, you must provide the notification info or all text
	 * in your GUI need to be englsih
	 * @param observable
	 */
	public BrolPanel(final boolean observable){
		this(null, observable);
	}

	
	/**
	 * Hooks run in this order: data, components, listeners, customisation, then texts. They are
	 * called from the super constructor, so subclass field initializers have not run yet when
	 * these overridable methods are invoked.
	 */
	private BrolPanel(final String localePropertyKey, final boolean observable){
		this.observable = observable;
		this.localePropertyKey = localePropertyKey; 
		this.initData();
		this.initGUI();
		this.initListeners();
        this.customizeGUI();
		// Registering before the first setLanguage() means a locale change made while texts load
		// still reaches this panel.
		if( observable) {
			LanguageHelper.addLanguageHelperObserver(this);
		}
		this.setLanguageRessource();
		this.setLanguage();
	}
	
	/**
	 * remove the current as an observer 
	 * {@inheritDoc}
	 */
	@Override
	protected void finalize() throws Throwable {
		// Only a panel that registered itself has to unregister.
		if( observable ) {
			LanguageHelper.removeLanguageHelperObserver(this);
		}
		super.finalize();
	}
	
	/**
	 * You can safely use this method to replace all your hard coded literal or when 
	 * the resource file cannot be found
	 * @param keyText
	 * @param defaultText
	 * @return 
	 */
	protected String getString( final String keyText, final String defaultText){
		// Falls back to defaultText when no bundle is loaded or the key is missing, and logs a
		// warning on every such call.
		String result = defaultText;
		if( this.lrb==null ){
			LogFactory.getLog(this.getClass()).warn("no ResourceBundle available to get ["+ defaultText +"] translation with ["+ keyText +"] key.");
		}
		else{
			try {
				result = this.lrb.getString(keyText);
			} catch (Exception e) {
				LogFactory.getLog(this.getClass()).warn("Impossible to get ["+ defaultText +"] translation with ["+ keyText +"] key.", e);
			}
		}
		return result;
	}

	private void setLanguageRessource(){
		if( localePropertyKey==null ){
			// TODO : set the private localePropertyKey according to the instanc class ?
			LogFactory.getLog( this.getClass()).warn("Impossible to load translation file with a null filename; if no translation file is provided, you need to do the job in the overrided setLanguage() method");
		}
		else{
			try {
				// getBundle resolves against Locale.getDefault(), which propertyChange reads too,
				// so both follow the same locale.
				this.lrb = ResourceBundle.getBundle( localePropertyKey);
				LogFactory.getLog( this.getClass()).debug("\033[1;93mSet language ressource based on \033[0m[\033[0;36m"+ localePropertyKey +"\033[0m] \033[1;93mfrom \033[0m[\033[0;36m"+ Locale.getDefault().getISO3Language() +"\033[0m] ");
			} catch (Exception e) {
				LogFactory.getLog( this.getClass()).warn("Impossible to load translation file with the given filename: ["+localePropertyKey+"].", e);
			}
		}
	}

	/**
	 * Do not forget to overrride this method if we can find the given translation file 
	 * and/or you didn't use the #getString() method
	 * @see #getString(java.lang.String, java.lang.String) 
	 */
	protected abstract void setLanguage();
	
	/**
	 * Here you can initialize all your GUI components : label, GUI containers, etc.<br/>
	 * The method is called after the #initData() method so the contructor look like:<br/>
	 * <tt>BrolDevJPanel(){
	 * 	this.initData();
	 * 	this.initGUI();}
	 * ...
	 * @see #initData()
	 */
	protected abstract void initGUI();
	
	/**
	 * Here you can initialize the data used by the panel<br/>
	 * The method is called before all others initX() method so the contructor look like:<br/>
	 * <tt>BrolDevJPanel(){
	 * 	this.initData();
	 * 	this.initGUI();}
	 * ...
	 * @see #initGUI()
	 */
	protected void initData(){
	}
	
	/**
	 * At the end of the initialization you may lick to change some GUI parameteres or export 
	 * some components e.g. in a disabled mode. 
	 * @see #initGUI()
	 */
	protected void customizeGUI(){
	}

	/**
	 * At the initialization of our objects we need to also initilize all our core GUI listeners.<br/>
	 * Only listeners managed by the class itself. External listeners will be added in an other way.<br/>
	 * Check to not have all listeners involved in here (e.g. XML Elements panel with add/remove 
	 * listeners)
	 */
	protected void initListeners(){
	}

	
	/**
	 * Reloads the translations when the default locale has changed
	 * {@inheritDoc} 
	 * @param pce
	 */
	@Override
	public final void propertyChange(final PropertyChangeEvent pce) {
		// Other property names are ignored.
		if (LanguageHelper.PROP_LOCALE.equals(pce.getPropertyName()) ){
			Locale defLocale = Locale.getDefault();
			LogFactory.getLog(this.getClass()).debug("Set "+ defLocale.getISO3Language() +"language for "+ this.getClass().getName() );
			// Reloads only when the default locale really changed, so repeated events for the same
			// locale do no work.
			if( !defLocale.equals(this.currentlocale ) ) {
				this.currentlocale = defLocale;
				this.setLanguageRessource();
				this.setLanguage();
				// Marks the layout dirty, since translated texts may change component sizes.
				this.invalidate();
			}
		}
	}
	

}
