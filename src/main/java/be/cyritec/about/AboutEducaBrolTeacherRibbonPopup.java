/*
 * Supplies the ribbon module's about contents: this class, NAME and the module flag go to the
 * superclass, addSpecificInfos appends INFO, and show builds an instance and passes it with the
 * main frame from ShowPanelController to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutEducaBrolTeacherRibbonPopup extends AboutBrolDevModelPopup {

	public AboutEducaBrolTeacherRibbonPopup(final boolean module) {
		super(AboutEducaBrolTeacherRibbonPopup.class, AboutEducaBrolTeacherRibbon.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		info.append(AboutEducaBrolTeacherRibbon.INFO);
	}

	public static void show(final boolean module) {
		show(new AboutEducaBrolTeacherRibbonPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutEducaBrolTeacherRibbonPopup.show(true);
	}

}
