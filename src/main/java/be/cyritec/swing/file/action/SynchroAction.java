/*
 * Base for synchronisation file actions of the CUSTOM kind whose label comes from the synchro
 * bundle and whose enabling per file is left to subclasses through _mayEnable.
 */
package be.cyritec.swing.file.action;

import java.awt.Component;
import java.io.File;
import java.util.ResourceBundle;

public abstract class SynchroAction extends FileDesktopAction
{
	private static final String LANGUAGE_BUNDLE = "be.cyritec.language.synchro.fileAction";

	public SynchroAction(String languageKey, Component _component)
	{
		super(EFileAction.CUSTOM, languageKey, _component);
		setPopupDelay(0, 0);
	}

	@Override
	protected String getCustomName()
	{
		try
		{
			final ResourceBundle lRB = ResourceBundle.getBundle(LANGUAGE_BUNDLE);
			// The inherited name is used as the key; a missing bundle or key prints the trace and
			// falls back to CUSTOM's string.
			return lRB.getString(name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return EFileAction.CUSTOM.toString();
		}
	}

	@Override
	protected boolean isEnabledByFilesCheck()
	{
		// Always true, so every file is put through mayEnable.
		return true;
	}

	@Override
	protected boolean mayEnable(File file)
	{
		return _mayEnable(file);
	}

	protected abstract boolean _mayEnable(File file);
}
