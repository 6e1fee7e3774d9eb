/*
 * Lays out a results area: a top strip with a refresh button, a status label and a progress bar,
 * and below it a scroll pane holding the results table. The constructor builds everything through
 * initGUI. setTable later lets a caller replace the displayed table, as the enclosing browser
 * panel does in series mode.
 */
package be.cyritec.swing.file.xbmc.controls.browser;

import be.cyritec.swing.IRememberPreferences;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class XbmcBrowserResultsPanel extends JPanel implements IRememberPreferences {

    private static final long serialVersionUID = 5436797055143932360L;
    private JButton btnScan;
    private JLabel progressLabel;
    private JProgressBar progressBar;
    private JTable resultsTable;
    private JScrollPane scrollPane;
    private JPanel resultsSettingsPanel;

    /**
     * Main method to display a JFrame containing this class.
     *
     * @param args
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new XbmcBrowserResultsPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a new instance of XbmcBrowserResultsPanel
     */
    public XbmcBrowserResultsPanel() {
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        setLanguage();
    }

    public void setLanguage() {
    }

    private void initListeners() {

    }

    /**
     * Personalisation de l'affichage
     */
    private void customizeGUI() {
    }

    private void initData() {
    }

    /**
     * Assigne le tableau de résultat de la recherche
     *
     * @param table le tableau
     */
    public void setTable(JTable table) {
        // The field is kept pointing at whichever table is currently shown.
        resultsTable = table;
        // Relies on scrollPane, which initGUI creates during construction; the previous table is
        // simply replaced in the viewport.
        scrollPane.setViewportView(table);
    }

    /**
     * Initialisation du GUI
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            // Of the 511-pixel preferred height, the top strip asks for 105 and the scroll pane in
            // BorderLayout's center takes whatever space remains.
            this.setPreferredSize(new Dimension(550, 511));
            {
                resultsSettingsPanel = new JPanel();
                AnchorLayout resultsSettingsPanelLayout = new AnchorLayout();
                // AnchorLayout places each child by the offsets and anchor types given in its
                // AnchorConstraint, so the numbers below must be read together with those anchor
                // types.
                resultsSettingsPanel.setLayout(resultsSettingsPanelLayout);
                this.add(resultsSettingsPanel, BorderLayout.NORTH);
                resultsSettingsPanel.setPreferredSize(new Dimension(550, 105));
                {
                    btnScan = new JButton();
                    resultsSettingsPanel.add(btnScan, new AnchorConstraint(12, 15, 338, 855, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    btnScan.setText("Actualiser");
                }
                {
                    progressLabel = new JLabel();
                    resultsSettingsPanel.add(progressLabel, new AnchorConstraint(671, 0, 19, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    progressLabel.setText("Aucun media trouvé");
                    // The label and the bar get explicit preferred sizes close to the strip's full
                    // 550-pixel width.
                    progressLabel.setPreferredSize(new Dimension(545, 16));
                }
                {
                    progressBar = new JProgressBar();
                    resultsSettingsPanel.add(progressBar, new AnchorConstraint(4, 0, 0, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    progressBar.setPreferredSize(new Dimension(550, 14));
                }
            }
            {
                scrollPane = new JScrollPane();
                this.add(scrollPane, BorderLayout.CENTER);
                // The table starts with a two-row, two-column DefaultTableModel of fixed strings,
                // which stays on screen until setTable replaces the table.
                TableModel resultsTableModel =
                        new DefaultTableModel(
                                new String[][]{{"One", "Two"}, {"Three", "Four"}},
                                new String[]{"Column 1", "Column 2"});
                resultsTable = new JTable();
                scrollPane.setViewportView(resultsTable);
                resultsTable.setModel(resultsTableModel);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure before the scroll pane is created
            // leaves scrollPane null, and a later setTable would then throw a
            // NullPointerException.
            e.printStackTrace();
        }
    }

    public void loadPreferences() {
    }

    public void savePreferences() {
    }
}
