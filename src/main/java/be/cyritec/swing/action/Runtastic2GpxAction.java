/*
 * Start and stop action for the Runtastic2Gpx screen that reuses the search start and stop icons
 * and the search.start and search.stop labels of the finder search bundle.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;

public class Runtastic2GpxAction extends RunnablePanelAction {
	private static final long serialVersionUID = 7836836061319066881L;

	public Runtastic2GpxAction() {
		super(BrolImageUtils.getIcon(BrolImagesFinder.START_SEARCH),
				BrolImageUtils.getIcon(BrolImagesFinder.STOP_SEARCH),
				"be.cyritec.language.finder.searchMediaPanel", "search.start",
				"search.stop");
	}
}
