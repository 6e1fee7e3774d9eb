/*
 * Builds the main file-renamer panel. A directory chooser and option checkboxes drive a background
 * file search whose results fill one shared JList, and a toolbar of toggle buttons switches a
 * CardLayout between the simple, photo, music and NFO renamer cards that all work on that list. A
 * new search starts from searchFiles when browseDirectoryPanel reports a change, when the
 * start/stop button is pressed, or after a rename while Auto is checked; it builds a fresh
 * SearchFilesParser, takes its extensions from the selected toggle and starts a SearchFilesWorker
 * that streams found files into filesListModel. Only the most recent worker may end the searching
 * state when it finishes. The constructor has to run initData before initGUI, because the button
 * icons are made there, and initGUI before customizeGUI, which wires listeners onto the components
 * just built.
 */
package be.cyritec.swing.file.renamer.controls;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.renamer.parsers.RenamerFileHelper;
import be.cyritec.model.file.renamer.parsers.SearchFilesParser;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;
import be.cyritec.swing.file.renamer.controls.music.MusicsPanel;
import be.cyritec.swing.file.renamer.controls.nfo.NfoOptionsPanel;
import be.cyritec.swing.file.renamer.controls.photo.PhotosPanel;
import be.cyritec.swing.file.renamer.controls.simple.SimpleRenamerOptionsPanel;
import be.cyritec.swing.file.renamer.controls.simple.SimpleRenamerPanel;
import be.cyritec.swing.file.renamer.renderer.FileListRenderer;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.LogFactory;

/**
 *
 * @TODO corriger les photos sans tag sauvegardées à partir de albums photos 
 */
