/*
 * Swing panel that scans a chosen directory for media files matching the checked file types and
 * lists them in a results table that can be cleared, saved or printed. The constructor wires a
 * BuildMReportAction to the start button, then observes the directory panel (a path change toggles
 * start/stop) and LanguageHelper (a locale change reloads all labels). startProcess turns the
 * checkboxes into a fresh MReportParser and runs it on a MediaReportWorker, whose process callback
 * moves the progress bar, shows the current folder and appends rows, and whose done callback
 * resets the start state and writes a summary. A CardLayout switches the panel between the finder
 * view and a ReflectionPanel.
 */
package be.cyritec.swing.file.mreporter.control;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.mreport.MReportParser;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.TableConfiguration;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.component.table.output.TableOutputFactory;
import be.cyritec.swing.component.table.renderer.SearchMediaRenderer;
import be.cyritec.swing.file.action.BuildMReportAction;
import be.cyritec.swing.file.mreporter.control.config.SearchFileTypePanel;
import be.cyritec.swing.file.mreporter.control.config.SearchFullConfigurationPanel;
import be.cyritec.swing.file.finder.utils.SearchFilesTableModel;
import be.cyritec.swing.utils.IRunnablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTable;

public class MReporterPanel extends JPanel implements IRunnablePanel, PropertyChangeListener, IRememberPreferences {

    /**
     * Each constant's toString value is the constraint used in initGUI when adding a view and in
     * showCard when switching to it.
     */
    public enum Card {

        FINDER,
        REFLECTION
    };

    private JXTable resultsTable;
    private JScrollPane resultsScrollPane;
    private SearchFullConfigurationPanel leftPanel;
    private SearchFilesTableModel tableModel;
    private ReflectionPanel reflectionPanel;
    private SearchMediaRenderer fileRenderer;
    private MediaReportWorker searchFilesWorker;
    private MReportParser mReportParser;
    /**
     * Key shared by the table decorator, the configuration load in getResultsScrollPane and the
     * save in savePreferences, so column settings persist under one name.
     */
    public static final String RESULTS_TABLE_NAME = "SearchFilesResultsTable";
    private CardLayout cardLayout;

    public static final int PREF_HEIGHT = 20;
    private ResourceBundle lRB;

    private BrolTableMouseAdapter resultsTableMouseAdapter;

    JPanel cardsPanel;
    JPanel mainPanel;
    /**
     * Format pattern that receives the row count in enableTableButtons; cleanResultsStr is the
     * plain label used when the table is empty.
     */
    private String cleanXResultsStr;
    private String cleanResultsStr;
    private String outputDocumentTitle;
    private String noFileTypeSelectedStr;
    private String invalidSearchStr;
    private String invalidDirStr;
    private String unCompleteSearchSizeStr;
    private String completeSearchSizeStr;

    private AbstractAction saveSearchResultsAction;
    private BuildMReportAction buildMReportAction;

    public MReporterPanel() {
        this(null);
    }

    /**
     * A null action is replaced by a new one, and setPanel gives the action a way back to this
     * panel. Order matters: initData must run before initGUI, which binds tableModel and
     * saveSearchResultsAction, and initGUI must run before leftPanel is observed or relabelled.
     */
    public MReporterPanel(BuildMReportAction searchAction) {
        if (searchAction==null) {
            searchAction = new BuildMReportAction();
        }
        buildMReportAction = searchAction;
        buildMReportAction.setPanel(this);

        initData();
        initGUI();

        // panels initialization
        leftPanel.browseDirectoryPanel.addObserver(this);
        customizeGUI();

        // Registers for locale events handled in propertyChange; finalize removes this
        // registration.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void customizeGUI() {
        // Starts with the progress group hidden and reset until a search begins.
        displayProgressGB(false);
    }

    @Override
    public void loadPreferences() {
        leftPanel.browseDirectoryPanel.loadPreferences();
    }

    @Override
    public void savePreferences() {
        // A running worker is cancelled before the directory panel and table layout are persisted.
        if (searchFilesWorker != null) {
            searchFilesWorker.cancel(true);
        }
        leftPanel.browseDirectoryPanel.savePreferences();
        TableConfiguration.saveTableConfiguration(resultsTable, RESULTS_TABLE_NAME);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Two property names are handled: the locale change from LanguageHelper and "pathProperty"
        // from the directory panel; any other name is ignored.
        switch (evt.getPropertyName()) {
            case LanguageHelper.PROP_LOCALE:
                setLanguage();
                invalidate();
                break;
            case "pathProperty":
                // invokeLater runs the toggle after the current event finishes, so a path change
                // starts a search when idle and stops it when running.
                SwingUtilities.invokeLater(this::toggleStartStopProcess);
                break;
        }
    }

