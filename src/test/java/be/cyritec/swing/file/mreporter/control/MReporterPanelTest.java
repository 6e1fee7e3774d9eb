/*
 * Tests that the media report follows the start folder: setting a path starts the report through
 * the panel's BuildMReportAction. Choosing a second folder adds that folder's video to the results
 * already listed.
 */
package be.cyritec.swing.file.mreporter.control;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static be.cyritec.swing.file.FilesUi.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.swing.file.action.BuildMReportAction;
import be.cyritec.swing.file.mreporter.control.config.SearchFileTypePanel;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The media report lists the videos of the folder just chosen.
 */
class MReporterPanelTest {

    @TempDir
    Path root;

    @AfterAll
    static void releaseMainFrame() throws Exception {
        be.cyritec.swing.file.FilesUi.releaseMainFrame();
    }

    @Test
    void reportRunsOnTheFolderJustChosen() throws Exception {
        // notes.txt is not an AVI file, so it must not appear in the results.
        File first = write(root, "first/a.avi", 100).toFile();
        write(root, "first/notes.txt", 100);
        File second = write(root, "second/season/b.AVI", 100).toFile();
        // Setting the start path starts the report, so the AVI box is ticked first.
        MReporterPanel panel = edt(() -> {
            MReporterPanel p = new MReporterPanel();
            find(p, SearchFileTypePanel.class).get(0).findAVICheckBox.setSelected(true);
            p.setStartPath(first.getParent());
            return p;
        });
        BuildMReportAction action = (BuildMReportAction) panel.getSearchAction();
        // Waits for both the single result and the finished flag, since the count alone can be
        // reached while the action is still running.
        waitFor(() -> panel.getResults().size() == 1 && !action.isStarted());
        edt(() -> {
            panel.setStartPath(second.getParentFile().getParent());
            return null;
        });
        // the report adds the second folder's video, not the first one's again
        waitFor(() -> panel.getResults().size() == 2 && !action.isStarted());
        // The first folder's video stays first and the second is appended after it.
        assertEquals(List.of(first, second), edt(() -> panel.getResults()));
    }
}
