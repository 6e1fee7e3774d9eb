/*
 * Tests the file explorer against a fresh tree of visible, hidden and nested files. It covers drag
 * data, the listings of the crumb bar and tree under the visibility flags, statistics per
 * extension, per size class and per folder, key-tip clashes in the navigator task, and French
 * labels in the files task. The flags and the statistics type live in shared
 * NavigatorActionsFactory objects, so resetFlags restores them after each test. Statistics tests
 * wait until the shared update action stops, then read the table through stats.
 */
package be.cyritec.swing.file.navigator;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static be.cyritec.swing.file.FilesUi.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.file.chart.EFileStatType;
import be.cyritec.swing.component.table.tablechart.ChartTableData;
import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.navigator.component.BrolCrumbBar;
import be.cyritec.swing.file.navigator.component.BrolCrumbConfiguration;
import be.cyritec.swing.file.navigator.dnd.TransferableFile;
import be.cyritec.swing.file.navigator.fileview.FileChartTablePanel;
import be.cyritec.swing.file.utils.FileTreeNode;
import be.cyritec.swing.ribbon.NavigationRibbonTaskFactory;
import be.cyritec.swing.ribbon.NavigationStatsBand;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pushingpixels.flamingo.api.bcb.BreadcrumbItem;
import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.StringValuePair;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;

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

    /**
     * Comes from the factory and is shared between tests, so every flag a test changes is reset in
     * resetFlags.
     */
    private final BrolCrumbConfiguration config = NavigatorActionsFactory.getBrolCrumbConfiguration();

    /**
     * Sizes: b.txt and the two hidden files 10 bytes, a.avi 3000 bytes, Sub/c.TXT 2 MiB;
     * .hidden.txt is a hidden file and .cache a hidden folder.
     */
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
        // Asks a new crumb bar's callback for the entries under a single crumb pointing at the
        // temporary folder.
        return edt(() -> new BrolCrumbBar().getCallback().getLeafs(List.of(new BreadcrumbItem<>(root.toString(), root.toFile()))));
    }

    private List<String> names(List<StringValuePair<File>> leaves) {
        List<String> names = new ArrayList<>();
        leaves.forEach(leaf -> names.add(leaf.getKey()));
        return names;
    }

    private List<String> treeChildren() {
        // The node built from the array has the temporary folder as its only child, and that
        // node's children are the listing under test.
        FileTreeNode folder = (FileTreeNode) new FileTreeNode(new File[]{root.toFile()}).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folder.getChildCount(); i++) {
            names.add(((FileTreeNode) folder.getChildAt(i)).getFile().getName());
        }
        return names;
    }

    @Test
    void draggedFileIsOfferedAsAFileList() throws Exception {
        File file = write(root, "dragged.txt", 1).toFile();
        assertEquals(List.of(file), new TransferableFile(file).getTransferData(DataFlavor.javaFileListFlavor));
    }

    @Test
    void crumbBarAndTreeListTheFolderWithTheHiddenFilterOffAndOn() throws Exception {
        // With the defaults, hidden entries are left out and folders come after files. The tree
        // shows only folders, so only Sub remains, not .cache.
        assertEquals(List.of("a.avi", "b.txt", "Sub"), names(crumbLeaves()));
        assertEquals(List.of("Sub"), treeChildren());

        config.setShowHiddenFiles(true);
        config.setShowFolders(false);
        // The crumb flags leave the tree unchanged; it still lists only Sub.
        assertEquals(List.of(".hidden.txt", "a.avi", "b.txt"), names(crumbLeaves()));
        assertEquals(List.of("Sub"), treeChildren());

        config.setShowTreeHiddenFiles(true);
        config.setShowTreeFiles(true);
        // The tree now shows hidden entries and files too, with .cache first.
        assertEquals(List.of(".cache", ".hidden.txt", "a.avi", "b.txt", "Sub"), treeChildren());
    }

    /**
     * Column 0 holds the label, column 1 the count; the TreeMap keeps labels sorted for
     * comparison.
     */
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
        // b.txt and d.bin (10 bytes) fall under 1Ko, a.avi (3000 bytes) in 1Ko to 1Mo, and c.TXT
        // (2 MiB) in 1,5Mo to 5Mo.
        assertEquals(Map.of("01. Less than 1Ko", 2.0, "02. 1Ko to 1Mo", 1.0, "04. 1,5Mo to 5Mo", 1.0), stats(panel));
    }

    @Test
    void statisticsBandCountsByTheChosenTypeAndUpdateAddsHiddenFiles() throws Exception {
        // The stats band is taken from a freshly built navigator ribbon task.
        NavigationStatsBand band = edt(() -> (NavigationStatsBand) new NavigationRibbonTaskFactory().getNavigationRibbonTask()
                .getBands().stream().filter(NavigationStatsBand.class::isInstance).findFirst().orElseThrow());
        List<StringValuePair<File>> leaves = crumbLeaves();
        JFrame frame = edt(() -> {
            // the user opens the explorer, whose statistics view is the panel below
            NavigatorActionsFactory.getShowSimpleNavigatorAction().actionPerformed(null);
            JFrame f = new JFrame();
            FileChartTablePanel panel = new FileChartTablePanel(NavigatorActionsFactory.getUpdateStatAction());
            f.add(panel);
            f.pack();
            f.setVisible(true);
            panel.setFolder(leaves);
            return f;
        });
        // The panel is taken back from the frame's content pane because the lambda's local is not
        // visible here.
        FileChartTablePanel panel = find(frame.getContentPane(), FileChartTablePanel.class).get(0);
        try {
            waitFor(() -> !NavigatorActionsFactory.getUpdateStatAction().isStarted());
            edt(() -> {
                // The second combo box of the band chooses the statistics type. Counting per
                // folder gives root 2 (a.avi, b.txt), Sub 1 and .cache 1.
                find(band, JComboBox.class).get(1).setSelectedItem(EFileStatType.COUNT);
                return null;
            });
            waitFor(() -> !NavigatorActionsFactory.getUpdateStatAction().isStarted());
            String dir = root.toString();
            assertEquals(Map.of(dir, 2.0, dir + File.separator + "Sub", 1.0, dir + File.separator + ".cache", 1.0), stats(panel));

            // Hidden files are shown now, so pressing the band's first button reruns the count and
            // root gains .hidden.txt for 3.
            config.setShowHiddenFiles(true);
            edt(() -> {
                find(band, JCommandButton.class).get(0).doActionClick();
                return null;
            });
            waitFor(() -> !NavigatorActionsFactory.getUpdateStatAction().isStarted());
            assertEquals(Map.of(dir, 3.0, dir + File.separator + "Sub", 1.0, dir + File.separator + ".cache", 1.0), stats(panel));
        } finally {
            edt(() -> {
                // The frame is disposed in finally so a failure leaves no visible window behind.
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    void everyKeyTipOfTheNavigatorTaskIsReachable() throws Exception {
        List<String> tips = edt(() -> {
            List<String> found = new ArrayList<>();
            for (AbstractRibbonBand<?> band : new NavigationRibbonTaskFactory().getNavigationRibbonTask().getBands()) {
                for (AbstractCommandButton button : find(band, AbstractCommandButton.class)) {
                    found.add(button.getActionKeyTip());
                    if (button instanceof JCommandButton) {
                        found.add(((JCommandButton) button).getPopupKeyTip());
                    }
                }
            }
            // Buttons without a tip give null, and these are dropped before the comparison.
            found.removeIf(tip -> tip == null);
            return found;
        });
        // a typed key tip runs the first one it equals, so no other may equal it or start with it
        for (int i = 0; i < tips.size(); i++) {
            for (int j = 0; j < tips.size(); j++) {
                // Every ordered pair is checked. Two equal tips also fail, since each starts with
                // the other.
                assertFalse(i != j && tips.get(j).startsWith(tips.get(i)), tips.get(i) + " hides " + tips.get(j));
            }
        }
    }

    @Test
    void filesTaskCommandsAreLabelledInTheLanguageOfTheStart() throws Exception {
        Locale start = Locale.getDefault();
        // The default locale is set before the task is built, so its buttons take French labels;
        // finally restores the start locale.
        Locale.setDefault(Locale.FRENCH);
        try {
            List<String> labels = edt(() -> {
                List<String> found = new ArrayList<>();
                new NavigationRibbonTaskFactory().getFilesRibbonTask().getBands()
                        .forEach(band -> find(band, AbstractCommandButton.class).forEach(button -> found.add(button.getText())));
                return found;
            });
            assertTrue(labels.containsAll(List.of("Couper", "Copier", "Coller")), labels.toString());
        } finally {
            Locale.setDefault(start);
        }
    }
}
