/*
 * Progress display with an image area, two labels and two progress bars, arranged in a 400 by 300
 * AnchorLayout. The main pair and the sub pair each have three setters: value with text, value
 * alone, or text alone. SplashWindow uses this panel as its content pane and only drives the main
 * pair.
 */
package be.cyritec.swing.bibliobrol.splash;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;

/**
 * A general purpose progress displayer panel :<br>
 * - I can display a <img ...> and a progressBar like Windows when booting<br>
 * - 2 messages areas (one for a general purpose, the other for more details)<br>
 * - 2 progression bars.<br>
 *
 */
public class SplashPanel extends JPanel {

	private JProgressBar subTaskProgressBar;
	private JProgressBar mainTaskProgressBar;
	private JLabel mainTaskLabel;
	private JXImageView imagePanel;
	private JLabel subTaskLabel;


	public SplashPanel(){
		super();
		initGUI();
	}

	/**
	 *
	 * @param value : 0-100
	 * @param info
	 */
	public void setMainProgressValue(int value, String info){
		// The bars keep the JProgressBar default range of 0 to 100, so out-of-range values are
		// clamped by the model; for example, 150 shows as 100.
		mainTaskProgressBar.setValue(value);
		mainTaskLabel.setText(info);
	}
	/**
	 * Changes only the bar and leaves the previous message in place.
	 */
	public void setMainProgressValue(int value){
		mainTaskProgressBar.setValue(value);
	}
	/**
	 * Changes only the message and leaves the bar where it was.
	 */
	public void setMainProgressValue(String info){
		mainTaskLabel.setText(info);
	}
	/**
	 * Same contract as the main setters, applied to the lower detail bar and label.
	 */
	public void setSubProgressValue(int value, String info){
		subTaskProgressBar.setValue(value);
		subTaskLabel.setText(info);
	}
	public void setSubProgressValue(int value){
		subTaskProgressBar.setValue(value);
	}
	public void setSubProgressValue(String info){
		subTaskLabel.setText(info);
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(400, 300));
			{
				imagePanel = new JXImageView();
				// The image is anchored on all four sides, so it grows and shrinks with the panel.
				// The components below use ANCHOR_NONE on top, so they keep their preferred height
				// and are placed by their distance from the bottom.
				this.add(imagePanel, new AnchorConstraint(20, 12, 218, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				imagePanel.setPreferredSize(new java.awt.Dimension(376, 62));
				imagePanel.setOpaque(false);
			}
			{
				subTaskLabel = new JLabel();
				this.add(subTaskLabel, new AnchorConstraint(701, 12, 40, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				subTaskLabel.setText("...");
				subTaskLabel.setPreferredSize(new java.awt.Dimension(376, 50));
				subTaskLabel.setVerticalAlignment(SwingConstants.BOTTOM);
				subTaskLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			{
				mainTaskLabel = new JLabel();
				this.add(mainTaskLabel, new AnchorConstraint(305, 12, 145, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				mainTaskLabel.setText("...");
				mainTaskLabel.setPreferredSize(new java.awt.Dimension(376, 64));
				mainTaskLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
				mainTaskLabel.setVerticalAlignment(SwingConstants.BOTTOM);
				mainTaskLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			{
				mainTaskProgressBar = new JProgressBar();
				this.add(mainTaskProgressBar, new AnchorConstraint(200, 10, 117, 10, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				mainTaskProgressBar.setPreferredSize(new java.awt.Dimension(380, 17));
			}
			{
				subTaskProgressBar = new JProgressBar();
				this.add(subTaskProgressBar, new AnchorConstraint(200, 10, 11, 10, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				subTaskProgressBar.setPreferredSize(new java.awt.Dimension(388, 17));
			}
		} catch (Exception e) {
			// Layout errors are only printed, and any fields not yet created stay null for the
			// setters.
			e.printStackTrace();
		}
	}

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SplashPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
