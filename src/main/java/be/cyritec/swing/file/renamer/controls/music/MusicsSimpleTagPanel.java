/*
 * Edits the metadata of one music file through three cards: a placeholder when no file is set, a
 * message when the file has no readable tags, and a tabbed editor for ID3v1, ID3v2 and Lyrics3
 * with file information below. setFile chooses the card, hands the MusicFile to both ID3 editor
 * panels, marks the tabs of present tags with an attachment icon and selects the preferred tag's
 * tab. The editor panels report edits through TAG_MODIFIED property events that enable the save
 * button, and that enabled state is the only record of unsaved changes, checked by setFile before
 * switching files. save asks both editors to prepareToSave, then writes the MP3 file with the
 * preferred save mode.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.renamer.music.MusicFile;
import be.cyritec.model.file.renamer.music.MusicTag;
import be.cyritec.swing.file.renamer.utils.ViewConstants;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import org.farng.mp3.TagConstant;
import org.farng.mp3.TagException;
import org.jdesktop.swingx.JXHeader;

/**
 * The preferred tag and save mode are set from outside through the two setters; MusicsPanel sets
 * them from the user preferences.
 */
public class MusicsSimpleTagPanel extends JPanel {

    private JXHeader titleHeader;
    private JPanel editorPanel;
    private JPanel id3v1Panel;
    private NoFileSelectedPanel noFileSelectedPanel;
    private JLabel fileInfoLabel;
    private JPanel mainPanel;
    private JScrollPane id3v1EditorScrollPane;
    private Id3v1EditorPanel id3v1EditorPanel;
    private JTextArea fileInfoTextArea;
    private Id3v2EditorPanel id3v2EditorPanel;
    private JTabbedPane tagsTabbedPane;
    /**
     * Card names; the same strings are used as constraints in mainPanel.add and as arguments to
     * showCard, so they must stay identical.
     */
    private final String NO_SELECTION = "no selection";
    private final String INVALID_SELECTION = "invalid selection";
    private final String EDITOR = "editor";
    private JScrollPane id3v2EditorScrollPane;
    private JScrollPane lyricsScrollPane;
    private JEditorPane lyricsEditorPane;
    private JScrollPane fileInfoScrollPane;
    private JPanel lyricsPanel;
    private JPanel id3v2Panel;
    private JButton saveButton;
    private JTextPane invalidSelectionInfoTextPane;
    private JPanel invalidSelectionPanel;
    /**
     * File being edited; it is replaced even when the new file has no tags, and kept unchanged
     * when setFile receives null.
     */
    private MusicFile musicFile;
    private MusicTag preferedTag;
    private int preferedSaveMode;

    public MusicsSimpleTagPanel() {
        super();
        initData();
        initGUI();
    }

    private void initData() {
        // Defaults for use on its own; MusicsPanel replaces them when it loads the preferences.
        preferedTag = MusicTag.ID3V2;
        preferedSaveMode = TagConstant.MP3_FILE_SAVE_APPEND;
    }

