/*
 * A ribbon band with a find button that opens the search media panel and, in a second group, a
 * search button, titled from the task.files key of the navigabrol bundle. It registers itself with
 * LanguageHelper and applies the title again whenever a locale property event arrives; FileBand
 * extends it and adds more commands.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

public class FinderBand extends JRibbonBand implements PropertyChangeListener {

	public FinderBand() {
		super("Finder", new BrolResizableIcon(BrolImagesCore.EXPLORER32));
		this.initBand();
		LanguageHelper.addLanguageHelperObserver(this);
		// setLanguage can be overridden and is called here while a subclass is still being built,
		// so an override such as FileBand's runs before that subclass's own fields are
		// initialised.
		this.setLanguage();
	}

	private void initBand() {
		// With the core "none" policies the band keeps its buttons at full size instead of
		// collapsing as the ribbon narrows.
		this.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
		this.startGroup();
		final JCommandButton findButton = RibbonHelper.getBrolCommandButton(
				FinderActionsFactory.getShowSearchMediaPanelAction(), BrolImagesFinder.FINDER_ICON32);
		this.addCommandButton(findButton, RibbonElementPriority.TOP);

		this.startGroup();
		final JCommandButton searchCommandButton = RibbonHelper.getBrolCommandButton(
				FinderActionsFactory.getSearchAction(), null);
		this.addCommandButton(searchCommandButton, RibbonElementPriority.MEDIUM);

		// The finder keeps its settings when the main frame closes, as the synchro band does.
		ShowPanelController.getIMainFrame().getFrame().addWindowListener(FinderActionsFactory.getWindowAdapter());
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property events from LanguageHelper are ignored; only a locale change relabels the
		// band.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			this.setLanguage();
		}
	}

	protected void setLanguage() {
		try {
			final ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
			this.setTitle(lRB.getString("task.files"));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
