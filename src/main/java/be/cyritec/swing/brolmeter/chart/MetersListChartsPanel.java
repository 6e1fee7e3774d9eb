/*
 * Shows per-meter charts for the houses handed to it. The left side of a split pane holds task
 * panes: the houses seen so far, one bar-chart action and one difference-chart action for each
 * meter of the current house, and two configuration actions. The right side is a CardLayout that
 * switches between an empty home card and chart panels, each built the first time its action runs.
 * setItem or a house action sets the current house and calls displayMetersActions to rebuild the
 * meter actions. The panel and every action register with LanguageHelper and re-read their labels
 * from the resource bundle when the locale property changes.
 */
package be.cyritec.swing.brolmeter.chart;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesChart;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.brolmeter.chart.view.BarMeterPanel;
import be.cyritec.swing.brolmeter.chart.view.DifferenceMeterPanel;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Serves as the House item panel through getItemName, getPanel and setItem, and listens to
 * LanguageHelper for locale changes.
 */
public class MetersListChartsPanel extends JPanel implements IItemPanel<House>, PropertyChangeListener {

	private JSplitPane mainSplitPane;
	private JPanel cardsPanel;
	private CardLayout cardsPanelLayout;
	private JPanel homePanel;
	private JScrollPane actionsScrollPane;
	private JXTaskPaneContainer actionsXTaskPaneContainer;
	private JXTaskPane housesTaskPane;
	private JXTaskPane metersBarChartsTaskPane;
	private JXTaskPane metersDiffChartsTaskPane;
	private JXTaskPane configurationTaskPane;
	/**
	 * The current house, read by displayMetersActions; it is written by setItem and by
	 * SelectHouseAction.
	 */
	private House house;
	
	/**
	 * Houses already offered in the houses task pane, so the same house, as judged by equals, gets
	 * only one select action.
	 */
	private List<House> houses = new ArrayList<House>();
	/**
	 * The actions now shown in the meter panes, kept so the next rebuild can unregister them and
	 * remove any chart cards they created.
	 */
	private List<ShowMeterBarAction> meterBarActions = new ArrayList<ShowMeterBarAction>();
	private List<ShowMeterDiffAction> meterDiffActions = new ArrayList<ShowMeterDiffAction>();
	private AbstractAction showHomeAction;
	private AbstractAction showInfosAction;
	/**
	 * Title for the infos dialog, filled in by setLanguage.
	 */
	private String daoTitleStr;

	/**
	 * name() of HOME is the CardLayout key of the empty home card; chart cards use their own
	 * string ids.
	 */
	private enum MainPanelCard {
		HOME, METER;
	}
	
	/**
	 * setLanguage must come after initGUI because it relabels the task panes and actions that
	 * initGUI creates.
	 */
	public MetersListChartsPanel() {
		super();
		initGUI();
		customizeGUI();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}
	
	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	private void customizeGUI() {
		mainSplitPane.setOneTouchExpandable(true);
		showCard(MainPanelCard.HOME);
	}

	/**
	 * Shows the card registered under the enum constant's name.
	 */
	public void showCard(MainPanelCard _card) {
		cardsPanelLayout.show(cardsPanel, _card.name());
	}

