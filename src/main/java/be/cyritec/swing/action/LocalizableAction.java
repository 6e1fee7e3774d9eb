package be.cyritec.swing.action;

import be.cyritec.model.locale.ILocalized;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class LocalizableAction extends AbstractAction implements ILocalized {
	/**
	 * Every constructor calls init, which runs overridable hooks before subclass fields are
	 * initialized.
	 */
	public LocalizableAction() {
		init();
	}

	public LocalizableAction(String name) {
		super(name);
		init();
	}

	public LocalizableAction(String name, Icon icon){
		super(name, icon);
		init();
	}

	protected void init() {
		doOnCreate();
		setLanguage();
	}

	/**
	 * This stub method is called at the start of {@link #init()}.
	 */
	protected void doOnCreate(){
	}
}
