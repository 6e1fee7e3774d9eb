/*
 * Keeps one shared, integer-keyed set of file desktop actions that menus and tables over the file
 * finder use together. The first getInstance call builds the actions around the given component.
 * Later calls keep the same actions and only point them at the new component. Callers then switch
 * all of them at once with enableFileActions and read them through getActions.
 */
package be.cyritec.swing.file.finder.action;

import be.cyritec.model.system.WindowsUtils;
import be.cyritec.swing.file.action.BrowseFileAction;
import be.cyritec.swing.file.action.DeleteFileAction;
import be.cyritec.swing.file.action.EditFileAction;
import be.cyritec.swing.file.action.FileDesktopAction;
import be.cyritec.swing.file.action.OpenFileAction;
import be.cyritec.swing.file.action.OpenWithFileAction;
import be.cyritec.swing.file.action.PrintFileAction;
import be.cyritec.swing.file.action.TagAndRenameFileAction;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileActionsFactory
{
	/**
	 * Keyed by the int constants below; holds six entries, or seven on Windows where OPENWITH is
	 * added.
	 */
	private Map<Integer, FileDesktopAction> actions = new HashMap<Integer, FileDesktopAction>();

	private FileActionsFactory()
	{
	}
	private static FileActionsFactory instance = new FileActionsFactory();
	public static final int OPEN = 1;
	public static final int OPENWITH = 2;
	public static final int EDIT = 3;
	public static final int DELETE = 4;
	public static final int PRINT = 5;
	public static final int BROWSE = 6;
	public static final int TAG_RENAME = 7;

	/**
	 * initActions always adds OPEN, so the map is filled on the first call only; every later call
	 * rebinds the existing actions to the given component instead of creating new ones.
	 */
	public static FileActionsFactory getInstance(final Component component)
	{
		if (instance.actions.size() < 1)
			instance.initActions(component);
		else
			for (final FileDesktopAction action : instance.actions.values())
				action.setComponent(component);
		return instance;
	}

	private void initActions(final Component component)
	{
		actions.put(OPEN, new OpenFileAction(component));
		// The open-with action exists only on Windows, so callers must not expect the OPENWITH key
		// elsewhere.
		if (WindowsUtils.isWindowsPlatform())
			actions.put(OPENWITH, new OpenWithFileAction(component));
		actions.put(EDIT, new EditFileAction(component));
		actions.put(DELETE, new DeleteFileAction(component));
		actions.put(TAG_RENAME, new TagAndRenameFileAction(component));
		actions.put(PRINT, new PrintFileAction(component));
		actions.put(BROWSE, new BrowseFileAction(component));
	}

	/**
	 * Every action gets the same enabled flag and the same selection collection; an empty
	 * selection is passed on as it is.
	 */
	public void enableFileActions(final boolean enabled, final Collection<File> selectedFiles)
	{
		for (final FileDesktopAction action : actions.values())
		{
			action.setEnabled(enabled);
			action.setFiles(selectedFiles);
		}
	}

	public Collection<FileDesktopAction> getActions()
	{
		// Read-only view over the map's values, in HashMap order rather than in the order of the
		// constants.
		return Collections.unmodifiableCollection(actions.values());
	}
}
