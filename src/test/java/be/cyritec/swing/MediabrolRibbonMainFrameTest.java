/*
 * Starts the ribbon launcher, checks its task titles, and clicks two buttons, each picked by task
 * and label, checking the panel class that each one shows; the frame is disposed on the event
 * thread even when an assertion fails.
 */
package be.cyritec.swing;

import static be.cyritec.swing.LauncherUi.click;
import static be.cyritec.swing.LauncherUi.taskTitles;
import static be.cyritec.swing.file.FilesUi.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;
import be.cyritec.swing.file.synchro.control.SynchroMainPanel;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The MediaBrol ribbon launcher, started by its main: its tasks, and its buttons showing their
 * panels.
 */
class MediabrolRibbonMainFrameTest {

    @Test
    void ribbonLauncherOpensItsPanels() throws Exception {
        MediabrolRibbonMainFrame frame = LauncherUi.start(MediabrolRibbonMainFrame.class);
        try {
            // The list comparison is exact, so adding, removing or reordering a task fails here.
            assertEquals(List.of("Shortcuts", "BiblioBrol", "Options"), taskTitles(frame.getRibbon()));
            assertEquals(RenamerMainPanel.class, click(frame, frame.getRibbon(), "Shortcuts", "Renamer"));
            // The Synchro button sits under the BiblioBrol task, not under Shortcuts.
            assertEquals(SynchroMainPanel.class, click(frame, frame.getRibbon(), "BiblioBrol", "Synchro"));
        } finally {
            edt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
