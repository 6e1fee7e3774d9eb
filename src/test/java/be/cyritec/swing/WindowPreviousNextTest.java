/*
 * Covers two behaviours. The first drives Window > Previous and Next on the menu launcher with the
 * helpers of MediaBrolMainFrameTest and checks which panel each switch shows. The second builds a
 * show-panel action for a local one-card enum and checks that a panel taken from the action before
 * it is shown ends up in the main frame's card panel.
 */
package be.cyritec.swing;

import static be.cyritec.swing.MediaBrolMainFrameTest.clickItem;
import static be.cyritec.swing.MediaBrolMainFrameTest.item;
import static be.cyritec.swing.file.FilesUi.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.finder.control.SearchMediaPanel;
import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;
import be.cyritec.swing.menu.IBrolCard;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jdesktop.swingx.auth.LoginService;

import org.junit.jupiter.api.Test;

/**
 * Window > Previous window and Next window of the MediaBrol menu launcher: enabled once two
 * panels are shown, they switch between them.
 */
class WindowPreviousNextTest {

    @Test
    void previousAndNextSwitchBetweenTwoShownPanels() throws Exception {
        MediaBrolMainFrame frame = LauncherUi.start(MediaBrolMainFrame.class);
        try {
            JMenuItem previous = item(frame, "Window", "Previous window");
            JMenuItem next = item(frame, "Window", "Next window");
            clickItem(frame, item(frame, "File", "Renamer"));
            // With a single panel shown, Previous window stays disabled.
            assertFalse(edt(previous::isEnabled));
            assertEquals(SearchMediaPanel.class, clickItem(frame, item(frame, "File", "Search files")));
            // Both items become enabled once a second panel is shown.
            assertTrue(edt(() -> previous.isEnabled() && next.isEnabled()));
            // Previous goes back to the Renamer panel shown first, and Next then returns to the
            // search panel.
            assertEquals(RenamerMainPanel.class, clickItem(frame, previous));
            assertEquals(SearchMediaPanel.class, clickItem(frame, next));
        } finally {
            edt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /**
     * A one-constant IBrolCard with its own title that is not a home panel, enough to build an
     * action without using one of the launcher's cards.
     */
    enum Card implements IBrolCard {
        NOTES;

        @Override
        public String getPanelTitle() {
            return "Notes";
        }

        @Override
        public boolean isHomePanel() {
            return false;
        }
    }

    @Test
    void panelTakenBeforeItsFirstShowGoesToTheCards() throws Exception {
        JPanel panel = edt(() -> {
            // The anonymous subclass only has to supply getLoginService, which returns null here.
            AbstractShowPanelAction<JPanel> action = new AbstractShowPanelAction<JPanel>(JPanel.class, Card.NOTES) {
                @Override
                protected LoginService getLoginService() {
                    return null;
                }
            };
            // The panel is taken before showPanel on purpose: the test checks that this same
            // instance is the one placed, not a second one built by the show.
            JPanel taken = action.getPanel();
            action.showPanel();
            return taken;
        });
        // getParent is read on the event thread, and assertSame checks identity with the card
        // panel of the controller's main frame.
        assertSame(ShowPanelController.getIMainFrame().getCardPanel(), edt(panel::getParent));
    }
}
