/*
 * Supplies this module's about contents: the constructor passes this class, NAME and the module
 * flag to the superclass, addSpecificInfos appends INFO, and show hands a new instance plus the
 * application's main frame to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutEducaBrolSwingPopup extends AboutBrolDevModelPopup {

	public AboutEducaBrolSwingPopup(final boolean module) {
		super(AboutEducaBrolSwingPopup.class, AboutEducaBrolSwing.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		info.append(AboutEducaBrolSwing.INFO);
	}

	public static void show(final boolean module) {
		show(new AboutEducaBrolSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutEducaBrolSwingPopup.show(true);
	}

}
