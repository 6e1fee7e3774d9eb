/*
 * A ribbon band whose check boxes control the main frame's ribbon: one minimizes or restores it,
 * and, only when Configuration.isFeatureDev() is true, another removes or rebuilds the application
 * menu. Clicks take effect through invokeLater, and listeners on the ribbon's "minimized" and
 * "applicationMenu" properties set the boxes back to the ribbon's actual state. The constructor
 * must build the boxes before setLanguage, which labels them and the Features group from the
 * MainRibbon bundle with English fallbacks. The band also registers for locale events, so the
 * labels follow language changes.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.config.Configuration;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.model.locale.LanguageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;
import org.pushingpixels.flamingo.internal.ui.ribbon.JBandControlPanel;

public class MenuConfigBand extends JRibbonBand implements PropertyChangeListener {
	private JCheckBox appMenuVisibleCheckBox;
	private BrolRibbonMainFrame mainFrame;
	private JCheckBox ribbonMinimizedCheckBox;
	private ResourceBundle lRB;

	public MenuConfigBand(final BrolRibbonMainFrame mainFrame) {
		super("Menu", new BrolResizableIcon(BrolImagesRibbon.SHOW_APP32));
		this.mainFrame = mainFrame;
		this.initBand();
		LanguageHelper.addLanguageHelperObserver(this);
		this.setLanguage();
		this.initResizePolicies();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	private void initResizePolicies() {
		// Flamingo tries these policies in order as space shrinks, from the unchanged layout
		// through medium-to-low button size to the band collapsed into its icon.
		this.setResizePolicies(Arrays.asList(
				new BaseRibbonBandResizePolicy[] {
						new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
						new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
						new IconRibbonBandResizePolicy(this.getControlPanel()) }));
	}

	private void initBand() {
		this.startGroup("Features");
		if (Configuration.isFeatureDev()) {
			this.appMenuVisibleCheckBox = new JCheckBox("has app menu");
			this.appMenuVisibleCheckBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Deferred with invokeLater so the ribbon changes only after this click event
					// has finished dispatching.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (!MenuConfigBand.this.appMenuVisibleCheckBox.isSelected()) {
								MenuConfigBand.this.mainFrame.getRibbon().setApplicationMenu(null);
							} else {
								MenuConfigBand.this.mainFrame.configureApplicationMenu();
							}
						}
					});
				}
			});
			// the frame sets its application menu after this band is built
			this.mainFrame.getRibbon().addPropertyChangeListener("applicationMenu",
					evt -> this.appMenuVisibleCheckBox.setSelected(evt.getNewValue() != null));
			final JRibbonComponent appMenuVisibleWrapper = new JRibbonComponent(this.appMenuVisibleCheckBox);
			this.addRibbonComponent(appMenuVisibleWrapper);
		}
		// Created whatever the feature flag, so setLanguage can label it without the null check
		// the app menu box needs.
		this.ribbonMinimizedCheckBox = new JCheckBox("minimized");
		this.ribbonMinimizedCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						MenuConfigBand.this.mainFrame.getRibbon().setMinimized(
								MenuConfigBand.this.ribbonMinimizedCheckBox.isSelected());
					}
				});
			}
		});
		// keep the check box in sync when the ribbon is minimized by other means
		this.mainFrame.getRibbon().addPropertyChangeListener("minimized", new PropertyChangeListener() {

			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Reads isMinimized rather than the event value; setSelected fires no ActionEvent,
				// so syncing the box does not call setMinimized again.
				MenuConfigBand.this.ribbonMinimizedCheckBox.setSelected(MenuConfigBand.this.mainFrame.getRibbon()
						.isMinimized());
			}
		});
		final JRibbonComponent ribbonMinimizedWrapper = new JRibbonComponent(this.ribbonMinimizedCheckBox);
		ribbonMinimizedWrapper.setToolTipText("Press Ctrl+F1 to minimize or maximize");
		this.addRibbonComponent(new JRibbonComponent(ribbonMinimizedWrapper));
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			this.setLanguage();
		}
	}

	private void setLanguage() {
		try {
			// A failed lookup is ignored and lRB keeps its previous value, which is null on the
			// first call; in that case each getString below throws and its catch applies the
			// English text.
			this.lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.MainRibbon");
		} catch (final Exception e) {
		}
		try {
			this.ribbonMinimizedCheckBox.setText(this.lRB.getString("config.menu.minimized"));
		} catch (final Exception e) {
			this.ribbonMinimizedCheckBox.setText("minimized");
		}
		if (this.appMenuVisibleCheckBox != null) {
			try {
				this.appMenuVisibleCheckBox.setText(this.lRB.getString("config.menu.showapp"));
			} catch (final Exception e) {
				this.appMenuVisibleCheckBox.setText("Show app menu");
			}
		}
		// Group 0 is the Features group opened by startGroup in initBand. Its title is written
		// directly and the panel's UI is refreshed to show it; when there is no control panel,
		// this step is skipped.
		if (this.controlPanel != null) {
			final List<JBandControlPanel.ControlPanelGroup> groups = this.controlPanel
					.getControlPanelGroups();
			try {
				groups.get(0).groupTitle = this.lRB.getString("config.menu.features");
			} catch (final Exception e) {
				groups.get(0).groupTitle = "Features";
				e.printStackTrace();
			}
			try {
				this.controlPanel.updateUI();
			} catch (final NullPointerException e) {
			}
		}
	}
}
