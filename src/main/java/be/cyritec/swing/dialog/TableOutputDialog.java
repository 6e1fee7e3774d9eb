/*
 * Modal dialog for choosing table export layout options. It shows a TableOutputLayoutOptionPanel
 * under a header with a printer icon, with OK and Annuler buttons below, and records whether the
 * user confirmed. Its texts come from a resource bundle loaded in setLanguage, which runs at
 * construction and again whenever LanguageHelper fires a locale change into propertyChange. The
 * dialog registers as a LanguageHelper observer in the constructor. dispose removes both it and
 * the option panel. After setVisible(true) returns, callers read isCanceled and
 * getLayoutOptionPanel.
 */
package be.cyritec.swing.dialog;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.table.output.control.TableOutputLayoutOptionPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXHeader;

public class TableOutputDialog extends JDialog implements PropertyChangeListener {

    private boolean canceled = false;
    /**
     * Created at field initialisation, so it exists before initGUI places it in the content pane.
     */
    private final TableOutputLayoutOptionPanel layoutOptionPanel = new TableOutputLayoutOptionPanel();
    private ResourceBundle languageResourceBundle;
    private JXHeader jXHeader;
    /**
     * Kept as fields so setLanguage can relabel them after a locale change.
     */
    private JButton okButton, cancelButton;

    public TableOutputDialog(JFrame frame) {
        this(frame, "Exporter le tableau");
    }

    public TableOutputDialog(JFrame frame, String title) {
        super(frame, title, true);
        // Must run before setLanguage, which dereferences jXHeader and both buttons.
        initGUI();
        setLocationRelativeTo(frame);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing through the title bar counts as a cancel.
                canceled = true;
            }
        });
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes the observer registration again if the dialog is collected without a prior
        // dispose.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns the same panel instance that is displayed, so the options chosen in the dialog can
     * be read from it after it closes.
     */
    public TableOutputLayoutOptionPanel getLayoutOptionPanel() {
        return layoutOptionPanel;
    }

    private void addCancelByEscapeKey() {
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        // Escape is bound on the root pane, so it cancels whichever child holds focus.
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
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
                }
                // The frame is never shown; it only serves as owner and as the reference for
                // placing the dialog.
                JFrame frame = new JFrame();
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                TableOutputDialog dialog = new TableOutputDialog(frame);
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dialog.setVisible(true);
            }
        });
    }

    private void initGUI() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        jXHeader = new JXHeader();
        p.add(jXHeader, BorderLayout.CENTER);
        jXHeader.setIcon(BrolImageUtils.getIcon(BrolImagesCore.PRINTER));
        p.add(new JSeparator(), BorderLayout.SOUTH);
        this.getContentPane()
                .add(p, BorderLayout.NORTH);
        p = new JPanel();
        this.getContentPane()
                .add(layoutOptionPanel, BorderLayout.CENTER);
        p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // The "OK" and "Annuler" labels are placeholders that setLanguage replaces when the bundle
        // loads.
        okButton = new JButton("OK");
        p.add(okButton);
        this.getRootPane()
                .setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = false;
                dispose();
            }
        });
        cancelButton = new JButton("Annuler");
        p.add(cancelButton);
        addCancelByEscapeKey();
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                dispose();
            }
        });
        this.getContentPane()
                .add(p, BorderLayout.SOUTH);
        // Packing here gives the dialog its size before the constructor calls
        // setLocationRelativeTo, so centring uses the packed size.
        this.pack();
    }

    @Override
    public void dispose() {
        // Detaches the option panel as well as the dialog, so neither receives locale events once
        // the dialog is gone.
        LanguageHelper.removeLanguageHelperObserver(layoutOptionPanel);
        LanguageHelper.removeLanguageHelperObserver(this);
        super.dispose();
    }

    // Property change action
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; any other property name is ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // Marks the layout stale, because translated texts can have different lengths.
            this.invalidate();
        }
    }

    protected void setLanguage() {
        try {
            // The bundle is resolved for the default locale. A missing key throws, the error is
            // only logged, and labels set before that key keep their new text while later ones
            // keep the old.
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.layout.tableOutput");
            setTitle(languageResourceBundle.getString("export.dialogtitle"));
            jXHeader.setTitle(languageResourceBundle.getString("title.short"));
            jXHeader.setDescription(languageResourceBundle.getString("title.info"));
            okButton.setText(languageResourceBundle.getString("button.ok"));
            cancelButton.setText(languageResourceBundle.getString("button.cancel"));
        } catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

}
