/*
 * A Swing panel that runs a file-renaming job on files taken from an attached list. It switches a
 * card area between an options panel and a colored text console. The options panel is attached
 * once through setOptionsPanel and supplies the parser. startRename copies the chosen files into
 * that parser and starts a background worker. The worker's progress chunks, handled in process,
 * write console lines and move the progress bar; when it finishes, doWhenProcessed resets the
 * start button and runs the optional follow-up action. The start button's label doubles as the
 * running flag, so it switches between start and stop.
 */
package be.cyritec.swing.file.renamer.controls.simple;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;
import be.cyritec.swing.file.renamer.utils.IMultiFilesPanel;
import be.cyritec.swing.utils.ProgressInfoRenderer;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

/**
 * Implements IMultiFilesPanel so the owner can inject the file list through setFilesList.
 */
public class SimpleRenamerPanel extends JPanel implements IMultiFilesPanel {

    ///////////////////////////////////////////////////////////
    //  VARIABLES
    ///////////////////////////////////////////////////////////
    public enum Card {

        /**
         * Each constant's toString() is the CardLayout key, used both when cards are added and
         * when showCard displays one.
         */
        OPTION, RESULT;
    }
    ///////////////////////////////////////////////////////////
    //  PRIVATE VARIABLES
    ///////////////////////////////////////////////////////////
    private String autoCleanButtonText = "Auto Clean";
    /**
     * Null until setOptionsPanel is called, which may happen only once; startRename dereferences
     * it, so it must be attached before a run is started.
     */
    private IRenamerAdapter<Integer, AbstractFileParser<Integer>> optionsPanel;
    private JButton startReplacementButton;
    private JCheckBox testOnlyCheckBox;
    private JCheckBox displayConsoleLineCountCheckBox;
    private JCheckBox autoCleanConsoleCheckBox;
    private JButton cleanConsoleButton;
    private JPanel resultsCardPanel;
    private JScrollPane consoleScrollPane;
    /**
     * Starts as an empty placeholder list from initData and is replaced by setFilesList; it is
     * read only when a run starts.
     */
    private JList<File> filesList;
    /**
     * The latest worker, kept so a second click on the start button can cancel it.
     */
    private RenameFilesWorker worker;
    private Icon startProcessImage;
    private Icon stopProcessImage;
    /**
     * startStr and stopStr are compared against the button text to tell whether a run is in
     * progress, so the label must be exactly one of them.
     */
    private String startStr = "Démarrer";
    private String stopStr = "Arrêter";
    private JPanel cleanAndProgressPanel;
    private JProgressBar progressBar;
    private JButton showOptionsButton;
    /**
     * Formats progress percentages with at least three digits and no grouping, e.g. 7 becomes
     * "007".
     */
    private NumberFormat numberFormat;
    private JTextPane console;
    private Action actionAfterRename;
    /**
     * optionButtonConsoleStr and optionButtonOptionStr are the two labels of the card toggle
     * button, which always names the card it will switch to.
     */
    private String optionButtonConsoleStr;
    private String optionButtonOptionStr;
    private ProgressInfoRenderer consoleRenderer;
    /**
     * Running count for numbered console lines; cleanConsole resets it to zero.
     */
    private int consoleLine;
    /**
     * Copied from the options panel once in setOptionsPanel and reused for every run.
     */
    private AbstractFileParser<Integer> parser;
    private CardLayout resultsLayout;

    ///////////////////////////////////////////////////////////
    //  PUBLIC METHODS
    ///////////////////////////////////////////////////////////
    /**
     * Creates new form SimpleRenamerPanel
     */
    public SimpleRenamerPanel() {
        this(null);
    }

    /**
     * Order matters: initData loads the icons that initGUI puts on the start button, setLanguage
     * sets texts on widgets that initGUI creates, and initListeners runs last. Its setAction call
     * replaces the auto-clean checkbox text with autoCleanButtonText.
     */
    public SimpleRenamerPanel(Action actionAfterRename) {
        setActionAfterRename(actionAfterRename);
        initData();
        consoleRenderer = new ProgressInfoRenderer();
        initGUI();
        customizeGUI();
        setLanguage();
        initListeners();
    }

