/*
 * Builds a tabbed music workspace whose tag editor, playlist and options tabs share one selected
 * file and two user preferences: the preferred tag and the save mode. The constructor runs
 * initData to create the combo box models, then initGUI to build the widgets, then customizeGUI to
 * install the models and listeners, load the preferences and only then set initialized. That flag
 * stops the combo listeners from writing values back while loading selects them. Both preferences
 * are stored under the Preferences node PREF_ROOT and pushed into MusicsSimpleTagPanel, and
 * setFile sends each file to the tag editor and the playlists panel.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.file.renamer.music.MusicTag;
import be.cyritec.model.file.renamer.parsers.RenamerFileHelper;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.renamer.controls.IFilePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.farng.mp3.TagConstant;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Implements the preference and file-selection contracts by delegating to its two child panels.
 * Tag and save mode are persisted as soon as the user changes them, so savePreferences only needs
 * to reach the playlists panel.
 */
public class MusicsPanel extends javax.swing.JPanel implements IRememberPreferences, IFilePanel {

    private JTabbedPane mainTabbedPane;
    private JXTaskPaneContainer optionsTaskPaneContainer;
    private JXTaskPane optionMultiFileTaskPane;
    private JLabel optionPreferedSaveModeLabel;
    private JComboBox optionPreferedSaveModeComboBox;
    private JComboBox optionPreferedTagComboBox;
    private JLabel optionPreferedTagLabel;
    private JPanel optionsSingleFilePanel;
    private JXTaskPane optionSingleFileTaskPane;
    private JScrollPane optionsMainScrollPane;
    private JXHeader optionsHeader;
    private JPanel optionsPanel;
    private PlaylistsPanel playlistsPanel;
    private JPanel renamerPanel;
    private JPanel multiTagEditorPanel;
    private MusicsSimpleTagPanel tagEditorPanel;
    private ComboBoxModel optionPreferedTagComboBoxModel;
    private ComboBoxModel optionPreferedSaveModeComboBoxModel;
    /**
     * User preference node shared by loadPreferences and both combo handlers; the tag is stored by
     * name and the save mode as a decimal string of the combo index.
     */
    private final String PREF_ROOT = "broldev/view/renamer";
    private final String PREF_DEFAULT_TAG = "defaultTag";
    private final String PREF_DEFAULT_SAVEMODE = "defaultSaveMode";
    /**
     * Stays false until customizeGUI has loaded the preferences; the combo handlers ignore events
     * while it is false, so programmatic selection during loading does not re-save the same
     * values.
     */
    private boolean initialized;

    /**
     * The order matters: the models must exist before customizeGUI installs them, and
     * tagEditorPanel and playlistsPanel must be built before loadPreferences pushes values into
     * them.
     */
    public MusicsPanel() {
        super();
        initData();
        initGUI();
        customizeGUI();
    }

    @Override
    public void loadPreferences() {
        // Defaults used when the node does not exist or reading fails: ID3V2 and combo index 0,
        // which setPreferedSaveMode maps to overwrite.
        MusicTag preferedTag = MusicTag.ID3V2;
        int preferedSaveMode = 0;
        try {
            if (Preferences.userRoot().nodeExists(PREF_ROOT)) {
                Preferences rootPref = Preferences.userRoot().node(PREF_ROOT);
                String preferedTagStr = rootPref.get(PREF_DEFAULT_TAG, preferedTag.getName());
                // valueOf expects an enum constant name, so an unknown stored name throws; the
                // catch below then keeps whatever values were already parsed, here the default
                // save mode 0.
                preferedTag = MusicTag.valueOf(preferedTagStr);
                String preferedSaveModeStr = rootPref.get(PREF_DEFAULT_SAVEMODE, "" + preferedSaveMode);
                preferedSaveMode = Integer.parseInt(preferedSaveModeStr);
            }
        } catch (Exception e) {
        } // nothing to do.
        // During construction initialized is still false, so the selection events are ignored and
        // the setters are called explicitly; on a later call the handlers also fire and store the
        // same values again.
        optionPreferedTagComboBox.setSelectedItem(preferedTag);
        setPreferedTag(preferedTag);
        // This call is outside the try, so a stored index other than 0, 1 or 2 makes
        // setSelectedIndex throw IllegalArgumentException here.
        optionPreferedSaveModeComboBox.setSelectedIndex(preferedSaveMode);
        setPreferedSaveMode(preferedSaveMode);
        playlistsPanel.loadPreferences();
    }

