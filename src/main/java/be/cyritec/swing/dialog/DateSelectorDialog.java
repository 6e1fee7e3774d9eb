/*
 * Shows a modal date picker and reports whether the user confirmed it. The constructors seed a
 * JXDatePicker from the given date (the current date by default) and build the GUI. OK, Annuler,
 * Escape and the window close box each set the canceled flag and close the dialog. Because the
 * dialog is modal, setVisible(true) returns only once it is closed, and the caller then reads
 * isCanceled and getDate.
 */
package be.cyritec.swing.dialog;

import be.cyritec.swing.utils.SwingHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXDatePicker;

public class DateSelectorDialog extends JDialog {

    /**
     * Only the OK button sets this back to false. Annuler, Escape and the close box set it to
     * true.
     */
    private boolean canceled = false;
    private JXDatePicker datePicker;
    private JPanel datePanel;
    private JPanel buttonsPanel;
    /**
     * Read only once, by initGUI, to seed the picker. getDate and setDate work on the picker, so
     * this field does not follow later changes.
     */
    private Date date;

    public DateSelectorDialog(JComponent component) {
        this(component, "Sélection d'une date");
    }

    public DateSelectorDialog(JComponent component, String title) {
        this(component, title, new Date());
    }

    public DateSelectorDialog(JComponent component, String title, Date date) {
        // The owner frame is looked up from the component, and the final true makes the dialog
        // modal.
        super(SwingHelper.getParentFrame(component), title, true);
        // Must be assigned before initGUI, which reads it to fill the picker.
        this.date = date;
        initGUI();
        setLocationRelativeTo(component);
        // The fixed pixel size replaces pack, so the content must fit 263 by 113.
        setSize(263, 113);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing through the title bar counts as a cancel.
                canceled = true;
            }
        });
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Date getDate() {
        // Returns the picker's current value, which can differ from the date passed to the
        // constructor.
        return datePicker.getDate();
    }

    public void setDate(Date date) {
        datePicker.setDate(date);
    }

    /**
     * Binds Escape on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires whichever
     * child holds focus, including the picker's editor.
     */
    private void addCancelByEscapeKey() {
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        // The false argument triggers on key press rather than on release.
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(escapeKey, CANCEL_ACTION_KEY);
        AbstractAction cancelAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                dispose();
            }
        };
        getRootPane().getActionMap()
                .put(CANCEL_ACTION_KEY, cancelAction);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure to load the system look and feel is only logged at debug level,
                    // and the dialog still opens.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
                }
                DateSelectorDialog dialog = new DateSelectorDialog(new JPanel());
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                // Blocks here until OK, Annuler, Escape or the close box disposes the dialog.
                dialog.setVisible(true);
                if (!dialog.isCanceled()) {
                    LogFactory.getLog(this.getClass()).debug(dialog.getDate());
                } else {
                    LogFactory.getLog(this.getClass()).debug("DateSelectorDialog: cancelled");
                }
                dialog.dispose();
            }
        });
    }

    private void initGUI() {
        datePanel = new JPanel();
        datePicker = new JXDatePicker();
        datePicker.setDate(date);
        datePanel.add(datePicker);
        getContentPane().add(datePanel, BorderLayout.CENTER);
        buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton b = new JButton("OK");
        buttonsPanel.add(b);
        // Pressing Enter triggers OK through the default button.
        this.getRootPane().setDefaultButton(b);
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = false;
                dispose();
            }
        });
        // The variable b is reused for the second button; the OK listener is already attached to
        // the first one.
        b = new JButton("Annuler");
        buttonsPanel.add(b);
        addCancelByEscapeKey();
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                dispose();
            }
        });
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }
}
