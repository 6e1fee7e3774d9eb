/*
 * Tabbed pane of meter panels for one house that tracks which of the house's meters have no tab
 * open yet. openTab and the new-tab prompt take a meter out of availableMeters, and closing a tab
 * puts its meter back, so the prompt lists the meters that are not shown.
 */
package be.cyritec.swing.brolmeter.avg;

import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesMeters;
import be.cyritec.swing.component.tabbedpane.DynamicTabbedPane;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

public class MetersTabbedPane extends DynamicTabbedPane<MeterAVGPanel>
{
	private House house;
	private final Collection<Meter> initialMetersCollection;
	private Collection<Meter> availableMeters;
    
    public MetersTabbedPane(House house) {
    	super(true);
		// Copied into availableMeters so removals never touch the house's own collection; a null
		// collection leaves the list empty.
		this.initialMetersCollection = house.getMeters();
		this.availableMeters = new ArrayList<Meter>();
		if (initialMetersCollection != null) {
			for (Meter meter : initialMetersCollection) {
				availableMeters.add(meter);
			}
		}
		this.house = house;
	}
    
    public void setHouse(House house) {
    	this.house = house;
		Collection<Meter> meters = house.getMeters();
		for (Meter meter : meters) {
			this.availableMeters.remove(meter);
			openTab(meter);
		}
	}

    
    @Override
	public String getNewTabTitle() {
    	return "Compteurs";
    }

	@Override
	public MeterAVGPanel getNewTabView() {
		return new MeterAVGPanel();
	}


	public MeterAVGPanel openTab(Meter meter) {
		// create a new tab, set it and select it
		MeterAVGPanel newTab = prepareNewTab();
		// Loads the meter into the blank panel before the tab is started.
		newTab.customizeGUI(meter);
		availableMeters.remove(meter);
		startTab(newTab);
        // Titles the selected tab, which is the one startTab has just started.
        customizeSelectedTabTitle(meter);
        return newTab;
	}

	
 	private void customizeSelectedTabTitle(Meter meter) {
		setTitleAt(getSelectedIndex(), "" + meter.getDisplay());
	}
	
	protected Meter getLastMeter() throws Exception {
		// Reads the panel of the tab just before the last one.
		return getTabAt(getTabCount() - 2).getMeter();
	}

	@Override
	public MeterAVGPanel onOpenNewTab() {
		
		final String title = "Sélection d'un compteur";
		
		if (availableMeters == null || availableMeters.size() < 1) {
			JOptionPane.showMessageDialog(this, "Aucun compteur à ajouter pour " + house.getDisplay() + ".", title, JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			Meter selectedMeter = (Meter) JOptionPane.showInputDialog(
					this,
					"Sélectionnez un compteur à ajouter...",
					title,
					JOptionPane.PLAIN_MESSAGE,
					BrolImageUtils.getIcon(BrolImagesMeters.METER_LOGO),
					availableMeters.toArray(new Meter[] {}),
					null
			);
	        // A cancelled dialog gives null, so no tab is opened and the method returns null.
	        if (selectedMeter != null) {
	            return openTab(selectedMeter);
	        }
		}
        return null;
	}
	
	
	
	@Override
	protected void onCloseTab(int index) {
        try {
            MeterAVGPanel view = getTabAt(index);
            // The meter goes back to the choices before the parent closes the tab; any exception
            // is rethrown unchecked.
            availableMeters.add(view.getMeter());
			super.onCloseTab(index);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
