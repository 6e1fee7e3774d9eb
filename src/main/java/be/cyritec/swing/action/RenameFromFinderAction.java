/*
 * Moves the finder's result files into the renamer and opens the renamer main panel with the same
 * event; null results do nothing, but an empty list is still handed over.
 */
package be.cyritec.swing.action;

import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

public class RenameFromFinderAction extends AbstractAction {


	public RenameFromFinderAction() {
		super("Renommer");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		List<File> files = FinderActionsFactory.getResults();
		if (files != null) {
			RenamerActionsFactory.addFiles(files);
			RenamerActionsFactory.getShowRenamerMainPanelAction().actionPerformed(event);
		}
	}

}