    private void initData() {
        tableModel = new SearchFilesTableModel();
        fileRenderer = new SearchMediaRenderer();
        mReportParser = new MReportParser();

        saveSearchResultsAction = new SaveAction();
    }

    public void showCard(Card card) {
        // The panel itself is the CardLayout container, so the card name must match a constraint
        // passed to this.add in initGUI.
        cardLayout.show(this, card.toString());
    }

    private void cleanDTGButtonActionPerformed(final ActionEvent evt) {
        // The buttons are refreshed after clearing so the clean label reverts and save and print
        // become disabled.
        tableModel.clear();

        enableTableButtons();
    }

    /**
     * An indeterminate bar hides its progress string; a determinate one shows it.
     */
    private void setProgressBarIndeterminate(boolean indeterminate) {
        leftPanel.progressPanel.browseProgressBar.setIndeterminate(indeterminate);
        leftPanel.progressPanel.browseProgressBar.setStringPainted(!indeterminate);
    }

    /**
     * With 12 rows the clean button reads String.format(cleanXResultsStr, 12) and clean, save and
     * print are enabled; with 0 rows it reads cleanResultsStr and all three are disabled.
     */
    private void enableTableButtons() {
        int rowCount = tableModel.getRowCount();
        boolean enable = rowCount > 0;
        leftPanel.cleanDTGButton.setText(enable ? String.format(cleanXResultsStr, rowCount)
                : cleanResultsStr);
        leftPanel.cleanDTGButton.setEnabled(enable);
        leftPanel.saveButton.setEnabled(enable);
        leftPanel.printButton.setEnabled(enable);
    }

    /**
     * Clears the folder text and bar value whether showing or hiding, then sizes the progress
     * group to match the advanced settings panel.
     */
    private void displayProgressGB(final boolean display) {
        leftPanel.progressPanel.curDirValTextPane.setText("");
        leftPanel.progressPanel.browseProgressBar.setValue(0);

        leftPanel.progressPanel.setVisible(display);
        leftPanel.progressPanel.setSize(leftPanel.advancedSettingsPanel.getSize());
    }

    /**
     * The printed title is outputDocumentTitle followed directly by the current search path;
     * SaveAction builds the same title.
     */
    void printButtonActionPerformed(final ActionEvent evt) {
        TableOutputFactory.print(resultsTable, outputDocumentTitle + leftPanel.browseDirectoryPanel.getPath(), this);
    }

    /**
     * Bound to the save button in initGUI; it carries only an icon, so its text comes from
     * elsewhere.
     */
    private class SaveAction extends AbstractAction {

        private SaveAction() {
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            TableOutputFactory.save(resultsTable, outputDocumentTitle + leftPanel.browseDirectoryPanel.getPath(), MReporterPanel.this);
        }

    }

    public AbstractAction getSaveSearchResultsAction() {
        return saveSearchResultsAction;
    }

    public AbstractAction getSearchAction() {
        return buildMReportAction;
    }

