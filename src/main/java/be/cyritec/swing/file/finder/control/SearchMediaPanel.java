/*
 * Finder screen logic: initParser turns the check boxes and criteria of the left settings panels
 * into a fresh SearchMediaParser, and startProcess checks the folder and runs a SearchFilesWorker
 * on that parser. The worker sends ProgressResult chunks back to the event thread, where they
 * update the progress panel and append rows to the shared table model. The searchFilesWorker field
 * marks the current run: a new start cancels the old worker, and only the current worker's done()
 * resets the screen. Locale and path changes arrive through propertyChange, and the searchAction
 * started flag follows every start, stop and end.
 */
package be.cyritec.swing.file.finder.control;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.parser.SearchMediaParser;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.TableConfiguration;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.component.table.renderer.SearchMediaRenderer;
import be.cyritec.swing.file.action.FileActionsFactory;
import be.cyritec.swing.file.action.FileDesktopAction;
import be.cyritec.swing.file.action.SearchAction;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.file.finder.control.config.SearchDirectoryPanel;
import be.cyritec.swing.file.finder.control.config.SearchFileTypePanel;
import be.cyritec.swing.file.finder.control.config.SearchFullConfigurationPanel;
import be.cyritec.swing.file.finder.utils.SearchFilesTableModel;
import be.cyritec.swing.utils.IRunnablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Finder screen: the search settings on the left, the files found on the right. The search runs
 * a {@link SearchMediaParser} set from the settings panels in a worker that fills the table.
 */
public class SearchMediaPanel extends JPanel implements IRunnablePanel, PropertyChangeListener, IRememberPreferences {

    /**
     * Key under which the column setup of the results table is loaded in initGUI and saved in
     * savePreferences; both calls must use the same name for a saved layout to come back.
     */
    public static final String RESULTS_TABLE_NAME = "SearchFilesResultsTable";
    /**
     * Bytes per megabyte; the size criterion is typed in megabytes and multiplied by this, so 5
     * becomes 5 × 1048576 = 5242880 bytes.
     */
    private static final long MEGA = 1024L * 1024L;

    private JXTable resultsTable;
    private JScrollPane resultsScrollPane;
    /**
     * Package-visible holder of every settings sub-panel; it is created in initGUI, so it is null
     * until initGUI has run.
     */
    SearchFullConfigurationPanel leftPanel;
    private SearchFilesTableModel tableModel;
    private SearchMediaRenderer fileRenderer;
    /**
     * Worker of the current or the last search; done() compares itself with this field to know
     * whether it is still the current run.
     */
    private SearchFilesWorker searchFilesWorker;
    /**
     * Replaced by a new instance on each initParser call, while a running worker keeps the
     * instance it captured when it was built.
     */
    private SearchMediaParser searchMediaParser;
    private BrolTableMouseAdapter resultsTableMouseAdapter;
    private SearchAction searchAction;

    private String outputDocumentTitle = "";
    private String noFileTypeSelectedStr;
    private String invalidSearchStr;
    private String invalidDirStr;
    private String unCompleteSearchSizeStr;
    private String completeSearchSizeStr;

