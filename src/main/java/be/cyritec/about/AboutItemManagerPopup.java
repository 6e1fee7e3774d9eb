/*
 * Supplies the item manager's about contents: the constructor passes this class, NAME and the
 * module flag to the superclass, and show passes a new instance with the main frame from
 * ShowPanelController to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutItemManagerPopup extends AboutBrolDevModelPopup {

	public AboutItemManagerPopup(final boolean module) {
		super(AboutItemManagerPopup.class, AboutItemManager.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		// These sentences repeat AboutItemManager.INFO but use <br> in place of newlines, so a
		// change to one text is not reflected in the other.
		info.append("Allows some basic actions (like add, remove, consult, modify) on items from a list. ");
		info.append("<br>This list is generally loaded with light objects (id and display) and selecting an element will load asynchroneously the heavy object. ");
		info.append("<br>This uses the SwingWorker.");
	}

	public static void show(final boolean module) {
		show(new AboutItemManagerPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutItemManagerPopup.show(true);
	}

}
