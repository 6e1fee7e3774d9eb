/*
 * Shows a summary of the local machine next to a large computer image: host name, operating system
 * and version, architecture, data model, processor count, video memory and the current user name.
 * The constructor builds the labels, then loads their captions from the navigabrol resource
 * bundle, then fills in the values. That order matters because setLanguage and customizeGUI write
 * into labels that initGUI creates. The host name and the video text are computed once and cached
 * in fields, and setLanguage clears the video cache so it is rebuilt with the current
 * shared-memory caption.
 */
package be.cyritec.swing.file.navigator.fileinfo;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesNavigator;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXImageView;

public class MyComputerInfoPanel extends JPanel
{
  private JLabel nameValLabel;
  private JLabel nameLabel;
  private JLabel osLabel;
  private JLabel osValLabel;
  private JLabel archiValLabel;
  private JLabel archiLabel;
  private JLabel userNameLabel;
  private JLabel usernameValLabel;
  /**
   * Reloaded in setLanguage, so each call there picks up the bundle for the default locale in
   * effect at that moment.
   */
  private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
  private JXImageView imagePanel;
  private String undefined;
  /**
   * Cached host name: null until getComputerName first runs, and afterwards never looked up again.
   */
  private String computerName;
  /**
   * Localized caption shown in place of a size when the graphics device reports no usable
   * accelerated-memory figure.
   */
  private String sharedMem;
  /**
   * Cached video text: null means not built yet, and setLanguage puts it back to null.
   */
  private String gpuInfo;
  
  /**
   * Standalone preview that shows the panel on its own in a packed frame.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new MyComputerInfoPanel());
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public MyComputerInfoPanel()
  {
    super();
    initGUI();
    // Captions are set only after initGUI has created the labels, and sharedMem must be loaded
    // before customizeGUI builds the video text, or that text would contain null instead of the
    // caption.
    setLanguage();
    customizeGUI();
  }
  private void customizeGUI() 
  {
    imagePanel.setImage(BrolImageUtils.getImage(BrolImagesNavigator.MYCOMPUTER_BIG));    
    nameValLabel.setText(getComputerName());
    // Example: os.name "Linux" with os.version "5.15" is shown as "Linux 5.15".
    osValLabel.setText(System.getProperty("os.name") + " " + System.getProperty("os.version"));
    usernameValLabel.setText(System.getProperty("user.name"));
    int cpuCnt = Runtime.getRuntime().availableProcessors();
    // Example: os.arch "amd64", data model "64" and 8 available processors give "amd64 64bits;
    // 8CPU; Video " followed by the memory text.
    archiValLabel.setText(System.getProperty("os.arch") + " " + System.getProperty("sun.arch.data.model") + "bits; " + cpuCnt + "CPU; " + getGPUInfo());
  }

  /**
   * Builds "Video " plus the default screen device's accelerated memory, formatted by
   * UnitUtils.getLengthString. When the device reports zero or a negative value (negative means
   * the amount is indeterminate), it uses the sharedMem caption instead; the result is cached
   * until setLanguage clears it.
   */
  private String getGPUInfo() 
  {
    if (gpuInfo == null)
    {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice gd = ge.getDefaultScreenDevice();
      int bytes = gd.getAvailableAcceleratedMemory();
      gpuInfo = "Video " + (bytes <= 0 ? sharedMem : UnitUtils.getLengthString(bytes));
    }
    return gpuInfo;
  }

  private void initGUI()
  {
    try
    {
      AnchorLayout thisLayout = new AnchorLayout();
      this.setLayout(thisLayout);
      // 125 pixels of height fit four 27-pixel rows at top offsets 0, 32, 64 and 96 (the last ends
      // at 123), and the 112-pixel image with 6 and 7 pixel margins (6 + 112 + 7 = 125).
      this.setPreferredSize(new Dimension(602, 125));
      this.setOpaque(false);
      {
        nameValLabel = new JLabel();
        // Each row pairs a value label with a caption that uses the same top offset; value labels
        // are 227 wide and captions 233.
        this.add(nameValLabel, new AnchorConstraint(0, 1, 220, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        nameValLabel.setPreferredSize(new Dimension(227, 27));
        // Placeholder text, replaced by customizeGUI.
        nameValLabel.setText("name");
      }
      {
        nameLabel = new JLabel();
        this.add(nameLabel, new AnchorConstraint(0, 495, 220, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        nameLabel.setPreferredSize(new Dimension(233, 27));
        // Placeholder caption, replaced by setLanguage from the bundle.
        nameLabel.setText("Name");
        // Disabled so the caption is drawn in the dimmed text colour, which sets it apart from the
        // value beside it.
        nameLabel.setEnabled(false);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      {
        osLabel = new JLabel();
        this.add(osLabel, new AnchorConstraint(32, 495, 476, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        osLabel.setText("Operating System");
        osLabel.setEnabled(false);
        osLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        osLabel.setPreferredSize(new Dimension(233, 27));
      }
      {
        osValLabel = new JLabel();
        this.add(osValLabel, new AnchorConstraint(32, 1, 476, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        osValLabel.setPreferredSize(new Dimension(227, 27));
      }
      {
        archiLabel = new JLabel();
        this.add(archiLabel, new AnchorConstraint(64, 495, 732, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        archiLabel.setText("Architecture");
        archiLabel.setEnabled(false);
        archiLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        archiLabel.setPreferredSize(new Dimension(233, 27));
      }
      {
        archiValLabel = new JLabel();
        this.add(archiValLabel, new AnchorConstraint(64, 1, 732, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        archiValLabel.setPreferredSize(new Dimension(227, 27));
      }
      {
        userNameLabel = new JLabel();
        this.add(userNameLabel, new AnchorConstraint(96, 495, 988, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        userNameLabel.setText("Username");
        userNameLabel.setEnabled(false);
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userNameLabel.setPreferredSize(new Dimension(233, 27));
      }
      {
        usernameValLabel = new JLabel();
        this.add(usernameValLabel, new AnchorConstraint(96, 1, 988, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        usernameValLabel.setPreferredSize(new Dimension(227, 27));
      }
      {
        imagePanel = new JXImageView();
        this.add(imagePanel, new AnchorConstraint(6, 88, 7, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        imagePanel.setPreferredSize(new Dimension(112, 112));
        imagePanel.setOpaque(false);
      }
    } catch (Exception e)
    {
      // Exceptions raised while the layout is being built are printed and not rethrown.
      e.printStackTrace();
    }
  }

  /**
   * Rewrites the four captions and the cached strings from the reloaded bundle; value labels are
   * not touched here. A key missing from the bundle makes getString throw
   * MissingResourceException, and this method does not catch it.
   */
  public void setLanguage() 
  {
    gpuInfo = null;
    this.lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
    undefined = lRB.getString("undefined");
    sharedMem = lRB.getString("computer.gpu.shared");
    nameLabel.setText(lRB.getString("computer.name"));
    osLabel.setText(lRB.getString("computer.os"));
    archiLabel.setText(lRB.getString("computer.arch"));
    userNameLabel.setText(lRB.getString("computer.user"));
  }

  /**
   * Resolves the host name through InetAddress.getLocalHost only on the first call. On
   * UnknownHostException it stores "?", so the failed lookup is not retried on later calls.
   */
  private String getComputerName() 
  {
    if (computerName == null)
    {
      try 
      {
        computerName = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e) 
      {
        e.printStackTrace();
        computerName = "?";
      }
    }
    return computerName;
  }

}