    /**
     * Before switching files, pending edits make the user choose: No discards them, Cancel keeps
     * the current file and changes nothing, Yes saves first. Closing the dialog returns
     * CLOSED_OPTION, which falls to default and discards the edits like No.
     */
    public void setFile(File file) {
        // on verifie que l'on a pas des changements non sauves.
        if (saveButton.isEnabled()) {
            // changements en cours, il faut confirmer la sauvegarde.
            int result = JOptionPane.showConfirmDialog(this, "Sauver les modifications ?");
            switch (result) {
                case JOptionPane.NO_OPTION:
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return;
                case JOptionPane.YES_OPTION:
                    // A failed save is only reported, and the button is still disabled below, so
                    // the next file replaces the unsaved edits.
                    save();
                    break;
                default:
                    break;
            }
            saveButton.setEnabled(false);
        }

        // A null file clears the info text and shows the placeholder; the editors keep the
        // previous file's data but are hidden.
        if (file == null) {
            fileInfoTextArea.setText("");
            showCard(NO_SELECTION);
        } else {
            // on va d'abord verifier que l'on a bien des tags valides.
            musicFile = new MusicFile(file);
            // A file without tags returns early, so neither the editors nor the tabs are updated
            // for it.
            if (!musicFile.hasTags()) {
                // invalid selection
                invalidSelectionInfoTextPane.setText("Impossible de lire les meta données pour " + file.toString());
                showCard(INVALID_SELECTION);
                return;
            } else {
                // editor card.
                id3v1EditorPanel.setMusicFile(musicFile);
                id3v2EditorPanel.setMusicFile(musicFile);
            }
            // ajout des icones d'attachement dans le panel à onglet.
            tagsTabbedPane.setSelectedIndex(MusicTag.ID3V1.getValue());
            customTagsTabbedPane(MusicTag.ID3V1.getValue(), musicFile.hasTag(MusicTag.ID3V1));
            customTagsTabbedPane(MusicTag.ID3V2.getValue(), musicFile.hasTag(MusicTag.ID3V2));
            customTagsTabbedPane(MusicTag.LYRICS3.getValue(), musicFile.hasTag(MusicTag.LYRICS3));
            // paroles.
            if (musicFile.hasTag(MusicTag.LYRICS3)) {
                // The lyrics text comes straight from the MP3 file's Lyrics3 tag; without that tag
                // the pane shows a message naming the file.
                lyricsEditorPane.setText(musicFile.getMp3file().getLyrics3Tag().getSongLyric());
            } else {
                lyricsEditorPane.setText("Aucune parole pour " + file.toString());
            }
            // informations.
            fileInfoTextArea.setText(musicFile.getInfos());
            showCard(EDITOR);
        }
    }

    public void setPreferedTag(MusicTag preferedTag) {
        this.preferedTag = preferedTag;
    }

    /**
     * Enregistre le mode de sauvegarde préféré.
     *
     * @param preferedSaveMode mode de sauvegarde transmis à MP3File lors de la
     * sauvegarde.
     */
    public void setPreferedSaveMode(int preferedSaveMode) {
        this.preferedSaveMode = preferedSaveMode;
    }

    /**
     * Ajoute une icone d'attachement au panel à onglets lier au tag si ce
     * dernier est valide.
     *
     * @param index index de l'onglet
     */
    private void customTagsTabbedPane(int index, boolean attachment) {
        // Example: with preferedTag ID3V2 and a file having only ID3v1 and ID3v2 tags, tabs 0 and
        // 1 get the icon, tab 2 loses any previous icon, and tab 1 becomes selected.
        tagsTabbedPane.setIconAt(index, attachment ? BrolImageUtils.getIcon(BrolImagesCore.ATTACHMENT) : null);
        if (attachment && index == preferedTag.getValue()) {
            // on affiche l'onglet associé au tag préféré.
            tagsTabbedPane.setSelectedIndex(index);
        }
    }

    /**
     * Affiche la card dont le libellé est passé en paramètre.
     *
     * @param panel nom de la card
     */
    private void showCard(String panel) {
        // mainPanel always uses the CardLayout set in initGUI, so this cast holds as long as that
        // layout is not replaced.
        CardLayout cl = (CardLayout) (mainPanel.getLayout());
        cl.show(mainPanel, panel);
    }

