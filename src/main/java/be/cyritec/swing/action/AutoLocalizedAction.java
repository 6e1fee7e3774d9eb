/*
 * Keeps an action's texts in step with the application locale. At construction, init sets the
 * language once and registers the action with LanguageHelper. Each later PROP_LOCALE change reruns
 * beforeUpdateLanguage, setLanguage and afterUpdateLanguage in that order.
 */
package be.cyritec.swing.action;

import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Localized Action
 *
 */
public abstract class AutoLocalizedAction extends LocalizableAction implements PropertyChangeListener {
	public AutoLocalizedAction() {
	}

	public AutoLocalizedAction(String name) {
		super(name);
	}

	public AutoLocalizedAction(String name, Icon icon){
		super(name, icon);
	}

	@Override
	protected final void init() {
		doOnCreate();
		beforeUpdateLanguage();
		setLanguage();
		LanguageHelper.addLanguageHelperObserver(this);
		doAfterCreate();
	}

	/**
	 * This stub method is called after object initialization.
	 */
	protected void doAfterCreate(){
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		if ( LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			beforeUpdateLanguage();
			setLanguage();
			afterUpdateLanguage();
		}
	}

	void afterUpdateLanguage() {
	}

	void beforeUpdateLanguage() {
	}
}
