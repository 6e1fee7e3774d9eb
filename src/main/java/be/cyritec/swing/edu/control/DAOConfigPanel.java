package be.cyritec.swing.edu.control;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.config.RememberHelper.StorageType;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Lets the user choose the data location and whether DAO preferences are stored roaming or local.
 */
public class DAOConfigPanel extends JPanel implements IRememberPreferences, PropertyChangeListener {
	private BrowseDirectoryPanel dbBowsePanel;
	private JCheckBox roamingPreferencesCheckBox;

	/**
	 * Components are built before setLanguage writes their text.
	 */
	public DAOConfigPanel() {
		super();
		initGUI();
		customizeGUI();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}


	/**
	 * This method can be called to reload the saved properties from
	 * the backing store into the componants.
	 */
	public void loadPreferences() {
		StorageType storageType = Config.getDAOPrefType();
		// The box is ticked only for ROAMING; any other type leaves it unticked.
		roamingPreferencesCheckBox.setSelected(storageType.equals(StorageType.ROAMING));
		// The browse panel reads its saved path using the same storage type.
		dbBowsePanel.setStorageType(storageType);
		dbBowsePanel.loadPreferences();
	}

	/**
	 * Prototype method to be called from the enclosing class to save
	 * changed values into the preferences store.
	 */
	public void savePreferences() {
		// The chosen type is always written to roaming storage, whichever type is selected.
		StorageType storageType = roamingPreferencesCheckBox.isSelected() ?
				StorageType.ROAMING : StorageType.LOCAL;
		RememberHelper.setProperty(Config.PROP_DATA_STORAGE_TYPE, storageType.name(), StorageType.ROAMING);
		RememberHelper.getInstance().saveProperties();
		// the location goes to the store just chosen, where Config reads it
		dbBowsePanel.setStorageType(storageType);
		dbBowsePanel.savePreferences();
	}

	/**
	 * To customize the generated GUI.
	 */
	private void customizeGUI() {
		// Both files and directories can be picked as the data location.
		dbBowsePanel.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}

	/**
	 * Method to initialize the GUI componants.
	 */
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(389, 91));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
				// The preference key and the storage type come from Config; the location shown is
				// the root that Config.getDataLocation completes.
				dbBowsePanel = new BrowseDirectoryPanel(Config.PROP_DATA_ROOT,
						FileUtils.getApplicationPath(),
						Config.getDAOPrefType());
				// The panel is anchored at top, right and left; the bottom value is not anchored,
				// so it stretches only horizontally.
				this.add(dbBowsePanel, new AnchorConstraint(12, 8, 526, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				dbBowsePanel.setPreferredSize(new java.awt.Dimension(375, 38));
				}
			{
				roamingPreferencesCheckBox = new JCheckBox();
				this.add(roamingPreferencesCheckBox, new AnchorConstraint(56, 16, 680, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// Starts ticked until loadPreferences applies the stored choice.
				roamingPreferencesCheckBox.setSelected(true);
				roamingPreferencesCheckBox.setPreferredSize(new java.awt.Dimension(231, 22));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A quick method to test the panel.
	 * @param args (not used)
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new DAOConfigPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only locale changes trigger relabelling.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		}
	}

	protected void setLanguage() {
		try {
			// The labels come from the admin menu bar bundle, and a missing key leaves the
			// remaining text unset.
			ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");
			roamingPreferencesCheckBox.setText(lRB.getString("dao.roaming"));
			roamingPreferencesCheckBox.setToolTipText(lRB.getString("dao.roaming.info"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
