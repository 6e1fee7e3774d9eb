/*
 * Modal dialog that wraps a DAOConfigPanel above a right-aligned OK button. The constructor builds
 * the UI, loads the stored preferences into the panel, registers for locale changes and applies
 * the localized title and button text. Clicking OK saves the panel's preferences and then hides
 * and disposes the dialog, while closing the window any other way never calls savePreferences.
 */
package be.cyritec.swing.edu.dialog;

import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.control.DAOConfigPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DAOConfigDialog extends javax.swing.JDialog implements
        PropertyChangeListener {

    private DAOConfigPanel daoConfigPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel buttonsPanel;

    /**
     * Auto-generated main method to display this JDialog
     */
    public static void main(String[] args) {
        // The dialog is created and shown on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                new DAOConfigDialog(new JFrame()).setVisible(true);
            }
        });
    }

    public DAOConfigDialog(javax.swing.JFrame frame) {
        super(frame);
        initGUI();
        // Preferences can only be loaded after initGUI, because the panel is created there.
        this.daoConfigPanel.loadPreferences();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            // Because the dialog is modal, setVisible(true) blocks the caller until OK hides the
            // dialog.
            this.setModal(true);
            {
                buttonsPanel = new javax.swing.JPanel();
                FlowLayout buttonsPanelLayout = new FlowLayout();
                buttonsPanelLayout.setAlignment(FlowLayout.RIGHT);
                buttonsPanel.setLayout(buttonsPanelLayout);
                getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

                buttonsPanel.setPreferredSize(new java.awt.Dimension(390, 38));

                {
                    okButton = new javax.swing.JButton();
                    buttonsPanel.add(okButton);
                    okButton.setPreferredSize(new java.awt.Dimension(30, 27));
                    okButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // Preferences are saved before the dialog is disposed, so the panel's
                            // values are written while its components still exist.
                            daoConfigPanel.savePreferences();
                            DAOConfigDialog.this.setVisible(false);
                            DAOConfigDialog.this.dispose();
                        }
                    });
                }
            }
            {
                this.daoConfigPanel = new DAOConfigPanel();
                getContentPane().add(this.daoConfigPanel, BorderLayout.CENTER);
            }
            // The dialog has a fixed starting size, so the 390-pixel preferred width of the
            // buttons row fits inside it.
            setSize(400, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            this.invalidate();
        }

    }

    protected void setLanguage() {
        try {
            final ResourceBundle bundle =
                 ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");
            this.setTitle(bundle.getString("menu.dao.manage"));
            okButton.setText(bundle.getString("button.ok"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
