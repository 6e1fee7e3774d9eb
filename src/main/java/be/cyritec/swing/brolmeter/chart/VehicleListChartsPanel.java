/*
 * Shows per-house meter charts in a split pane: the left column holds collapsible task panes for
 * houses, meters and configuration, and the right card panel switches between a home card and
 * chart cards. setItem records a house, adds a selection entry for it once, and rebuilds the meter
 * entries through displayMetersActions. Clicking a meter entry builds its bar or time-series chart
 * card on first use and then shows it. The panel and its actions register with LanguageHelper and
 * relabel themselves through setLanguage when a locale change arrives, while meterActions and
 * meterCards hold what the next rebuild must unregister and remove.
 */
package be.cyritec.swing.brolmeter.chart;

import be.cyritec.dao.brolmeter.dev.DevFactory;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.VehicleMeter;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesChart;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.brolmeter.chart.view.BarMeterPanel;
import be.cyritec.swing.brolmeter.chart.view.VehicleChartPanel;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Serves both as the item panel handed out by getPanel and as the locale listener registered in
 * the constructor.
 */
public class VehicleListChartsPanel
	extends JPanel
	implements IItemPanel<House>,
			   PropertyChangeListener {

	private JSplitPane mainSplitPane;
	@SuppressWarnings("unused")
	private JPanel cardsPanel;
	@SuppressWarnings("unused")
	private CardLayout cardsPanelLayout;
	@SuppressWarnings("unused")
	private JPanel homePanel;
	private JScrollPane actionsScrollPane;
	private JXTaskPaneContainer actionsXTaskPaneContainer;
	private JXTaskPane housesTaskPane;
	private JXTaskPane metersBarChartsTaskPane;
	private JXTaskPane metersDiffChartsTaskPane;
	private JXTaskPane configurationTaskPane;
	private House house;
	/**
	 * Houses already offered in housesTaskPane; the contains check in setItem relies on House
	 * equality so each house gets one selection entry.
	 */
	private List<House> houses;
	private AbstractAction showHomeAction;
	private AbstractAction showInfosAction;
	private String daoTitleStr;
	/**
	 * Locale listeners of the current house's meter entries, kept so displayMetersActions can
	 * unregister them from LanguageHelper before building new ones.
	 */
	private final List<PropertyChangeListener> meterActions = new ArrayList<PropertyChangeListener>();
	/**
	 * Chart cards added to cardsPanel for the current house, removed on the next rebuild so
	 * earlier charts do not pile up in the card layout.
	 */
	private final List<Component> meterCards = new ArrayList<Component>();

	@SuppressWarnings("unused")
	private enum MainPanelCard {
		HOME, METER
	}

	/**
	 * initGUI must run before setLanguage, which writes titles into the panes and actions it
	 * creates; registering first means later locale changes also reach the panel.
	 */
	public VehicleListChartsPanel() {
		super();
		houses = new ArrayList<House>();
		initGUI();
		customizeGUI();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
   protected void finalize()
		   throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
	   super.finalize();
   }

	private void customizeGUI() {
		mainSplitPane.setOneTouchExpandable(true);
		showCard(MainPanelCard.HOME);
	}

	/**
	 * Switches the right-hand card by the constant's name; only HOME is added under such a name,
	 * while meter cards use their own ids.
	 */
	public void showCard(MainPanelCard card) {
	   cardsPanelLayout.show(cardsPanel, card.name());
   }

   private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				this.setPreferredSize(new Dimension(800, 600));
			}
			{
				// The split pane holds the task-pane column on the left and the card panel on the
				// right; customizeGUI then makes its divider one-touch expandable.
				mainSplitPane = new JSplitPane();
				this.add(mainSplitPane, BorderLayout.CENTER);
				{
				   cardsPanel = new JPanel();
				   cardsPanelLayout = new CardLayout();
				   cardsPanel.setLayout(cardsPanelLayout);
				   mainSplitPane.add(cardsPanel, JSplitPane.RIGHT);
				   {
				   	homePanel = new JPanel();
				   	cardsPanel.add(homePanel, MainPanelCard.HOME.name());
				   }
				}
				{
					actionsXTaskPaneContainer = new JXTaskPaneContainer();
					actionsScrollPane = new JScrollPane();
					actionsScrollPane.add(actionsXTaskPaneContainer);
					// The container becomes the scroll pane's viewport view, so a long list of
					// meters can scroll.
					actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
					mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);
					{
						housesTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(housesTaskPane);
						// Titles set here are placeholders; the constructor's setLanguage call
						// overwrites them from the resource bundle.
						housesTaskPane.setTitle("Maisons");
						housesTaskPane.setCollapsed(true);
					}
					{
						metersBarChartsTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(metersBarChartsTaskPane);
						metersBarChartsTaskPane.setTitle("Compteurs");
						metersBarChartsTaskPane.setIcon(BrolImageUtils.getIcon(BrolImagesChart.HISTOGRAM16));
						metersBarChartsTaskPane.setCollapsed(false);
					}
					{
						metersDiffChartsTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(metersDiffChartsTaskPane);
						// Same placeholder title as the bar pane; setLanguage replaces it with the
						// time-series label.
						metersDiffChartsTaskPane.setTitle("Compteurs");
						metersDiffChartsTaskPane.setIcon(BrolImageUtils.getIcon(BrolImagesChart.CURVES16));
						metersDiffChartsTaskPane.setCollapsed(false);
					}
					{
						configurationTaskPane = new JXTaskPane();
						showHomeAction = new AbstractAction() {
							{
								putValue(Action.NAME, "Accueil");
								putValue(Action.SHORT_DESCRIPTION, "Retour au panneau d'accueil");
							}
							@Override
							public void actionPerformed(ActionEvent e) {
								showCard(MainPanelCard.HOME);
							}
						};
						configurationTaskPane.add(showHomeAction);
						showInfosAction = new AbstractAction() {
							{
								putValue(Action.NAME, "Infos");
								putValue(Action.SHORT_DESCRIPTION, "Afficher les informations relatives au système de persistance sélectionné");
								putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
							}
							@Override
							public void actionPerformed(ActionEvent e) {
								// The vehicles come from the in-memory dev store, whatever the
								// DAOFactory; the dialog title comes from daoTitleStr, filled in by
								// setLanguage.
								JOptionPane.showMessageDialog(VehicleListChartsPanel.this, new DevFactory().getInfos(), daoTitleStr, JOptionPane.INFORMATION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
							}
						};
						configurationTaskPane.add(showInfosAction);
						actionsXTaskPaneContainer.add(configurationTaskPane);
						configurationTaskPane.setTitle("Configuration");
						configurationTaskPane.setCollapsed(true);
					}
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Stand-alone launcher: no house is set, so only the empty home card and the configuration
	 * entries are usable.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		VehicleListChartsPanel panel = new VehicleListChartsPanel();
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public String getItemName() {
		// Fixed French label; setLanguage does not touch it.
		return "Moyennes par compteurs";
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setItem(House _house) {
		house = _house;
		if(_house != null) {
			house = _house;
			if(!houses.contains(_house)) {
				houses.add(_house);
				housesTaskPane.add(new SelectHouseAction(_house));
			}
			displayMetersActions();
		}
	}

	/**
	 * Entry in the houses pane that makes its house current and rebuilds the meter panes.
	 */
	private class SelectHouseAction extends AbstractAction implements PropertyChangeListener {
		private House house2display;

		public SelectHouseAction(House _house2display) {
			// The name is the house display text taken once here; setLanguage rewrites the name
			// only for the null case.
			super(_house2display == null?"Aucune maison":_house2display.getDisplay());
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HOME));
			house2display = _house2display;
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}

		@Override
      protected void finalize()
      		throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
      	super.finalize();
      }

		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the enclosing panel's house field, so displayMetersActions and later rebuilds
			// use this house.
			house = house2display;
			displayMetersActions();
		}
		public void setLanguage() {
			try {
				ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolmeter.main");
				if(house2display == null) {
					putValue(Action.NAME, lRB.getString("house.none"));
				}
				putValue(Action.SHORT_DESCRIPTION, lRB.getString("house.desc"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}
	}

	private void displayMetersActions() {
		// Needs a non-null house: setItem calls it only after a null check, and house entries are
		// only created for non-null houses.
		Collection<Meter> meters = house.getMeters();
		metersBarChartsTaskPane.removeAll();
		metersDiffChartsTaskPane.removeAll();
		// Old entries are unregistered before the list is cleared, otherwise LanguageHelper would
		// keep relabelling entries no longer shown.
		for(PropertyChangeListener action: meterActions) {
			LanguageHelper.removeLanguageHelperObserver(action);
		}
		meterActions.clear();
		// Chart cards of the previous house leave the card panel; their actions are dropped too,
		// so new cards are built on demand for the new house.
		for(Component card: meterCards) {
			cardsPanel.remove(card);
		}
		meterCards.clear();
		// Each meter gets a bar entry; only VehicleMeter instances also get a time-series entry
		// preceded by a separator, e.g. two vehicle meters and one other meter give three bar
		// entries and two separator-plus-curve pairs.
		for(Meter meter: meters) {
			ShowMeterBarAction barAction = new ShowMeterBarAction(meter);
			meterActions.add(barAction);
			metersBarChartsTaskPane.add(barAction);
			if(meter instanceof VehicleMeter) {
				metersDiffChartsTaskPane.add(new JSeparator());
				ShowMeterDiffAction diffAction = new ShowMeterDiffAction((VehicleMeter)meter);
				meterActions.add(diffAction);
				metersDiffChartsTaskPane.add(diffAction);
			}
		}
	}

	/**
	 * Time-series entry for a vehicle meter; its VehicleChartPanel is built on first use.
	 */
	private class ShowMeterDiffAction extends AbstractAction implements PropertyChangeListener {

		private VehicleMeter meter;
	   private final String cardPanelId;
		private VehicleChartPanel chartPanel;

		public ShowMeterDiffAction(VehicleMeter _meter) {
			// The initial name is the meter type text; the setLanguage call below replaces it with
			// the display text.
			super(_meter.getMeterType().toString());
			meter = _meter;
			// The id joins a prefix, the meter id and display text, e.g. id 7 and display "Car"
			// give "meterdiff7Car"; the prefix keeps it apart from the same meter's bar card.
			cardPanelId = "meterdiff" + meter.getId() + meter.getDisplay();
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesChart.CURVES16));
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}

		@Override
      protected void finalize()
      		throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
	      super.finalize();
      }

		@Override
		public void actionPerformed(ActionEvent e) {
			// The first click adds the chart card and records it in meterCards so the next house
			// switch removes it; later clicks just show the existing card.
			if(chartPanel == null) {
				chartPanel = new VehicleChartPanel(meter);
				cardsPanel.add(chartPanel, cardPanelId);
				meterCards.add(chartPanel);
			}
			cardsPanelLayout.show(cardsPanel, cardPanelId);
		}
		public void setLanguage() {
	      putValue(Action.NAME, meter.getDisplay());
			try {
	         // Tooltip is the localized time-series label followed by the meter's display text.
	         putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("be.cyritec.language.chart.chart").getString("chart.timeserie") + " " + meter.getDisplay());
         } catch (Exception e) {
            e.printStackTrace();
         }
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}


	}

	/**
	 * Bar-chart entry for any meter; its BarMeterPanel is built on first use, exactly like the
	 * time-series entry.
	 */
	private class ShowMeterBarAction extends AbstractAction implements PropertyChangeListener {

		private Meter meter;
	   private final String cardPanelId;
		private BarMeterPanel chartPanel;

		public ShowMeterBarAction(Meter _meter) {
			super(_meter.getMeterType().toString());
			meter = _meter;
			// The "meterbar" prefix keeps this card id distinct from the time-series card of the
			// same meter.
			cardPanelId = "meterbar" + meter.getId() + meter.getDisplay();
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesChart.HISTOGRAM16));
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}

		@Override
      protected void finalize()
      		throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
	      super.finalize();
      }

		@Override
		public void actionPerformed(ActionEvent e) {
			if(chartPanel == null) {
				if(meter.getMeasures().size() < 1) {
				}
				chartPanel = new BarMeterPanel(meter);
				cardsPanel.add(chartPanel, cardPanelId);
				meterCards.add(chartPanel);
			}
			cardsPanelLayout.show(cardsPanel, cardPanelId);
		}
		public void setLanguage() {
	      putValue(Action.NAME, meter.getDisplay());
			try {
	         // The bundle text for chart.bar.desc is used as a format pattern with the display
	         // text as its single argument.
	         putValue(Action.SHORT_DESCRIPTION, String.format(ResourceBundle.getBundle("be.cyritec.language.brolmeter.main").getString("chart.bar.desc"), meter.getDisplay()));
         } catch (Exception e) {
            e.printStackTrace();
         }
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}


	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only locale changes matter; after relabelling, invalidate marks the layout stale since
		// the new titles may differ in width.
		if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		}
	}

	/**
	 * Each label is set in its own try so one missing key only falls back for that label; if the
	 * bundle cannot load, lRB stays null, each getString call throws, and every label with a
	 * fallback takes its English text.
	 */
	protected void setLanguage() {
		ResourceBundle lRB = null;
		try {
	      lRB = ResourceBundle.getBundle("be.cyritec.language.brolmeter.main");
      } catch (Exception e) {
      	e.printStackTrace();
      }
		try {
	      housesTaskPane.setTitle(lRB.getString("houses"));
      } catch (Exception e) {
      	housesTaskPane.setTitle("Houses");
      }
		try {
	      metersBarChartsTaskPane.setTitle(lRB.getString("chart.bar"));
      } catch (Exception e) {
      	metersBarChartsTaskPane.setTitle("Bar chart");
      }
		try {
	      configurationTaskPane.setTitle(lRB.getString("conf"));
      } catch (Exception e) {
      	configurationTaskPane.setTitle("Configuration");
      }
		try {
	      showHomeAction.putValue(Action.NAME, lRB.getString("home"));
      } catch (Exception e) {
      	showHomeAction.putValue(Action.NAME, "Home");
      }
		try {
	      // No fallback here: a missing key leaves the tooltip as it was.
	      showHomeAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("home.desc"));
      } catch (Exception e) {
      }
		try {
	      // daoTitleStr is read by the Infos entry as the dialog title when it opens.
	      daoTitleStr = lRB.getString("dao.title");
      } catch (Exception e) {
      	daoTitleStr = "Persistence";
      }
		try {
	      showInfosAction.putValue(Action.NAME, lRB.getString("dao"));
      } catch (Exception e) {
      	showInfosAction.putValue(Action.NAME, "Show persistence info");
      }
		try {
	      showInfosAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("dao.desc"));
      } catch (Exception e) {
      }
		try {
	      // The time-series title comes from the chart bundle, the same key the time-series
	      // entries use in their tooltips.
	      metersDiffChartsTaskPane.setTitle(ResourceBundle.getBundle("be.cyritec.language.chart.chart").getString("chart.timeserie"));
      } catch (Exception e) {
      	metersDiffChartsTaskPane.setTitle("Time Serie");
      }
   }

}
