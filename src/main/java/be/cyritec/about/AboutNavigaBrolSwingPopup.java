/*
 * Supplies the navigator module's about contents: the constructor passes this class, NAME and the
 * module flag to the superclass, addSpecificInfos appends INFO, and show passes a new instance
 * with the main frame to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutNavigaBrolSwingPopup extends AboutBrolDevModelPopup {

	public AboutNavigaBrolSwingPopup(final boolean module) {
		super(AboutNavigaBrolSwingPopup.class, AboutNavigaBrolSwing.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		info.append(AboutNavigaBrolSwing.INFO);
	}

	public static void show(final boolean module) {
		show(new AboutNavigaBrolSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutNavigaBrolSwingPopup.show(true);
	}

}
