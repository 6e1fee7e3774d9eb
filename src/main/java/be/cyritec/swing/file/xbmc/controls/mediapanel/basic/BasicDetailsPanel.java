/*
 * Shows a media's title, its original title and a cover image. Clicking the cover opens it in a
 * separate zoomable viewer. initGUI places the two title labels to the right of the cover box with
 * anchors. It also wires a mouse listener on the cover view to coverImagePanelMouseClicked. The
 * viewer opens only when the cover view holds an image, so clicks on an empty box do nothing.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.basic;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.image.EImageAction;
import be.cyritec.swing.component.image.ImageZoomablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class BasicDetailsPanel extends JPanel implements IRememberPreferences
{
	private static final long serialVersionUID = 5436797055143932360L;

	// VARIABLES DECLARATION GENERATED
	private JLabel originalTitleLabel;
	private JLabel titleLabel;
	private JXImageView coverImagePanel;
	private Image noPhoto;

	// END OF VARIABLES DECLARATION

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BasicDetailsPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public BasicDetailsPanel()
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
				// Left edge is 258 thousandths of the width, about 272 of 1056 pixels, just past
				// the cover's right edge. With right 17 pixels this gives 767 wide. Bottom is
				// unanchored, so the height stays the preferred 16.
				this.add(this.getOriginalTitleLabel(), new AnchorConstraint(70, 17, 179, 258, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			}
			{
				// Same horizontal anchors as the original title, but 42 pixels higher, so the two
				// labels stack with the title on top.
				this.add(this.getTitleLabel(), new AnchorConstraint(28, 17, 354, 258, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			}
			{
				coverImagePanel = new JXImageView();
				// Right and bottom are thousandths measured from the left and top: 241 of 1056 is
				// about 254, and 491 of 481 is about 236. So from x 12, y 21 the box is 242 by
				// 215, the size set below.
				this.add(coverImagePanel, new AnchorConstraint(21, 241, 491, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
				coverImagePanel.addMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent evt)
					{
						coverImagePanelMouseClicked(evt);
					}
				});
			}
			{
				coverImagePanel.setPreferredSize(new java.awt.Dimension(242, 215));
				coverImagePanel.setBorder(BorderFactory.createTitledBorder("Couverture/Affiche/Pochette"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void coverImagePanelMouseClicked(MouseEvent evt)
	{
		// The image is read at click time, so the viewer shows whatever the cover holds at that
		// moment.
		Image img = coverImagePanel.getImage();
		if (img != null)
		{
			// Every click opens a new window with its own viewer, and closing it disposes only
			// that window.
			JFrame frame = new JFrame();
			ImageZoomablePanel izp = new ImageZoomablePanel(false, true);
			// Only zoom in, zoom out and the two rotations are requested as buttons.
			izp.showButtons(EImageAction.ZOOM_IN, EImageAction.ZOOM_OUT, EImageAction.ROTATE_CLOCKWISE,
					EImageAction.ROTATE_COUTER_CLOCKWISE);
			frame.getContentPane().add(izp);
			izp.getImageView().setImage(img);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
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

	private JLabel getTitleLabel()
	{
		if (titleLabel == null)
		{
			titleLabel = new JLabel();
			titleLabel.setText("Titre du media");
			titleLabel.setPreferredSize(new java.awt.Dimension(766, 16));
			// Derives the font from the label's current one, made bold and ten points larger: a
			// 12-point default becomes 22 points.
			titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, titleLabel.getFont().getSize() + 10));
		}
		return titleLabel;
	}

	private JLabel getOriginalTitleLabel()
	{
		if (originalTitleLabel == null)
		{
			originalTitleLabel = new JLabel();
			originalTitleLabel.setText("Titre original");
			originalTitleLabel.setPreferredSize(new java.awt.Dimension(767, 16));
		}
		return originalTitleLabel;
	}
}
