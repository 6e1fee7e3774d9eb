/*
 * A ribbon band with two buttons, one opening the simple navigator and one the dual navigator,
 * followed by a group with an info button for the band. It registers with LanguageHelper, takes
 * its title from task.nav in the navigabrol bundle, and sets the title again when a locale event
 * arrives. Unlike FileBand, it extends JRibbonBand directly, so its constructor runs setLanguage
 * only after its own fields are set.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.file.action.NavigatorActionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.popup.JCommandPopupMenu;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;

public class NavigationBand extends JRibbonBand implements PropertyChangeListener {
	private Collection<AuthenticatedAction> actions;
	/**
	 * Loaded while the object is created and outside any try, so a missing navigabrol bundle makes
	 * construction fail; setLanguage later replaces it with the bundle for the current default
	 * locale.
	 */
	private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
	protected JCommandPopupMenu windowsActionsMenu;

	public NavigationBand() {
		super("Navigation", new BrolResizableIcon(BrolImagesCore.EXPLORER32));
		this.actions = new ArrayList<AuthenticatedAction>();
		this.initBand();
		LanguageHelper.addLanguageHelperObserver(this);
		this.setLanguage();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	private void initBand() {
		// The core "none" policies keep both buttons at full size instead of collapsing as the
		// ribbon narrows.
		this.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
		this.startGroup();

		JCommandButton btn = RibbonHelper.getBrolCommandButton(NavigatorActionsFactory.getShowSimpleNavigatorAction());
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		btn = RibbonHelper.getBrolCommandButton(NavigatorActionsFactory.getShowDualNavigatorAction());
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		this.startGroup();

		RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.navigator.title", "band.navigator.text");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			this.setLanguage();
		}
	}

	protected void setLanguage() {
		try {
			this.lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
			this.setTitle(this.lRB.getString("task.nav"));
			for (AuthenticatedAction action : this.actions) {
				action.setLanguage();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
