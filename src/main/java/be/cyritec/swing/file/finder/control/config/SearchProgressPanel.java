/*
 * Shows search progress: a progress bar, plus a caption and a text pane about the directory being
 * searched, all inside a titled border. The constructor builds the layout once. Other code drives
 * the bar and the text pane through their public fields. setLanguage retitles the border and the
 * caption from a resource bundle.
 */
package be.cyritec.swing.file.finder.control.config;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class SearchProgressPanel extends JPanel {
  public JProgressBar browseProgressBar;
  public JTextPane curDirValTextPane;
  public JLabel curDirLabel;
  /**
   * Kept as a field so that setLanguage changes the title of the same border instance installed in
   * initGUI.
   */
  private TitledBorder progressBorder;

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new SearchProgressPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public SearchProgressPanel() {
    super();
    initGUI();
  }

  private void initGUI() {
    try {
      this.setPreferredSize(new Dimension(328, 379));
      AnchorLayout thisLayout = new AnchorLayout();
      this.progressBorder = BorderFactory.createTitledBorder("Progression");
      this.setBorder(progressBorder);
      this.setLayout(thisLayout);
      {
        browseProgressBar = new JProgressBar();
        // The width follows the panel (9 px on the left, 16 px on the right), while the height
        // stays at the preferred 20 px. The value starts at 0 of the default 0–100 range.
        this.add(browseProgressBar, new AnchorConstraint(25, 16, 104, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        browseProgressBar.setValue(0);
        browseProgressBar.setPreferredSize(new Dimension(297, 20));
      }
      {
        curDirLabel = new JLabel();
        this.add(curDirLabel, new AnchorConstraint(65, 149, 156, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        curDirLabel.setText("Recherche dans le répertoire :");
        curDirLabel.setPreferredSize(new java.awt.Dimension(161, 14));
      }
      {
        curDirValTextPane = new JTextPane();
        // Anchored on all four sides, so this pane takes the space from y 85 down to 12 px above
        // the bottom and grows or shrinks with the panel.
        this.add(curDirValTextPane, new AnchorConstraint(85, 16, 12, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        curDirValTextPane.setText("");
        curDirValTextPane.setPreferredSize(new java.awt.Dimension(290, 182));
        curDirValTextPane.setOpaque(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setLanguage(ResourceBundle languageResourceBundle) {
    try {
      curDirLabel.setText(languageResourceBundle.getString("search.progress.dir"));
      // A missing "search.progress.dir" key throws before this line is reached, and the border
      // title then stays unchanged.
      progressBorder.setTitle(languageResourceBundle.getString("search.progress"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
