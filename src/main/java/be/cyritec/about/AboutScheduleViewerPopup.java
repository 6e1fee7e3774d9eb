/*
 * Supplies the schedule viewer's about contents: the constructor passes this class, NAME and the
 * module flag to the superclass, addSpecificInfos appends INFO, and show passes a new instance
 * with the main frame to the inherited show.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

public class AboutScheduleViewerPopup extends AboutBrolDevModelPopup {

	public AboutScheduleViewerPopup(final boolean module) {
		super(AboutScheduleViewerPopup.class, AboutScheduleViewer.NAME, module);
	}

	@Override
	protected void addSpecificInfos(final StringBuilder info) {
		info.append(AboutScheduleViewer.INFO);
	}

	public static void show(final boolean module) {
		show(new AboutScheduleViewerPopup(module), ShowPanelController.getIMainFrame().getFrame());
	}

	public static void main(final String[] args) {
		AboutScheduleViewerPopup.show(true);
	}

}
