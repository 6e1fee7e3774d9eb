/*
 * Builds the origin options panel: a label and directory selector for the source folder, plus
 * three check boxes for trailers, all seasons and removing the source files. The constructor runs
 * initGUI, which creates each control through a lazy getter and places it. customizeGUI then sets
 * the selector's preference key and the check box defaults, and setLanguage sets the texts.
 * Because the key is set only in customizeGUI, loadPreferences and savePreferences work after
 * construction, and they cover only the directory path. setCleanerParserOptions copies the path
 * and the three flags into the parser when called.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MediaCleanerOriginePanel extends JPanel implements IRememberPreferences, IMediaCleanerPanel
{
	private static final long serialVersionUID = 6875021793409529174L;
	private JLabel origineDirectoryLabel;
	private BrowseDirectoryPanel origineDirectorySelector;
	private JCheckBox moveAllSeasonsCheckBox;
	private JCheckBox moveTrailersCheckBox;
	private JCheckBox removeOldCheckBox;

	/**
	 * initGUI must come before customizeGUI and setLanguage, since both of those dereference the
	 * controls that initGUI creates.
	 */
	public MediaCleanerOriginePanel()
	{
		super();
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	private void setLanguage()
	{
		removeOldCheckBox.setText("Supprimer les fichiers d'origine");
		moveTrailersCheckBox.setText("Transférer les trailers");
		moveAllSeasonsCheckBox.setText("Toutes les saisons");
		origineDirectoryLabel.setText("Origine");
	}

	private void initListeners()
	{
	}

	private void customizeGUI()
	{
		// The selector is built with the no-argument constructor, so this is where it gets its
		// key; the key differs from the destination panel's key.
		origineDirectorySelector.setPreferencesKey("mediacleanerorigine");
		// Defaults are trailers on, all seasons on and source removal off; removal is set
		// explicitly even though a new check box already starts unselected.
		moveAllSeasonsCheckBox.setSelected(true);
		moveTrailersCheckBox.setSelected(true);
		removeOldCheckBox.setSelected(false);
	}

	private void initData()
	{
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MediaCleanerOriginePanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Each private getter builds its control on the first call and returns the same instance
	 * afterwards; initGUI also stores the result back into the field, which the getter has already
	 * done.
	 */
	private JCheckBox getRemoveOldCheckBox()
	{
		if(removeOldCheckBox == null)
		{
			removeOldCheckBox = new JCheckBox();
			removeOldCheckBox.setPreferredSize(new java.awt.Dimension(317, 28));
		}
		return removeOldCheckBox;
	}

	private JLabel getOrigineDirLabel()
	{
		if(origineDirectoryLabel == null)
		{
			origineDirectoryLabel = new JLabel();
			origineDirectoryLabel.setPreferredSize(new java.awt.Dimension(104, 30));
		}
		return origineDirectoryLabel;
	}

	private BrowseDirectoryPanel getOrigineDirSelector()
	{
		if(origineDirectorySelector == null)
		{
			// Unlike the destination selector, this one gets no key in its constructor;
			// customizeGUI supplies it afterwards.
			origineDirectorySelector = new BrowseDirectoryPanel();
			origineDirectorySelector.setPreferredSize(new java.awt.Dimension(220, 30));
		}
		return origineDirectorySelector;
	}

	private JCheckBox getMoveTrailersCheckBox()
	{
		if(moveTrailersCheckBox == null)
		{
			moveTrailersCheckBox = new JCheckBox();
			moveTrailersCheckBox.setPreferredSize(new java.awt.Dimension(317, 28));
		}
		return moveTrailersCheckBox;
	}

	private JCheckBox getMoveAllSeasonsCheckBox()
	{
		if(moveAllSeasonsCheckBox == null)
		{
			moveAllSeasonsCheckBox = new JCheckBox();
			moveAllSeasonsCheckBox.setPreferredSize(new java.awt.Dimension(317, 28));
		}
		return moveAllSeasonsCheckBox;
	}

	private void initGUI()
	{
		try
		{
			this.setPreferredSize(new java.awt.Dimension(344, 149));
			this.setBorder(BorderFactory.createTitledBorder("Origine"));
			
			com.cloudgarden.layout.AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			origineDirectoryLabel = getOrigineDirLabel();
			// Arguments are top, right, bottom, left and then their anchor types; the bottom value
			// is ignored because that side is ANCHOR_NONE, and both rows start 16 px from the top.
			this.add(origineDirectoryLabel, new com.cloudgarden.layout.AnchorConstraint(16, 9, 0, 672, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL));
			origineDirectorySelector = getOrigineDirSelector();
			this.add(origineDirectorySelector, new com.cloudgarden.layout.AnchorConstraint(16, 672, 0, 11, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			moveTrailersCheckBox = getMoveTrailersCheckBox();
			// The three check boxes share gaps of 16 px on the right and 11 px on the left and are
			// stacked at fixed tops of 48, 81 and 114 px, 33 px apart for their 28 px height.
			this.add(moveTrailersCheckBox, new com.cloudgarden.layout.AnchorConstraint(48, 16, 0, 11, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			moveAllSeasonsCheckBox = getMoveAllSeasonsCheckBox();
			this.add(moveAllSeasonsCheckBox, new com.cloudgarden.layout.AnchorConstraint(81, 16, 0, 11, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			removeOldCheckBox = getRemoveOldCheckBox();
			this.add(removeOldCheckBox, new com.cloudgarden.layout.AnchorConstraint(114, 16, 965, 11, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
		}
		catch(Exception e)
		{
			// A layout exception is only printed, so a control not yet created would stay null
			// when customizeGUI and setLanguage run.
			e.printStackTrace();
		}
	}

	@Override
	public void loadPreferences()
	{
		origineDirectorySelector.loadPreferences();
	}

	@Override
	public void savePreferences()
	{
		origineDirectorySelector.savePreferences();
	}

	@Override
	public void setCleanerParserOptions(MediaCleanerParser<Integer> mediaCleaner)
	{
		// Maps each control to one parser setter; with the default ticks, the parser receives true
		// for trailers, true for all seasons and false for removing the source files.
		mediaCleaner.setOriginalDirPath(origineDirectorySelector.getPath());
		mediaCleaner.setShouldCopyTrailer(moveTrailersCheckBox.isSelected());
		mediaCleaner.setMoveAllSeasons(moveAllSeasonsCheckBox.isSelected());
		mediaCleaner.setRemoveOrigineFile(removeOldCheckBox.isSelected());
	}
}
