/*
 * Swing panel for editing M3U playlists in two ways. A single playlist passed to setFile is loaded
 * into the right-hand editor, where a literal search-and-replace can be applied before saving it
 * back. A batch action applies the same replace to every selected entry of the list given to
 * setFilesList, either in place or as copies in a destination directory. During a batch, the
 * editor pane is overwritten and used as a progress log. Only the destination directory is
 * persisted, through loadPreferences and savePreferences.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.renamer.music.M3U;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class PlaylistsPanel extends JPanel implements IRememberPreferences {

    private JSplitPane mainSplitPane;
    private JEditorPane fileEditorPane;
    private JLabel destinationLabel;
    private BrowseDirectoryPanel destinationDirectoryPanel;
    private JCheckBox testAllFilesCheckBox;
    private JButton saveAllButton;
    private JPanel allFilesPanel;
    private JPanel singleFilePanel;
    private JLabel replaceTextLabel;
    private JButton saveButton;
    private JButton replaceButton;
    private JLabel searchTextLabel;
    private JTextField searchTextTextField;
    private JTextField replaceTextTextField;
    private JScrollPane toolsPanelScrollPane;
    private JPanel toolsPanel;
    private JScrollPane fileEditorScrollPane;
    /**
     * Last file given to setFile. After setFile(null) it is null while currentM3u still holds the
     * previous playlist, so the single-file save refuses to run.
     */
    private File currentFile;
    /**
     * Supplied by the caller through setFilesList and read only by the batch save. The toString()
     * of each selected value is treated as a file path.
     */
    private JList files;
    /**
     * Playlist behind the single-file editor. It is created by setFile and written by the Save
     * button with whatever text the editor holds at that moment.
     */
    private M3U currentM3u = null;

    public PlaylistsPanel() {
        super();
        initGUI();
    }

    /**
     * A null file only clears currentFile and leaves the editor text untouched. A real file is
     * parsed into a new M3U, whose content replaces the editor text.
     */
    public void setFile(File file) {
        this.currentFile = file;
        if (file == null) {
            return;
        }
        this.currentM3u = new M3U(file);
        this.fileEditorPane.setText(currentM3u.getContent());
    }

    /**
     * Must be called before the batch save is used, since that action reads its selection from
     * this list.
     */
    public void setFilesList(JList filesList) {
        this.files = filesList;
    }

    /**
     * Shows the panel alone in a frame for layout checks. No file or list is supplied, so the
     * editor starts empty.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PlaylistsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Delegates to the destination chooser, so only the batch destination path survives between
     * sessions.
     */
    @Override
    public void loadPreferences() {
        this.destinationDirectoryPanel.loadPreferences();
    }

    @Override
    public void savePreferences() {
        this.destinationDirectoryPanel.savePreferences();
    }

    /**
     * Writes back the text currently in the editor, including any replacements made with OK, into
     * the file loaded by setFile. Any exception from setContent or write is shown as a dialog with
     * its message, and nothing is retried.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.currentFile != null && this.currentM3u != null) {
            try {
                this.currentM3u.setContent(this.fileEditorPane.getText());
                this.currentM3u.write();
                JOptionPane.showMessageDialog(this, "Le fichier " + this.currentFile + " a été écrit", "Info", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Erreur, fichier null", "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Changes only the editor text, and nothing reaches disk until Save is pressed. With an empty
     * search text, Java inserts the replacement around every character, so "ab" with replacement
     * "x" becomes "xaxbx".
     */
    private void replaceButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The search and replace texts are taken literally, so '.', '(' and '$' match themselves.
        fileEditorPane.setText(fileEditorPane.getText().replace(searchTextTextField.getText(), replaceTextTextField.getText()));
    }

    /**
     * Batch save over the selected list entries. It first resolves the destination, then processes
     * each entry in order, logging to the editor. When the Tester box is ticked, it only logs and
     * writes nothing.
     */
    private void saveAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        fileEditorPane.setText("Traitement de la liste...");
        M3U m3u = new M3U();
        File fDep = null, dirDest = null, fDest = null;
        try {
            Object[] fileObjs = files.getSelectedValues();
            // Replaces the previous status line at once, so the log starts with the number of
            // selected entries.
            fileEditorPane.setText(fileObjs.length + " fichiers");
            // An empty destination path means every playlist is rewritten in place, and the prompt
            // below is skipped.
            if (this.destinationDirectoryPanel.getPath().length() > 0) {
                dirDest = new File(this.destinationDirectoryPanel.getPath());
                // Only a missing directory triggers the prompt. An existing one is used as is.
                if (!dirDest.exists()) {
                    int result = JOptionPane.showConfirmDialog(this,"Le répertoire " + dirDest
                            + " n'existe pas, faut-il le créer ?\nOUI : créer le répertoire\nNON : écraser les fichiers actuels\nANNULER : interrompre le traitement"
                            ,"Création de répertoire", JOptionPane.YES_NO_CANCEL_OPTION);
                    // Cancel or closing the dialog aborts before any file is touched and without
                    // the final "terminé" line. No falls back to in-place overwriting, and Yes
                    // creates the directory.
                    switch(result) {
                        case JOptionPane.CLOSED_OPTION :
                        case JOptionPane.CANCEL_OPTION :
                            fDep  = null;
                            fDest = null;
                            m3u = null;
                            return;
                        case JOptionPane.NO_OPTION :
                            dirDest = null;
                            break;
                        case JOptionPane.YES_OPTION :
                            // mkdirs also creates missing parent directories. A false result stops
                            // the whole batch before any file is processed.
                            if (!dirDest.mkdirs()) {
                                fileEditorPane.setText(fileEditorPane.getText() + "\nImpossible de créer le répertoire " + dirDest);
                                return;
                            }
                            break;
                        default :
                            break;
                    }
                }
            }
            for (Object object : fileObjs) {
                fDep = new File(object.toString());
                // The extension test is case-insensitive, so "LIST.M3U" passes. The first entry
                // that is not an m3u ends the loop with break: earlier entries are already written
                // and later ones are skipped, but the final line is still appended.
                if (!FileUtils.getFileExtension("" + object).equalsIgnoreCase("m3u")) {
                    fileEditorPane.setText(fileEditorPane.getText() + "\n" + fDep.getAbsolutePath() + " n'est pas une playliste m3u...");
                    fDep = null;
                    fDest = null;
                    m3u = null;
                    break;
                }
                // The copy keeps the source file name inside the destination, for example "/out"
                // plus "/music/a.m3u" gives "/out/a.m3u".
                if (dirDest != null) {
                    fDest = new File(dirDest + "/" +  fDep.getName());
                } else {
                    // With no destination, the output path is the input path, so the playlist is
                    // overwritten.
                    fDest = fDep;
                }
                fileEditorPane.setText(fileEditorPane.getText() + "\n" + fDep.getAbsolutePath() + " en cours...");
                // Tester is ticked by default, so a first run only lists each entry followed by
                // "=>OK".
                if (!testAllFilesCheckBox.isSelected()) {
                    fileEditorPane.setText(fileEditorPane.getText() + "lecture");
                    // Reading is outside the inner try. A read failure is therefore caught by the
                    // outer catch and ends the batch for all remaining entries.
                    m3u.read(fDep);
                    // Only replace and write failures are caught here. The error is logged, the
                    // loop continues, and the entry still gets "=>OK" appended.
                    try {
                        // Same literal replace as the single-file one, applied to the whole
                        // playlist content.
                        m3u.setContent(m3u.getContent().replace(searchTextTextField.getText(), replaceTextTextField.getText()));
                        // The same M3U instance is reused for every entry; read reloads it from
                        // the next source before this write.
                        m3u.write(fDest);
                    } catch (Exception e) {
                        fileEditorPane.setText(fileEditorPane.getText() + "\n" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                fileEditorPane.setText(fileEditorPane.getText() + "=>OK");
            }
        } catch (Exception e) {
            fileEditorPane.setText(fileEditorPane.getText() + "\n" + e.getMessage());
            e.printStackTrace();
            fDep  = null;
            fDest = null;
            m3u = null;
        } finally {
            fDep  = null;
            fDest = null;
            m3u = null;            
        }
        // Reached after a normal end, a break on a non-m3u entry, or the outer catch. It is not
        // reached after the early returns.
        fileEditorPane.setText(fileEditorPane.getText() + "\nTraitement terminé.");
    }

    /**
     * Initializes the GUI.
     */
    private void initGUI() {
        // Builds a split pane with the tools in a scrollable AnchorLayout panel on the left and
        // the editor on the right. An exception here is only printed, so components created after
        // the failing step would stay null.
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(696, 467));
            this.setSize(696, 467);
            {
                mainSplitPane = new JSplitPane();
                this.add(mainSplitPane, BorderLayout.CENTER);
                {
                    toolsPanelScrollPane = new JScrollPane();
                    mainSplitPane.add(toolsPanelScrollPane, JSplitPane.LEFT);
                    toolsPanelScrollPane.setPreferredSize(new java.awt.Dimension(197, 298));
                    {
                        toolsPanel = new JPanel();
                        AnchorLayout toolsPanelLayout = new AnchorLayout();
                        toolsPanel.setLayout(toolsPanelLayout);
                        toolsPanelScrollPane.setViewportView(toolsPanel);
                        toolsPanel.setPreferredSize(new java.awt.Dimension(178, 279));
                        toolsPanel.setMinimumSize(new java.awt.Dimension(178, 377));
                        {
                            allFilesPanel = new JPanel();
                            toolsPanel.add(allFilesPanel, new AnchorConstraint(797, 12, 12, 12, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                            allFilesPanel.setPreferredSize(new java.awt.Dimension(170, 82));
                            allFilesPanel.setBorder(BorderFactory.createTitledBorder("Sélections de la liste"));
                            {
                                // Checked by default, which makes the batch Sauver a dry run until
                                // the user unticks it.
                                testAllFilesCheckBox = new JCheckBox();
                                allFilesPanel.add(testAllFilesCheckBox);
                                testAllFilesCheckBox.setText("Tester");
                                testAllFilesCheckBox.setSelected(true);
                                testAllFilesCheckBox.setToolTipText("Si sélectionné, permet de lancer l'action \"sauver\" sans réellement modifier les fichiers");
                            }
                            {
                                saveAllButton = new JButton();
                                allFilesPanel.add(saveAllButton);
                                saveAllButton.setText("Sauver");
                                // Each button's anonymous listener only forwards to the matching
                                // private handler method.
                                saveAllButton.addActionListener(new ActionListener() {

                                    @Override
                                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                                        saveAllButtonActionPerformed(evt);
                                    }
                                });
                            }
                        }
                        {
                            singleFilePanel = new JPanel();
                            toolsPanel.add(singleFilePanel, new AnchorConstraint(274, 12, 782, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
                            singleFilePanel.setPreferredSize(new java.awt.Dimension(170, 87));
                            singleFilePanel.setBorder(BorderFactory.createTitledBorder("Fichier unique"));
                            {
                                replaceButton = new JButton();
                                singleFilePanel.add(replaceButton);
                                replaceButton.setText("OK");
                                replaceButton.setPreferredSize(new java.awt.Dimension(49, 22));
                                replaceButton.setToolTipText("Appliquer les modifications avant de sauver");
                                replaceButton.addActionListener(new ActionListener() {

                                    @Override
                                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                                        replaceButtonActionPerformed(evt);
                                    }
                                });
                            }
                            {
                                saveButton = new JButton();
                                singleFilePanel.add(saveButton);
                                saveButton.setText("Sauver");
                                saveButton.setPreferredSize(new java.awt.Dimension(89, 22));
                                saveButton.addActionListener(new ActionListener() {

                                    @Override
                                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                                        saveButtonActionPerformed(evt);
                                    }
                                });
                            }
                        }
                        {
                            replaceTextTextField = new JTextField();
                            toolsPanel.add(replaceTextTextField, new AnchorConstraint(112, 12, 574, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            replaceTextTextField.setPreferredSize(new java.awt.Dimension(170, 29));
                        }
                        {
                            searchTextTextField = new JTextField();
                            toolsPanel.add(searchTextTextField, new AnchorConstraint(44, 12, 262, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            searchTextTextField.setPreferredSize(new java.awt.Dimension(170, 29));
                        }
                        {
                            replaceTextLabel = new JLabel();
                            toolsPanel.add(replaceTextLabel, new AnchorConstraint(77, 12, 452, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            replaceTextLabel.setText("... par");
                            replaceTextLabel.setPreferredSize(new java.awt.Dimension(170, 28));
                        }
                        {
                            searchTextLabel = new JLabel();
                            toolsPanel.add(searchTextLabel, new AnchorConstraint(7, 12, 123, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            searchTextLabel.setText("Remplacer...");
                            searchTextLabel.setPreferredSize(new java.awt.Dimension(170, 28));
                        }
                        {
                            // Its path decides between copying into a directory and modifying
                            // files in place. Its state is restored and stored by this panel's
                            // preference methods.
                            destinationDirectoryPanel = new BrowseDirectoryPanel("playlistsdest");
                            toolsPanel.add(destinationDirectoryPanel, new AnchorConstraint(218, 12, 535, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            destinationDirectoryPanel.setPreferredSize(new java.awt.Dimension(170, 29));
                            destinationDirectoryPanel.setToolTipText("Si un répertoire est spécifié, les fichiers sont copiés et non simplement modifiés");
                        }
                        {
                            destinationLabel = new JLabel();
                            toolsPanel.add(destinationLabel, new AnchorConstraint(177, 12, 444, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                            destinationLabel.setText("Destination...");
                            destinationLabel.setPreferredSize(new java.awt.Dimension(170, 28));
                        }
                    }
                }
                {
                    fileEditorScrollPane = new JScrollPane();
                    mainSplitPane.add(fileEditorScrollPane, JSplitPane.RIGHT);
                    {
                        // The same pane serves as the single-playlist editor and as the batch log,
                        // so a batch run replaces any unsaved edit.
                        fileEditorPane = new JEditorPane();
                        fileEditorScrollPane.setViewportView(fileEditorPane);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
