/*
 * Browses houses and their meters: a split pane holds task panes of actions on the left and a card
 * panel on the right. setItem registers a house once in the house list and rebuilds the meter
 * actions for it; choosing a house action does the same rebuild. Each meter action builds a
 * MetersTabbedPane on its first click, stores it in meterPanels and as a card under a key made
 * from the meter id, and shows that card; later clicks show the stored card. The Configuration
 * pane returns to the empty home card or shows a notice.
 */
package be.cyritec.swing.brolmeter.avg;

import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesChart;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public class MetersListAVGPanel extends javax.swing.JPanel implements IItemPanel<House> {

    private javax.swing.JSplitPane mainSplitPane;
    private javax.swing.JPanel cardsPanel;
    private javax.swing.JPanel homePanel;
    private JXTaskPaneContainer actionsXTaskPaneContainer;
    private JXTaskPane housesTaskPane;
    private JXTaskPane metersTaskPane;
    private JXTaskPane configurationTaskPane;
    private JScrollPane actionsScrollPane;
    /**
     * Kept as a field because cards are switched through the layout object, not through the panel.
     */
    private CardLayout cardsPanelLayout;
	
    /**
     * The house whose meters are listed; displayMetersActions reads it and each new
     * MetersTabbedPane is built from it.
     */
    private House house;
    /**
     * Houses already offered in housesTaskPane, checked with equals before another action is
     * added.
     */
    private List<House> houses = new ArrayList<House>();
    /**
     * Tabbed panes by card key, so each meter's card is created once and reused.
     */
    private Map<String, MetersTabbedPane> meterPanels = new HashMap<String, MetersTabbedPane>();
    
	/**
	 * HOME's name is the key under which the home card is registered.
	 */
	private enum MainPanelCard {
		HOME, METER;
	}

    /**
     * @param args the command line arguments
     */
    public static void main ( String args[] ) {
    	JFrame frame = new JFrame();
    	MetersListAVGPanel panel = new MetersListAVGPanel();
    	frame.getContentPane().add(panel);
    	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	frame.pack();
    	frame.setVisible(true);
    }

    public MetersListAVGPanel () {
        initGUI();
        customizeGUI();
    }

    private void customizeGUI() {
        mainSplitPane.setOneTouchExpandable(true);
        // The home card is shown at start so the right side stays blank until a meter is chosen.
        showCard(MainPanelCard.HOME);
    }

	public void showCard(MainPanelCard card) {
		// Switches by the enum's name, the same key the card was added with.
		cardsPanelLayout.show(cardsPanel, card.name());
	}

    private void initGUI () {
    	try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(800, 600));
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
						cardsPanel.add(homePanel,	MainPanelCard.HOME.name());
					}
				}
				{
					actionsXTaskPaneContainer = new JXTaskPaneContainer();
					actionsScrollPane = new JScrollPane();
					actionsScrollPane.add(actionsXTaskPaneContainer);
					// setViewportView is what places the container inside the scroll pane's
					// viewport.
					actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
					mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);
					{
						housesTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(housesTaskPane);
						housesTaskPane.setTitle("Maisons");
						housesTaskPane.setCollapsed(true);
					}
					{
						metersTaskPane = new JXTaskPane();
						actionsXTaskPaneContainer.add(metersTaskPane);
						metersTaskPane.setTitle("Compteurs");
						metersTaskPane.setCollapsed(false);
					}
					{
						configurationTaskPane = new JXTaskPane();
						// JXTaskPane turns each added Action into a clickable entry; the instance
						// initializer sets its label and tooltip.
						configurationTaskPane.add(new AbstractAction() {
							{
								putValue(AbstractAction.NAME, "Accueil");
								putValue(AbstractAction.SHORT_DESCRIPTION, "Retour au panneau d'accueil");
							}

							@Override
							public void actionPerformed(ActionEvent e) {
								showCard(MainPanelCard.HOME);
							}
						});
						configurationTaskPane.add(new AbstractAction() {
							{
								putValue(AbstractAction.NAME, "Infos");
								putValue(AbstractAction.SHORT_DESCRIPTION, "Afficher les informations relatives au système de persistance sélectionné");
								putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
							}

							@Override
							public void actionPerformed(ActionEvent e) {
								JOptionPane.showMessageDialog(
									MetersListAVGPanel.this,
									"Cette fonction n'est pas encore disponible",
									"Persistence des données",
									JOptionPane.INFORMATION_MESSAGE,
									BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO)
								);
							}
						});
						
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

	@Override
	public String getItemName() {
		return "Moyennes par compteurs";
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setItem(House _house) {
		// Stored before the null check, so a null house clears the selection but leaves the house
		// list and meter entries as they are.
		this.house = _house;
		if (_house != null) {
			this.house = _house;
			
			// Each distinct house gets one selection action, so calling setItem again for it only
			// refreshes the meter list.
			if (!houses.contains(_house)) {
				houses.add(_house);
				housesTaskPane.add(new SelectHouseAction(_house));
			}

			displayMetersActions();
		}
	}
	
	
	
	/* inner classes */	
	private class SelectHouseAction extends AbstractAction {

		private House house2display;
	
		public SelectHouseAction(House _house2display) {
			// The label is the house's display text, or a fixed text when the house is null.
			super(_house2display == null ? "Aucune maison" : _house2display.getDisplay());
			putValue(AbstractAction.SHORT_DESCRIPTION, "Afficher les compteurs de la maison");
			putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HOME));
			house2display = _house2display;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Switches the panel's current house so the rebuilt meter actions and any new tabbed
			// pane use it.
			MetersListAVGPanel.this.house = house2display;
			displayMetersActions();
		}
	}
	
	
	private void displayMetersActions() {
		// The house must be non-null here. Old meter actions are removed first so the pane shows
		// only this house's meters, and revalidate and repaint make the change visible on a pane
		// already on screen.
		Collection<Meter> meters = this.house.getMeters();
		metersTaskPane.removeAll();
		for (Meter meter : meters) {
			metersTaskPane.add(new ManageMeterMeasuresAction(meter));
		}
		metersTaskPane.revalidate();
		metersTaskPane.repaint();
	}
	
	
	private class ManageMeterMeasuresAction extends AbstractAction {
		
		private Meter meter;
		private final String cardPanelId;
		private MetersTabbedPane metersTabbedPane;
		
		public ManageMeterMeasuresAction(Meter meter) {
			super(meter.getMeterType().toString());
			this.meter = meter;
			// The card key is derived from the meter id, so each meter owns exactly one
			// card.
			this.cardPanelId = "meter" + meter.getId();
			putValue(AbstractAction.SHORT_DESCRIPTION, "Afficher les moyennes pour : " + meter.toString());
			putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesChart.HISTOGRAM16));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The tabbed pane is built on the first click with this meter's tab (the "+" tab offers
			// the house's other meters) and reused on later clicks.
			metersTabbedPane = meterPanels.get(cardPanelId);
			if (metersTabbedPane == null) {
				if (meter.getMeasures().size() < 1) {
				}
				// The new tabbed pane opens on this meter, which removes it from that pane's list
				// of meters still to add.
				this.metersTabbedPane = new MetersTabbedPane(house);
				this.metersTabbedPane.openTab(meter);
				// Added as a card and to meterPanels under the same key, so later lookups and card
				// switches find the same pane.
				cardsPanel.add(this.metersTabbedPane,	cardPanelId);
				meterPanels.put(cardPanelId, this.metersTabbedPane);
			}
			cardsPanelLayout.show(cardsPanel, cardPanelId);
		}
	}

	
}
