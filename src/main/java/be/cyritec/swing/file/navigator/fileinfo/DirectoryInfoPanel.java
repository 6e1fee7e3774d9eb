/*
 * Shows a directory's name, icon, type, modification date and item count, next to a large folder
 * or drive picture. The constructor loads both pictures, builds the labels, shows the folder
 * picture and then loads the texts from the language bundle. setFile(File, String[]) takes a
 * listing the caller already made, and setFile(File) makes that listing itself. isFolderImage
 * records which picture is shown, so the picture is replaced only when the panel moves between a
 * root and a non-root directory.
 */
package be.cyritec.swing.file.navigator.fileinfo;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesNavigator;
import be.cyritec.model.file.FileUtils;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Image;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;

public class DirectoryInfoPanel extends JPanel {
	private JLabel nameLabel;
	private JLabel typeLabel;
	private JLabel modDateLabel;
	private JLabel modDateValLabel;
	private JLabel nbItemsValLabel;
	private JLabel nbItemsLabel;
	private JLabel sizeLabel;
	private JLabel sizeValLabel;
	/**
	 * Loaded when the panel is created and loaded again by setLanguage, which is the only method
	 * that reads it.
	 */
	private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
	private JXImageView imagePanel;
    private String undefined;
    private String nbItemsStr;
    private Image folderImage;
    private Image rootImage;
    /**
     * Starts true because customizeGUI shows the folder picture; it must always match the picture
     * currently in imagePanel.
     */
    private boolean isFolderImage = true;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new DirectoryInfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public DirectoryInfoPanel() {
		super();
        folderImage = BrolImageUtils.getImage(BrolImagesNavigator.FOLDER_BIG); 
        rootImage = BrolImageUtils.getImage(BrolImagesNavigator.DRIVE_BIG); 
		initGUI();
        customizeGUI();
        // Runs after initGUI because it sets label captions. Until it runs, undefined and nbItemsStr
        // are null.
        setLanguage();
	}
    
    private void customizeGUI()
    {
        // Needs imagePanel, so it can run only after initGUI.
        imagePanel.setImage(folderImage);
    }
	
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(602, 125));
			this.setOpaque(false);
			{
				nameLabel = new JLabel();
				// Rows sit 32 pixels apart (tops 0, 32, 64, 96). Values start 374 pixels from the
				// left and stay 1 pixel from the right edge, while captions start at 135 pixels.
				add(nameLabel, new AnchorConstraint(0, 1, 220, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				nameLabel.setPreferredSize(new java.awt.Dimension(227, 27));
				// Placeholder text that setFile overwrites; setLanguage does not touch the name
				// and type labels.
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
				// Disabling the caption labels draws them greyed, which sets them apart from the
				// value labels.
				modDateLabel.setEnabled(false);
				modDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				modDateLabel.setPreferredSize(new java.awt.Dimension(233, 27));
			}
			{
				modDateValLabel = new JLabel();
				add(modDateValLabel, new AnchorConstraint(32, 1, 476, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				modDateValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
			}
			{
				nbItemsLabel = new JLabel();
				add(nbItemsLabel, new AnchorConstraint(64, 495, 732, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				nbItemsLabel.setText("Nb Items");
				nbItemsLabel.setEnabled(false);
				nbItemsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				nbItemsLabel.setPreferredSize(new java.awt.Dimension(233, 27));
			}
			{
				nbItemsValLabel = new JLabel();
				add(nbItemsValLabel, new AnchorConstraint(64, 1, 732, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				nbItemsValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
			}
			{
				sizeLabel = new JLabel();
				add(sizeLabel, new AnchorConstraint(96, 495, 988, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				sizeLabel.setText("Size");
				sizeLabel.setEnabled(false);
				sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				sizeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
			}
			{
				sizeValLabel = new JLabel();
				add(sizeValLabel, new AnchorConstraint(96, 1, 988, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				sizeValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
			}
            {
                imagePanel = new JXImageView();
                // Pinned 6 pixels from the top and left and 7 from the bottom, so the picture's
                // height follows the panel's height.
                add(imagePanel, new AnchorConstraint(6, 88, 7, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                imagePanel.setPreferredSize(new java.awt.Dimension(112, 112));
                imagePanel.setOpaque(false);
				imagePanel.setSize(112, 112);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void setFile(File file, String[] files)
    {
        if (file != null && file.exists())
        {
            nameLabel.setText(FileUtils.getSystemDisplayName(file));
            nameLabel.setIcon(FileUtils.getSystemIcon(file));
            typeLabel.setText(FileUtils.getSystemTypeDescription(file));
            modDateValLabel.setText(FileUtils.getFileModificationDateString(file));
            // For a listing of 12 names the label reads "12 " followed by the localized items
            // word; a null listing gives "?".
            if(files != null){
                nbItemsValLabel.setText(files.length + " " + nbItemsStr);
            }
            else{
                nbItemsValLabel.setText("?");
            }
            // A directory gets no size value, so this label always shows the undefined text.
            sizeValLabel.setText(undefined);
            // getParent is null for a root such as "/" and also for a relative path made of a
            // single name, and both get the drive picture.
            if (file.getParent() == null)
            {
                // The picture is set only on a change between root and non-root; repeated calls of
                // the same kind leave imagePanel as it is.
                if(isFolderImage)
                {
                    imagePanel.setImage(rootImage);
                    isFolderImage = false;
                }
            }
            else
            {
                if(!isFolderImage)
                {
                    imagePanel.setImage(folderImage);
                    isFolderImage = true;
                }
            }
        }
        else
        {
            // Only the texts are reset here; the name icon and the picture keep showing the
            // previous directory.
            nameLabel.setText(undefined);
            typeLabel.setText(undefined);
            modDateValLabel.setText(undefined);
            nbItemsValLabel.setText(undefined);
            sizeValLabel.setText(undefined);
        }
    }
    
    public void setFile(File file)
    {
        if (file != null && file.exists())
        {
            // Lists the directory itself and relies on the two-argument method, which checks
            // existence again and turns a null listing into "?".
            setFile(file, file.list());
        }
        else
        {
            nameLabel.setText(undefined);
            typeLabel.setText(undefined);
            modDateValLabel.setText(undefined);
            nbItemsValLabel.setText(undefined);
            sizeValLabel.setText(undefined);
        }
    }
    
    /**
     * Loads the bundle again, so a changed default locale takes effect here. The value labels keep
     * their old text until the next setFile, which uses the new undefined and item-count words.
     */
    public void setLanguage()
    {
        lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
        undefined = lRB.getString("undefined");
        nbItemsStr = lRB.getString("dip.nbItems");
        modDateLabel.setText(lRB.getString("fip.moddate"));
        nbItemsLabel.setText(lRB.getString("dip.cnt"));
        sizeLabel.setText(lRB.getString("fip.size"));
    }

}
