/*
 * Shows search progress inside a titled border: a progress bar starting at 0, plus a label and a
 * text pane for the directory being searched. The panel never updates these itself; they are
 * public fields, and setLanguage translates only the label and the border title.
 */
package be.cyritec.swing.file.mreporter.control.config;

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
	 * Private, unlike the other fields, so within the shown code only setLanguage changes the
	 * title.
	 */
	private TitledBorder progressBorder;
	
	/**
	* Auto-generated main method to display this
	* JPanel inside a new JFrame.
	*/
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
			progressBorder = BorderFactory.createTitledBorder("Progression");
			this.setBorder(progressBorder);
			this.setLayout(thisLayout);
			{
				browseProgressBar = new JProgressBar();
				// Left and right are anchored, so the bar stretches with the panel width, 9 px
				// from the left and 16 px from the right, and keeps its 20 px preferred height.
				this.add(browseProgressBar, new AnchorConstraint(25, 16, 104, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				browseProgressBar.setValue(0);
				browseProgressBar.setPreferredSize(new Dimension(297, 20));
			}
			{
				curDirLabel = new JLabel();
				this.add(curDirLabel, new AnchorConstraint(65, 149, 156, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				curDirLabel.setText("Recherche dans le r\u00e9pertoire :");
				curDirLabel.setPreferredSize(new Dimension(161, 14));
			}
			{
				curDirValTextPane = new JTextPane();
				// Anchored on all four sides, so this pane fills the space from y=85 down to 12 px
				// above the bottom edge, with a 16 px margin on each side.
				this.add(curDirValTextPane, new AnchorConstraint(85, 16, 12, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				curDirValTextPane.setText("");
				curDirValTextPane.setPreferredSize(new Dimension(290, 182));
				curDirValTextPane.setOpaque(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If "search.progress.dir" is missing, the exception stops the method before the border title
	 * is changed.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle) {
		try {
			curDirLabel.setText(languageResourceBundle.getString("search.progress.dir"));
			progressBorder.setTitle(languageResourceBundle.getString("search.progress"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
