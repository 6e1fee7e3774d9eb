/*
 * Settings panel for the Derby database location: a chooser bound to ROAMING storage and a "DB
 * Itinérante" checkbox. The constructor builds the components, then lets the chooser accept files
 * as well as folders. loadPreferences sets the checkbox from Config and refreshes the chooser.
 * savePreferences writes only the chooser's path, so this panel does not store the checkbox state.
 */
package be.cyritec.swing.bibliobrol.config;

import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.file.FileUtils;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

public class DerbyPanel extends javax.swing.JPanel implements IRememberPreferences
{
    private BrowseDirectoryPanel dbBowsePanel;
    private JCheckBox roamingPreferencesCheckBox;

    public DerbyPanel()
    {
    	initGUI();
        // Must follow initGUI, which creates the chooser that this step configures.
        customizeGUI();
    }

    @Override
    public void loadPreferences()
    {
        // The checkbox only mirrors whether Config reports ROAMING storage.
        roamingPreferencesCheckBox.setSelected(Config.getDAOPrefType().equals(RememberHelper.StorageType.ROAMING));
        // The Derby folder is always read from ROAMING storage (DerbyHelper).
        dbBowsePanel.setStorageType(RememberHelper.StorageType.ROAMING);
        // Runs after setStorageType so that the path is read from ROAMING storage.
        dbBowsePanel.loadPreferences();
    }

	@Override
	public void savePreferences()
	{
		// Writes to the storage type last set on the chooser, which this panel only ever sets to
		// ROAMING.
		dbBowsePanel.savePreferences();
	}

    private void customizeGUI()
    {
    	dbBowsePanel.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }

    private void initGUI()
    {
        // Any exception while building is printed and swallowed, leaving a partly built panel.
        try
        {
            setPreferredSize(new java.awt.Dimension(389, 91));
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            {
            	// The key DerbyHelper reads the Derby folder from, with its default folder; the
            	// database is opened there at the next start.
            	dbBowsePanel = new BrowseDirectoryPanel("broldev/derby/path", FileUtils.getApplicationPath() + File.separatorChar + "broldata", RememberHelper.StorageType.ROAMING);
            	// Top, right and left are fixed pixel offsets (17, 8 and 6) and the bottom is
            	// free, so the chooser stretches with the width and keeps its 33-pixel preferred
            	// height.
            	this.add(dbBowsePanel, new AnchorConstraint(17, 8, 526, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            	dbBowsePanel.setPreferredSize(new java.awt.Dimension(245, 33));
            }
            {
            	roamingPreferencesCheckBox = new JCheckBox();
            	this.add(roamingPreferencesCheckBox, new AnchorConstraint(56, 16, 680, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            	roamingPreferencesCheckBox.setText("DB Itinérante");
            	// This is only an initial state; loadPreferences overwrites it.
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
        // Nothing calls loadPreferences here, so the panel opens with its initial values.
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.getContentPane().add(new DerbyPanel());
        frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
