/*
 * Puts the photo tools into one tabbed panel: a tag editor for a single file, a multi-file
 * metadata tab, a renaming tab and the ExifTool options. initGUI creates the tabs, and
 * customizeGUI then links them. The tag editor's XMP panel receives the options panel, and each of
 * the two SimpleRenamerPanel tabs receives its own options panel. Outside code feeds the panel
 * through setFile, which passes only photo files to the tag editor, and setFilesList, which shares
 * one list with both multi-file tabs.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.renamer.parsers.RenamerFileHelper;
import be.cyritec.swing.file.renamer.controls.IFilePanel;
import be.cyritec.swing.file.renamer.controls.simple.SimpleRenamerPanel;
import be.cyritec.swing.file.renamer.utils.IMultiFilesPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Permet de gérer les tags des photos.
 * <br>Permet d'éditer les tags d'un fichier
 * <br>Permet de traiter une liste de fichiers
 * <br>Permet de renommer une liste de fichiers
 * <br>Permet de régler les options d'ExifTool
 */
public class PhotosPanel extends JPanel implements IFilePanel, IMultiFilesPanel {
    private static final long serialVersionUID = -8896077416060552135L;
    private JTabbedPane mainTabbedPane;
    private PhotoExifPanel tagEditorPanel;
    private MetaMultifileOptionPanel metaMultifileOptionPanel;
    private SimpleRenamerPanel metaMultifilePanel;
    public SimpleRenamerPanel renamerPanel;
    private PhotoOptionsPanel photoOptionsPanel;
    private PhotoRenamerOptionsPanel photoRenamerOptionsPanel;

    /**
     * Main constructor
     */
    public PhotosPanel() {
        super();
        initGUI();
        customizeGUI();
    }

    /**
     * Must run after initGUI, since it uses four panels created there. Both SimpleRenamerPanel
     * tabs are built the same way and differ only by their tab title and the options panel set
     * here.
     */
    private void customizeGUI() {
        tagEditorPanel.xmpPanel.setPhotoOptionsPanel(photoOptionsPanel);
        photoRenamerOptionsPanel = new PhotoRenamerOptionsPanel();
        metaMultifileOptionPanel=new MetaMultifileOptionPanel(); 
        renamerPanel.setOptionsPanel(photoRenamerOptionsPanel);
        metaMultifilePanel.setOptionsPanel(metaMultifileOptionPanel);
    }
    
    @Override
    public void setFile(File file) {
        // A file that is not a photo clears the tag editor by passing null.
        if (RenamerFileHelper.isPhotoFile(file)) {
            tagEditorPanel.setFile(file);
        } else {
            tagEditorPanel.setFile(null);
        }
    }

    private void initGUI() {
        try {

            {
                BorderLayout thisLayout = new BorderLayout();
                this.setLayout(thisLayout);
                this.setPreferredSize(new java.awt.Dimension(668, 452));
                {
                    mainTabbedPane = new JTabbedPane();
                    this.add(mainTabbedPane, BorderLayout.CENTER);
                    {
                        tagEditorPanel = new PhotoExifPanel();
                        mainTabbedPane.addTab("Editer les tags du fichier",
                                null,
                                tagEditorPanel, null);
                    }
                    {
                        metaMultifilePanel = new SimpleRenamerPanel();
                        mainTabbedPane.addTab("Multi fichiers",
                                null,
                                metaMultifilePanel, null);
                    }
                    {
                        renamerPanel = new SimpleRenamerPanel();
                        mainTabbedPane.addTab("Renommer",
                                null,
                                renamerPanel, null);
                    }
                    {
                        // Building this panel loads the stored ExifTool settings and registers its
                        // window listener on the main frame, both at this point.
                        photoOptionsPanel = new PhotoOptionsPanel();
                        mainTabbedPane.addTab("Options", null, photoOptionsPanel, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("javadoc")
    public static void main(String[] args) {
        // Shows the panel on its own. pack sizes the frame from the panel's preferred size of 668
        // by 452.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PhotosPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public void setFilesList(JList<File> filesList) {
        // The same JList instance goes to both multi-file tabs, so both work from one list and one
        // selection.
        renamerPanel.setFilesList(filesList);
        metaMultifilePanel.setFilesList(filesList);
    }

}