    @Override
    public void savePreferences() {
        // Only playlist preferences need saving here, because the tag and save mode are flushed by
        // their combo handlers as soon as they change.
        playlistsPanel.savePreferences();
    }

    private void customizeGUI() {
        optionPreferedTagComboBox.setModel(optionPreferedTagComboBoxModel);
        optionPreferedTagComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                optionPreferedTagComboBoxActionPerformed(evt);
            }
        });
        optionPreferedSaveModeComboBox.setModel(optionPreferedSaveModeComboBoxModel);
        optionPreferedSaveModeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                optionPreferedSaveModeComboBoxActionPerformed(evt);
            }
        });
        // Preferences are loaded before initialized becomes true, so the combo selections they
        // trigger are not written back.
        loadPreferences();
        initialized = true;
    }

    private void initData() {
        initialized = false;
        // The model holds the MusicTag constants themselves, which is why the tag handler can cast
        // the selected item to MusicTag.
        optionPreferedTagComboBoxModel = new DefaultComboBoxModel<MusicTag>(MusicTag.values());
        // The position in this list is the stored save mode: 0 overwrite, 1 append, 2 write,
        // mapped in setPreferedSaveMode.
        optionPreferedSaveModeComboBoxModel = new DefaultComboBoxModel<String>(new String[]{"Ecraser", "Ajouter", "Nouveau"});
    }

    @Override
    public void setFile(File file) {
        // A file that is not a music file is passed as null, which makes the tag editor show its
        // no-selection card; the playlists panel always receives the real file.
        if (RenamerFileHelper.isMusicFile(file)) {
            tagEditorPanel.setFile(file);
        } else {
            tagEditorPanel.setFile(null);
        }
        playlistsPanel.setFile(file);
    }

    private void setPreferedTag(MusicTag preferedTag) {
        tagEditorPanel.setPreferedTag(preferedTag);
    }

    /**
     * Example: a stored "1" becomes index 1 and selects append, "2" selects write, and 0 or any
     * other value falls to overwrite.
     */
    private void setPreferedSaveMode(int preferedSaveMode) {
        // index du combo vers le mode de sauvegarde de MP3File
        switch (preferedSaveMode) {
            case 1:
                tagEditorPanel.setPreferedSaveMode(TagConstant.MP3_FILE_SAVE_APPEND);
                break;
            case 2:
                tagEditorPanel.setPreferedSaveMode(TagConstant.MP3_FILE_SAVE_WRITE);
                break;
            default:
                tagEditorPanel.setPreferedSaveMode(TagConstant.MP3_FILE_SAVE_OVERWRITE);
                break;
        }
    }

    public PlaylistsPanel getPlaylistsPanel() {
        return playlistsPanel;
    }

    /**
     * Runs on every selection change once initialized; the tag name is stored and flushed at once
     * so it survives a restart, and the editor is updated even when the flush fails.
     */
    private void optionPreferedTagComboBoxActionPerformed(ActionEvent evt) {
        if (initialized) {
            MusicTag preferedTag = (MusicTag) optionPreferedTagComboBox.getSelectedItem();
            // save prefrence.
            Preferences rootPref = Preferences.userRoot().node(PREF_ROOT);
            rootPref.put(PREF_DEFAULT_TAG, preferedTag.getName());

            try {
                rootPref.flush();
            } catch (BackingStoreException e) {
            }
            setPreferedTag(preferedTag);
        }
    }

    private void optionPreferedSaveModeComboBoxActionPerformed(ActionEvent evt) {
        if (initialized) {
            // The index, not the displayed label, is stored, so changing the label texts does not
            // affect saved preferences but reordering them does.
            int preferedSaveMode = optionPreferedSaveModeComboBox.getSelectedIndex();
            // save prefrence.
            Preferences rootPref = Preferences.userRoot().node(PREF_ROOT);
            rootPref.put(PREF_DEFAULT_SAVEMODE, "" + preferedSaveMode);

            try {
                rootPref.flush();
            } catch (BackingStoreException e) {
            }
            setPreferedSaveMode(preferedSaveMode);
        }
    }

    /**
     * Builds five tabs in a fixed order: tag editor, multi-file, rename, playlists and options.
     * Any exception is only printed, leaving the panel partly built.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(674, 478));
            {
                mainTabbedPane = new JTabbedPane();
                this.add(mainTabbedPane, BorderLayout.CENTER);
                {
                    tagEditorPanel = new MusicsSimpleTagPanel();
                    mainTabbedPane.addTab("Editer les tags du fichier", null, tagEditorPanel, null);
                }
                {
                    multiTagEditorPanel = new JPanel();
                    mainTabbedPane.addTab("Multi fichiers", null, multiTagEditorPanel, null);
                }
                {
                    renamerPanel = new JPanel();
                    mainTabbedPane.addTab("Renommer", null, renamerPanel, null);
                }
                {
                    playlistsPanel = new PlaylistsPanel();
                    mainTabbedPane.addTab("Listes de lecture", null, playlistsPanel, null);
                }
                {
                    optionsPanel = new JPanel();
                    BorderLayout optionsPanelLayout = new BorderLayout();
                    optionsPanel.setLayout(optionsPanelLayout);
                    mainTabbedPane.addTab("Options", null, optionsPanel, null);
                    {
                        optionsMainScrollPane = new JScrollPane();
                        optionsPanel.add(optionsMainScrollPane, BorderLayout.CENTER);
                    }
                    {
                        optionsTaskPaneContainer = new JXTaskPaneContainer();
                        optionsPanel.add(optionsTaskPaneContainer, BorderLayout.CENTER);
                        {
                            optionSingleFileTaskPane = new JXTaskPane();
                            optionsTaskPaneContainer.add(optionSingleFileTaskPane);
                            optionSingleFileTaskPane.setTitle("Fichier");
                            {
                                optionsSingleFilePanel = new JPanel();
                                optionSingleFileTaskPane.getContentPane().add(optionsSingleFilePanel);
                                AnchorLayout optionsSingleFilePanelLayout = new AnchorLayout();
                                optionsSingleFilePanel.setLayout(optionsSingleFilePanelLayout);
                                optionsSingleFilePanel.setPreferredSize(new java.awt.Dimension(627, 108));
                                optionsSingleFilePanel.setOpaque(false);
                                {
                                    optionPreferedTagComboBox = new JComboBox<String>();
                                    // With AnchorLayout, top and left are absolute pixel offsets
                                    // while right and bottom are not anchored, so the preferred
                                    // size sets the width; the tag combo sits 8 px down and 131 px
                                    // in, the save mode combo below it at 44 px.
                                    optionsSingleFilePanel.add(optionPreferedTagComboBox, new AnchorConstraint(8, 413, 282, 131, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                                    optionPreferedTagComboBox.setPreferredSize(new java.awt.Dimension(127, 22));
                                }
                                {
                                    optionPreferedTagLabel = new JLabel();
                                    optionsSingleFilePanel.add(optionPreferedTagLabel, new AnchorConstraint(12, 128, 254, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                                    optionPreferedTagLabel.setText("Tag préféré");
                                    optionPreferedTagLabel.setPreferredSize(new java.awt.Dimension(109, 15));
                                }
                                {
                                    optionPreferedSaveModeComboBox = new JComboBox<String>();
                                    optionsSingleFilePanel.add(optionPreferedSaveModeComboBox, new AnchorConstraint(44, 413, 282, 155, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                                    optionPreferedSaveModeComboBox.setPreferredSize(new java.awt.Dimension(130, 25));
                                }
                                {
                                    optionPreferedSaveModeLabel = new JLabel();
                                    optionsSingleFilePanel.add(optionPreferedSaveModeLabel, new AnchorConstraint(48, 128, 254, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                                    optionPreferedSaveModeLabel.setText("Mode de sauvegarde");
                                    optionPreferedSaveModeLabel.setPreferredSize(new java.awt.Dimension(131, 15));
                                }
                            }
                        }
                        {
                            optionMultiFileTaskPane = new JXTaskPane();
                            optionsTaskPaneContainer.add(optionMultiFileTaskPane);
                            optionMultiFileTaskPane.setTitle("Multi fichiers");
                        }
                    }
                    {
                        optionsHeader = new JXHeader();
                        optionsPanel.add(optionsHeader, BorderLayout.NORTH);
                        optionsHeader.setTitle("Options de l'éditeur de tags musicaux");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Standalone preview that shows the panel alone in a frame, with preferences loaded as at
     * normal start-up.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new MusicsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
