/*
 * Starts the menu launcher through LauncherUi, clicks its explorer toolbar button and four menu
 * items, and checks the panel class that each click brings to the front. It then checks the first
 * five entries of the Tools menu. The lookups and clicks run through edt, and the frame is
 * disposed in a finally block so a failed assertion still closes it. The package-visible helpers
 * item and clickItem are reused by WindowPreviousNextTest.
 */
package be.cyritec.swing;

import static be.cyritec.swing.LauncherUi.shownCard;
import static be.cyritec.swing.file.FilesUi.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.swing.bibliobrol.config.SelectDBPanel;
import be.cyritec.swing.bibliobrol.control.BibliobrolMainPanel;
import be.cyritec.swing.file.finder.control.SearchMediaPanel;
import be.cyritec.swing.file.navigator.ExplorerPanel;
import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

/**
 * The MediaBrol menu launcher, started by its main: its toolbar's explorer button and its menu
 * items, each showing its panel, and its Tools menu.
 */
class MediaBrolMainFrameTest {

    @Test
    void menuLauncherItemsShowTheirPanels() throws Exception {
        MediaBrolMainFrame frame = LauncherUi.start(MediaBrolMainFrame.class);
        try {
            // The explorer button is the first component of the first JToolBar found under the
            // content pane, so moving it from that position breaks this lookup.
            JButton explorer = edt(() -> (JButton) be.cyritec.swing.file.FilesUi.find(frame.getContentPane(), JToolBar.class)
                    .get(0).getComponent(0));
            assertEquals(ExplorerPanel.class, clickItem(frame, explorer));
            assertEquals(RenamerMainPanel.class, clickItem(frame, item(frame, "File", "Renamer")));
            assertEquals(SearchMediaPanel.class, clickItem(frame, item(frame, "File", "Search files")));
            assertEquals(BibliobrolMainPanel.class, clickItem(frame, item(frame, "File", "BiblioBrol")));
            assertEquals(SelectDBPanel.class, clickItem(frame, item(frame, "Tools", "Database location")));
            // Only JMenuItem entries are collected, so separators and other components take no
            // place in the list of texts.
            List<String> tools = edt(() -> {
                List<String> texts = new ArrayList<>();
                for (java.awt.Component c : menu(frame, "Tools").getMenuComponents()) {
                    if (c instanceof JMenuItem) {
                        texts.add(((JMenuItem) c).getText());
                    }
                }
                return texts;
            });
            // Only the first five entries are compared, so items added after them do not fail the
            // test.
            assertEquals(List.of("Look and feel", "Listen to the dark mode", "Language", "Clean preferences",
                    "Clean logs"), tools.subList(0, 5));
        } finally {
            dispose(frame);
        }
    }

    /**
     * Scans the menu bar for the top-level menu whose text matches exactly and fails with an
     * AssertionError if none does; here it is only called from inside edt.
     */
    private static JMenu menu(MediaBrolMainFrame frame, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (text.equals(frame.getJMenuBar().getMenu(i).getText())) {
                return frame.getJMenuBar().getMenu(i);
            }
        }
        throw new AssertionError("no menu " + text);
    }

    /**
     * Returns the first direct child of the named menu that is a JMenuItem with exactly this text.
     * A JMenu with that text would match too, but items inside nested menus are not reached.
     */
    static JMenuItem item(MediaBrolMainFrame frame, String menu, String text) throws Exception {
        return edt(() -> {
            for (java.awt.Component c : menu(frame, menu).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
            throw new AssertionError("no item " + text);
        });
    }

    /**
     * Takes any AbstractButton, so a toolbar button works as well as a menu item: the click runs
     * through edt, and then shownCard tells which panel class the frame shows.
     */
    static Class<?> clickItem(MediaBrolMainFrame frame, javax.swing.AbstractButton item) throws Exception {
        edt(() -> {
            item.doClick();
            return null;
        });
        return shownCard(frame);
    }

    /**
     * The dispose call also goes through edt, like the other Swing calls in this class.
     */
    private static void dispose(Frame frame) throws Exception {
        edt(() -> {
            frame.dispose();
            return null;
        });
    }
}