    /**
     * getBundle without a locale resolves against the JVM default locale. enableTableButtons runs
     * last because the clean label depends on the strings just loaded; a missing key throws, is
     * printed, and leaves the later strings at their previous values.
     */
    private void setLanguage() {
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.mreporter.searchMediaPanel");
            cleanXResultsStr = lRB.getString("search.clean.x");
            cleanResultsStr = lRB.getString("search.clean");
            outputDocumentTitle = lRB.getString("output.document.title");
            unCompleteSearchSizeStr = lRB.getString("search.result.uncomplete");
            completeSearchSizeStr = lRB.getString("search.result.complete");

            leftPanel.setLanguage(lRB);

            // popups
            noFileTypeSelectedStr = lRB.getString("popup.notypeselected");
            invalidSearchStr = lRB.getString("popup.invalidSearch");
            invalidDirStr = lRB.getString("popup.invalidDir");

            buildMReportAction.setLanguage();

            enableTableButtons();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setStartPath(final String startPath) {
        leftPanel.browseDirectoryPanel.setPath(startPath);
    }

    /**
     * Relies on the mouse adapter returned by the table decorator in getResultsScrollPane, so it
     * needs initGUI to have completed.
     */
    public void addSpecialResultsFeaturesMenu(final JMenu menu) {
        resultsTableMouseAdapter.addMenuComponents(menu);
    }

    public List<File> getResults() {
        return tableModel.getFiles(false);
    }

    /**
     * Adds one row per key of the renderer's contrastedColors map, with a FileExtension in the
     * first column, so each colour can be seen in the table.
     */
    public void testColors() {
        for (final String cc : fileRenderer.contrastedColors.keySet()) {
            tableModel.addRow(new Object[]{new FileExtension(cc), "", "", ""});
        }
        enableTableButtons();
    }

    @Override
    public void startProcess(boolean forceStart) {
        final String filePath = leftPanel.browseDirectoryPanel.getPath();
        if (!"".equals(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // Setting Extensions list
                LanguageHelper.removeLanguageHelperObserver(mReportParser);
                mReportParser = new MReportParser();
                mReportParser.getExtensions().clear();
                final SearchFileTypePanel fileTypePanel = leftPanel.fileTypePanel;
                if (fileTypePanel.findAVICheckBox.isSelected()) {
                    mReportParser.addExtension("AVI");
                }
                if (fileTypePanel.findMPEGCheckBox.isSelected()) {
                    mReportParser.addExtension("MPG");
                    mReportParser.addExtension("MPEG");
                }
                if (fileTypePanel.findMKVCheckBox.isSelected()) {
                    mReportParser.addExtension("MKV");
                }
                if (fileTypePanel.findOtherVideoCheckBox.isSelected()) {
                    mReportParser.addExtension("MKV");
                    mReportParser.addExtension("MOV");
                }
                if (fileTypePanel.findOtherCheckBox.isSelected()
                        && !fileTypePanel.findOtherTextField.getText().isEmpty()) {
                    mReportParser.addExtension(fileTypePanel.findOtherTextField.getText());
                }

                // Verify file extension setting
                if (mReportParser.getExtensions().size() < 1 && !fileTypePanel.findDVDCheckBox.isSelected()) {
                    // If no file type is selected
                    JOptionPane.showMessageDialog(this,
                            noFileTypeSelectedStr,
                            invalidSearchStr,
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    // Init mReportParser
                    mReportParser.setIncludeSubFolders(true);
                    mReportParser.setIncludeHiddenFiles(false);
                    // The pre-calculation checkbox decides below whether the bar starts
                    // determinate or as a marquee.
                    mReportParser.setPreCalcProgress(leftPanel.findSettingsPanel.criterion_calcProgressCheckBox.isSelected());

                    // Only a forced start cancels the previous worker before its reference is
                    // replaced.
                    if (forceStart && searchFilesWorker != null) {
                        searchFilesWorker.cancel(true);
                    }
                    // The new worker captures the parser built above in its own field, so a later
                    // start that replaces mReportParser does not change what this worker parses.
                    searchFilesWorker = new MediaReportWorker();
                    displayProgressGB(true);
                    setProgressBarIndeterminate(!mReportParser.isPreCalcProgress());
                    // Marked as started before execute so toggleStartStopProcess sees a running
                    // search from now on.
                    buildMReportAction.setStarted(true);

                    searchFilesWorker.execute();
                }
            } else {
                JOptionPane.showMessageDialog(this,
                        invalidDirStr + " :\n" + filePath,
                        invalidSearchStr,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void stopProcess() {
        if (searchFilesWorker != null) {
            searchFilesWorker.cancel(true);
        }
        buildMReportAction.setStarted(false);
        displayProgressGB(false);
    }

    @Override
    public void toggleStartStopProcess() {
        if (!buildMReportAction.isStarted()) {
            startProcess(false);
        } else {
            stopProcess();
        }
    }

    /**
     * The Long result is the parser's progress maximum, which done also formats for the summary
     * line.
     */
    public class MediaReportWorker extends AbstractBrolWorker<Long> {

        private final MReportParser parser = mReportParser;

        @Override
        protected Long doInBackground() throws Exception {
            // The path is read again when the worker runs; if it has become empty, parsing is
            // skipped and only the progress maximum is returned.
            final String filePath = leftPanel.browseDirectoryPanel.getPath();
            if (!"".equals(filePath)) {
                parser.setStartPath(filePath);
                parser.parse(this);
            }
            return parser.getProgressMax();
        }

        @Override
        protected void process(final List<ProgressResult> chunks) {
            super.process(chunks);
            for (final ProgressResult result : chunks) {
                if (isCancelled()) {
                    break;
                }
                switch (EProgressInfo.fromInt(result.getInfoPg())) {
                    case CURRENT_INFO:
                        final String infoStr = result.getInfoStr();
                        if (infoStr != null && !infoStr.isEmpty()) {
                            leftPanel.progressPanel.curDirValTextPane.setText(infoStr);
                        }
                        break;
                    case PROGRESSBARSTYLE_BLOCK:
                        setProgressBarIndeterminate(false);
                        break;
                    case PROGRESSBARSTYLE_MARQUEE:
                        setProgressBarIndeterminate(true);
                        break;
                    default:
                        // Any other code is treated as a progress value: a result with code 40 and
                        // row data sets a determinate bar to 40 and appends the row, while a code
                        // of 0 or less is ignored entirely.
                        final int progressvalue = result.getInfoPg();
                        if (progressvalue > 0) {
                            if (!leftPanel.progressPanel.browseProgressBar.isIndeterminate()) {
                                leftPanel.progressPanel.browseProgressBar.setValue(progressvalue);
                            }
                            final Object[] results = result.getData();
                            if (results != null) {
                                tableModel.addRow(results);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        protected void done() {
            super.done();
            buildMReportAction.setStarted(false);
            displayProgressGB(false);
            leftPanel.searchResultsTextPane.setVisible(true);

            // buttons
            enableTableButtons();

            final String maxStr = UnitUtils.getLengthString(parser.getProgressMax());
            leftPanel.searchResultsTextPane.setText(((isCancelled()
                    ? unCompleteSearchSizeStr + maxStr
                    : completeSearchSizeStr + maxStr)
                    + " : "));

            // table
            resultsTable.packAll();
        }
    }

    /**
     * Built lazily, so initGUI creates the table once and binds it to tableModel. The saved
     * configuration is loaded after the decorator has styled the table, using the same name that
     * savePreferences writes.
     */
    private JScrollPane getResultsScrollPane() {
        if (resultsScrollPane == null) {
            resultsScrollPane = new JScrollPane();
            resultsScrollPane.setPreferredSize(new Dimension(355, 500));

            resultsTable = new JXTable();
            resultsTable.setModel(tableModel);
            resultsTableMouseAdapter = JXTableDecorator.setStyleAndEditors(resultsTable,
                    RESULTS_TABLE_NAME,
                    new JMenu(),
                    "Résultats de la recherche");
            resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            resultsScrollPane.setViewportView(resultsTable);
            resultsScrollPane.setAutoscrolls(true);
            TableConfiguration.loadTableConfiguration(resultsTable, RESULTS_TABLE_NAME);

            // A new SearchMediaRenderer draws every Object-typed column; it is a separate instance
            // from the fileRenderer field used by testColors.
            resultsTable.setDefaultRenderer(Object.class, new SearchMediaRenderer());

            resultsTable.setOpaque(false);
        }
        return resultsScrollPane;
    }

    private ReflectionPanel getReflectionPanel() {
        if (reflectionPanel == null) {
            reflectionPanel = new ReflectionPanel();
        }
        return reflectionPanel;
    }

    /**
     * Standalone demo that opens this panel in its own frame; a failure to set the system look and
     * feel is printed and the default one is used.
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                final JFrame frame = new JFrame();
                frame.setTitle("Demo MReporterPanel");
                frame.getContentPane().add(new MReporterPanel());
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Initialise All GUI components *
     */
    private void initGUI() {
        try {
            this.setPreferredSize(new java.awt.Dimension(700, 736));
            this.setSize(700, 500);
            // The panel itself takes the CardLayout, and FINDER is added first, so CardLayout
            // shows the finder view initially.
            cardLayout = new CardLayout();
            this.setLayout(cardLayout);
            {
                mainPanel = new JPanel();
                this.add(mainPanel, Card.FINDER.toString());
                AnchorLayout mainPanelLayout = new AnchorLayout();
                mainPanel.setLayout(mainPanelLayout);
                mainPanel.setEnabled(false);
                mainPanel.setPreferredSize(new java.awt.Dimension(700, 757));
            }
            this.add(getReflectionPanel(), Card.REFLECTION.toString());
            //Create Components
            leftPanel = new SearchFullConfigurationPanel();

            // This call is what creates resultsTable and resultsTableMouseAdapter; leftPanel has
            // to exist before the button wiring below.
            mainPanel.add(getResultsScrollPane(), new AnchorConstraint(0, 0, 0, 419, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            mainPanel.add(leftPanel, new AnchorConstraint(0, 479, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));

            // Start and save use shared actions, so their enabled state and labels follow those
            // actions; clean and print go through plain listeners.
            leftPanel.startParseButton.setAction(buildMReportAction);
            leftPanel.cleanDTGButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    cleanDTGButtonActionPerformed(evt);
                }
            });
            leftPanel.saveButton.setAction(saveSearchResultsAction);
            leftPanel.printButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    printButtonActionPerformed(evt);
                }
            });

            // Runs before setLanguage has loaded any strings, so the clean label stays unset until
            // the constructor calls setLanguage.
            enableTableButtons();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
