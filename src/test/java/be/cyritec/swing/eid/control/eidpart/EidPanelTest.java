/*
 * Tests for the eID screens, each driving Swing components on the event thread. The listening test
 * has a strict order: take the specimen card out, start listening, then put the card back, and
 * wait for the identity panel to fill. It then checks the edited data, the person and an edit
 * reaching the front view, takes the card out again, and stops listening. The other tests check
 * that cleared dates give a message, that labels follow a locale change, and that the ribbon
 * checkbox sets the clear-on-removal flag. findAll and find locate components by class, and
 * waitFor polls a condition.
 */
package be.cyritec.swing.eid.control.eidpart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.SpecimenCard;
import be.cyritec.model.eid.VirtualBeID;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.eid.action.EidActionsFactory;
import be.cyritec.swing.eid.action.EidActionsFactory.ListenEidAction;
import be.cyritec.swing.eid.control.eidpart.front.FrontPanel;
import be.cyritec.swing.ribbon.BeidBand;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;

class EidPanelTest {

	/**
	 * Walks the tree depth-first, adding each match before searching inside it, so a parent comes
	 * before its children; the container passed in is never itself tested. Results go into the
	 * caller's list, which is also returned.
	 */
	static <T extends Component> List<T> findAll(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				findAll((Container) child, type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first match in findAll's order; with no match, get(0) on the empty list throws
	 * IndexOutOfBoundsException.
	 */
	static <T extends Component> T find(Container c, Class<T> type) {
		return findAll(c, type, new ArrayList<>()).get(0);
	}

	/**
	 * Checks up to 100 times, sleeping 100 ms before each check, so it gives up after about 10 s
	 * and fails on the assertion. The condition runs through invokeAndWait, so it reads components
	 * on the event thread.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		boolean[] met = new boolean[1];
		for (int i = 0; i < 100 && !met[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				try {
					met[0] = condition.call();
				} catch (Exception e) {
					// Wrapped because Runnable cannot throw checked exceptions.
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue(met[0]);
	}

	@Test
	void listeningReadsTheInsertedCardShowsItsEditAndClearsItWhenTakenOut() throws Exception {
		// The card goes in and out before listening starts, so the listener begins with no card
		// and only putBack below makes one appear.
		SpecimenCard.insert();
		SpecimenCard.remove();
		ListenEidAction listen = EidActionsFactory.getListenEidAction();
		SwingUtilities.invokeAndWait(() -> {
			// Must be set before the card is taken out at the end, or the name field would keep
			// its text and the final wait would fail.
			listen.setClearOnCardRemoved(true);
			// The same call toggles the action: here it starts listening, and the call at the end
			// stops it.
			listen.actionPerformed(null);
		});
		assertTrue(listen.isStarted());
		EidPanel panel = EidActionsFactory.getShowEidPanelAction().getBeIDPanel();
		PersonEidSimpleDataEditPanel identity = find(panel, PersonEidSimpleDataEditPanel.class);
		SpecimenCard.putBack();
		waitFor(() -> "Specimen".equals(identity.nameTextField.getText()));

		SwingUtilities.invokeAndWait(() -> {
			VirtualBeID edited = new VirtualBeID(false);
			// A null result means the panel's fields converted without an error message; the
			// cleared-dates test expects a non-null result in the opposite case.
			assertNull(find(panel, ExtendedIdentityPanel.class).viewToData(edited));
			assertEquals("Alice Geldig", edited.getBeIDData().get1stFirstname());
			assertEquals("B", edited.getBeIDData().get3rdFirstname());
			BeIDPerson person = panel.getPerson();
			assertEquals("592123456732", person.getCardNumber());
			assertEquals("Rue de la Loi 16", person.getAddress().getStreet());

			// an edit shows on the card once the identity tab is left
			JTabbedPane tabs = find(panel, JTabbedPane.class);
			// Selecting the identity tab first makes the later switch to the front panel a real
			// tab change.
			tabs.setSelectedComponent(find(panel, ExtendedIdentityPanel.class));
			identity.nameTextField.setText("Edited");
			tabs.setSelectedComponent(find(panel, FrontPanel.class));
			assertTrue(findAll(find(panel, FrontPanel.class), JTextComponent.class, new ArrayList<>()).stream()
					.anyMatch(t -> "Edited".equals(t.getText())));
		});

		SpecimenCard.remove();
		// Emptying relies on clear-on-removal being on.
		waitFor(() -> identity.nameTextField.getText().isEmpty());
		SwingUtilities.invokeAndWait(() -> listen.actionPerformed(null));
		assertFalse(listen.isStarted());
	}

	@Test
	void clearedDatesGiveAMessageInsteadOfACrash() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ExtendedIdentityPanel panel = new ExtendedIdentityPanel();
			// Every date picker is cleared, so viewToData must report a message for the missing
			// dates rather than throw.
			findAll(panel, JXDatePicker.class, new ArrayList<>()).forEach(picker -> picker.setDate(null));
			assertNotNull(panel.viewToData(new VirtualBeID(false)));
		});
	}

	@Test
	void identityLabelsFollowALanguageChange() throws Exception {
		Locale start = Locale.getDefault();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The panel is built while French is active, and the locale is switched afterward,
				// so "Street" can only appear if the labels react to the change.
				LanguageHelper.setLocale(Locale.FRENCH);
				IdentityCrudPanel panel = new IdentityCrudPanel();
				LanguageHelper.setLocale(Locale.ENGLISH);
				assertTrue(findAll(panel, JLabel.class, new ArrayList<>()).stream().anyMatch(l -> "Street".equals(l.getText())));
			});
		} finally {
			// The start locale is restored in finally, so a failed assertion does not leave later
			// tests in English.
			SwingUtilities.invokeAndWait(() -> LanguageHelper.setLocale(start));
		}
	}

	@Test
	void theRibbonCheckboxSetsClearOnCardRemove() throws Exception {
		JCheckBox[] box = new JCheckBox[1];
		SwingUtilities.invokeAndWait(() -> {
			// Forced to false first so the single click toggles it to true whatever an earlier
			// test left.
			EidActionsFactory.getListenEidAction().setClearOnCardRemoved(false);
			box[0] = find(new BeidBand(), JCheckBox.class);
			box[0].doClick();
		});
		// An empty task queued after the click runs only once events queued before it are done, so
		// the assertions see their effects.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(box[0].isSelected());
		assertTrue(EidActionsFactory.getListenEidAction().isClearOnCardRemoved());
	}
}
