/*
 * Builds a ribbon band that holds two command buttons, wired to actions from
 * FontViewerActionsFactory, followed by an info button filled from localized resource keys. The
 * constructor first fills the band and then installs the resize policies on its control panel.
 */
package be.cyritec.fontviewer.swing.ribbon;

import be.cyritec.fontviewer.swing.action.FontViewerActionsFactory;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.swing.ribbon.BrolResizableIcon;
import be.cyritec.swing.ribbon.RibbonHelper;

import java.util.Arrays;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

public class FontViewerBand extends JRibbonBand {

	public FontViewerBand() {
		super("", new BrolResizableIcon(BrolImagesRibbon.SHOW_APP32));

		initBand();
		initResizePolicies();
	}

	private void initBand() {
		startGroup();

		JCommandButton showMainPanelButton = RibbonHelper.getBrolCommandButton(FontViewerActionsFactory.getShowFontViewerPanelAction(), BrolImagesRibbon.SHOW_APP32);
		// TOP priority keeps the main panel button at its largest size, while the MEDIUM fonts
		// button is the one shrunk when space runs out.
		addCommandButton(showMainPanelButton, RibbonElementPriority.TOP);

		JCommandButton showFontsPanelButton = RibbonHelper.getBrolCommandButton(FontViewerActionsFactory.getShowFontsPanelAction(), BrolImagesCore.EDIT);
		addCommandButton(showFontsPanelButton, RibbonElementPriority.MEDIUM);

		// A second group keeps the info button visually apart from the two command buttons.
		startGroup();
		// The first string names the resource bundle, and the two keys give the title and text the
		// info button shows.
		RibbonHelper.addInfoButton(this, "be.cyritec.language.fontviewer.main", "band.main.title", "band.main.text");
	}

	private void initResizePolicies() {
		// The policies run from widest to narrowest: Mirror keeps each button at its declared
		// priority, Mid2Low lowers medium buttons, and the icon policy collapses the whole band to
		// one icon.
		setResizePolicies(Arrays.asList(
			new BaseRibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(getControlPanel()),
				new CoreRibbonResizePolicies.Mid2Low(getControlPanel()),
				new IconRibbonBandResizePolicy(getControlPanel())
			}
		));
	}
}
