/*
 * Configures a RunnablePanelAction with start and stop search icons and with the bundle and keys
 * for its start and stop labels, adding no behaviour of its own.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;

public class TransfertPhotosAction extends RunnablePanelAction {

	private static final long serialVersionUID = -6054205091668318312L;

	public TransfertPhotosAction() {
		super(	BrolImageUtils.getIcon(BrolImagesFinder.START_SEARCH),
				BrolImageUtils.getIcon(BrolImagesFinder.STOP_SEARCH),
				"be.cyritec.language.finder.searchMediaPanel", 
				"search.start",
				"search.stop");
	}

}
