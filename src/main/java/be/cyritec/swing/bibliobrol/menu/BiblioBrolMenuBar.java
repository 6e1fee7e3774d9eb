/*
 * Extends the base menu bar with BiblioBrol entries. The File menu gets an item that shows the
 * main panel. The Tools menu gets DAO information, a data-directory configuration panel, two image
 * imports and a Console submenu. Each image import lazily creates a directory parser, points it at
 * a subfolder of the configured data location and runs it in a LoadImagesWorker, which reports
 * progress to the main frame's status bar and marks it busy until the run finishes. The console
 * items go through the main panel, which is shown and cached on first use, and setLanguage takes
 * the frame title from the bibliobrolMainFrame bundle.
 */
package be.cyritec.swing.bibliobrol.menu;

import be.cyritec.about.AboutBiblioBrolSwingPopup;
import be.cyritec.bibliobrol.dao.derby.tools.ImagesDirectoryParser;
import be.cyritec.bibliobrol.dao.derby.tools.ItemCoverParser;
import be.cyritec.bibliobrol.dao.derby.tools.PersonPictureParser;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.bibliobrol.config.SelectDBPanel;
import be.cyritec.swing.bibliobrol.control.BibliobrolMainPanel;
import be.cyritec.swing.menu.BrolMenuBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class BiblioBrolMenuBar extends BrolMenuBar {

    private JMenu consoleMenu;
    private JCheckBoxMenuItem showConsoleCheckBoxMenuItem;
    private JMenuItem cleanConsoleMenuItem;
    private JMenuItem showDAOInfosMenuItem;
    private JMenuItem configureDirectoriesMenuItem;
    private AbstractShowPanelAction configureDirectoriesAction;
    private BibliobrolMainPanel bibliobrolMainPanel;
    private JMenuItem showMainPanelMenuItem;
    private ResourceBundle languageResourceBundle;
    /**
     * Created on the first persons import and reused by every later one; only its start path
     * changes between runs.
     */
    private ImagesDirectoryParser personsDirectoryParser;
    private ImagesDirectoryParser itemsDirectoryParser;

    public BiblioBrolMenuBar(boolean menu) {
        super(menu);
    }

    public BiblioBrolMenuBar() {
    }

    @Override
    protected void initData() {
        super.initData();

        // Built here because initGUI wraps this action in a menu item, so it must exist before
        // initGUI runs. buildPanel loads the stored preferences into each new SelectDBPanel before
        // it is returned.
        configureDirectoriesAction = new ShowPanelAction<SelectDBPanel>(SelectDBPanel.class, BibliobrolActionFactory.EBiblioCards.DATA_MANAGEMENT) {
            @Override
            protected SelectDBPanel buildPanel() {
                panel = new SelectDBPanel();
                panel.loadPreferences();
                return panel;
            }
        };
    }

    @Override
    protected void initGUI() {
        super.initGUI();
        try {
            {
                showMainPanelMenuItem = new JMenuItem();
                showMainPanelMenuItem.setAction(BibliobrolActionFactory.getShowBiblioBrolAction());
                getFileMenu().add(showMainPanelMenuItem);
            }
            {
                showDAOInfosMenuItem = new JMenuItem(BibliobrolActionFactory.getShowDaoInfosAction(this));
                getToolsMenu().add(showDAOInfosMenuItem);
            }

            {
                configureDirectoriesMenuItem = new JMenuItem(configureDirectoriesAction);
                getToolsMenu().add(configureDirectoriesMenuItem);
            }
            // Menu Images
            {
                JMenuItem loadPersonsImagesMenuItem = new JMenuItem(new InsertPersonImagesAction());
                getToolsMenu().add(loadPersonsImagesMenuItem);
            }
            {
                JMenuItem loadItemsImagesMenuItem = new JMenuItem(new InsertItemImagesAction());
                getToolsMenu().add(loadItemsImagesMenuItem);
            }
            // Menu Console
            consoleMenu = new JMenu();
            getToolsMenu().add(consoleMenu);
            consoleMenu.setText("Console");
            {
                cleanConsoleMenuItem = new JMenuItem();
                consoleMenu.add(cleanConsoleMenuItem);
                cleanConsoleMenuItem.setText("Vider la console");
                cleanConsoleMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Going through getBibliobrolMainPanel first shows the main panel if it
                        // has not been built yet.
                        getBibliobrolMainPanel().cleanConsoleAction(evt);
                    }
                });
            }

            {
                showConsoleCheckBoxMenuItem = new JCheckBoxMenuItem();
                consoleMenu.add(showConsoleCheckBoxMenuItem);
                showConsoleCheckBoxMenuItem.setText("Afficher");
                showConsoleCheckBoxMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        // When checked, the console card is shown; when unchecked, the view
                        // returns to the home card.
                        getBibliobrolMainPanel().showCard(showConsoleCheckBoxMenuItem.isSelected() ? BibliobrolMainPanel.Card.CONSOLE : BibliobrolMainPanel.Card.HOME);
                    }
                });
            }
        } catch (Exception e1) {
        }
    }

    /**
     * The console belongs to the main panel, which is shown (and built) first.
     */
    private BibliobrolMainPanel getBibliobrolMainPanel() {
        // On the first call, the main panel is shown through the shared show action so that
        // getPanel returns a built panel; later calls reuse the cached reference.
        if (bibliobrolMainPanel == null) {
            BibliobrolActionFactory.getShowBiblioBrolAction().showPanel();
            bibliobrolMainPanel = BibliobrolActionFactory.getShowBiblioBrolAction().getPanel();
        }
        return bibliobrolMainPanel;
    }

    @Override
    public void about() {
        AboutBiblioBrolSwingPopup.show(false);
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        try {
            // The image actions read this same bundle when the locale changes. A missing bundle or
            // key leaves frameTitle unchanged and only prints the error.
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.bibliobrol.bibliobrolMainFrame");
            frameTitle = languageResourceBundle.getString("application.description");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class InsertPersonImagesAction extends AbstractAction implements PropertyChangeListener {

        public InsertPersonImagesAction() {
            super("personnes");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            System.out.println("InsertPersonImagesAction.actionPerformed() personsDirectoryParser==null? " + (personsDirectoryParser == null));
            if (personsDirectoryParser == null) {
                personsDirectoryParser = new PersonPictureParser();
            }
            // The path is rebuilt on every click, so a changed data location is used; with a data
            // location of /data on Unix it becomes /data/images/personnes.
            personsDirectoryParser.setStartPath(Config.getDataLocation() + File.separator + "images" + File.separator + "personnes");
            // A new worker is created per click because a SwingWorker can run only once.
            new LoadImagesWorker(personsDirectoryParser).execute();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
                // Relabels the action from the bundle that setLanguage loaded.
                putValue(NAME, languageResourceBundle.getString("menu.images.load.persons"));
            }
        }
    }

    private class InsertItemImagesAction extends AbstractAction implements PropertyChangeListener {

        public InsertItemImagesAction() {
            super("ouvrages");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (itemsDirectoryParser == null) {
                itemsDirectoryParser = new ItemCoverParser();
            }
            // Follows the same scheme as the persons import, with an ItemCoverParser created once
            // and the ouvrages subfolder.
            itemsDirectoryParser.setStartPath(Config.getDataLocation() + File.separator + "images" + File.separator + "ouvrages");
            new LoadImagesWorker(itemsDirectoryParser).execute();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
                putValue(NAME, languageResourceBundle.getString("menu.images.save.persons"));
            }
        }
    }

    public class LoadImagesWorker extends AbstractBrolWorker<Long> {

        private ImagesDirectoryParser parser;

        public LoadImagesWorker(ImagesDirectoryParser parser) {
            this.parser = parser;
            // Runs on the thread that creates the worker, here the event thread of the menu click,
            // so the status bar is busy before the background work starts.
            ShowPanelController.getIMainFrame().getStatusBar().setBusy(true);
        }

        @Override
        protected Long doInBackground() throws Exception {
            System.out.println("LoadImagesWorker.doInBackground()");
            // The parser receives this worker so that it can publish ProgressResult chunks, which
            // arrive in batches in process.
            parser.parse(this);
            // The worker's result is the parser's progress maximum once parsing has finished.
            return parser.getProgressMax();
        }

        @Override
        protected void process(List<ProgressResult> chunks) {
            super.process(chunks);
            System.out.println("LoadImagesWorker.process()");
            for (ProgressResult result : chunks) {
                // After cancellation, the rest of the batch is dropped.
                if (isCancelled()) {
                    break;
                }
                // getInfoPg both selects the kind through fromInt and, for any kind other than
                // CURRENT_INFO, is shown as the percentage.
                EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
                switch (infoPrg) {
                    case CURRENT_INFO:
                        String infoStr = result.getInfoStr();
                        if (infoStr != null && !infoStr.isEmpty()) {
                            ShowPanelController.getIMainFrame().getStatusBar().addMessage(infoStr);
                        }
                        break;

                    default:
                        int progressvalue = result.getInfoPg();
                        // Values of zero or below are skipped; a value of 40 reaching this branch
                        // shows "Lecture des fichiers...40%".
                        if (progressvalue > 0) { // inutile  de passer une notification à 0%
                            ShowPanelController.getIMainFrame().getStatusBar().addMessage("Lecture des fichiers..." + progressvalue + '%');
                        }
                }
            }
        }

        @Override
        protected void done() {
            super.done();
            System.out.println("LoadImagesWorker.done()");
            // SwingWorker calls done on the event thread once doInBackground ends, whether it
            // returned, threw or was cancelled, so the busy flag is cleared in each of those
            // cases.
            ShowPanelController.getIMainFrame().getStatusBar().setBusy(false);

        }
    }

    /**
     * @return the showConsoleCheckBoxMenuItem
     */
    public JCheckBoxMenuItem getShowConsoleCheckBoxMenuItem() {
        return showConsoleCheckBoxMenuItem;
    }

    /**
     * @return the showDAOInfosMenuItem
     */
    public JMenuItem getShowDAOInfosMenuItem() {
        return showDAOInfosMenuItem;
    }

    /**
     * @return the showMainPanelMenuItem
     */
    public JMenuItem getShowMainPanelMenuItem() {
        return showMainPanelMenuItem;
    }

}
