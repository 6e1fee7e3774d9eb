/*
 * Uses the Derby base chosen through BiblioBrolDbs.use. The first test builds the stand-alone
 * frame, browses from the category load to one item, then prints to the console card and clears it
 * from the menu. The second test sets two persons in turn on a PersonInfoPanel and checks that
 * only the second person's roles remain. waitFor polls, because the buttons, tables and header
 * fill later than the clicks that start them.
 */
package be.cyritec.swing.bibliobrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static be.cyritec.bibliobrol.BiblioBrolDbs.find;

import be.cyritec.bibliobrol.BiblioBrolDbs;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.model.person.PersonExt;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.bibliobrol.control.BibliobrolMainPanel;
import be.cyritec.swing.bibliobrol.menu.BiblioBrolMenuBar;
import be.cyritec.swing.bibliobrol.person.PersonInfoPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

/**
 * The stand-alone frame: its main panel loads the item types, lists the items of one and shows an
 * item; its console shows what the program prints.
 */
class BiblioBrolMainFrameTest {

    @Test
    void mainPanelBrowsesTheCatalogueAndShowsTheConsole() throws Exception {
        BiblioBrolDbs.use(PersistentType.DERBY);
        // The one-element array lets the lambda run on the event thread store the frame it builds.
        BiblioBrolMainFrame[] frame = new BiblioBrolMainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new BiblioBrolMainFrame());
        // The panel is taken from the action factory, and the first assertion checks that this
        // same instance is the frame's first card.
        BibliobrolMainPanel panel = BibliobrolActionFactory.getShowBiblioBrolAction().getPanel();
        // Both streams are saved and put back in the finally block, because printing must reach
        // the console card, as the console check below shows, and later tests must not print into
        // a disposed frame.
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            assertEquals(panel, frame[0].getCardPanel().getComponent(0));

            // the types pane loads its catalogue (unless an earlier load already filled it)
            SwingUtilities.invokeAndWait(() -> button(panel, "Load the categories").forEach(AbstractButton::doClick));
            // single returns null until exactly one BD button exists, so waitFor keeps retrying
            // until the types are loaded.
            AbstractButton bd = waitFor(() -> single(button(panel, "BD")));
            SwingUtilities.invokeAndWait(bd::doClick);
            JXTable items = find(panel, JXTable.class).get(0);
            // The ternary turns false into null, since waitFor only stops on a non-null value.
            waitFor(() -> items.getRowCount() == 1 ? true : null);
            assertEquals("Tintin au Tibet", items.getValueAt(0, 1));
            SwingUtilities.invokeAndWait(() -> items.setRowSelectionInterval(0, 0));
            // Selecting row 0 must put that item's title in the first JXHeader of the panel.
            waitFor(() -> "Tintin au Tibet".equals(find(panel, JXHeader.class).get(0).getTitle()) ? true : null);

            SwingUtilities.invokeAndWait(() -> panel.showCard(BibliobrolMainPanel.Card.CONSOLE));
            System.out.println("shown in the console");
            JTextArea console = find(panel, JTextArea.class).get(0);
            waitFor(() -> console.getText().contains("shown in the console") ? true : null);
            BiblioBrolMenuBar menu = (BiblioBrolMenuBar) frame[0].getJMenuBar();
            // The Vider la console item sits inside a submenu, which is where item looks.
            SwingUtilities.invokeAndWait(() -> item(menu, "Vider la console").doClick());
            // The text is read right after invokeAndWait, so clearing must be complete within the
            // click itself.
            assertEquals("", console.getText());
            assertTrue(menu.getShowDAOInfosMenuItem().getText().startsWith("Infos"));
        } finally {
            System.setOut(out);
            System.setErr(err);
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }

    @Test
    void personRolesAreThoseOfTheLastSelectedPerson() throws Exception {
        BiblioBrolDbs.use(PersistentType.DERBY);
        PersonInfoPanel[] panel = new PersonInfoPanel[1];
        // Both setItem calls run in one event-thread task, so the load for person 1 may still be
        // running when person 2 is set.
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new PersonInfoPanel();
            panel[0].setItem(new PersonExt(1, "Remi"));
            panel[0].setItem(new PersonExt(2, "Hepburn"));
        });
        JXTable roles = find(panel[0], JXTable.class).get(0);
        // After the first rows appear, the sleep gives a late load for the first person time to
        // overwrite the table, so a stale result would show in the assertions.
        waitFor(() -> roles.getRowCount() > 0 ? true : null);
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, roles.getRowCount());
            assertEquals("Vacances romaines", roles.getValueAt(0, 1));
        });
    }

    /**
     * Calls the condition up to 300 times, 100 ms apart (about 30 seconds), and returns its first
     * non-null value. An exception from the condition ends the wait at once.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not reached");
    }

    /**
     * Null unless the list holds exactly one button, so zero or duplicate matches both count as
     * not ready.
     */
    private static AbstractButton single(List<AbstractButton> buttons) {
        return buttons.size() == 1 ? buttons.get(0) : null;
    }

    /**
     * Collects every AbstractButton under root whose text matches exactly, in the order find
     * returns them; the list may be empty.
     */
    private static List<AbstractButton> button(Container root, String text) {
        List<AbstractButton> found = new ArrayList<>();
        for (AbstractButton button : find(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                found.add(button);
            }
        }
        return found;
    }

    /**
     * Looks only at items inside the submenus of each top-level menu, so an item placed directly
     * in a top-level menu is not found.
     */
    private static JMenuItem item(BiblioBrolMenuBar menu, String text) {
        for (int i = 0; i < menu.getMenuCount(); i++) {
            for (Component c : menu.getMenu(i).getMenuComponents()) {
                if (c instanceof javax.swing.JMenu) {
                    for (Component sub : ((javax.swing.JMenu) c).getMenuComponents()) {
                        if (sub instanceof JMenuItem && text.equals(((JMenuItem) sub).getText())) {
                            return (JMenuItem) sub;
                        }
                    }
                }
            }
        }
        throw new AssertionError(text);
    }
}
