/*
 * Builds a log viewer panel: a toolbar at the top holds a save button and a clear button, and a
 * scroll pane below shows a single opaque label with white text on black. setMessages turns a
 * stack of strings into an HTML numbered list and puts it in that label, replacing the previous
 * text. The button and label getters create their component on first call and return it after
 * that, so initGUI and any later caller share the same instances.
 */
package be.cyritec.swing.component.statusbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.commons.logging.LogFactory;

/**
 * Panel that display log's messages.
 *
 */
public class LogPanel extends JPanel {

    private JToolBar toolBar;
    private JLabel messagesLabel;
    private JScrollPane messagesScrollPane;
    private JButton clearButton;
    private JButton saveButton;

    public LogPanel() {
        super();
        initGUI();
    }

    private void initGUI() {
        // Any Exception thrown while the layout is built is logged at debug level and not
        // rethrown, so a failure leaves the panel only partly built.
        try {
            BorderLayout thisLayout = new BorderLayout();
            setLayout(thisLayout);
            setPreferredSize(new java.awt.Dimension(400, 300));
            {
                toolBar = new JToolBar();
                add(toolBar, BorderLayout.NORTH);
                toolBar.setPreferredSize(new java.awt.Dimension(400, 35));
                toolBar.add(getSaveLogButton());
                toolBar.add(getClearLogButton());
            }
            messagesScrollPane = new JScrollPane();
            add(messagesScrollPane, BorderLayout.CENTER);
            // The toolbar's 35 pixels plus this 265 add up to the panel's preferred height of 300.
            messagesScrollPane.setPreferredSize(new java.awt.Dimension(400, 265));
            messagesScrollPane.setViewportView(getMessagesLabel());
        } catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

    /**
     * TODO : do something with the log
     *
     * @return the save button
     */
    JButton getSaveLogButton() {
        // Created once and then reused, so the button placed in the toolbar is the same one handed
        // to package callers.
        if (saveButton == null) {
            saveButton = new JButton();
        }
        return saveButton;
    }

    JButton getClearLogButton() {
        if (clearButton == null) {
            clearButton = new JButton();
        }
        return clearButton;
    }

    private JLabel getMessagesLabel() {
        if (messagesLabel == null) {
            messagesLabel = new JLabel();
            messagesLabel.setBackground(Color.BLACK);
            messagesLabel.setForeground(Color.WHITE);
            // A JLabel is not opaque by default, so without this the black background would not be
            // painted.
            messagesLabel.setOpaque(true);
            // Keeps a short list at the top of the viewport instead of centred vertically.
            messagesLabel.setVerticalAlignment(SwingConstants.TOP);
            messagesLabel.setVerticalTextPosition(SwingConstants.TOP);
        }
        return messagesLabel;
    }

    public void setMessages(Stack<String> messages) {
        // The html prefix makes the label render markup. Each message is inserted as is, in the
        // Stack's iteration order from first pushed to last: ["a","b"] gives
        // <html><ol><li>a</li><li>b</li></ol></html>. The stack must not be null.
        StringBuilder html = new StringBuilder("<html><ol>");
        // An empty stack still shows a one-item list with a placeholder message.
        if (messages.size() == 0) {
            html.append("<li>Aucun message \u00e0 afficher</li>");
        } else {
            for (String msg : messages) {
                html.append("<li>");
                html.append(msg);
                html.append("</li>");
            }
        }
        html.append("</ol></html>");
        getMessagesLabel().setText(html.toString());
    }
}