	/**
	 * Builds the component tree with French default labels that setLanguage overwrites at the end
	 * of the constructor. An exception is printed and leaves the tree built only up to that point.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(800, 600));
			{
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
					// The viewport view is what the scroll pane actually displays and scrolls.
					actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
					mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);
					{
						housesTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(housesTaskPane);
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
						metersDiffChartsTaskPane.setTitle("Compteurs");
						metersDiffChartsTaskPane.setIcon(BrolImageUtils.getIcon(BrolImagesChart.CURVES16));
						metersDiffChartsTaskPane.setCollapsed(false);
					}
					{
						configurationTaskPane = new JXTaskPane();
						{
							// Brings back the empty home card from any chart card.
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
									// The dialog text comes from the DAO factory's infos, and its
									// title is the localized daoTitleStr.
									JOptionPane.showMessageDialog(MetersListChartsPanel.this, DAOFactory.getInstance().getInfos(), daoTitleStr, JOptionPane.INFORMATION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
								}
							};
							configurationTaskPane.add(showInfosAction);
						}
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
	 * Runs the panel in its own frame with no house set, so both meter panes stay empty.
	 */
	public static void main(String[] _args) {
		JFrame frame = new JFrame();
		MetersListChartsPanel panel = new MetersListChartsPanel();
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public String getItemName() {
		return "Moyennes par compteurs";
	}

	public JPanel getPanel() {
		return this;
	}

	/**
	 * A null house only clears the field and leaves the panes as they are. A non-null house gets a
	 * select action the first time it is seen, and then its meter actions are rebuilt.
	 */
	public void setItem(House _house) {
		this.house = _house;
		if(_house != null) {
			this.house = _house;
			if(!houses.contains(_house)) {
				houses.add(_house);
				housesTaskPane.add(new SelectHouseAction(_house));
			}
			displayMetersActions();
		}
	}

	/**
	 * Makes its house current and rebuilds the meter actions. It is labelled with the house
	 * display text, or with the "no house" text when the house is null.
	 */
	private class SelectHouseAction extends AbstractAction implements PropertyChangeListener {

		private House house2display;
		public SelectHouseAction(House _house2display) {
			super(_house2display==null ? "Aucune maison" : _house2display.getDisplay());
			putValue(Action.SMALL_ICON , BrolImageUtils.getIcon(BrolImagesCore.HOME));
			this.house2display = _house2display;
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}
		
		@Override
		protected void finalize() throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
			super.finalize();
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			house = house2display;
			displayMetersActions();
		}
		
		/**
		 * Only the null-house label is localized, and a real house keeps its getDisplay text. A
		 * missing bundle or key is printed and leaves the earlier values in place.
		 */
		public void setLanguage() {
			try {
				ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolmeter.main");
				if(this.house2display==null)
					this.putValue(Action.NAME, lRB.getString("house.none"));
				this.putValue(Action.SHORT_DESCRIPTION, lRB.getString("house.desc"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}
		
	}
	
	/**
	 * Reads house.getMeters(), so a current house must already be set. Both panes are cleared, and
	 * each old action is unregistered from LanguageHelper and has any chart card it built removed.
	 * Then one bar action and one diff action are made per meter. For example, going from a house
	 * with 3 meters to one with 2 leaves 2 entries in each pane and in each list.
	 */
	private void displayMetersActions() {
		Collection<Meter> meters = house.getMeters();
		metersBarChartsTaskPane.removeAll();
		metersDiffChartsTaskPane.removeAll();
		for (ShowMeterBarAction oldAction : meterBarActions) {
			LanguageHelper.removeLanguageHelperObserver(oldAction);
			if(oldAction.chartPanel != null)
				cardsPanel.remove(oldAction.chartPanel);
		}
		meterBarActions.clear();
		for (ShowMeterDiffAction oldAction : meterDiffActions) {
			LanguageHelper.removeLanguageHelperObserver(oldAction);
			if(oldAction.chartPanel != null)
				cardsPanel.remove(oldAction.chartPanel);
		}
		meterDiffActions.clear();
		for (Meter meter : meters) {
			ShowMeterBarAction barAction = new ShowMeterBarAction(meter);
			ShowMeterDiffAction diffAction = new ShowMeterDiffAction(meter);
			meterBarActions.add(barAction);
			meterDiffActions.add(diffAction);
			metersBarChartsTaskPane.add(barAction);
			metersDiffChartsTaskPane.add(diffAction);			
		}
	}

	/**
	 * Card id is "meterdiff" plus the meter id, so meter id 7 gives "meterdiff7". The chart panel
	 * is kept so that later clicks reuse it.
	 */
	private class ShowMeterDiffAction extends AbstractAction implements PropertyChangeListener {
		private Meter meter;
		private final String cardPanelId;
		private DifferenceMeterPanel chartPanel;
		public ShowMeterDiffAction(Meter _meter) {
			// The meter type is only the initial name; setLanguage right below replaces it with
			// meter.getDisplay().
			super(_meter.getMeterType().toString());
			this.meter = _meter;
			this.cardPanelId = "meterdiff"+meter.getId();
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesChart.CURVES16));
			
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}
		@Override
		protected void finalize() throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
			super.finalize();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The first click builds the DifferenceMeterPanel and registers it under the card id;
			// the card is shown on every click.
			if(this.chartPanel==null) {
				this.chartPanel = new DifferenceMeterPanel(meter);
				cardsPanel.add(chartPanel, this.cardPanelId);
			}
			cardsPanelLayout.show(cardsPanel, this.cardPanelId);
		}
		/**
		 * The description is the bundle pattern chart.diff.desc with the meter display text passed
		 * to String.format. A failure is printed and keeps the previous description.
		 */
		public void setLanguage() {
			this.putValue(Action.NAME, meter.getDisplay());
			try {
				this.putValue(Action.SHORT_DESCRIPTION, String.format(ResourceBundle.getBundle("be.cyritec.language.brolmeter.main").getString("chart.diff.desc"), meter.getDisplay()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}
	}

	/**
	 * Works like the diff action, but with "meterbar" card ids and a BarMeterPanel. The different
	 * prefixes let one meter have both cards at once.
	 */
	private class ShowMeterBarAction extends AbstractAction implements PropertyChangeListener {
		private Meter meter;
		private final String cardPanelId;
		private BarMeterPanel chartPanel;
		public ShowMeterBarAction(Meter _meter) {
			super(_meter.getMeterType().toString());
			this.meter = _meter;
			this.cardPanelId = "meterbar"+meter.getId();
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesChart.HISTOGRAM16));
			
			LanguageHelper.addLanguageHelperObserver(this);
			setLanguage();
		}
		@Override
		protected void finalize() throws Throwable {
			LanguageHelper.removeLanguageHelperObserver(this);
			super.finalize();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Built only on the first click, then cached in chartPanel and reused.
			if(this.chartPanel==null) {
				if(this.meter.getMeasures().size() < 1) {
				}
				this.chartPanel = new BarMeterPanel(meter);
				cardsPanel.add(chartPanel, this.cardPanelId);
			}
			cardsPanelLayout.show(cardsPanel, this.cardPanelId);
		}
		public void setLanguage() {
			this.putValue(Action.NAME, meter.getDisplay());
			try {
				// Same formatting as the diff action, using the key chart.bar.desc.
				this.putValue(Action.SHORT_DESCRIPTION, String.format(ResourceBundle.getBundle("be.cyritec.language.brolmeter.main").getString("chart.bar.desc"), meter.getDisplay()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public void propertyChange(PropertyChangeEvent evt) {
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
				setLanguage();
			}
		}
	}

	/**
	 * Reacts only to the locale property. It relabels everything, then calls invalidate so the
	 * layout is recomputed for the new text lengths.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		}
	}

	/**
	 * The keys are read in order, so a missing key stops the remaining assignments. Labels set
	 * before it take the new language, and later ones keep their old values. daoTitleStr is
	 * assigned last, so it stays null until a full pass succeeds.
	 */
	protected void setLanguage() {
		try {
			ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolmeter.main");
			housesTaskPane.setTitle(lRB.getString("houses"));
			metersBarChartsTaskPane.setTitle(lRB.getString("chart.bar"));
			metersDiffChartsTaskPane.setTitle(lRB.getString("chart.diff"));
			configurationTaskPane.setTitle(lRB.getString("conf"));
			showHomeAction.putValue(Action.NAME, lRB.getString("home"));
			showHomeAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("home.desc"));
			showInfosAction.putValue(Action.NAME, lRB.getString("dao"));
			showInfosAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("dao.desc"));
			daoTitleStr = lRB.getString("dao.title");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
