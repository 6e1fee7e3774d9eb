/*
 * Fallback file view that shows a fixed logo with two text lines below it. The first line is the
 * selected file's path and the second is the file from the first entry of the folder listing.
 * initGUI builds the layout, customizeGUI then loads the logo, and the IFileView setters only
 * change label text.
 */
package be.cyritec.swing.file.navigator.fileview;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXImageView;
import org.pushingpixels.flamingo.api.common.StringValuePair;

public class DefaultFileViewPanel extends JPanel implements IFileView
{
  private JXImageView logoImagePanel;
  private JLabel fileLabel;
  private JLabel folderLabel;
  private JPanel infoPanel;
  
  /**
   * Standalone preview that shows the panel on its own in a packed frame.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new DefaultFileViewPanel());
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public DefaultFileViewPanel()
  {
    super();
    initGUI();
    customizeGUI();
  }
  private void customizeGUI() 
  {
    logoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesFinder.ABOUT_LOGO));
  }

  private void initGUI()
  {
    try
    {
      BorderLayout thisLayout = new BorderLayout();
      this.setLayout(thisLayout);
      this.setPreferredSize(new Dimension(400, 300));
      {
        logoImagePanel = new JXImageView();
        this.add(logoImagePanel, BorderLayout.CENTER);
      }
      {
        infoPanel = new JPanel();
        BoxLayout infoPanelLayout = new BoxLayout(infoPanel, javax.swing.BoxLayout.Y_AXIS);
        infoPanel.setLayout(infoPanelLayout);
        this.add(infoPanel, BorderLayout.SOUTH);
        // The info strip takes 50 of the 300 preferred pixels of height; BorderLayout gives the
        // rest to the logo in the centre.
        infoPanel.setPreferredSize(new Dimension(400, 50));
        {
          fileLabel = new JLabel();
          infoPanel.add(fileLabel);
        }
        {
          folderLabel = new JLabel();
          infoPanel.add(folderLabel);
        }
      }
    } catch (Exception e)
    {
      // Exceptions raised while the layout is being built are printed and not rethrown.
      e.printStackTrace();
    }
  }
  @Override
  public void setFile(File file) 
  {
    // A null file clears the line; otherwise the File's string form, its path, is shown.
    fileLabel.setText(file != null ? ""+file : "");
  }
  @Override
  public void setFolder(List<StringValuePair<File>> files) 
  {
    // Shows the file held by the first pair itself, not its parent; a null list, an empty list or
    // a null first pair clears the line.
    folderLabel.setText(files != null && !files.isEmpty() && files.get(0) != null ? ""+files.get(0).getValue() : "");
  }

}
