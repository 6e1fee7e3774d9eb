/*
 * Builds the destination options panel: a label and a remembered directory selector, an overwrite
 * check box, a test-only check box and a start/stop button supplied by the caller. The constructor
 * stores and sizes the button before initGUI adds it, and setLanguage sets the texts only after
 * initGUI has created every control. loadPreferences and savePreferences forward only to the
 * directory selector, so this panel does not persist the two check boxes. setCleanerParserOptions
 * reads the controls at call time and writes the destination path, the overwrite flag and the
 * test-only flag into the parser.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MediaCleanerDestinationPanel extends JPanel implements IRememberPreferences, IMediaCleanerPanel
{
	private static final long serialVersionUID = 567950188487111249L;
	private JCheckBox overrideFilesCheckBox;
	private BrowseDirectoryPanel destParentDirectorySelector;
	private JLabel destParentDirectoryLabel;
	private JButton startStopButton;
	private JCheckBox testCheckBox;

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MediaCleanerDestinationPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public MediaCleanerDestinationPanel()
	{
		// main uses this constructor to show the panel on its own; the new button has no action
		// attached here.
		this(new JButton());
	}

	/**
	 * The caller owns the button and wires its action; this panel only sizes and places it, and
	 * the 30 by 30 size replaces any preferred size the caller set.
	 */
	public MediaCleanerDestinationPanel(JButton startStopButton)
	{
		this.startStopButton = startStopButton;
		this.startStopButton.setPreferredSize(new java.awt.Dimension(30, 30));
		initGUI();
		setLanguage();
	}

	private void setLanguage()
	{
		// Must run after initGUI: testCheckBox is created only by getTestCheckBox inside initGUI,
		// and the label and overwrite box are also assigned there, so calling this earlier would
		// dereference null fields.
		testCheckBox.setText("Test seulement");
		destParentDirectoryLabel.setText("Destination (parent)");
		overrideFilesCheckBox.setText("Ecraser les fichiers");
	}

	private JCheckBox getTestCheckBox()
	{
		if(testCheckBox == null)
		{
			testCheckBox = new JCheckBox();
			testCheckBox.setPreferredSize(new java.awt.Dimension(153, 30));
		}
		return testCheckBox;
	}

	private void initGUI()
	{
		try
		{
			this.setPreferredSize(new java.awt.Dimension(344, 120));
			this.setBorder(BorderFactory.createTitledBorder("Destination"));
			
			com.cloudgarden.layout.AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			
			destParentDirectoryLabel = new JLabel();
			this.add(destParentDirectoryLabel, new com.cloudgarden.layout.AnchorConstraint(18, 12, 503, 620, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL));
			destParentDirectoryLabel.setPreferredSize(new java.awt.Dimension(119, 27));
			
			// The key is passed to the constructor and set again just below; it differs from the
			// origin panel's key.
			destParentDirectorySelector = new BrowseDirectoryPanel("mediacleanerdest");
			this.add(destParentDirectorySelector, new com.cloudgarden.layout.AnchorConstraint(16, 585, 327, 8, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			destParentDirectorySelector.setPreferencesKey("mediacleanerdest");
			destParentDirectorySelector.setPreferredSize(new java.awt.Dimension(193, 30));
			
			overrideFilesCheckBox = new JCheckBox();
			this.add(overrideFilesCheckBox, new com.cloudgarden.layout.AnchorConstraint(53, 492, 728, 10, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			// Overwrite starts off, and the test-only box is never preselected, so both flags
			// start as false.
			overrideFilesCheckBox.setSelected(false);
			overrideFilesCheckBox.setPreferredSize(new java.awt.Dimension(159, 28));
			
			// Top and left are ANCHOR_NONE, so the button keeps its 30 by 30 size and is pinned 18
			// px from the right and 11 px from the bottom.
			this.add(startStopButton, new com.cloudgarden.layout.AnchorConstraint(0, 18, 11, 0, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE));
			this.add(getTestCheckBox(), new com.cloudgarden.layout.AnchorConstraint(83, 475, 940, 10, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void loadPreferences()
	{
		destParentDirectorySelector.loadPreferences();
	}

	@Override
	public void savePreferences()
	{
		destParentDirectorySelector.savePreferences();
	}

	@Override
	public void setCleanerParserOptions(MediaCleanerParser<Integer> mediaCleaner)
	{
		// Each control's state is read when this is called, so later clicks do not reach a parser
		// that was already configured.
		mediaCleaner.setDestinationParentDirPath(destParentDirectorySelector.getPath());
		mediaCleaner.setOverrideFile(overrideFilesCheckBox.isSelected());
		mediaCleaner.setTestOnly(testCheckBox.isSelected());
	}
}
