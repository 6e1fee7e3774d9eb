/*
 * Defines the toolbar action that starts and stops a media search, configured with start and stop
 * icons and texts from the search panel bundle.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.swing.action.RunnablePanelAction;

public class SearchAction extends RunnablePanelAction
{
	/**
	 * The two icons and the two keys, looked up in the search panel bundle, are handed to
	 * RunnablePanelAction.
	 */
	public SearchAction()
	{
		super(
						BrolImageUtils.getIcon(BrolImagesFinder.START_SEARCH),
						BrolImageUtils.getIcon(BrolImagesFinder.STOP_SEARCH),
						"be.cyritec.language.finder.searchMediaPanel",
						"search.start",
						"search.stop");
	}
}
