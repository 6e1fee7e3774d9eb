/*
 * Builds a house with a gas and a water meter, sets it on MetersListAVGPanel and clicks the gas
 * entry. It checks that exactly one MetersTabbedPane holds that meter's table plus a "+" tab, even
 * after a second click or after the house is set again. It also checks that Recharger undoes an
 * edit in the table model. The components are driven directly from the test thread.
 */
package be.cyritec.swing.brolmeter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.model.brolmeter.EMeterType;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.swing.brolmeter.avg.MeterAVGPanel;
import be.cyritec.swing.brolmeter.avg.MetersListAVGPanel;
import be.cyritec.swing.brolmeter.avg.MetersTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

/**
 * The consumption tables panel: a meter entry opens that meter's table, once.
 */
class MetersTablesPanelTest {

	/**
	 * Walks the tree depth first, root included, appends each instance of the type to the caller's
	 * list and returns that list.
	 */
	private static <T> List<T> find(Component root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				find(child, type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first button whose text matches exactly; meter entries are found by the text of
	 * the meter's getDisplay.
	 */
	private static AbstractButton button(Component root, String text) {
		for (AbstractButton button : find(root, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	void meterEntryOpensOnlyThatMetersTableAndReloadRestoresIt() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		House house = new House(1, "Home");
		Meter gas = new Meter(3, EMeterType.GAS, "m\u00b3");
		gas.addMeasure(df.parse("2009-01-01"), 100);
		gas.addMeasure(df.parse("2009-02-01"), 130);
		house.addMeter(gas);
		house.addMeter(new Meter(4, EMeterType.WATER, "m\u00b3"));
		MetersListAVGPanel panel = new MetersListAVGPanel();
		panel.setItem(house);

		button(panel, gas.getDisplay()).doClick();
		// The second click on the same entry must not open another pane or tab, as the counts
		// below check.
		button(panel, gas.getDisplay()).doClick();

		List<MetersTabbedPane> panes = find(panel, MetersTabbedPane.class, new ArrayList<MetersTabbedPane>());
		assertEquals(1, panes.size());
		// the meter's tab and the "+" tab
		assertEquals(2, panes.get(0).getTabCount());
		MeterAVGPanel table = panes.get(0).getTabAt(0);
		assertEquals(gas, table.getMeter());

		JXTable jxTable = find(table, JXTable.class, new ArrayList<JXTable>()).get(0);
		// Row 1 holds the difference 130 - 100 = 30.
		assertEquals(30.0, jxTable.getModel().getValueAt(1, 2));
		// The index in row 1 is overwritten in the model; Recharger must bring back 130 from the
		// meter.
		jxTable.getModel().setValueAt(999.0, 1, 1);
		button(table, "Recharger").doClick();
		assertEquals(130.0, jxTable.getModel().getValueAt(1, 1));
	}

	@Test
	void meterEntryKeepsItsTableWhenTheHouseIsSetAgain() throws Exception {
		House house = new House(1, "Home");
		Meter gas = new Meter(3, EMeterType.GAS, "m\u00b3");
		gas.addMeasure(new SimpleDateFormat("yyyy-MM-dd").parse("2009-01-01"), 100);
		house.addMeter(gas);
		MetersListAVGPanel panel = new MetersListAVGPanel();
		panel.setItem(house);
		button(panel, gas.getDisplay()).doClick();

		// Setting the same house again and clicking again must still leave a single pane.
		panel.setItem(house);
		button(panel, gas.getDisplay()).doClick();

		assertEquals(1, find(panel, MetersTabbedPane.class, new ArrayList<MetersTabbedPane>()).size());
	}
}
