/*
 * Defines the TAG_RENAME file action, which only warns the user that the tag and rename plugin is
 * not installed.
 */
package be.cyritec.swing.file.action;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class TagAndRenameFileAction extends FileDesktopAction
{
	public TagAndRenameFileAction(Component _table)
	{
		super(EFileAction.TAG_RENAME, _table);
	}

	@Override
	protected void processFile(File file) throws IOException
	{
		// Nothing is done to the file; each call just opens a modal warning dialog over the
		// current component.
		JOptionPane.showMessageDialog(component, "Could not found the Tag and Rename plugin.\n"
						+ "This option is not available as long as you don't install the plugin.", "Plugin not found",
						JOptionPane.WARNING_MESSAGE);
	}
}
