package be.cyritec.swing.file.xbmc;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.xbmc.controls.config.XbmcDBConfigPanel;
import be.cyritec.swing.file.xbmc.controls.mediapanel.film.FilmMainPanel;
import be.cyritec.swing.file.xbmc.controls.mediapanel.serie.SerieMainPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class XbmcManagerPanel extends JPanel implements IRememberPreferences {

    private static final long serialVersionUID = 5436797055143932360L;
    /**
     * Panel de configuration de la base de données XBMC
     */
    private XbmcDBConfigPanel xbmcDBConfigPanel;
    /**
     * Panel de gestion des séries
     */
    private SerieMainPanel seriesPanel;

    private FilmMainPanel filmsPanel;
    /**
     * Main tabbed pane
     */
    private JTabbedPane mainTabbedPane;
    private JDialog modelDialog;

    /**
     * Main method to display a JFrame containing this class.
     *
     * @param args
     */
    public static void main(String[] args) {
        // Standalone launcher for showing this panel alone in a window.
        final JFrame frame = new JFrame();
        frame.getContentPane().add(new XbmcManagerPanel());
        // Closing the window only disposes the frame.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a new instance of XbmcManagerPanel
     */
    public XbmcManagerPanel() {
        // The configuration check runs first, so a new configuration is reported before any part
        // of the panel is built.
        checkConfig();
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        // The film and series panels are created on first use by their getters, so this call works
        // whatever the order of the steps above.
        setLanguage();
    }

    private void checkConfig() {
        // For a new configuration this only shows a message.
        if (RememberHelper.isNewConfig()) {
            JOptionPane.showMessageDialog(BrolMainFrame.getMainFrame(), "New config. TODO: use wizard");
        }
    }

    public void setLanguage() {
        getFilmsPanel().setLanguage();
        getSeriesPanel().setLanguage();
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
     * Initialisation du GUI
     */
    private void initGUI() {
        // Any exception while building is printed and not rethrown, so the constructor still
        // returns, possibly with a partly built panel.
        try {
            final BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(550, 118));
            this.add(getMainTabbedPane(), BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPreferences() {
    }

    public void savePreferences() {
    }

    private JTabbedPane getMainTabbedPane() {
        if (mainTabbedPane == null) {
            mainTabbedPane = new JTabbedPane();
            mainTabbedPane.setPreferredSize(new Dimension(10, 10));
            // Tab indexes follow this order: films 0, series 1, database 2.
            mainTabbedPane.addTab("Films", null, getFilmsPanel(), null);
            mainTabbedPane.addTab("Séries", null, getSeriesPanel(), null);
            mainTabbedPane.addTab("Base de données", null, getXbmcDBConfigPanel(), null);
        }
        return mainTabbedPane;
    }

    /**
     * @return le panel de gestion des films
     */
    private FilmMainPanel getFilmsPanel() {
        if (filmsPanel == null) {
            filmsPanel = new FilmMainPanel();
        }
        return filmsPanel;
    }

    /**
     * retourne le panel de gestion des séries
     *
     * @return le panel de gestion des séries
     */
    private SerieMainPanel getSeriesPanel() {
        if (seriesPanel == null) {
            seriesPanel = new SerieMainPanel();
        }
        return seriesPanel;
    }

    /**
     * Panel de configuration de la base de données
     *
     * @return le panel de configuration de la base de données
     */
    private XbmcDBConfigPanel getXbmcDBConfigPanel() {
        if (xbmcDBConfigPanel == null) {
            xbmcDBConfigPanel = new XbmcDBConfigPanel();
        }
        return xbmcDBConfigPanel;
    }
}
