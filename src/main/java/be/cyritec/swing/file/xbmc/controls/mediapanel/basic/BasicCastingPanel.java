/*
 * Lays out a fixed-size panel that shows director and writer names beside their captions, with a
 * titled photo box in the lower right. Absolute anchors keep the captions at fixed pixel offsets,
 * and the value labels stretch with the panel's right edge. The photo box mixes relative and
 * absolute anchors. The labels come from lazy getters, but initGUI creates the photo view
 * directly. Both value labels start with no text.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.basic;

import be.cyritec.swing.IRememberPreferences;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class BasicCastingPanel extends JPanel implements IRememberPreferences
{
	private static final long serialVersionUID = 5436797055143932360L;
	// VARIABLES DECLARATION GENERATED
	private JLabel writerValueLabel;
	private JLabel writerTitleLabel;
	private JLabel directorValueLabel;
	private JLabel directorTitleLabel;
	private JXImageView personPhotoPanel;
	private Image noPhoto;
	// END OF VARIABLES DECLARATION
	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BasicCastingPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public BasicCastingPanel()
	{
		super();
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	public void setLanguage()
	{
		// TODO Auto-generated method stub

	}

	private void initListeners()
	{
		// TODO Auto-generated method stub

	}

	private void customizeGUI()
	{
		// TODO Auto-generated method stub

	}

	private void initData()
	{
		// TODO Auto-generated method stub

	}

	private void initGUI()
	{
		try
		{
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(1056, 481));
			{
				// Top 43 and left 82 pixels are fixed, and the right edge stays 293 pixels from
				// the panel's right side. Bottom is unanchored, so the height comes from the
				// preferred 19. At 1056 wide this gives 1056 - 293 - 82 = 681, which matches the
				// preferred width.
				this.add(this.getWriterValueLabel(), new AnchorConstraint(43, 293, 111, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Only top and left are anchored, so this caption keeps its preferred 69 by 19
				// size at x 7, y 43.
				this.add(this.getWriterTitleLabel(), new AnchorConstraint(43, 36, 123, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Same placement rule as the writer caption, but on the first row at y 12.
				this.add(this.getDirectorTitleLabel(), new AnchorConstraint(12, 60, 82, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				personPhotoPanel = new JXImageView();
				// Top and left are thousandths of the panel: 518 of 481 is about 249, and 749 of
				// 1056 is about 791. With right 23 and bottom 17 pixels, that leaves 242 by 215,
				// the preferred size set below.
				this.add(personPhotoPanel, new AnchorConstraint(518, 23, 17, 749, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
			}
			{
				// Shares the writer value's horizontal anchors, so both value columns line up and
				// stretch together.
				this.add(this.getDirectorValueLabel(), new AnchorConstraint(12, 293, 65, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Size and border are set after add and still take effect, because the layout
				// reads them only when the panel is laid out.
				personPhotoPanel.setPreferredSize(new java.awt.Dimension(242, 215));
				personPhotoPanel.setBorder(BorderFactory.createTitledBorder("Photo de la personne"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void loadPreferences()
	{
	}

	@Override
	public void savePreferences()
	{
	}

	private JLabel getDirectorTitleLabel()
	{
		if (directorTitleLabel == null)
		{
			directorTitleLabel = new JLabel();
			directorTitleLabel.setText("Director");
			directorTitleLabel.setPreferredSize(new java.awt.Dimension(69, 19));
		}
		return directorTitleLabel;
	}
	private JLabel getDirectorValueLabel()
	{
		if (directorValueLabel == null)
		{
			directorValueLabel = new JLabel();
			directorValueLabel.setText("");
			directorValueLabel.setPreferredSize(new java.awt.Dimension(681, 19));
		}
		return directorValueLabel;
	}
	private JLabel getWriterTitleLabel()
	{
		if (writerTitleLabel == null)
		{
			writerTitleLabel = new JLabel();
			writerTitleLabel.setText("Writer");
			writerTitleLabel.setPreferredSize(new java.awt.Dimension(69, 19));
		}
		return writerTitleLabel;
	}
	private JLabel getWriterValueLabel()
	{
		if (writerValueLabel == null)
		{
			writerValueLabel = new JLabel();
			writerValueLabel.setPreferredSize(new java.awt.Dimension(681, 19));
		}
		return writerValueLabel;
	}
}
