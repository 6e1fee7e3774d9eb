/*
 * Builds a small settings panel with a caption and a directory chooser placed side by side. Every
 * edge of both components uses relative anchors, so both scale with the panel. The constructor
 * runs the setup steps in a fixed order. initGUI gets the two components through lazy getters,
 * which create each one on first call and return the same instance afterwards. The main method
 * shows the panel alone in a window for preview.
 */
package be.cyritec.swing.file.xbmc.controls.config;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class XbmcDBConfigPanel extends JPanel implements IRememberPreferences
{
	private static final long serialVersionUID = -4444713041418939402L;
	// VARIABLES DECLARATION GENERATED
	private JLabel dbDirectoryLabel;
	private BrowseDirectoryPanel browseDbDirectoryPanel;

	// END OF VARIABLES DECLARATION
	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new XbmcDBConfigPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public XbmcDBConfigPanel()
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
			// Relative anchors below are thousandths of this size. The chooser spans 344 to 972 of
			// 559 pixels wide, about 192 to 543, which is 351 pixels and matches its own preferred
			// width.
			this.setPreferredSize(new java.awt.Dimension(559, 259));
			{
				this.add(this.getBrowseDbDirectoryPanel(), new AnchorConstraint(21, 972, 140, 344, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
			}
			{
				// The caption sits left of the chooser, from 13 to 269 thousandths, roughly 7 to
				// 150 pixels at the preferred width.
				this.add(this.getDbDirectoryLabel(), new AnchorConstraint(48, 269, 110, 13, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
			}
		}
		catch (Exception e)
		{
			// A failure is only printed, so the constructor still finishes with whatever
			// components were already added.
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

	private JLabel getDbDirectoryLabel()
	{
		if (dbDirectoryLabel == null)
		{
			dbDirectoryLabel = new JLabel();
			dbDirectoryLabel.setText("Répertoire de la DB");
			dbDirectoryLabel.setPreferredSize(new java.awt.Dimension(143, 16));
		}
		return dbDirectoryLabel;
	}

	private BrowseDirectoryPanel getBrowseDbDirectoryPanel()
	{
		if (browseDbDirectoryPanel == null)
		{
			browseDbDirectoryPanel = new BrowseDirectoryPanel();
			browseDbDirectoryPanel.setPreferredSize(new java.awt.Dimension(351, 31));
		}
		return browseDbDirectoryPanel;
	}
}
