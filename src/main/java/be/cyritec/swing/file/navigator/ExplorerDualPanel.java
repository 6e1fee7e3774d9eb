/*
 * Shows two independent ExplorerPanel instances side by side in a JSplitPane, each reachable
 * through its own getter so callers can drive either side. The constructor builds the whole layout
 * at once, and main opens the panel alone in a frame for a quick look.
 */
package be.cyritec.swing.file.navigator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ExplorerDualPanel extends JPanel {

  private JSplitPane mainSplitPane;
  private ExplorerPanel rightExplorerPanel;
  private ExplorerPanel leftExplorerPanel;

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new ExplorerDualPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public ExplorerDualPanel() {
    super();
    initGUI();
  }

  public ExplorerPanel getRightExplorerPanel() {
    return rightExplorerPanel;
  }

  public ExplorerPanel getLeftExplorerPanel() {
    return leftExplorerPanel;
  }

  private void initGUI() {
    try {
      BorderLayout thisLayout = new BorderLayout();
      this.setLayout(thisLayout);

      // pack() in main sizes the frame from this preferred size, 400 by 300 pixels.
      this.setPreferredSize(new Dimension(400, 300));

      mainSplitPane = new JSplitPane();
      this.add(mainSplitPane, BorderLayout.CENTER);

      leftExplorerPanel = new ExplorerPanel();
      // Each ExplorerPanel builds its own breadcrumb bar, tree and views, so the two sides share
      // no navigation state.
      mainSplitPane.add(leftExplorerPanel, JSplitPane.LEFT);

      rightExplorerPanel = new ExplorerPanel();
      mainSplitPane.add(rightExplorerPanel, JSplitPane.RIGHT);
      // A weight of 0.5 splits any extra width equally, so both explorers grow together when the
      // panel is resized.
      mainSplitPane.setResizeWeight(0.5);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