    /**
     * The table model and renderer must exist before initGUI, which builds the JXTable on them;
     * the left panel listeners can only be attached after initGUI has created that panel.
     */
    public SearchMediaPanel(SearchAction searchAction) {
        this.searchAction = searchAction;
        searchAction.setPanel(this);
        tableModel = new SearchFilesTableModel();
        fileRenderer = new SearchMediaRenderer();
        searchMediaParser = new SearchMediaParser();

        initGUI();
        // Path changes of the browse panel come back through propertyChange as pathProperty and
        // toggle the search.
        leftPanel.browseDirectoryPanel.addObserver(this);
        // Pressing Enter in the file name field always starts a new search, even while one runs,
        // instead of toggling.
        leftPanel.miscPanel.setOnFileNameTFEnterAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startProcess(true);
            }
        });
        // The screen opens with the settings shown and the progress panel hidden.
        displayProgressGB(false);

        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes this panel from the locale observers it joined in the constructor.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    @Override
    public void loadPreferences() {
        leftPanel.browseDirectoryPanel.loadPreferences();
    }

    @Override
    public void savePreferences() {
        // A running search is cancelled before the settings are stored, so its worker stops
        // walking folders and adding rows.
        if (searchFilesWorker != null) {
            searchFilesWorker.cancel(true);
        }
        leftPanel.browseDirectoryPanel.savePreferences();
        // Stores the column layout under the same name that initGUI loads.
        TableConfiguration.saveTableConfiguration(resultsTable, RESULTS_TABLE_NAME);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            case LanguageHelper.PROP_LOCALE:
                setLanguage();
                break;
            // Sent by the browse directory panel; the toggle is queued with invokeLater, so it
            // runs on the event dispatch thread after the current event.
            case "pathProperty":
                SwingUtilities.invokeLater(this::toggleStartStopProcess);
                break;
        }
    }

    public void setLanguage() {
        // A missing key throws and skips the strings after it, which keep their previous values;
        // the action texts and states below are refreshed anyway.
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.finder.searchMediaPanel");
            leftPanel.setLanguage(lRB);
            outputDocumentTitle = lRB.getString("output.document.title");
            unCompleteSearchSizeStr = lRB.getString("search.result.uncomplete");
            completeSearchSizeStr = lRB.getString("search.result.complete");
            noFileTypeSelectedStr = lRB.getString("popup.notypeselected");
            invalidSearchStr = lRB.getString("popup.invalidSearch");
            invalidDirStr = lRB.getString("popup.invalidDir");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        searchAction.setLanguage();
        FinderActionsFactory.setResultsActionsState();
    }

    public void cleanResultsActionPerformed(final ActionEvent evt) {
        // After the model is cleared, the result actions are refreshed so they match the now empty
        // table.
        tableModel.clear();
        FinderActionsFactory.setResultsActionsState();
    }

    public void addSpecialResultsFeaturesMenu(final JMenu menu) {
        resultsTableMouseAdapter.addMenuComponents(menu);
    }

    public List<File> getResults() {
        return tableModel.getFiles(false);
    }

    public int getResultsCount() {
        return tableModel.getRowCount();
    }

    public JXTable getResultsTable() {
        return resultsTable;
    }

    public String getOutputDocumentTitle() {
        return outputDocumentTitle;
    }

    public String getPath() {
        return leftPanel.browseDirectoryPanel.getPath();
    }

    /**
     * Adds one row per key of the renderer's contrastedColors map: an extension built from the key
     * and three empty cells, so every colour can be seen in the table.
     */
    public void testColors() {
        for (final String cc : fileRenderer.contrastedColors.keySet()) {
            tableModel.addRow(new Object[]{new FileExtension(cc), "", "", ""});
        }
        FinderActionsFactory.setResultsActionsState();
    }

    /**
     * Sets the parser from the settings panels
     * @return false when no file type is selected
     */
    private boolean initParser() {
        final SearchFileTypePanel types = leftPanel.fileTypePanel;
        final SearchDirectoryPanel criteria = leftPanel.miscPanel;
        // The previous parser is removed from the LanguageHelper observers before it is replaced.
        LanguageHelper.removeLanguageHelperObserver(searchMediaParser);
        searchMediaParser = new SearchMediaParser();
        // Clearing makes the list hold only the types checked below, whatever a new parser starts
        // with.
        searchMediaParser.getExtensions().clear();
        // Each checked box adds all of its extensions; for example the MPEG box adds both MPG and
        // MPEG.
        addExtensions(types.findAVICheckBox.isSelected(), "AVI");
        addExtensions(types.findMPEGCheckBox.isSelected(), "MPG", "MPEG");
        addExtensions(types.findMKVCheckBox.isSelected(), "MKV");
        addExtensions(types.findOtherVideoCheckBox.isSelected(), "MOV", "MP4", "WMV", "FLV");
        addExtensions(types.findJPEGCheckBox.isSelected(), "JPG", "JPEG");
        addExtensions(types.findGIFCheckBox.isSelected(), "GIF");
        addExtensions(types.findPNGCheckBox.isSelected(), "PNG");
        addExtensions(types.findBMPCheckBox.isSelected(), "BMP");
        addExtensions(types.findPDFCheckBox.isSelected(), "PDF");
        addExtensions(types.findDOCCheckBox.isSelected(), "DOC", "DOCX");
        addExtensions(types.findTXTCheckBox.isSelected(), "TXT");
        addExtensions(types.findPPSCheckBox.isSelected(), "PPS");
        addExtensions(types.findMP3CheckBox.isSelected(), "MP3");
        addExtensions(types.findWAVCheckBox.isSelected(), "WAV");
        // The free extension counts only when its box is checked and the trimmed text is not
        // blank; it is added as one entry.
        if (types.findOtherCheckBox.isSelected() && !types.findOtherTextField.getText().trim().isEmpty()) {
            searchMediaParser.addExtension(types.findOtherTextField.getText().trim());
        }
        searchMediaParser.setFindDVD(types.findDVDCheckBox.isSelected());
        searchMediaParser.setFindAllExtensions(types.findAllExtensionsCheckBox.isSelected());
        // Returns false when nothing would be searched (no extension, no DVD and not all
        // extensions); the name and size criteria are then not copied.
        if (searchMediaParser.getExtensions().isEmpty() && !searchMediaParser.isFindDVD() && !searchMediaParser.isFindAllExtensions()) {
            return false;
        }
        // An unchecked file name criterion sets the search text to null.
        searchMediaParser.setSearchText(criteria.criterion_filenameCheckBox.isSelected() ? criteria.criterion_filenameTextField.getText().trim() : null);
        // 0 means no minimum size; it stays 0 when the criterion is off or its text is not a whole
        // number.
        long minimumSize = 0L;
        if (criteria.criterion_filesizeCheckBox.isSelected()) {
            try {
                minimumSize = Long.parseLong(criteria.criterion_filesizeTextField.getText().trim()) * MEGA;
            } catch (final NumberFormatException e) {
                // Text such as 1.5 or abc unchecks the size box, so the screen shows that the
                // criterion was dropped.
                criteria.criterion_filesizeCheckBox.setSelected(false);
            }
        }
        searchMediaParser.setMinimumSize(minimumSize);
        searchMediaParser.setIncludeHiddenFiles(criteria.criterion_includeHiddenFilesCheckBox.isSelected());
        searchMediaParser.setIncludeSubFolders(criteria.criterion_includeSubFoldersCheckBox.isSelected());
        // With pre-calculation the bar starts in determinate mode, without it in marquee mode (see
        // startProcess).
        searchMediaParser.setPreCalcProgress(leftPanel.findSettingsPanel.criterion_calcProgressCheckBox.isSelected());
        return true;
    }

    /**
     * Adds every given extension when the box is selected and nothing otherwise.
     */
    private void addExtensions(final boolean selected, final String... extensions) {
        if (selected) {
            for (final String extension : extensions) {
                searchMediaParser.addExtension(extension);
            }
        }
    }

    @Override
    public void startProcess(final boolean forceStart) {
        // A null or empty path returns with no dialog and no search.
        final String filePath = getPath();
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        // The folder is checked before initParser, so an invalid folder leaves the current parser
        // untouched.
        if (!new File(filePath).isDirectory()) {
            JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + filePath, invalidSearchStr, JOptionPane.ERROR_MESSAGE);
        } else if (!initParser()) {
            JOptionPane.showMessageDialog(this, noFileTypeSelectedStr, invalidSearchStr, JOptionPane.ERROR_MESSAGE);
        } else {
            // Pending chunks of the old worker are dropped once it is cancelled, because process
            // checks isCancelled, so they cannot reach the cleared table.
            if (searchFilesWorker != null) {
                searchFilesWorker.cancel(true);
            }
            tableModel.clear();
            // Set after initParser, because initParser replaces the parser instance.
            searchMediaParser.setStartPath(filePath);
            // The worker captures searchMediaParser while it is constructed, so this line must
            // follow initParser and setStartPath.
            searchFilesWorker = new SearchFilesWorker();
            displayProgressGB(true);
            // Without pre-calculation the total is unknown, so the bar starts in marquee mode.
            setProgressBarIndeterminate(!searchMediaParser.isPreCalcProgress());
            searchAction.setStarted(true);
            searchFilesWorker.execute();
        }
    }

    @Override
    public void stopProcess() {
        // The screen is reset here as well, so the progress panel is hidden even when no worker
        // exists.
        if (searchFilesWorker != null) {
            searchFilesWorker.cancel(true);
        }
        searchAction.setStarted(false);
        displayProgressGB(false);
    }

    @Override
    public void toggleStartStopProcess() {
        // Chooses by the started flag of searchAction, not by the worker state.
        if (!searchAction.isStarted()) {
            startProcess(false);
        } else {
            stopProcess();
        }
    }

    /**
     * The percentage text is painted only in determinate mode.
     */
    private void setProgressBarIndeterminate(final boolean indeterminate) {
        leftPanel.progressPanel.browseProgressBar.setIndeterminate(indeterminate);
        leftPanel.progressPanel.browseProgressBar.setStringPainted(!indeterminate);
    }

    /**
     * The progress panel and the advanced settings take turns on screen; the directory text and
     * the bar are reset on both show and hide.
     */
    private void displayProgressGB(final boolean display) {
        leftPanel.progressPanel.curDirValTextPane.setText("");
        leftPanel.progressPanel.browseProgressBar.setValue(0);
        leftPanel.progressPanel.setVisible(display);
        leftPanel.advancedSettingsScrollPane.setVisible(!display);
    }

    /**
     * Walks the start folder and adds a row per file found
     */
    public class SearchFilesWorker extends AbstractBrolWorker<Long> {

        /**
         * Copied from the outer field when the worker is built, so a later initParser does not
         * change the parser this run uses or reports on in done().
         */
        private final SearchMediaParser parser = searchMediaParser;

        @Override
        protected Long doInBackground() throws Exception {
            // The parser walks the folders and publishes its progress through this worker.
            return parser.parse(this);
        }

        @Override
        protected void process(final List<ProgressResult> chunks) {
            for (final ProgressResult result : chunks) {
                // After cancel, the remaining chunks of the batch are skipped, so a stopped or
                // replaced search adds no more rows.
                if (isCancelled()) {
                    break;
                }
                // getInfoPg is either a code mapped by EProgressInfo to one of the cases below or,
                // in the default branch, a progress value.
                switch (EProgressInfo.fromInt(result.getInfoPg())) {
                    case CURRENT_INFO:
                        if (result.getInfoStr() != null) {
                            leftPanel.progressPanel.curDirValTextPane.setText(result.getInfoStr());
                        }
                        break;
                    case PROGRESSBARSTYLE_BLOCK:
                        setProgressBarIndeterminate(false);
                        break;
                    case PROGRESSBARSTYLE_MARQUEE:
                        setProgressBarIndeterminate(true);
                        break;
                    default:
                        // The value is applied only in determinate mode; in marquee mode it is
                        // ignored.
                        if (!leftPanel.progressPanel.browseProgressBar.isIndeterminate()) {
                            leftPanel.progressPanel.browseProgressBar.setValue(result.getInfoPg());
                        }
                        // A chunk may carry progress only, with no row data.
                        if (result.getData() != null) {
                            tableModel.addRow(result.getData());
                        }
                        break;
                }
            }
        }

        @Override
        protected void done() {
            // A worker that has been replaced in searchFilesWorker by a newer one returns here and
            // leaves the screen alone.
            if (searchFilesWorker != this) {
                return;
            }
            searchAction.setStarted(false);
            displayProgressGB(false);
            FinderActionsFactory.setResultsActionsState();
            // The result line is the complete or incomplete text, chosen by isCancelled, followed
            // by the length string of the parser's progress maximum.
            final String maxStr = UnitUtils.getLengthString(parser.getProgressMax());
            leftPanel.searchResultsTextPane.setText((isCancelled() ? unCompleteSearchSizeStr : completeSearchSizeStr) + maxStr);
            leftPanel.searchResultsTextPane.setVisible(true);
            // Column widths are fitted once at the end, and only when the option is checked.
            if (leftPanel.findSettingsPanel.fitColumnsCheckBox.isSelected()) {
                resultsTable.packAll();
            }
        }
    }

    private void initGUI() {
        this.setPreferredSize(new Dimension(900, 640));
        this.setLayout(new AnchorLayout());
        leftPanel = new SearchFullConfigurationPanel();
        resultsTable = new JXTable(tableModel);
        // The decorator styles the table and returns its mouse adapter, whose menu gets the file
        // actions below and, later, addSpecialResultsFeaturesMenu.
        resultsTableMouseAdapter = JXTableDecorator.setStyleAndEditors(resultsTable, RESULTS_TABLE_NAME, new JMenu(), "Search results");
        resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        final JMenu fileMenu = new JMenu();
        for (final FileDesktopAction action : new FileActionsFactory(resultsTable, tableModel).getActions()) {
            fileMenu.add(new JMenuItem(action));
        }
        resultsTableMouseAdapter.addMenuComponents(fileMenu);
        // One renderer is used for every column, through the Object class.
        resultsTable.setDefaultRenderer(Object.class, fileRenderer);
        // Loaded after the renderer is set, so the saved layout applies to the fully set-up table.
        TableConfiguration.loadTableConfiguration(resultsTable, RESULTS_TABLE_NAME);
        resultsScrollPane = new JScrollPane(resultsTable);
        // The results pane is anchored on all four sides, 419 from the left edge; the settings
        // panel is anchored top, bottom and left, with its right side not anchored.
        this.add(resultsScrollPane, new AnchorConstraint(0, 0, 0, 419, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        this.add(leftPanel, new AnchorConstraint(0, 479, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));

        // The start button runs searchAction, so its state follows setStarted and setLanguage.
        leftPanel.startParseButton.setAction(searchAction);
        leftPanel.cleanDTGButton.setAction(FinderActionsFactory.getCleanResultsAction());
        leftPanel.saveButton.setAction(FinderActionsFactory.getSaveResultsAction());
        leftPanel.printButton.setAction(FinderActionsFactory.getPrintResultsAction());
    }

    /**
     * Standalone launch: the show action builds the screen in the main frame, which is then
     * packed, shown and disposed on close.
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(() -> {
            FinderActionsFactory.getShowSearchMediaPanelAction().actionPerformed(null);
            final JFrame frame = ShowPanelController.getIMainFrame().getFrame();
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
