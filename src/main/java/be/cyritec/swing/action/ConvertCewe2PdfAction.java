package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;

/**
 * Runnable panel action using the start and stop search icons and labels.
 */
public class ConvertCewe2PdfAction extends RunnablePanelAction {
	/**
	 * Reuses the finder's search icons and the start and stop labels from the search media panel
	 * bundle.
	 */
	public ConvertCewe2PdfAction() {
		super(BrolImageUtils.getIcon(BrolImagesFinder.START_SEARCH),
				BrolImageUtils.getIcon(BrolImagesFinder.STOP_SEARCH),
				"be.cyritec.language.finder.searchMediaPanel", "search.start", "search.stop");
	}
}
