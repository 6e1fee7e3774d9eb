/*
 * Lets the user edit multi-line text in a scrolling text pane with Ok and Cancel buttons, and
 * closes the window holding it when either is pressed. The constructor builds the widgets first,
 * then loads the text and wires the buttons and counter, all of which need those widgets. Only Ok
 * copies the pane's contents into the text that getText returns; Cancel leaves the constructor's
 * value. A positive maximum length adds a live character counter that disables Ok while the text
 * is too long.
 */
package be.cyritec.swing.component.table.editors;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.commons.logging.LogFactory;

/**
 * Ensemble de JPanel contenant un JTextPane afin d'introduire des informations
 * multi lignes.
 *
 */
public class MultiLinePanel extends JPanel {

    private JScrollPane jScrollPane;
    private JTextPane multiLineTextPane;
    private JButton cancelButton;
    private JButton okButton;
    private JPanel buttonPanel;
    private String text;
    private JLabel maxStringLengthLabel;
    /**
     * Zero or less turns the counter off and hides its label; the no-argument constructor uses
     * zero.
     */
    private int maxStringLength;

    public MultiLinePanel() {
        this("", 0);
    }

    public MultiLinePanel(String text, int maxStringLength) {
        this.maxStringLength = maxStringLength;
        this.text = text;
        initGUI();
        // The text is set before initCounter adds its listener, so the counter label stays empty
        // and Ok stays enabled until the first edit, even if this text is already too long.
        multiLineTextPane.setText(text);
        initActions();
        initCounter();
    }

    public String getText() {
        // Holds the constructor's text until Ok is pressed, so read it after the window closes to
        // learn what the user accepted.
        return text;
    }

    private void initCounter() {
        if (maxStringLength > 0) {
            maxStringLengthLabel.setVisible(true);
            multiLineTextPane.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent evt) {
                    updateCounter();
                }

                @Override
                public void removeUpdate(DocumentEvent evt) {
                    updateCounter();
                }

                @Override
                public void changedUpdate(DocumentEvent evt) {
                    updateCounter();
                }

                // Recomputes on every insert, removal or attribute change. For a maximum of 10, a
                // length of 10 keeps Ok enabled and 11 disables it.
                private void updateCounter() {
                    int length = multiLineTextPane.getDocument().getLength();
                    maxStringLengthLabel.setText(length + " caractères, max " + maxStringLength);
                    okButton.setEnabled(length <= maxStringLength);
                }
            });
        } else {
            maxStringLengthLabel.setVisible(false);
        }
    }

    private void disposeParent() {
        // The root pane's parent is the window holding this panel; only a JDialog or JFrame is
        // disposed, and any other holder stays open.
        Container parent = getRootPane().getParent();
        if (parent instanceof JDialog) {
            ((JDialog) parent).dispose();
        }
        if (parent instanceof JFrame) {
            ((JFrame) parent).dispose();
        }
    }

    private void initActions() {
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                disposeParent();
            }
        });
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the pane before disposing the window, so getText reflects the accepted
                // edit.
                text = multiLineTextPane.getText();
                disposeParent();
            }
        });
    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            setLayout(thisLayout);
            setPreferredSize(new Dimension(441, 195));
            {
                jScrollPane = new JScrollPane();
                add(jScrollPane, BorderLayout.CENTER);
                jScrollPane.setPreferredSize(new Dimension(441, 195));
                {
                    multiLineTextPane = new JTextPane();
                    jScrollPane.setViewportView(multiLineTextPane);
                }
            }
            {
                buttonPanel = new JPanel();
                AnchorLayout buttonPanelLayout = new AnchorLayout();
                buttonPanel.setLayout(buttonPanelLayout);
                add(buttonPanel, BorderLayout.SOUTH);
                buttonPanel.setPreferredSize(new Dimension(441, 42));
                {
                    maxStringLengthLabel = new JLabel();
                    buttonPanel.add(maxStringLengthLabel, new AnchorConstraint(321, 590, 14, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    maxStringLengthLabel.setPreferredSize(new Dimension(248, 15));
                }
                {
                    okButton = new JButton();
                    buttonPanel.add(okButton, new AnchorConstraint(154, 89, 7, 617, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                    okButton.setText("Ok");
                    okButton.setPreferredSize(new Dimension(80, 29));
                }
                {
                    cancelButton = new JButton();
                    buttonPanel.add(cancelButton, new AnchorConstraint(154, 4, 7, 810, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                    cancelButton.setText("Cancel");
                    cancelButton.setPreferredSize(new Dimension(80, 29));
                }
            }
        } catch (Exception e) {
            // Any failure while building the layout is only logged at debug level and not
            // rethrown.
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }
}
