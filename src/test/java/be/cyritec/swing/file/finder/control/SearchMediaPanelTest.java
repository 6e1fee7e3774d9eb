/*
 * Tests the finder screen: files written into a temporary folder are found by type, by a free
 * extension and by a name criterion, and the results menu deletes the selected files. Setting the
 * folder path starts a search through the SearchAction given to the panel, and waits poll its
 * isStarted flag together with the result count. All panel work goes through edt, and the main
 * frame registered by the file tools is dropped after the class.
 */
package be.cyritec.swing.file.finder.control;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static be.cyritec.swing.file.FilesUi.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.file.action.SearchAction;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The finder screen searches the folder chosen in its settings for the checked types and name.
 */
class SearchMediaPanelTest {

    /**
     * JUnit gives each test a fresh, empty folder.
     */
    @TempDir
    Path root;

    /**
     * Runs once after all tests of the class, so a frame made by a later test class can become the
     * main frame.
     */
    @AfterAll
    static void releaseMainFrame() throws Exception {
        be.cyritec.swing.file.FilesUi.releaseMainFrame();
    }

    @Test
    void searchFindsExactlyTheFilesOfTheCheckedTypesAndName() throws Exception {
        write(root, "a.avi", 100);
        write(root, "sub/b.AVI", 100);
        write(root, "sub/c.txt", 100);
        write(root, "Film.mp4", 100);
        write(root, "song.mp3", 100);
        // Each test has its own action, so isStarted reflects only this panel's search.
        SearchAction action = new SearchAction();
        SearchMediaPanel panel = edt(() -> {
            SearchMediaPanel p = new SearchMediaPanel(action);
            p.leftPanel.fileTypePanel.findAVICheckBox.setSelected(true);
            p.leftPanel.fileTypePanel.findOtherCheckBox.setSelected(true);
            p.leftPanel.fileTypePanel.findOtherTextField.setText(".mp4");
            // choosing the folder starts the search
            p.leftPanel.browseDirectoryPanel.setPath(root.toString());
            return p;
        });
        // The count check stops the wait from passing before the search has even started, when
        // isStarted is still false.
        waitFor(() -> !action.isStarted() && panel.getResultsCount() > 0);
        // Extension matching ignores case: a.avi and sub/b.AVI match AVI, Film.mp4 matches ".mp4",
        // and c.txt and song.mp3 are left out. Set equality ignores order, so the TreeSet only
        // holds the results.
        assertEquals(Set.of(root.resolve("a.avi").toFile(), root.resolve("sub/b.AVI").toFile(), root.resolve("Film.mp4").toFile()),
                edt(() -> new TreeSet<File>(panel.getResults())));

        edt(() -> {
            // Of the three earlier results, only b.AVI contains "B", which implies the name
            // criterion ignores case. b.AVI lies in sub, so subfolders must be included.
            panel.leftPanel.miscPanel.criterion_filenameCheckBox.setSelected(true);
            panel.leftPanel.miscPanel.criterion_filenameTextField.setText("B");
            panel.leftPanel.miscPanel.criterion_includeSubFoldersCheckBox.setSelected(true);
            panel.startProcess(true);
            return null;
        });
        // Results were already non-empty, so only the finished flag is waited for here.
        waitFor(() -> !action.isStarted());
        assertEquals(Set.of(root.resolve("sub/b.AVI").toFile()), edt(() -> new TreeSet<File>(panel.getResults())));
    }

    @Test
    void deleteInTheResultsMenuRemovesBothSelectedFiles() throws Exception {
        Path a = write(root, "a.avi", 100);
        Path b = write(root, "sub/b.avi", 100);
        SearchAction action = new SearchAction();
        SearchMediaPanel panel = edt(() -> {
            SearchMediaPanel p = new SearchMediaPanel(action);
            p.leftPanel.fileTypePanel.findAVICheckBox.setSelected(true);
            p.leftPanel.browseDirectoryPanel.setPath(root.toString());
            return p;
        });
        waitFor(() -> !action.isStarted() && panel.getResultsCount() == 2);
        edt(() -> {
            // Selects both rows, then finds the table's BrolTableMouseAdapter popup and clicks its
            // "Delete" item.
            panel.getResultsTable().setRowSelectionInterval(0, 1);
            for (MouseListener listener : panel.getResultsTable().getMouseListeners()) {
                if (listener instanceof BrolTableMouseAdapter) {
                    for (Component item : ((BrolTableMouseAdapter) listener).getMenu().getComponents()) {
                        if (item instanceof JMenuItem && "Delete".equals(((JMenuItem) item).getText())) {
                            ((JMenuItem) item).doClick();
                        }
                    }
                }
            }
            return null;
        });
        // Deletion may finish after the click returns, so the test waits for both files to be
        // gone.
        waitFor(() -> !Files.exists(a) && !Files.exists(b));
    }
}
