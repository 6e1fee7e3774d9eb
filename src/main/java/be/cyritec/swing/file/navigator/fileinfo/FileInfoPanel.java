/*
 * Shows a regular file's name and system icon, MIME type with description, modification date, size
 * and a preview picture. setFile takes the type and the picture from a single FileInfo built by
 * FileInfoHelper, and the name, icon, date and size from FileUtils. The constructor builds the
 * labels with placeholder texts and then calls setLanguage, which sets the captions and loads the
 * undefined text. Each setFile call rewrites every value label.
 */
package be.cyritec.swing.file.navigator.fileinfo;

import be.cyritec.model.file.FileInfo;
import be.cyritec.model.file.FileInfoHelper;
import be.cyritec.model.file.FileUtils;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;

public class FileInfoPanel extends JPanel {
    private JLabel nameLabel;
    private JLabel typeLabel;
    private JLabel modDateLabel;
    private JLabel modDateValLabel;
    private JLabel sizeValLabel;
    private JLabel sizeLabel;
    private JLabel creaDateLabel;
    private JLabel creaDateValLabel;
    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
    private JXImageView imagePanel;
    /**
     * Null until setLanguage runs; it fills the creation-date value and every value when the file
     * is missing.
     */
    private String undefined;

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new FileInfoPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public FileInfoPanel() {
        super();
        initGUI();
        // setLanguage writes to the caption labels, so it must follow initGUI.
        setLanguage();
    }
    
    
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(602, 125));
            this.setOpaque(false);
            {
                nameLabel = new JLabel();
                add(nameLabel, new AnchorConstraint(0, 1, 220, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nameLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                nameLabel.setText("name");
            }
            {
                typeLabel = new JLabel();
                add(typeLabel, new AnchorConstraint(0, 495, 220, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                typeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
                typeLabel.setText("type");
            }
            {
                modDateLabel = new JLabel();
                add(modDateLabel, new AnchorConstraint(32, 495, 476, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                modDateLabel.setText("modification date");
                modDateLabel.setEnabled(false);
                modDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                modDateLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                modDateValLabel = new JLabel();
                add(modDateValLabel, new AnchorConstraint(32, 1, 476, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                modDateValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                // Placeholder value texts remain until the first setFile call.
                modDateValLabel.setText("modification date");
            }
            {
                sizeLabel = new JLabel();
                add(sizeLabel, new AnchorConstraint(64, 495, 732, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                sizeLabel.setText("Size");
                sizeLabel.setEnabled(false);
                sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                sizeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                sizeValLabel = new JLabel();
                add(sizeValLabel, new AnchorConstraint(64, 1, 732, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                sizeValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                sizeValLabel.setText("Size");
            }
            {
                creaDateLabel = new JLabel();
                add(creaDateLabel, new AnchorConstraint(96, 495, 988, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                creaDateLabel.setText("Creation date");
                creaDateLabel.setEnabled(false);
                creaDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                creaDateLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                creaDateValLabel = new JLabel();
                add(creaDateValLabel, new AnchorConstraint(96, 1, 988, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                creaDateValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                creaDateValLabel.setText("Creation date");
            }
            {
                imagePanel = new JXImageView();
                // Pinned 6 pixels from the top and left and 7 from the bottom, so the preview's
                // height follows the panel while its preferred width is 112.
                add(imagePanel, new AnchorConstraint(6, 88, 7, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                imagePanel.setPreferredSize(new java.awt.Dimension(112, 112));
                imagePanel.setOpaque(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFile(File file)
    {
        if (file != null && file.exists())
        {
            // One FileInfo lookup serves both the type text and the preview picture.
            FileInfo fi = FileInfoHelper.getFileInfo(file);
            nameLabel.setText(FileUtils.getSystemDisplayName(file));
            nameLabel.setIcon(FileUtils.getSystemIcon(file));
            // The type line joins the MIME type and its description with a single space, for
            // example "text/plain" followed by its description.
            typeLabel.setText(fi.getMime() + " " + fi.getMimeDescription() );
            modDateValLabel.setText(FileUtils.getFileModificationDateString(file));
            sizeValLabel.setText(FileUtils.getFileSizeString(file));
            // The creation date is never read from the file; this value always shows the undefined
            // text.
            creaDateValLabel.setText(undefined);
            imagePanel.setImage(fi.getImage());
        }
        else
        {
            // For a null or missing file the texts, the name icon and the preview image are reset.
            nameLabel.setText(undefined);
            nameLabel.setIcon(null);
            // The cast selects the Image overload of setImage; a bare null would match more than
            // one overload and not compile.
            imagePanel.setImage((java.awt.Image) null);
            typeLabel.setText(undefined);
            modDateValLabel.setText(undefined);
            sizeValLabel.setText(undefined);
            creaDateValLabel.setText(undefined);
        }
    }
    
    /**
     * Loads the bundle again, so a changed default locale applies to the three captions and to the
     * undefined text used by the next setFile.
     */
    public void setLanguage()
    {
        lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
        undefined = lRB.getString("undefined");
        modDateLabel.setText(lRB.getString("fip.moddate"));
        sizeLabel.setText(lRB.getString("fip.size"));
        creaDateLabel.setText(lRB.getString("fip.creadate"));
    }

}