    public void setActionAfterRename(Action actionAfterRename) {
        this.actionAfterRename = actionAfterRename;
    }

    ///////////////////////////////////////////////////////////
    //  PRIVATE METHODS
    ///////////////////////////////////////////////////////////
    private void customizeGUI() {
        // The console starts empty, so the manual clean button is hidden and the options card is
        // shown.
        toggleCleanConsole(false);
        showCard(Card.OPTION);
    }

    public void showCard(Card card) {
        resultsLayout.show(resultsCardPanel, card.toString());
        // On the OPTION card the button reads "Console"; on the RESULT card it reads "Options".
        showOptionsButton.setText(Card.OPTION.equals(card)
                ? optionButtonConsoleStr
                : optionButtonOptionStr);
    }

    private void setLanguage() {
        // Guarded because the options panel is attached after construction through
        // setOptionsPanel.
        if (optionsPanel != null) {
            optionsPanel.setLanguage();
        }
        cleanConsoleButton.setText("Vider la console");
        testOnlyCheckBox.setText("Simulation");
        displayConsoleLineCountCheckBox.setText("Numéroter les lignes");
        optionButtonConsoleStr = "Console";
        optionButtonOptionStr= "Options";
    }

    private void initListeners() {
        // Unchecking auto-clean shows the manual clean button; checking it hides the button again.
        autoCleanConsoleCheckBox.setAction(new AbstractAction(autoCleanButtonText) {

            @Override
            public void actionPerformed(ActionEvent e) {
                cleanConsoleButton.setVisible(!autoCleanConsoleCheckBox.isSelected());
            }
        });
        cleanConsoleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cleanConsole();
            }
        });
        showOptionsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Driven by the button label: "Options" leads to the OPTION card, any other label
                // leads to the RESULT card.
                showCard(showOptionsButton.getText().equals(optionButtonOptionStr)
                        ? Card.OPTION : Card.RESULT);
            }
        });
        startReplacementButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                startRename();
            }
        });
    }

    private void toggleCleanConsole(boolean cleanButtonVisible) {
        // Called with true after every log append; when auto-clean is on, the manual button stays
        // hidden, since the console will be cleared at the next start anyway.
        if (cleanButtonVisible && autoCleanConsoleCheckBox.isSelected()) {
            return;
        }
        cleanConsoleButton.setVisible(cleanButtonVisible);
        // The auto-clean checkbox is made visible on every call that does not return early.
        autoCleanConsoleCheckBox.setVisible(true);
    }

    private void initData() {
        filesList = new JList<>();
        consoleLine = 0;
        // With three minimum digits and grouping off, 42 formats as "042" and 1234 as "1234".
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(3);
        numberFormat.setGroupingUsed(false);
        startProcessImage = BrolImageUtils.getIcon(BrolImagesCore.START);
        stopProcessImage = BrolImageUtils.getIcon(BrolImagesCore.STOP);
        optionButtonConsoleStr = "Console";
        optionButtonOptionStr = "Options";
    }

    public void setOptionsPanel(IRenamerAdapter<Integer, AbstractFileParser<Integer>> optionsPanel) {
        // The existing panel is checked first, so a second call fails even with a valid panel. A
        // null argument fails the instanceof test below and is reported as "not a panel".
        if (this.optionsPanel != null) {
            throw new IllegalArgumentException("Un panneau existe déjà");
        }
        // The adapter is placed in a scroll pane as a Swing component, so it must also be a
        // JPanel.
        if (!(optionsPanel instanceof JPanel)) {
            throw new IllegalArgumentException("L'argument n'est pas un panneau");
        }
        this.optionsPanel = optionsPanel;
        JScrollPane optionsScrollPane = new JScrollPane();
        optionsScrollPane.setViewportView((JPanel) optionsPanel);
        // Registered under the OPTION key; the console's scroll pane sits under RESULT.
        resultsCardPanel.add(optionsScrollPane, Card.OPTION.toString());
        showCard(Card.OPTION);
        // The parser is fetched only here, so the options panel must return the parser it will
        // configure later.
        parser = optionsPanel.getParser();
    }

    ///////////////////////////////////////////////////////////
    //  PRIVATE METHODS / RENAME
    ///////////////////////////////////////////////////////////
    private void startRename() {
        progressBar.setVisible(true);
        // The running state is derived from the label. With the label "Démarrer", started is
        // false: the label turns to "Arrêter" and a run begins. On the next click started is true:
        // the label returns to "Démarrer" and the worker is cancelled.
        boolean started = startReplacementButton.getText().equals(stopStr);
        startReplacementButton.setText(started
                ? startStr
                : stopStr);
        startReplacementButton.setIcon(started
                ? startProcessImage
                : stopProcessImage);
        showCard(Card.RESULT);
        if (!started) {
            if (autoCleanConsoleCheckBox.isSelected()) {
                cleanConsole();
            }
            // If the options are rejected, doWhenProcessed puts the button back to start, logs the
            // message, runs the follow-up action and hides the progress bar; no worker is created.
            if (!optionsPanel.setParserOptions()) {
                doWhenProcessed("Traitement Non effectué...\n\n");
                return;
            }
            parser.setTestOnly(testOnlyCheckBox.isSelected());
            List<File> fileObjs;
            // Either only the list's selection or every model element in model order.
            if (optionsPanel.isProcessOnlySelectedFiles()) {
                fileObjs = filesList.getSelectedValuesList();
            } else {
                ListModel<File> model = filesList.getModel();
                final int size = model.getSize();
                fileObjs = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    fileObjs.add(model.getElementAt(i));
                }
            }
            // Cleared first so files from a previous run are not renamed again.
            parser.clearFiles();
            for (File file : fileObjs) {
                parser.addFile(file);
            }
            // A new worker is created for every run rather than reusing the previous one.
            worker = new RenameFilesWorker();
            progressBar.setValue(0);
            worker.execute();
        } else {
            if (worker != null) {
                worker.cancel(true);
            }
        }
    }

    @Override
    public void setFilesList(JList<File> filesList) {
        this.filesList = filesList;
    }

    /**
     * An inner class, so it works directly on the outer panel's parser, console and progress bar.
     */
    public class RenameFilesWorker extends AbstractBrolWorker<Integer> {

        @Override
        protected Integer doInBackground() {
            // The worker is passed to the parser, which reports progress through it; the result is
            // the parser's progress maximum.
            parser.rename(this);
            return parser.getProgressMax();
        }

        @Override
        protected void process(List<ProgressResult> chunks) {
            super.process(chunks);
            for (ProgressResult result : chunks) {
                // Once cancelled, the remaining chunks of this batch are dropped.
                if (isCancelled()) {
                    break;
                }
                EProgressInfo infoPrg = result.getProgressInfoEnum();
                String infoStr = result.getInfoStr();
                // Any non-empty info text is logged as its own line before the chunk's kind is
                // examined.
                if (infoStr != null && !infoStr.isEmpty()) {
                    appendLogLine(infoStr, infoPrg);
                }
                // The two style kinds only switch the bar between determinate and marquee mode;
                // every other kind may carry a progress value.
                switch (infoPrg) {
                    case PROGRESSBARSTYLE_BLOCK:
                        setProgressBarIndeterminate(false);
                        break;
                    case PROGRESSBARSTYLE_MARQUEE:
                        setProgressBarIndeterminate(true);
                        break;
                    default:
                        int progressvalue = result.getInfoPg();
                        // Values of zero or below leave the bar and the console unchanged.
                        if (progressvalue > 0) {
                            // In marquee mode the value is not applied, but the log line is still
                            // written.
                            if (!progressBar.isIndeterminate()) {
                                progressBar.setValue(progressvalue);
                            }
                            // Element 0 is the file, element 1 its new name and element 2 a result
                            // value, each printed only if the array is long enough.
                            Object[] results = result.getData();
                            if (results != null) {
                                appendLogLine("[", infoPrg);
                                if (parser.isTestOnly()) {
                                    appendLog("TEST ", EProgressInfo.WARNING_MSG);
                                }
                                // Percentages above 100 print as "--". With test mode on and value
                                // 42, the line begins "[TEST 042%] Fichier :".
                                appendLog(progressvalue > 100
                                        ? "--"
                                        : numberFormat.format(progressvalue),
                                        EProgressInfo.CURRENT_INFO_IMPORTANT);

                                appendLog("%] Fichier : \n\t", infoPrg);
                                appendLog(results[0].toString(), infoPrg);
                                if (results.length > 1 && results[1] != "") {
                                    appendLog(" \tRenommé vers : \n\t", infoPrg);
                                    appendLog(results[1].toString(), EProgressInfo.OK_MSG);
                                }
                                if (results.length > 2) {
                                    // The third element is printed after "Résultat :", colored as
                                    // OK or negative depending on its value.
                                    appendLog("\nRésultat : ", infoPrg);
                                    String rInfo = results[2].toString();
                                    appendLog(rInfo, rInfo == "true"
                                            ? EProgressInfo.OK_MSG
                                            : EProgressInfo.NEGATIVE_MSG);
                                }
                            } else if (infoStr != null && !infoStr.isEmpty()) {
                                appendLogLine(infoStr, EProgressInfo.REMARK);
                            }

                        }
                }

            }
        }

        @Override
        protected void done() {
            // Runs after the background work ends, and writes the completion message through
            // doWhenProcessed.
            super.done();
            doWhenProcessed("Traitement terminé.\nPensez à raffraîchir la liste des fichiers si nécessaire...\n\n");
        }
    }

    /**
     * Shared by normal completion and by rejected options. The follow-up action runs with a null
     * event and only if it is enabled.
     */
    private void doWhenProcessed(String info) {
        startReplacementButton.setText(startStr);
        startReplacementButton.setIcon(startProcessImage);
        if (actionAfterRename != null && actionAfterRename.isEnabled()) {
            actionAfterRename.actionPerformed(null);
        }
        appendLogLine(info, EProgressInfo.CURRENT_INFO_IMPORTANT);
        progressBar.setVisible(false);
    }

    private void setProgressBarIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
        // The percentage text is painted only in determinate mode.
        progressBar.setStringPainted(!indeterminate);
    }

    ///////////////////////////////////////////////////////////
    //  GETTERS / SETTERS
    ///////////////////////////////////////////////////////////
    private JTextPane getConsole() {
        // Each call creates a new text pane and puts it in the scroll pane; it is called only from
        // the lazy getter below, so only one console exists.
        console = new JTextPane();
        consoleScrollPane.setViewportView(console);
        console.setBackground(Color.BLACK);
        console.setForeground(Color.WHITE);
        return console;
    }

    private JScrollPane getConsoleScrollPane() {
        // These lazy getters create each widget only once, at the point where initGUI first asks
        // for it.
        if (consoleScrollPane == null) {
            consoleScrollPane = new JScrollPane();
            getConsole();
        }
        return consoleScrollPane;
    }

    private JButton getCleanConsoleButton() {
        if (cleanConsoleButton == null) {
            cleanConsoleButton = new JButton();

            cleanConsoleButton.setPreferredSize(new Dimension(131, 22));
        }
        return cleanConsoleButton;
    }

    private JCheckBox getTestOnlyCheckBox() {
        if (testOnlyCheckBox == null) {
            testOnlyCheckBox = new JCheckBox();

            testOnlyCheckBox.setPreferredSize(new Dimension(96, 22));
            // Simulation is on by default, so a first run only tests the renames.
            testOnlyCheckBox.setSelected(true);
        }
        return testOnlyCheckBox;
    }

    private JCheckBox getDisplayConsoleLineCountCheckBox() {
        if (displayConsoleLineCountCheckBox == null) {
            displayConsoleLineCountCheckBox = new JCheckBox();

            displayConsoleLineCountCheckBox.setPreferredSize(new Dimension(145, 22));
            // Line numbering is on by default.
            displayConsoleLineCountCheckBox.setSelected(true);
        }
        return displayConsoleLineCountCheckBox;
    }

    private JCheckBox getAutoCleanConsoleCheckBox() {
        if (autoCleanConsoleCheckBox == null) {
            autoCleanConsoleCheckBox = new JCheckBox();

            autoCleanConsoleCheckBox.setPreferredSize(new Dimension(90, 22));
            // Auto-clean is on by default, which keeps the manual clean button hidden.
            autoCleanConsoleCheckBox.setSelected(true);
        }
        return autoCleanConsoleCheckBox;
    }

    private JButton getShowOptionsButton() {
        if (showOptionsButton == null) {
            showOptionsButton = new JButton();

            showOptionsButton.setPreferredSize(new Dimension(119, 22));
        }
        return showOptionsButton;
    }

    ///////////////////////////////////////////////////////////
    //  CONSOLE
    ///////////////////////////////////////////////////////////
    private void cleanConsole() {
        // Numbering restarts at 1 after clearing, and the now useless clean button is hidden.
        console.setText(null);
        consoleLine = 0;
        toggleCleanConsole(false);
    }

    private void appendLogLine(String text, EProgressInfo epi) {
        String nln = "\n";
        // The counter is incremented before use. With consoleLine at 4, the text is prefixed with
        // "\n5\t".
        if (displayConsoleLineCountCheckBox.isSelected()) {
            nln += ++consoleLine + "\t";
        }
        appendLog(nln + text, epi);
    }

    private void appendLog(String text, EProgressInfo epi) {
        // Appends without a line break; this may reveal the manual clean button because the
        // console now has content.
        consoleRenderer.print(console, text, false, epi);
        toggleCleanConsole(true);
    }

    ///////////////////////////////////////////////////////////
    //  GUI
    ///////////////////////////////////////////////////////////
    private void initGUI() {
        // Any exception is printed and swallowed, which can leave the panel partly built.
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            setPreferredSize(new Dimension(915, 400));
            setSize(915, 400);
            {
                add(getCleanAndProgressPanel(), new AnchorConstraint(1029, 375, 16, 259, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getDisplayConsoleLineCountCheckBox(), new AnchorConstraint(912, 492, 16, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getAutoCleanConsoleCheckBox(), new AnchorConstraint(912, 328, 16, 167, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getTestOnlyCheckBox(), new AnchorConstraint(912, 140, 16, 747, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                startReplacementButton = new JButton();
                add(startReplacementButton, new AnchorConstraint(910, 5, 16, 887, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                // The card panel must exist before the console scroll pane is added to it further
                // down.
                resultsCardPanel = new JPanel();
                resultsLayout = new java.awt.CardLayout();
                resultsCardPanel.setLayout(resultsLayout);
                add(resultsCardPanel, new AnchorConstraint(7, 6, 50, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                resultsCardPanel.setPreferredSize(new Dimension(1148, 361));
            }
            {
                add(getShowOptionsButton(), new AnchorConstraint(910, 246, 16, 631, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                // The console is the RESULT card.
                resultsCardPanel.add(getConsoleScrollPane(), Card.RESULT.toString());
            }
            {
                // The initial label is startStr, which startRename relies on to detect the idle
                // state; the icon was loaded in initData.
                startReplacementButton.setText(startStr);
                startReplacementButton.setIcon(startProcessImage);
                startReplacementButton.setHorizontalTextPosition(SwingConstants.LEFT);
                startReplacementButton.setPreferredSize(new Dimension(127, 22));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stand-alone launcher that shows the panel with a SimpleRenamerOptionsPanel attached.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        SimpleRenamerPanel panel = new SimpleRenamerPanel();
        panel.setOptionsPanel(new SimpleRenamerOptionsPanel());

        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setPreferredSize(new Dimension(335, 22));
            // Hidden until startRename shows it, and hidden again by doWhenProcessed.
            progressBar.setVisible(false);
        }
        return progressBar;
    }

    private JPanel getCleanAndProgressPanel() {
        if (cleanAndProgressPanel == null) {
            cleanAndProgressPanel = new JPanel();
            BorderLayout cleanAndProgressPanelLayout = new BorderLayout();
            cleanAndProgressPanel.setLayout(cleanAndProgressPanelLayout);
            cleanAndProgressPanel.setPreferredSize(new Dimension(527, 22));
            cleanAndProgressPanel.setOpaque(false);
            // The progress bar takes the center of the border layout and the clean button takes
            // the west edge.
            cleanAndProgressPanel.add(getProgressBar());
            cleanAndProgressPanel.add(getCleanConsoleButton(), BorderLayout.WEST);
        }
        return cleanAndProgressPanel;
    }
}
