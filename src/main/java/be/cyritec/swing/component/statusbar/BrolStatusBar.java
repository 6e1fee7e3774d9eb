/*
 * Builds a status bar showing a message log button, the application name, an optional heap gauge,
 * the current view name, a busy spinner and the latest message. Messages go onto the stack held by
 * a BrolDump, which the log dialog shows and which the save and clear actions write out or empty
 * through a LogPanel. Construction order matters: the monitor flag is stored before initGUI reads
 * it, actions exist before addActions binds them, and setLanguage runs last to fill the labels
 * left empty. Display strings come from a resource bundle and are reloaded on each locale change
 * reported by LanguageHelper.
 */
package be.cyritec.swing.component.statusbar;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.filter.AllFilesFilter;
import be.cyritec.model.file.filter.LogFilter;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.system.BrolDump;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.component.monitor.MemoryMonitorBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

public class BrolStatusBar
        extends JXStatusBar
        implements PropertyChangeListener {

    /**
     * Suffix appended to the application name in the name label, both when the bar is built and in
     * setAppName.
     */
    private static final String COPYRIGHT = " © Acme Studio 2008";
    private JFileChooser fc;
    private FileFilter ff;
    private JXBusyLabel loadingBusyLabel;
    private JLabel applicationLabel;
    private JLabel messageLabel;
    private JLabel viewInfoLabel;
    private JButton showMessagesTraceButton;
    private BrolDump brolDump;
    private AbstractAction showMessagesAction;
    private AbstractAction clearMessagesAction;
    private AbstractAction saveMessagesAction;
    private LogPanel logPanel;
    private String homeStr;
    private String noMsgStr;
    protected String progressStr;
    private String showViewStr;
    private String msgOfStr;
    private MemoryMonitorBar monitor;
    /**
     * Fixed at construction: initGUI creates the memory gauge only when it is true, and nothing
     * changes it afterwards.
     */
    private boolean monitorDisplayed;

    public BrolStatusBar() {
        this("Acme Studio");
    }

    public BrolStatusBar(String appName) {
        this(appName, true);
    }

    public BrolStatusBar(String appName, boolean showMonitor) {
        this.monitorDisplayed = showMonitor;
        this.brolDump = new BrolDump(appName);
        this.logPanel = new LogPanel();

        this.initActions();
        this.initFileChooser();
        this.initGUI();
        this.addActions();
        // Hides the spinner at start; the label exists by now because initGUI creates it through
        // getLoadingBusyLabel.
        this.setBusy(false);

        this.adaptTheme();

        LanguageHelper.addLanguageHelperObserver(this);
        this.setLanguage();
    }

    private void adaptTheme(final JComponent c) {
        c.setOpaque(true);
        c.setForeground(this.getForeground());
        c.setBackground(this.getBackground());
        c.invalidate();
    }

    public void adaptTheme() {
        this.setOpaque(true);
        // The bar and each child copy the look-and-feel's button colours, and the component-tree
        // UI update is deferred to the event thread through invokeLater.
        Color background = UIManager.getColor("Button.background");
        Color foreground = UIManager.getColor("Button.foreground");
        this.setBackground(background);
        this.setForeground(foreground);
        adaptTheme(this.loadingBusyLabel);
        adaptTheme(this.applicationLabel);
        adaptTheme(this.messageLabel);
        adaptTheme(this.viewInfoLabel);
        adaptTheme(this.showMessagesTraceButton);

        this.invalidate();
        SwingUtilities.invokeLater(() -> {
            SwingUtilities.updateComponentTreeUI(this);
        });

    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    public BrolDump getBrolDump() {
        return brolDump;
    }

    public void setMonitor(final AutoLocalizedAction action) {
        // Requires a bar built with the monitor shown; otherwise the monitor field stays null.
        this.monitor.setShowPerformanceMonitorAction(action);
    }

    public boolean isMonitorRequested() {
        return this.monitorDisplayed;
    }

    public String getAppName() {
        return brolDump.getAppName();
    }

    public void setAppName(String appName) {
        this.brolDump.setAppName(appName);
        this.applicationLabel.setText(appName + COPYRIGHT);
    }

    private void initFileChooser() {
        this.fc = new JFileChooser();
        this.fc.setSelectedFile(new File(this.brolDump.getDefaultLogPath()));
        this.fc.addChoosableFileFilter(new AllFilesFilter());
        this.ff = new LogFilter();
        this.fc.setFileFilter(this.ff);
    }

    public void setBusy(boolean busy) {
        this.loadingBusyLabel.setVisible(busy);
        this.loadingBusyLabel.setBusy(busy);
    }

    /**
     * Add a message to the dump and display it.
     *
     * @param newMsg message to display
     */
    public void addMessage(String newMsg) {
        Stack<String> messages = this.brolDump.getMessages();
        int messagesCount = messages.size();

        // A null or blank message only blanks the label and is not stored in the dump.
        if ((newMsg == null) || (newMsg.trim().length() < 1)) {
            this.messageLabel.setText("");
        } else {
            // evite d'avoir le même message plusieurs fois à la fin
            if ((0 == messagesCount) || (!messages.peek().equals(newMsg))) {
                messages.add(newMsg);
                this.messageLabel.setText(newMsg);
            }
        }
        messagesCount = messages.size();
        // compte du nombre de messages
        if (messagesCount > 0) {
            // The count is right-aligned in three characters, e.g. 7 messages show as [  7]; until
            // the first message the button keeps the [---] text set in addActions.
            this.showMessagesTraceButton.setText(String.format("[%3d]", messagesCount));
        }

        this.refreshMonitor();
    }

    private void refreshMonitor() {
        if (this.monitor != null) {
            this.monitor.revalidate();
        }
    }

    public void addMessage(String msg, final Object... parameters) {
        try {
            // If the pattern and arguments do not match, String.format throws, e.g. %d given a
            // string, and the raw pattern is added as the message instead.
            addMessage(String.format(msg, parameters));
        } catch (Exception ex) {
            addMessage(msg);
        }
    }

    public void setViewName(final String viewName) {
        this.viewInfoLabel.setText(viewName);
        // Every view switch is also recorded as a message prefixed by the localised show-view
        // text.
        addMessage(this.showViewStr + " : " + viewName);
    }

    private void addActions() {
        showMessagesTraceButton.setAction(showMessagesAction);
        // The action's icon is cleared so the button displays only the message counter text.
        showMessagesTraceButton.setIcon(null);
        showMessagesTraceButton.setText("[---]");

        this.logPanel.getSaveLogButton().setAction(this.saveMessagesAction);
        this.logPanel.getClearLogButton().setAction(this.clearMessagesAction);
    }

    private void initActions() {
        this.showMessagesAction = new ShowMessagesAction();
        this.saveMessagesAction = new SaveMessagesAction();
        this.clearMessagesAction = new ClearMessagesAction();
    }

    public AbstractAction getShowMessagesAction() {
        return showMessagesAction;
    }

    private class ShowMessagesAction
            extends AbstractAction {

        public ShowMessagesAction() {
            super("-", BrolImageUtils.getIcon(BrolImagesCore.CONSOLE));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Stack<String> messages = brolDump.getMessages();

            logPanel.setMessages(messages);

            // An empty stack shows the localised no-message text instead of the log panel.
            JOptionPane.showMessageDialog(
                    BrolStatusBar.this.getParent(),
                    messages.size() == 0
                            ? BrolStatusBar.this.noMsgStr
                            : BrolStatusBar.this.logPanel,
                    BrolStatusBar.this.msgOfStr + " " + BrolStatusBar.this.brolDump.getAppName(),
                    JOptionPane.INFORMATION_MESSAGE,
                    BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO)
            );
        }
    }

    private class SaveMessagesAction
            extends AbstractAction {

        public SaveMessagesAction() {
            super("-", BrolImageUtils.getIcon(BrolImagesCore.SAVE));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Invoke the file chooser
            int dr = fc.showSaveDialog(BrolStatusBar.this.getParent());
            switch (dr) {
                // Only an approved choice writes the log; cancelling or an error closes the dialog
                // without saving.
                case JFileChooser.APPROVE_OPTION:
                    // select a file
                    File file = fc.getSelectedFile();
                    // A name the log filter rejects gets .log appended, e.g. report becomes
                    // report.log, and the dump is written to that file.
                    if (!ff.accept(file)) {
                        // on ajoute automatiquement l'extension '.log'
                        file = new File(file.getAbsolutePath() + ".log");
                    }
                    brolDump.writeLog(file, true);
            }
        }
    }

    private class ClearMessagesAction
            extends AbstractAction {

        public ClearMessagesAction() {
            super("-", BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
        }

        /**
         * The dump is cleared first, the log panel then shows the emptied stack, and the text
         * returned by clear is added as a new message, so it is pushed unless blank.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            /* on efface le LOG actuel     */
            String clear = brolDump.clear();
            /* on efface l'affichage du Log */
            logPanel.setMessages(brolDump.getMessages());
            /* on ajoute un message de dump */
            addMessage(clear);
        }
    }

    private void initGUI() {
        // Components are added left to right in this order with fixed widths 60, 176, 150 for the
        // optional gauge, 150 and 20, while the message label fills the rest.
        try {
            {
                Constraint c = new Constraint();
                c.setFixedWidth(60);
                showMessagesTraceButton = new JButton();
                add(showMessagesTraceButton, c);
            }
            {
                Constraint c1 = new Constraint();
                c1.setFixedWidth(176);
                applicationLabel = new JLabel();
                add(applicationLabel, c1);
                applicationLabel.setText(brolDump.getAppName() + COPYRIGHT);
                applicationLabel.setPreferredSize(new Dimension(176, 21));

                // Disabled so the name text is drawn in the look-and-feel's disabled style.
                applicationLabel.setEnabled(false);
            }
            if (this.isMonitorRequested()) {
                {
                    Constraint memC = new Constraint();
                    memC.setFixedWidth(150);
                    this.monitor = new MemoryMonitorBar();
                    add(this.monitor, memC);
                }
            }
            {
                Constraint c2 = new Constraint();
                c2.setFixedWidth(150);
                viewInfoLabel = new JLabel();
                add(viewInfoLabel, c2);
                // homeStr and noMsgStr are still null here because setLanguage runs after initGUI;
                // it later fills these labels because it treats empty text as a default.
                viewInfoLabel.setText(homeStr);
            }
            {
                Constraint c3 = new Constraint();
                c3.setFixedWidth(20);
                add(getLoadingBusyLabel(), c3);
            }
            {
                Constraint c = new Constraint(Constraint.ResizeBehavior.FILL);
                // permet de remplir l'espace restant
                messageLabel = new JLabel();
                add(messageLabel, c);
                messageLabel.setText(noMsgStr);
                messageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        } catch (Exception e) {
            // A failure while building is only logged at debug level, leaving the remaining
            // components uncreated.
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

    private JXBusyLabel getLoadingBusyLabel() {
        // Created once on first call; later calls return the same label.
        if (loadingBusyLabel == null) {
            loadingBusyLabel = new JXBusyLabel(new Dimension(17, 17));
            BusyPainter painter = new BusyPainter(
                    new Ellipse2D.Float(0f, 0f, 5.5f, 5.5f),
                    new Ellipse2D.Float(2.5f, 2.5f, 12f, 12f));
            painter.setTrailLength(3);
            painter.setPoints(6);
            painter.setFrame(-1);
            loadingBusyLabel.setPreferredSize(new Dimension(17, 17));
            // An empty 17 by 17 icon gives the label a fixed size without any visible image.
            loadingBusyLabel.setIcon(new EmptyIcon(17, 17));
            loadingBusyLabel.setBusyPainter(painter);
        }
        return loadingBusyLabel;
    }

    /**
     * Mise à jour des chaînes à afficher.
     */
    void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar");
            // The previous defaults are kept so labels still showing them can be switched to the
            // new language, while labels showing other text are left alone.
            String oldHomeStr = this.homeStr;
            String oldNoMsgStr = this.noMsgStr;
            this.homeStr = lRB.getString("status.home");
            this.noMsgStr = lRB.getString("status.nomsg");
            this.progressStr = lRB.getString("status.loading");
            this.showViewStr = lRB.getString("status.showview");
            this.msgOfStr = lRB.getString("status.msgof");
            // E.g. a view label still showing the old home text is replaced, but one showing a
            // view name set by setViewName keeps it.
            if (showsDefault(this.viewInfoLabel, oldHomeStr)) {
                this.viewInfoLabel.setText(this.homeStr);
            }
            if (showsDefault(this.messageLabel, oldNoMsgStr)) {
                this.messageLabel.setText(this.noMsgStr);
            }

            this.saveMessagesAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("status.msg.save"));
            this.clearMessagesAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("status.msg.clear"));
            this.showMessagesAction.putValue(Action.SHORT_DESCRIPTION, lRB.getString("status.showmsg.info"));
        } catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
        // Runs even when the bundle lookup failed, so the dump's own texts are still refreshed.
        brolDump.setLanguage();
    }

    /**
     * Null and empty count as default so that the first setLanguage call fills labels created
     * before any strings were loaded.
     */
    private static boolean showsDefault(final JLabel label, final String oldDefault) {
        String text = label.getText();
        return (text == null) || text.isEmpty() || text.equals(oldDefault);
    }

    /**
     * Synchronized on the bar, so concurrent calls add their messages one at a time.
     */
    public synchronized void addProgressRedult(ProgressResult progressResult) {
        if (progressResult == null) {
            return;
        }
        // The same getInfoPg number both picks the kind of report and, for every kind other than
        // CURRENT_INFO, is the progress value put into the loading text.
        EProgressInfo infoPrg = EProgressInfo.fromInt(progressResult.getInfoPg());
        switch (infoPrg) {
            case CURRENT_INFO:
                String infoStr = progressResult.getInfoStr();
                if ((infoStr != null) && (!infoStr.isEmpty())) {
                    addMessage(infoStr);
                }
                break;
            default:
                int progressvalue = progressResult.getInfoPg();
                // Zero or negative values add no message; e.g. 40 is formatted into progressStr,
                // which must take one integer.
                if (progressvalue > 0) {
                    addMessage(String.format(BrolStatusBar.this.progressStr, progressvalue));
                }
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale change events reload the strings; other properties are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            this.setLanguage();
            this.invalidate();
        }
    }

}
