/*
 * Supplies the teacher Swing module's about contents: the constructor passes this class, NAME and
 * the module flag to the superclass, addSpecificInfos appends INFO, and show passes a new instance
 * and the main frame from ShowPanelController to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutEducaBrolTeacherSwingPopup extends AboutBrolDevModelPopup {

	public AboutEducaBrolTeacherSwingPopup(final boolean module) {
		super(AboutEducaBrolTeacherSwingPopup.class, AboutEducaBrolTeacherSwing.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		info.append(AboutEducaBrolTeacherSwing.INFO);
	}

	public static void show(final boolean module) {
		show(new AboutEducaBrolTeacherSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutEducaBrolTeacherSwingPopup.show(true);
	}

}
