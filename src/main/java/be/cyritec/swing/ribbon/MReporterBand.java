/*
 * Builds a ribbon band that shows the report panel from a large top-priority button and offers a
 * search button in a second group, with both actions taken from MReporterActionsFactory. Like
 * FinderBand, it registers itself as a LanguageHelper observer, takes its title from task.report
 * in the searchMediaPanel bundle when built, and sets the title again when a locale event arrives;
 * finalize removes the observer.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesMReport;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.file.action.MReporterActionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

public class MReporterBand extends JRibbonBand implements PropertyChangeListener {

	public MReporterBand() {
		super("MReporter", new BrolResizableIcon(BrolImagesCore.BROLDEV_ICON32));
		this.initBand();
		LanguageHelper.addLanguageHelperObserver(this);
		// The "MReporter" title passed to super shows only until this call replaces it; if the
		// bundle or key is missing, the exception is printed and that default title stays.
		this.setLanguage();
	}

	private void initBand() {
		this.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
		this.startGroup();
		final JCommandButton showReportPanelButton = RibbonHelper.getBrolCommandButton(
				MReporterActionsFactory.getShowMReportPanelAction(), BrolImagesMReport.BROL_REPORT_ICON32);
		this.addCommandButton(showReportPanelButton, RibbonElementPriority.TOP);

		this.startGroup();
		final JCommandButton searchCommandButton = RibbonHelper.getBrolCommandButton(
				MReporterActionsFactory.getSearchAction(), null);
		this.addCommandButton(searchCommandButton, RibbonElementPriority.MEDIUM);
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			this.setLanguage();
		}
	}

	protected void setLanguage() {
		try {
			final ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.mreporter.searchMediaPanel");
			this.setTitle(lRB.getString("task.report"));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
