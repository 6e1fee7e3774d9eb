/*
 * Drives the synchro panel, taken from its action factory, on real folders under a temporary root.
 * FilesUi helpers run code on the event thread, find components and poll until a condition holds.
 * A comparison starts with startProcess(false) and counts as done when the table holds the
 * expected number of rows and the update action no longer reports itself started. Rows are read as
 * relative path (column 3) mapped to direction (column 0), selected in the view, and acted on by
 * running each factory action whose NAME matches. The panel comes from a shared factory, so the
 * main frame is released once after all tests.
 */
package be.cyritec.swing.file.synchro;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static be.cyritec.swing.file.FilesUi.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.synchro.ESynchroDirection;
import be.cyritec.model.thread.SynchroUpdaterWorker;
import be.cyritec.swing.file.action.FileDesktopAction;
import be.cyritec.swing.file.action.SynchroActionsFactory;
import be.cyritec.swing.file.synchro.control.RefreshSynchroPanel;
import be.cyritec.swing.file.synchro.control.SynchroMainPanel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The synchro compares a source and a target folder, then commits or updates the selected rows.
 */
class SynchroTest {

    @TempDir
    Path root;

    @AfterAll
    static void releaseMainFrame() throws Exception {
        be.cyritec.swing.file.FilesUi.releaseMainFrame();
    }

    private Map<String, ESynchroDirection> rows(SynchroMainPanel panel) {
        Map<String, ESynchroDirection> rows = new TreeMap<>();
        // Keys rows by the path in column 3; the TreeMap keeps them in a stable order, and two
        // rows with the same path would leave only the last one.
        for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
            rows.put((String) panel.tableModel.getValueAt(i, 3), (ESynchroDirection) panel.tableModel.getValueAt(i, 0));
        }
        return rows;
    }

    private void synchronize(SynchroMainPanel panel, int expectedRows) throws Exception {
        edt(() -> {
            panel.startProcess(false);
            return null;
        });
        // The row count alone could match before the worker finishes, so the test also waits for
        // the update action's started flag to drop.
        waitFor(() -> panel.tableModel.getRowCount() == expectedRows && !SynchroActionsFactory.getUpdateSynchroAction().isStarted());
    }

    /** Selects the row of the relative path and runs the synchro action of that name. */
    private void runOnRow(SynchroMainPanel panel, String relPath, String actionName) throws Exception {
        edt(() -> {
            // Converts the model index to a view index because selection works on view rows, which
            // can differ from model rows when the table is sorted.
            int row = panel.resultsTable.convertRowIndexToView(modelRow(panel, relPath));
            panel.resultsTable.setRowSelectionInterval(row, row);
            for (FileDesktopAction action : SynchroActionsFactory.getActions()) {
                if (actionName.equals(action.getValue(Action.NAME))) {
                    // Runs every action with that name, passing a null event, while the row is
                    // selected.
                    action.actionPerformed(null);
                }
            }
            return null;
        });
    }

    private int modelRow(SynchroMainPanel panel, String relPath) {
        for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
            if (relPath.equals(panel.tableModel.getValueAt(i, 3))) {
                return i;
            }
        }
        // Returns -1 when no row holds the path.
        return -1;
    }

    /** Whether a thread is in the list builder's doInBackground. */
    private static boolean listBuilderRunning() {
        // Scans the stack of every live thread for SynchroUpdaterWorker.doInBackground, so the
        // test sees the background work itself rather than a flag.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(SynchroUpdaterWorker.class.getName()) && frame.getMethodName().equals("doInBackground")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void stopEndsTheListBuilder() throws Exception {
        // an empty folder: no file report of this run can reach the next one
        Path folder = Files.createDirectories(root.resolve("same"));
        // start and stop in one event-thread call, so that no parser report is handled before the stop
        edt(() -> {
            SynchroMainPanel panel = SynchroActionsFactory.getSynchroMainPanel();
            for (RefreshSynchroPanel side : find(panel, RefreshSynchroPanel.class)) {
                // Points every side of the panel, source and target alike, at the same folder.
                side.browseDirectoryPanel.setPath(folder.toString());
            }
            panel.startProcess(false);
            // Waits up to 10 seconds inside the event-thread call for the worker to enter
            // doInBackground, so the stop hits work that is really running.
            for (long end = System.currentTimeMillis() + 10000; !listBuilderRunning() && System.currentTimeMillis() < end;) {
                Thread.sleep(10);
            }
            panel.stopProcess();
            return null;
        });
        // Passes once no thread is inside doInBackground any more.
        waitFor(() -> !listBuilderRunning());
    }

    @Test
    void classifiesBothSidesThenCommitAndUpdateCopyTheFiles() throws Exception {
        Path source = root.resolve("source");
        Path target = root.resolve("target");
        // Each file gets its own size: new exists only in source, deleted only in target, bigger
        // has two different sizes, touched has equal sizes, and same is copied below.
        write(source, "new.txt", 10);
        write(target, "deleted.txt", 20);
        write(source, "sub/bigger.txt", 30);
        write(target, "sub/bigger.txt", 31);
        write(source, "touched.txt", 40);
        write(target, "touched.txt", 40);
        // Sets a fixed past time on the target's touched.txt, so the pair differs in time even
        // though the sizes match.
        Files.setLastModifiedTime(target.resolve("touched.txt"), FileTime.fromMillis(1000000000000L));
        write(source, "same.txt", 50);
        // COPY_ATTRIBUTES keeps the modification time, so same.txt compares equal and gets no row;
        // that is why there are 4 rows for 5 paths.
        Files.copy(source.resolve("same.txt"), target.resolve("same.txt"), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);

        SynchroMainPanel panel = edt(() -> {
            SynchroMainPanel p = SynchroActionsFactory.getSynchroMainPanel();
            find(p, RefreshSynchroPanel.class).get(0).browseDirectoryPanel.setPath(source.toString());
            find(p, RefreshSynchroPanel.class).get(1).browseDirectoryPanel.setPath(target.toString());
            return p;
        });
        String sep = java.io.File.separator;
        synchronize(panel, 4);
        // Expected rows: new is COMMIT (source to target), deleted is UPDATE (target to source),
        // and both pairs that differ are CONFLICT.
        assertEquals(Map.of(sep + "new.txt", ESynchroDirection.COMMIT, sep + "deleted.txt", ESynchroDirection.UPDATE,
                sep + "sub" + sep + "bigger.txt", ESynchroDirection.CONFLICT, sep + "touched.txt", ESynchroDirection.CONFLICT), rows(panel));

        runOnRow(panel, sep + "new.txt", "Commit");
        runOnRow(panel, sep + "deleted.txt", "Update");
        // The sizes 10 and 20 show that each file was copied in the expected direction.
        assertEquals(10, Files.size(target.resolve("new.txt")));
        assertEquals(20, Files.size(source.resolve("deleted.txt")));

        // After the copies, new and deleted match on both sides, so only the two conflicts are
        // left.
        synchronize(panel, 2);
        assertTrue(rows(panel).values().stream().allMatch(ESynchroDirection.CONFLICT::equals));
    }
}