public class RenamerMainPanel extends JPanel
        implements PropertyChangeListener, IRememberPreferences
{

    private static final long serialVersionUID = -1172277462558041258L;

    /* définition des noms des cartes de paramètres */
    public static enum Card
    {

        /**
         * The toString of each constant is both the key under which initGUI adds the card panel to
         * the CardLayout and the action command of its toolbar toggle, and showCard depends on
         * those two staying equal.
         */
        SIMPLE,
        MUSICS,
        PHOTOS,
        NFO
    }
    /**
     * Also used as the name of the Auto checkbox's action in initListeners; setAction takes the
     * button text from the action name, so reusing this value keeps the label "Auto" once the
     * action is installed.
     */
    private String autoStartStopSearchFilesCheckBoxText;
    private JCheckBox includeSubDirectoriesCheckBox;
    private JScrollPane filesListScrollPane;
    private BrowseDirectoryPanel browseDirectoryPanel;
    private PhotosPanel photosPanel;
    private MusicsPanel musicsPanel;
    /**
     * A second SimpleRenamerPanel, not an NFO-specific class; customizeGUI gives it the NFO
     * options panel, and searchFiles limits the search to NFO extensions while its toggle is
     * selected.
     */
    private SimpleRenamerPanel nfoRenamerPanel;
    private SimpleRenamerPanel simpleRenamerPanel;
    private JPanel renamerCardsPanel;
    private JPanel startDirPanel;
    private JPanel filesPanel;
    private JToggleButton showNfoRenamerToggleButton;
    private JToggleButton showMusicRenamerToggleButton;
    private JToggleButton showPhotosRenamerToggleButton;
    private JToggleButton showBasicRenamerToggleButton;
    private JPanel mainPanel;
    private JToolBar mainToolBar;
    private JLabel filesCountLabel;
    private JButton startStopSearchFilesButton;
    private JCheckBox autoStartStopSearchFilesCheckBox;
    private JCheckBox showDirectoriesCheckBox;
    private JCheckBox cleanFileListCheckBox;
    /**
     * The same JList instance is handed to all four card panels in initGUI, so every card reads
     * the files and the selection that the search produced.
     */
    private JList<File> filesList;
    private DefaultListModel<File> filesListModel;
    /**
     * Replaced by a new instance at every search; each SearchFilesWorker copies the reference when
     * it is created, so an older worker keeps parsing with its own parser.
     */
    private SearchFilesParser searchFilesParser;
    /**
     * Holds the most recently started worker; done compares itself with this field to tell whether
     * a newer search has superseded it.
     */
    private SearchFilesWorker searchFilesWorker;
    private Icon startProcessImage;
    private Icon stopProcessImage;
    /**
     * True from the moment searchFiles starts until the latest worker's done resets it; the
     * start/stop handler, searchFiles and savePreferences read it to decide whether there is a
     * search to cancel.
     */
    private boolean inSearchFilesState;
    private FileListRenderer fileListRenderer;
    /**
     * Extra preference holders, handled after browseDirectoryPanel and musicsPanel in
     * loadPreferences and savePreferences.
     */
    private ArrayList<IRememberPreferences> prefsPanels;

    public RenamerMainPanel()
    {
        initData();
        initGUI();
        customizeGUI();
    }

    private void initData()
    {
        prefsPanels = new ArrayList<>();
        startProcessImage = BrolImageUtils.getIcon(BrolImagesCore.REFRESH);
        stopProcessImage = BrolImageUtils.getIcon(BrolImagesCore.STOP);
        // This first parser is only a placeholder until the first search; searchFiles detaches it
        // and builds its own before each run.
        searchFilesParser = new SearchFilesParser();
        searchFilesParser.setPreCalcProgress(false);
        fileListRenderer = new FileListRenderer();
    }

    private void customizeGUI()
    {
        // Registers this panel with the directory chooser, so picking a directory reaches
        // propertyChange and starts a new search.
        browseDirectoryPanel.addObserver(this);
        filesList.setCellRenderer(fileListRenderer);

        // The simple and NFO cards are the same panel type and differ only by the options panel
        // installed here.
        simpleRenamerPanel.setOptionsPanel(new SimpleRenamerOptionsPanel());
        nfoRenamerPanel.setOptionsPanel(new NfoOptionsPanel());
        //@todo balancer Nfo//
        
        setLanguage();
        // Runs after setLanguage so the action it installs on the Auto checkbox picks up the text
        // stored there.
        initListeners();
        // setSelected does not fire the checkbox's action, so the start/stop button is disabled by
        // hand to match what the action would do with Auto checked.
        autoStartStopSearchFilesCheckBox.setSelected(true);
        startStopSearchFilesButton.setEnabled(false);
        // Selects the matching toolbar toggle as well, so searchFiles sees a consistent card state
        // from the first search on.
        showCard(Card.SIMPLE);
    }

    private void setLanguage()
    {
        //@todo vérifier pour utilsier I18 et servicesLocator manager//
        autoStartStopSearchFilesCheckBoxText = "Auto";
        // Stored in a field because initListeners reuses it as the action name; otherwise
        // setAction would blank the checkbox text.
        autoStartStopSearchFilesCheckBox.setText(autoStartStopSearchFilesCheckBoxText);
        autoStartStopSearchFilesCheckBox.setToolTipText("Recharger la liste de fichiers "
                + "automatiquement en cas de succès de l'opération de renommage");

        //startDirPanel//
        startDirPanel.setBorder(BorderFactory.createTitledBorder("Répertoire de travail"));
    }

    private void initListeners()
    {
        // actions à appliquer aux panels de renommages individuels//
        AbstractAction reloadLIstAction = new AbstractAction()
        {

            private static final long serialVersionUID = 3059908572891660059L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Goes through the start/stop handler, which toggles on inSearchFilesState: if a
                // search is still running when the rename finishes, this call cancels it instead
                // of starting a new one.
                if (autoStartStopSearchFilesCheckBox.isSelected())
                {
                    startStopSearchFilesButtonActionPerformed(evt);
                }
            }
        };
        // Only the simple, NFO and photo renamer panels receive the reload action; the music card
        // is not given one here.
        simpleRenamerPanel.setActionAfterRename(reloadLIstAction);
        nfoRenamerPanel.setActionAfterRename(reloadLIstAction);
        photosPanel.renamerPanel.setActionAfterRename(reloadLIstAction);

        // idem pour auto//
        autoStartStopSearchFilesCheckBox.setAction(new AbstractAction(autoStartStopSearchFilesCheckBoxText)
        {

            private static final long serialVersionUID = -8410046455155982608L;

            // Manual start/stop is enabled only while Auto is unchecked; directory changes start a
            // search whether or not Auto is checked.
            @Override
            public void actionPerformed(ActionEvent e)
            {
                //inverse l'état de start/stop selon le checkbox
                startStopSearchFilesButton.setEnabled(!autoStartStopSearchFilesCheckBox.isSelected());
            }
        });
    }

    @Override
    public void loadPreferences()
    {
        // Loads in a fixed order: the directory chooser first, then the music card, then each
        // registered panel.
        browseDirectoryPanel.loadPreferences();
        musicsPanel.loadPreferences();
        for (IRememberPreferences prefsPanel : prefsPanels)
        {
            prefsPanel.loadPreferences();
        }
    }

    @Override
    public void savePreferences()
    {
        // A running search is cancelled before any preferences are written, so the worker does not
        // keep filling the list while the panel is saved.
        if (inSearchFilesState && searchFilesWorker != null)
        {
            searchFilesWorker.cancel(true);
        }
        browseDirectoryPanel.savePreferences();
        musicsPanel.savePreferences();
        for (IRememberPreferences prefsPanel : prefsPanels)
        {
            prefsPanel.savePreferences();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source test only prints a trace; every property change delivered here, whatever its
        // source, starts a new search.
        if (evt.getSource() == browseDirectoryPanel)
        {
            System.out.println("RenamerMainPanel.propertyChange() from browseDirectoryPanel");
        }
        searchFiles();
    }

    public void addFiles(List<File> files)
    {
        // Follows the same Clean option as searchFiles. When it is unchecked, the files are appended
        // after the current entries.
        if (cleanFileListCheckBox.isSelected())
        {
            filesListModel.clear();
        }

        // Files are appended in the order given, with no check against entries already in the
        // list.
        for (File file : files)
        {
            filesListModel.addElement(file);
        }
    }

    /**
     * Only the start of a search writes the label; done sets the found-count text before calling
     * this with false, and the false branch leaves that text untouched.
     */
    private void setInSearchingStatus(boolean searching)
    {
        startStopSearchFilesButton.setIcon(searching ? stopProcessImage : startProcessImage);
        startStopSearchFilesButton.setToolTipText(searching ? "Arrêter la recherche" : "Actualiser la recherche");
        if (searching)
        {            
            filesCountLabel.setText("Recherche en cours...");
        }
        inSearchFilesState = searching;
    }

    private void searchFiles()
    {
        // Only the previous worker is cancelled; its done still runs, but because
        // searchFilesWorker will point at the new worker it cannot reset the searching status.
        if (inSearchFilesState && searchFilesWorker != null)
        {
            searchFilesWorker.cancel(true);
        }
        setInSearchingStatus(true);
        LogFactory.getLog(this.getClass()).debug("RenamerMainPanel.searchFiles() model before clear = " + filesListModel.getSize());
        // With Clean unchecked the new results are appended to the current entries, so a file
        // already listed can appear twice.
        if (cleanFileListCheckBox.isSelected())
        {
            filesListModel.clear();
        }
        LogFactory.getLog(this.getClass()).debug("RenamerMainPanel.searchFiles() model after clear = " + filesListModel.getSize());

        // The outgoing parser is detached from LanguageHelper before the field is pointed at a
        // fresh one.
        LanguageHelper.removeLanguageHelperObserver(searchFilesParser);
        searchFilesParser = new SearchFilesParser();
        searchFilesParser.setPreCalcProgress(false);
        // The extension list starts empty and the branches below fill it only for the music, photo
        // and NFO toggles, so with Simple selected the parser runs with an empty list.
        searchFilesParser.getExtensions().clear();

        // Changing cards does not start a search by itself; a new extension filter applies at the
        // next search. For example with Musiques selected the parser gets the music extensions
        // plus "M3U".
        if (showMusicRenamerToggleButton.isSelected())
        {
            searchFilesParser.setExtensions(RenamerFileHelper.getMusicExtensions());
            // the playlists tab of the music card edits the .m3u files of the list
            searchFilesParser.addExtension("M3U");
        }
        else if (showPhotosRenamerToggleButton.isSelected())
        {
            searchFilesParser.setExtensions(RenamerFileHelper.getPhotoExtensions());
        }
        else if (showNfoRenamerToggleButton.isSelected())
        {
            searchFilesParser.setExtensions(RenamerFileHelper.getNfoExtensions());
        }

        searchFilesParser.setIncludeSubFolders(includeSubDirectoriesCheckBox.isSelected());

        //recherche les fichiers à traiter//
        searchFilesWorker = new SearchFilesWorker();
        searchFilesWorker.execute();
    }

    public void showCard(Card card)
    {
        // The cast holds because initGUI installs a CardLayout on renamerCardsPanel.
        CardLayout cl = (CardLayout) (renamerCardsPanel.getLayout());
        cl.show(renamerCardsPanel, card.toString());

        // sélectionne uniquement le toggle de la carte affichée//
        for (Component toolBarComponent : mainToolBar.getComponents())
        {
            // The toggles are not in a ButtonGroup, so this loop is what keeps exactly one
            // selected: showCard(Card.PHOTOS) selects the toggle whose action command is "PHOTOS"
            // and clears the other three.
            if (toolBarComponent instanceof JToggleButton)
            {
                JToggleButton button = (JToggleButton) toolBarComponent;
                button.setSelected(card.toString().equals(button.getActionCommand()));
            }
        }
    }

    private void startStopSearchFilesButtonActionPerformed(ActionEvent evt)
    {
        // Acts as a toggle: with no search running it starts one, otherwise it cancels the current
        // worker, whose done then restores the start icon and writes the found count.
        if (!inSearchFilesState)
        {
            searchFiles();
        }
        else if (searchFilesWorker != null)
        {
            searchFilesWorker.cancel(true);
        }
    }

    private void filesListValueChanged(ListSelectionEvent evt)
    {
        // Skips the intermediate events of a drag selection so the label and the cards are updated
        // once per final selection.
        if (!evt.getValueIsAdjusting())
        {
            // For example 2 items selected in a list of 10 gives "2 fichier(s) sélectionné(s) sur
            // 10"; this replaces whatever text the search last wrote.
            filesCountLabel.setText(String.format("%s fichier(s) sélectionné(s) sur %s", filesList.getSelectedValuesList().size(), filesListModel.size()));
            // isShowing is true only for the card currently displayed, so at most one of the two
            // branches runs; the simple and NFO cards are not given a file here.
            if (musicsPanel.isShowing())
            {
                // The music card gets a file only when exactly one item is selected and it is a
                // music file or a playlist. Any other selection sends null.
                if (filesList.getSelectedValuesList().size() == 1)
                {
                    File file = filesList.getSelectedValue();
                    if (RenamerFileHelper.isMusicFile(file) || FileUtils.getFileExtension(file).equalsIgnoreCase("m3u"))
                    {
                        musicsPanel.setFile(file);
                    }
                    else
                    {
                        musicsPanel.setFile(null);
                    }
                }
                else
                {
                    musicsPanel.setFile(null);
                }
            }
            else if (photosPanel.isShowing())
            {
                // Same rule as for the music card, except only photo files are accepted and
                // playlists are not.
                if (filesList.getSelectedValuesList().size() == 1)
                {
                    File file = filesList.getSelectedValue();
                    if (RenamerFileHelper.isPhotoFile(file))
                    {
                        photosPanel.setFile(file);
                    }
                    else
                    {
                        photosPanel.setFile(null);
                    }

                }
                else
                {
                    photosPanel.setFile(null);
                }
            }
        }
    }

    /**
     * Runs one search: doInBackground parses from the chosen directory with the parser captured at
     * construction, process turns each published result into label text or a list entry, and done
     * writes the final count only if this worker is still the current one.
     */
    public class SearchFilesWorker extends AbstractBrolWorker<Long>
    {

        /**
         * Captured once from the enclosing field, so a later search that replaces
         * searchFilesParser does not change the parser this worker uses.
         */
        private final SearchFilesParser parser = searchFilesParser;

        @Override
        protected Long doInBackground() throws Exception
        {
            // The path and the show-directories option are read when the worker runs, not when
            // searchFiles was called; an empty path skips parsing and the value of getProgressMax
            // is returned from the unparsed parser.
            String filePath = browseDirectoryPanel.getPath();
            if (!"".equals(filePath))
            {
                parser.setStartPath(filePath);
                parser.setSowDirectories(showDirectoriesCheckBox.isSelected());
                parser.parse(this);
            }
            return parser.getProgressMax();
        }

        @Override
        protected void process(List<ProgressResult> chunks)
        {
            super.process(chunks);

            //@todo gérer le résultat des paramètres éventuels//
            for (ProgressResult result : chunks)
            {
                // Results still queued when the worker is cancelled are dropped, so a superseded
                // or stopped search stops adding files to the model.
                if (isCancelled())
                {
                    break;
                }

                switch (result.getProgressInfoEnum())
                {
                    case REMARK:
                    case ERROR_MSG:
                    case OK_MSG:
                    case NEGATIVE_MSG:
                    case WARNING_MSG:
                    case CURRENT_INFO_IMPORTANT:
                    case CURRENT_INFO:
                        // Message types only change the label; null or empty text keeps the
                        // previous label text.
                        String infoStr = result.getInfoStr();
                        if (infoStr != null
                                && !infoStr.isEmpty())
                        {
                            filesCountLabel.setText(infoStr);
                        }
                        break;
                    default:
                        // Any other type is treated as a found entry: it counts only with a
                        // positive progress value and a data array, and only the first element is
                        // used, so infoPg 3 with data {file} appends file while infoPg 0 is
                        // ignored.
                        int progressvalue = result.getInfoPg();
                        if (progressvalue > 0)
                        {
                            Object[] results = result.getData();
                            if (results != null)
                            {
                                if (results[0] != null && results[0] instanceof File)
                                {
                                    filesListModel.addElement((File) results[0]);
                                }
                                else
                                {
                                    // A first element that is not a File is reported on standard
                                    // error and not added to the list.
                                    System.err.println("Le résultat n'est pas un fichier : " + results[0]);
                                }
                            }
                        }
                }
            }
        }

        @Override
        protected void done()
        {
            super.done();

            // Runs for every finished worker, including cancelled and superseded ones.
            filesListScrollPane.setViewportView(filesList);
            // A superseded worker stops here so it cannot overwrite the label or clear the
            // searching flag of the search that replaced it.
            if (searchFilesWorker == this)
            {
                // Written before setInSearchingStatus(false), which leaves the label alone when
                // not searching, so the count stays visible.
                filesCountLabel.setText(filesListModel.size() + " fichier(s) trouvé(s)");

                // inverse l'état Start/Stop traitement//
                setInSearchingStatus(false);
            }
        }
    }


    /** Initializes the GUI.
    */
    private void initGUI()
    {
        // An exception while building is only printed; construction then goes on into customizeGUI
        // with whatever components were created before it.
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(731, 622));
            {
                // The toolbar holds the toggles in the order Simple, Photos, Musiques, NFO; each
                // one's action command is its Card name, which showCard matches against.
                mainToolBar = new JToolBar();
                this.add(mainToolBar, BorderLayout.NORTH);
                mainToolBar.setPreferredSize(new java.awt.Dimension(731, 33));
                {
                    showBasicRenamerToggleButton = new JToggleButton();
                    mainToolBar.add(showBasicRenamerToggleButton);
                    showBasicRenamerToggleButton.setText("Simple");
                    showBasicRenamerToggleButton.setActionCommand(Card.SIMPLE.toString());
                    // Each toggle only switches the card and the toggle selection; searchFiles
                    // reads these selections later to pick extensions.
                    showBasicRenamerToggleButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            showCard(Card.SIMPLE);
                        }
                    });
                }
                {
                    showPhotosRenamerToggleButton = new JToggleButton();
                    mainToolBar.add(showPhotosRenamerToggleButton);
                    showPhotosRenamerToggleButton.setText("Photos");
                    showPhotosRenamerToggleButton.setActionCommand(Card.PHOTOS.toString());
                    showPhotosRenamerToggleButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            showCard(Card.PHOTOS);
                        }
                    });
                }
                {
                    showMusicRenamerToggleButton = new JToggleButton();
                    mainToolBar.add(showMusicRenamerToggleButton);
                    showMusicRenamerToggleButton.setText("Musiques");
                    showMusicRenamerToggleButton.setActionCommand(Card.MUSICS.toString());
                    showMusicRenamerToggleButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {

                            showCard(Card.MUSICS);
                        }
                    });
                }
                {
                    showNfoRenamerToggleButton = new JToggleButton();
                    mainToolBar.add(showNfoRenamerToggleButton);
                    showNfoRenamerToggleButton.setText("NFO");
                    showNfoRenamerToggleButton.setActionCommand(Card.NFO.toString());
                    showNfoRenamerToggleButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            showCard(Card.NFO);
                        }
                    });
                }
            }
            {
                // mainPanel uses AnchorLayout to hold the files panel and working-directory panel
                // on the left and the card panel on the right.
                mainPanel = new JPanel();
                this.add(mainPanel, BorderLayout.CENTER);
                AnchorLayout mainPanelLayout = new AnchorLayout();
                mainPanel.setLayout(mainPanelLayout);
                mainPanel.setPreferredSize(new java.awt.Dimension(466, 281));
                {
                    filesPanel = new JPanel();
                    AnchorLayout filesPanelLayout = new AnchorLayout();
                    filesPanel.setLayout(filesPanelLayout);
                    mainPanel.add(filesPanel, new AnchorConstraint(150, 371, 12, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    filesPanel.setPreferredSize(new java.awt.Dimension(259, 427));
                    filesPanel.setBorder(BorderFactory.createTitledBorder("Fichiers"));
                    {
                        filesCountLabel = new JLabel();
                        filesPanel.add(filesCountLabel, new AnchorConstraint(47, 17, 134, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        // Initial text, kept until the first search or selection change replaces
                        // it.
                        filesCountLabel.setText("Aucun fichier trouvé");
                        filesCountLabel.setPreferredSize(new java.awt.Dimension(230, 30));
                    }
                    {
                        filesListScrollPane = new JScrollPane();
                        filesPanel.add(filesListScrollPane, new AnchorConstraint(83, 12, 12, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        filesListScrollPane.setPreferredSize(new java.awt.Dimension(237, 177));
                        {
                            // The model is created before the list and kept in filesListModel,
                            // which searchFiles, addFiles and the worker write to directly.
                            filesListModel = new DefaultListModel<File>();
                            filesList = new JList<File>();
                            filesListScrollPane.setViewportView(filesList);
                            filesList.setModel(filesListModel);
                            filesList.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
                            filesList.addListSelectionListener(new ListSelectionListener() {
                                public void valueChanged(ListSelectionEvent evt) {
                                    filesListValueChanged(evt);
                                }
                            });
                        }
                    }
                    {
                        // The button shows only an icon, starting with startProcessImage from
                        // initData; setInSearchingStatus swaps it with the stop icon.
                        startStopSearchFilesButton = new JButton();
                        filesPanel.add(startStopSearchFilesButton, new AnchorConstraint(20, 12, 344, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                        startStopSearchFilesButton.setText("");
                        startStopSearchFilesButton.setIcon(startProcessImage);
                        startStopSearchFilesButton.setPreferredSize(new java.awt.Dimension(42, 25));
                        startStopSearchFilesButton.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                startStopSearchFilesButtonActionPerformed(evt);
                            }
                        });
                    }
                    {
                        // Checked by default, so each search starts from an empty list unless the
                        // user unchecks it.
                        cleanFileListCheckBox = new JCheckBox();
                        filesPanel.add(cleanFileListCheckBox, new AnchorConstraint(23, 125, 680, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        cleanFileListCheckBox.setText("Nettoyer la liste");
                        cleanFileListCheckBox.setPreferredSize(new java.awt.Dimension(117, 21));
                        cleanFileListCheckBox.setToolTipText("Vider la liste des fichiers avant chaque recherche");
                        cleanFileListCheckBox.setSelected(true);
                    }
                    {
                        autoStartStopSearchFilesCheckBox = new JCheckBox();
                        filesPanel.add(autoStartStopSearchFilesCheckBox, new AnchorConstraint(23, 61, 680, 145, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        autoStartStopSearchFilesCheckBox.setPreferredSize(new java.awt.Dimension(53, 21));
                        // Set unchecked here, but customizeGUI checks it once the listeners are
                        // wired.
                        autoStartStopSearchFilesCheckBox.setSelected(false);
                    }
                }
                {
                    startDirPanel = new JPanel();
                    AnchorLayout startDirPanelLayout = new AnchorLayout();
                    startDirPanel.setLayout(startDirPanelLayout);
                    mainPanel.add(startDirPanel, new AnchorConstraint(12, 371, 247, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    startDirPanel.setPreferredSize(new java.awt.Dimension(259, 126));
                    {
                        showDirectoriesCheckBox = new JCheckBox();
                        startDirPanel.add(showDirectoriesCheckBox, new AnchorConstraint(81, 16, 821, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        showDirectoriesCheckBox.setText("Afficher les répertoires");
                        showDirectoriesCheckBox.setPreferredSize(new java.awt.Dimension(231, 22));
                    }
                    {
                        browseDirectoryPanel = new BrowseDirectoryPanel("renamer");
                        startDirPanel.add(browseDirectoryPanel, new AnchorConstraint(17, 8, 526, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        browseDirectoryPanel.setPreferredSize(new java.awt.Dimension(245, 33));
                    }
                    {
                        includeSubDirectoriesCheckBox = new JCheckBox();
                        startDirPanel.add(includeSubDirectoriesCheckBox, new AnchorConstraint(56, 16, 680, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        includeSubDirectoriesCheckBox.setText("Inclure les sous répertoires");
                        includeSubDirectoriesCheckBox.setPreferredSize(new java.awt.Dimension(231, 22));
                    }
                }
                {
                    // CardLayout shows the first card added, MUSICS, until customizeGUI calls
                    // showCard(Card.SIMPLE).
                    renamerCardsPanel = new JPanel();
                    CardLayout renamerCardsPanelLayout = new CardLayout();
                    renamerCardsPanel.setLayout(renamerCardsPanelLayout);
                    mainPanel.add(renamerCardsPanel, new AnchorConstraint(17, 6, 12, 277, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    renamerCardsPanel.setPreferredSize(new java.awt.Dimension(448, 369));
                    {
                    musicsPanel = new MusicsPanel();
                    // The music card gets the shared list through its playlists panel rather than
                    // directly.
                    musicsPanel.getPlaylistsPanel().setFilesList(filesList);
                    renamerCardsPanel.add(musicsPanel, Card.MUSICS.toString());
                    }
                    {
                    photosPanel = new PhotosPanel();
                    photosPanel.setFilesList(filesList);
                    // Cards are added under their Card names, the same strings showCard passes to
                    // the CardLayout.
                    renamerCardsPanel.add(photosPanel, Card.PHOTOS.toString());
                    }
                    {
                        simpleRenamerPanel = new SimpleRenamerPanel();
                        simpleRenamerPanel.setFilesList(filesList);
                        renamerCardsPanel.add(simpleRenamerPanel, Card.SIMPLE.toString());
                    }
                    {
                        nfoRenamerPanel = new SimpleRenamerPanel();
                        nfoRenamerPanel.setFilesList(filesList);
                        renamerCardsPanel.add(nfoRenamerPanel, Card.NFO.toString());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Main entry of the class.
    Note: This method is useful if you want to test this JPanel as an
    independent application.
    */
    public static void main(String[] args)
    {
        // Runs the panel alone in a frame for trying it outside the application; main does not
        // call loadPreferences or savePreferences, and closing disposes only this frame.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new RenamerMainPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    
}
