/*
 * Builds a ribbon frame with its ribbon hidden, then shows the ribbon twice. The test checks that
 * the subclass hook runs only once, and that ShowPanelController already returns this frame while
 * the hook is running.
 */
package be.cyritec.swing.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import be.cyritec.swing.IMainFrame;
import be.cyritec.swing.action.ShowPanelController;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BrolRibbonMainFrameTest {

    /**
     * Records, from inside initSpecificRibbon, which frame ShowPanelController reports and how
     * many times the hook has run.
     */
    static class TestFrame extends BrolRibbonMainFrame {
        private static final long serialVersionUID = 1L;
        IMainFrame seenWhileBuilding;
        int builds;

        TestFrame(boolean showRibbon) {
            super(showRibbon);
        }

        @Override
        protected void initSpecificRibbon() {
            seenWhileBuilding = ShowPanelController.getIMainFrame();
            builds++;
        }
    }

    @Test
    void bandsFindTheFrameWhileTheRibbonIsBuiltOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TestFrame frame = new TestFrame(false);
            assertEquals(0, frame.builds);
            frame.showRibbon();
            // The second call must not rebuild, so builds stays at 1.
            frame.showRibbon();
            assertSame(frame, frame.seenWhileBuilding);
            assertEquals(1, frame.builds);
            // the options task comes after the subclass tasks
            assertEquals(1, frame.getRibbon().getTaskCount());
            frame.dispose();
        });
    }
}