    /**
     * Sauvegarde les tags édité
     */
    private void save() {
        // Both editors copy their fields into the tags first, because the single save call below
        // writes every tag of the file at once with preferedSaveMode.
        id3v1EditorPanel.prepareToSave();
        id3v2EditorPanel.prepareToSave();
        // puis sauvegarde.
        try {
            musicFile.getMp3file().save(preferedSaveMode);
            JOptionPane.showMessageDialog(this, musicFile.getFile().getName() + " est correctement sauvé.", "Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
            // The button is disabled only on success, so after a failed save the changes stay
            // marked as pending.
            saveButton.setEnabled(false);
        } catch (IOException e) {
            informSaveNotDone(e.getLocalizedMessage());
        } catch (TagException e) {
            informSaveNotDone(e.getLocalizedMessage());
        }
    }

    private void informSaveNotDone(String msg) {
        // Reads musicFile, which save has just used, so it is never called without a file.
        JOptionPane.showMessageDialog(this,
                "Une erreur est survenue lors de la sauvegarde de " + musicFile.getFile().getName() + ".\n" + msg,
                "Erreur de sauvegarde",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The tab is added under tag.toString and then retitled with getInfo; getTabCount() - 1 is the
     * index of the tab just added.
     */
    private void insertTab(MusicTag tag, JPanel panel) {
        tagsTabbedPane.addTab(tag.toString(), panel);
        tagsTabbedPane.setTitleAt(tagsTabbedPane.getTabCount() - 1, tag.getInfo());
    }

    /**
     * Only a TAG_MODIFIED event with true enables saving; a false value does not disable it, which
     * only save and setFile do.
     */
    private void tagEditorPanelPropertyChange(java.beans.PropertyChangeEvent evt) {
        // des donnees ont changé.
        if (evt.getPropertyName().equals(ViewConstants.TAG_MODIFIED) && ((Boolean) evt.getNewValue())) {
            saveButton.setEnabled(true);
        }
    }

    /**
     * Builds the header and the three cards. The tab insertion order here defines the tab indexes
     * that setFile and customTagsTabbedPane reach through MusicTag.getValue. Any exception is only
     * printed.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(531, 542));
            {
                titleHeader = new JXHeader();
                this.add(titleHeader, BorderLayout.NORTH);
                titleHeader.setTitle("Edition des meta données d'un fichier");
                titleHeader.setPreferredSize(new java.awt.Dimension(474, 38));
            }
            {
                mainPanel = new JPanel();
                CardLayout mainCardLayout = new CardLayout();
                mainPanel.setLayout(mainCardLayout);
                this.add(mainPanel, BorderLayout.CENTER);
                {
                    noFileSelectedPanel = new NoFileSelectedPanel();
                    // Added first, so the CardLayout shows this placeholder until setFile picks
                    // another card.
                    mainPanel.add(noFileSelectedPanel, NO_SELECTION);
                }
                {
                    invalidSelectionPanel = new JPanel();
                    BorderLayout invalidSelectionPanelLayout = new BorderLayout();
                    invalidSelectionPanel.setLayout(invalidSelectionPanelLayout);
                    mainPanel.add(invalidSelectionPanel, INVALID_SELECTION);
                    {
                        invalidSelectionInfoTextPane = new JTextPane();
                        invalidSelectionPanel.add(invalidSelectionInfoTextPane, BorderLayout.CENTER);
                        invalidSelectionInfoTextPane.setOpaque(false);
                    }
                }
                {
                    editorPanel = new JPanel();
                    mainPanel.add(editorPanel, EDITOR);
                    AnchorLayout editorPanelLayout = new AnchorLayout();
                    editorPanel.setLayout(editorPanelLayout);
                    {
                        saveButton = new JButton();
                        // Anchored 11 px from the right and 107 px from the bottom, so the button
                        // follows the bottom right corner when the panel is resized.
                        editorPanel.add(saveButton, new AnchorConstraint(745, 11, 107, 861, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                        saveButton.setText("Sauver");
                        saveButton.setPreferredSize(new java.awt.Dimension(87, 22));
                        // Starts disabled because no file is loaded and nothing has been edited.
                        saveButton.setEnabled(false);
                        saveButton.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent evt) {
                                save();
                            }
                        });
                    }
                    {
                        fileInfoScrollPane = new JScrollPane();
                        editorPanel.add(fileInfoScrollPane, new AnchorConstraint(851, 7, 6, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        fileInfoScrollPane.setPreferredSize(new java.awt.Dimension(519, 89));
                        {
                            fileInfoTextArea = new JTextArea();
                            fileInfoScrollPane.setViewportView(fileInfoTextArea);
                            fileInfoTextArea.setEditable(false);
                        }
                    }
                    {
                        fileInfoLabel = new JLabel();
                        editorPanel.add(fileInfoLabel, new AnchorConstraint(808, 336, 107, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        fileInfoLabel.setText("Informations sur le fichier :");
                        fileInfoLabel.setPreferredSize(new java.awt.Dimension(410, 22));
                        fileInfoLabel.setFont(new java.awt.Font("AlArabiya", java.awt.Font.BOLD, 12));
                    }
                    {
                        tagsTabbedPane = new JTabbedPane();
                        editorPanel.add(tagsTabbedPane, new AnchorConstraint(12, 6, 141, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                        tagsTabbedPane.setPreferredSize(new java.awt.Dimension(463, 351));
                        {
                            id3v1Panel = new JPanel();
                            BorderLayout id3v1PanelLayout = new BorderLayout();
                            id3v1Panel.setLayout(id3v1PanelLayout);
                            id3v1Panel.setOpaque(false);
                            insertTab(MusicTag.ID3V1, id3v1Panel);
                            {
                                id3v1EditorScrollPane = new JScrollPane();
                                id3v1Panel.add(id3v1EditorScrollPane, BorderLayout.CENTER);
                                id3v1EditorScrollPane.setPreferredSize(new java.awt.Dimension(458, 365));
                                {
                                    id3v1EditorPanel = new Id3v1EditorPanel();
                                    id3v1EditorScrollPane.setViewportView(id3v1EditorPanel);
                                    id3v1EditorPanel.setOpaque(false);
                                    // Edits in the ID3v1 editor reach
                                    // tagEditorPanelPropertyChange, which enables the save button.
                                    id3v1EditorPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

                                        public void propertyChange(java.beans.PropertyChangeEvent evt) {
                                            tagEditorPanelPropertyChange(evt);
                                        }
                                    });
                                }
                            }
                        }
                        {
                            id3v2Panel = new JPanel();
                            BorderLayout id3v2PanelLayout = new BorderLayout();
                            id3v2Panel.setLayout(id3v2PanelLayout);
                            id3v2Panel.setOpaque(false);
                            insertTab(MusicTag.ID3V2, id3v2Panel);
                            {
                                id3v2EditorScrollPane = new JScrollPane();
                                id3v2Panel.add(id3v2EditorScrollPane, BorderLayout.CENTER);
                                id3v2EditorScrollPane.setPreferredSize(new java.awt.Dimension(458, 365));
                                {
                                    id3v2EditorPanel = new Id3v2EditorPanel();
                                    id3v2EditorScrollPane.setViewportView(id3v2EditorPanel);
                                    // The ID3v2 editor reports its edits the same way as the ID3v1
                                    // editor.
                                    id3v2EditorPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

                                        public void propertyChange(java.beans.PropertyChangeEvent evt) {
                                            tagEditorPanelPropertyChange(evt);
                                        }
                                    });
                                }
                            }
                        }
                        {
                            lyricsPanel = new JPanel();
                            BorderLayout lyricsPanelLayout = new BorderLayout();
                            lyricsPanel.setLayout(lyricsPanelLayout);
                            lyricsPanel.setOpaque(false);
                            {
                                lyricsScrollPane = new JScrollPane();
                                lyricsPanel.add(lyricsScrollPane, BorderLayout.CENTER);
                                lyricsScrollPane.setPreferredSize(new java.awt.Dimension(515, 324));
                                {
                                    lyricsEditorPane = new JEditorPane();
                                    lyricsScrollPane.setViewportView(lyricsEditorPane);
                                }
                            }
                            // Inserted after its content is built, but still as the third tab,
                            // matching MusicTag.LYRICS3.
                            insertTab(MusicTag.LYRICS3, lyricsPanel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Standalone preview that opens the editor on its no-selection card with the default tag and
     * save mode.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new MusicsSimpleTagPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
