/*
 * Settings panel for the MS Access database path: a file-or-folder chooser keyed by
 * StaticMsAccessHelper.PROP_PATH, plus a roaming checkbox. Unlike the Derby panel, the storage
 * type is not fixed. loadPreferences asks StaticMsAccessHelper for it and uses it both for the
 * checkbox and for the store the chooser reads from. savePreferences then writes the path back to
 * that same store.
 */
package be.cyritec.swing.bibliobrol.config;

import be.cyritec.bibliobrol.dao.msaccess.StaticMsAccessHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class MsAccessPanel extends JPanel implements IRememberPreferences
{
	private BrowseDirectoryPanel dbBowsePanel;
	private JCheckBox roamingPreferencesCheckBox;

	public MsAccessPanel()
	{
		initData();
		initGUI();
		customizeGUI();
	}

	@Override
	public void loadPreferences()
	{
		RememberHelper.StorageType storageType = StaticMsAccessHelper.getDBPrefType();
		roamingPreferencesCheckBox.setSelected(storageType.equals(RememberHelper.StorageType.ROAMING));
		// Set before loading, so the path comes from the store the helper reports, and a later
		// save goes back to that store.
		dbBowsePanel.setStorageType(storageType);
		dbBowsePanel.loadPreferences();
	}

	@Override
	public void savePreferences() {
		// If loadPreferences has not run yet, the chooser writes to whatever store its
		// one-argument constructor set up.
		dbBowsePanel.savePreferences();
	}

	private void initData() {

	}

	private void customizeGUI()
	{
		dbBowsePanel.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// Sets the same key the constructor already received.
		dbBowsePanel.setPreferencesKey(StaticMsAccessHelper.PROP_PATH);
	}

	private void initGUI()
	{
		try
		{
			setPreferredSize(new java.awt.Dimension(389, 91));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
					// Only the key is given here; no default path or storage type is passed.
					dbBowsePanel = new BrowseDirectoryPanel(StaticMsAccessHelper.PROP_PATH);
					this.add(dbBowsePanel, new AnchorConstraint(17, 8, 526, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					dbBowsePanel.setPreferredSize(new java.awt.Dimension(245, 33));
			}
			{
					roamingPreferencesCheckBox = new JCheckBox();
					this.add(roamingPreferencesCheckBox, new AnchorConstraint(56, 16, 680, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					roamingPreferencesCheckBox.setText("DB Itinérante");
					roamingPreferencesCheckBox.setSelected(true);
					roamingPreferencesCheckBox.setPreferredSize(new java.awt.Dimension(231, 22));
					roamingPreferencesCheckBox.setToolTipText("Sélectionnez cette option si vous désirez utiliser la même DB sur chaque machine. \nDécochez si vous préférez utiliser une DB différente sur chaque machine.");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.getContentPane().add(new MsAccessPanel());
		frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
