package be.cyritec.swing.file.navigator;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static be.cyritec.swing.file.FilesUi.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.model.file.chart.EFileStatType;
import be.cyritec.swing.component.table.tablechart.ChartTableData;
import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.navigator.component.BrolCrumbBar;
import be.cyritec.swing.file.navigator.component.BrolCrumbConfiguration;
import be.cyritec.swing.file.navigator.fileview.FileChartTablePanel;
import be.cyritec.swing.file.utils.FileTreeNode;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pushingpixels.flamingo.api.bcb.BreadcrumbItem;
import org.pushingpixels.flamingo.api.common.StringValuePair;

/**
 * The explorer lists a folder in its crumb bar and tree, with the visibility filters, and counts
 * its files in the statistics view.
 */
class NavigatorTest {

    @TempDir
    Path root;

    @AfterAll
    static void releaseMainFrame() throws Exception {
        be.cyritec.swing.file.FilesUi.releaseMainFrame();
    }

    private final BrolCrumbConfiguration config = NavigatorActionsFactory.getBrolCrumbConfiguration();

    @BeforeEach
    void makeTree() throws Exception {
        write(root, "b.txt", 10);
        write(root, "a.avi", 3000);
        write(root, ".hidden.txt", 10);
        write(root, "Sub/c.TXT", 2 * 1024 * 1024);
        write(root, ".cache/d.bin", 10);
    }

    @AfterEach
    void resetFlags() {
        config.setShowHiddenFiles(false);
        config.setShowTreeHiddenFiles(false);
        config.setShowTreeFiles(false);
        config.setShowFolders(true);
        NavigatorActionsFactory.setCurrentStatType(EFileStatType.EXTENSION);
    }

    private List<StringValuePair<File>> crumbLeaves() throws Exception {
        return edt(() -> new BrolCrumbBar().getCallback().getLeafs(List.of(new BreadcrumbItem<>(root.toString(), root.toFile()))));
    }

    private List<String> names(List<StringValuePair<File>> leaves) {
        List<String> names = new ArrayList<>();
        leaves.forEach(leaf -> names.add(leaf.getKey()));
        return names;
    }

    private List<String> treeChildren() {
        FileTreeNode folder = (FileTreeNode) new FileTreeNode(new File[]{root.toFile()}).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folder.getChildCount(); i++) {
            names.add(((FileTreeNode) folder.getChildAt(i)).getFile().getName());
        }
        return names;
    }

    @Test
    void crumbBarAndTreeListTheFolderWithTheHiddenFilterOffAndOn() throws Exception {
        assertEquals(List.of("a.avi", "b.txt", "Sub"), names(crumbLeaves()));
        assertEquals(List.of("Sub"), treeChildren());

        config.setShowHiddenFiles(true);
        config.setShowFolders(false);
        assertEquals(List.of(".hidden.txt", "a.avi", "b.txt"), names(crumbLeaves()));
        assertEquals(List.of("Sub"), treeChildren());

        config.setShowTreeHiddenFiles(true);
        config.setShowTreeFiles(true);
        assertEquals(List.of(".cache", ".hidden.txt", "a.avi", "b.txt", "Sub"), treeChildren());
    }

    private Map<String, Double> stats(FileChartTablePanel panel) throws Exception {
        return edt(() -> {
            TableModel model = find(panel, JXTable.class).get(0).getModel();
            Map<String, Double> counts = new TreeMap<>();
            for (int i = 0; i < model.getRowCount(); i++) {
                counts.put(((ChartTableData) model.getValueAt(i, 0)).getLabel(), (Double) model.getValueAt(i, 1));
            }
            return counts;
        });
    }

    @Test
    void statisticsViewCountsTheFilesPerExtensionAndPerSizeClass() throws Exception {
        FileChartTablePanel panel = edt(() -> new FileChartTablePanel(NavigatorActionsFactory.getUpdateStatAction()));
        List<StringValuePair<File>> leaves = crumbLeaves();
        edt(() -> {
            panel.setFolder(leaves);
            return null;
        });
        waitFor(() -> !NavigatorActionsFactory.getUpdateStatAction().isStarted());
        // hidden files are left out, the files of hidden folders are counted
        assertEquals(Map.of("AVI", 1.0, "BIN", 1.0, "TXT", 2.0), stats(panel));

        edt(() -> {
            NavigatorActionsFactory.setCurrentStatType(EFileStatType.FILE_SIZE);
            panel.startProcess(true);
            return null;
        });
        waitFor(() -> !NavigatorActionsFactory.getUpdateStatAction().isStarted());
        assertEquals(Map.of("01. Less than 1Ko", 2.0, "02. 1Ko to 1Mo", 1.0, "04. 1,5Mo to 5Mo", 1.0), stats(panel));
    }
}
