/*
 * Top-level database settings: a combo box of every DAOFactory.PersistentType, a card panel
 * holding the Derby, MS Access and MySQL panels, and a shared data-directory chooser with a save
 * button. Selecting a type shows the card named after it, retitles that card area's border and
 * makes the card reload its preferences. Saving writes the data root, then the selected type
 * through DAOConfig, then only the selected card's settings. The constructor builds the combo
 * model, then the components, then loads preferences, and each step needs the one before it.
 */
package be.cyritec.swing.bibliobrol.config;

import be.cyritec.bibliobrol.dao.DAOConfig;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.file.FileUtils;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SelectDBPanel extends javax.swing.JPanel implements IRememberPreferences
{
	private JPanel commonStoragePanel;
    private JComboBox dbTypeComboBox;
    private ComboBoxModel dbTypeComboBoxModel;
    private JPanel dbTypePanel;
    private BrowseDirectoryPanel dataBrowsePanel;
    private JPanel dataDirPanel;
    private JButton saveButton;
    private JPanel dbDirPanel;
    /**
     * Card names are PersistentType names, so show can pick a card with name().
     */
    private CardLayout dbDirPanelLayout;
    private MsAccessPanel msAccessPanel;
	private DerbyPanel derbyPanel;
	private MySQLPanel mySQLPanel;

	/**
	 * Shows the panel alone; preferences are loaded through the constructor.
	 */
	public static void main(String[] args)
	{
        JFrame frame = new javax.swing.JFrame();
        frame.getContentPane().add(new SelectDBPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
	}

	public SelectDBPanel()
	{
        // initData must come first because initGUI installs the model it builds, and
        // loadPreferences must come last because it reads components created by initGUI.
        initData();
		initGUI();
        loadPreferences();
	}

    @Override
	public void loadPreferences()
    {
        System.out.println("******************SelectDBPanel.loadPreferences");
        // Selecting the item also fires the combo box listener; the call below still runs so the
        // card and border match the stored type.
        // Until a type is saved, DAOFactory uses Derby, so Derby is the type shown.
        dbTypeComboBox.setSelectedItem(DAOConfig.getPersistentType() == null ? DAOFactory.PersistentType.DERBY : DAOConfig.getPersistentType());
        showSpecificPersistentPanel();

        // The data root is reloaded whatever type is shown.
        dataBrowsePanel.loadPreferences();
    }

	@Override
	public void savePreferences()
	{
	    System.out.println("******************SelectDBPanel.savePreferences");
		// Saved first, whatever type is selected, even when nothing further gets saved.
		dataBrowsePanel.savePreferences();

        Object persistentTypeCandidate = dbTypeComboBox.getSelectedItem();
        // With no selection, or an item that is not a PersistentType, only the data root is saved.
        if(     (persistentTypeCandidate != null)
            &&  (persistentTypeCandidate instanceof DAOFactory.PersistentType) ) {

            DAOFactory.PersistentType persistentType = (DAOFactory.PersistentType)persistentTypeCandidate;

            System.out.println("******************SelectDBPanel.savePreferences : " + persistentType);
            DAOConfig.savePersistentType(persistentType);
            // now, we can save specific DB panel preferences
            switch(persistentType)
            {
                case DERBY:
                    derbyPanel.savePreferences();
                break;
                case MS_ACCESS:
                    msAccessPanel.savePreferences();
                break;
                case MYSQL:
                    mySQLPanel.savePreferences();
                break;
                // A type without a card here saves nothing beyond the type itself.
                default:
            }
        }
	}

    /**
     * Runs from the combo box listener and from loadPreferences, so one load can run it twice.
     * Each run reloads the card's stored values and overwrites any unsaved edits in that card.
     */
    private void showSpecificPersistentPanel()
    {
        Object persistentTypeCandidate = dbTypeComboBox.getSelectedItem();
        if(     (persistentTypeCandidate != null)
            &&  (persistentTypeCandidate instanceof DAOFactory.PersistentType) ) {

            DAOFactory.PersistentType persistentType = (DAOFactory.PersistentType)persistentTypeCandidate;

            switch(persistentType)
            {
                case DERBY:
                    dbDirPanel.setBorder(BorderFactory.createTitledBorder("Répertoire de la DB Derby"));
                    derbyPanel.loadPreferences();
                break;
                case MS_ACCESS:
                    dbDirPanel.setBorder(BorderFactory.createTitledBorder("Chemin de la DB Ms Access"));
                    msAccessPanel.loadPreferences();
                break;
                case MYSQL:
                    dbDirPanel.setBorder(BorderFactory.createTitledBorder("Paramètres de la DB MySQL"));
                    mySQLPanel.loadPreferences();
                    break;
                // For a type with no case here, the border keeps its previous title.
                default :
                break;
            }
            // Picks the card added under the same name in initGUI; for example, MYSQL shows
            // mySQLPanel. A name with no card leaves the current card shown, because CardLayout
            // ignores unknown names.
            dbDirPanelLayout.show(dbDirPanel, persistentType.name());
        }
    }

    private void initData() {
        // Built from values(), so every constant is listed in declaration order, including any
        // without a card.
        dbTypeComboBoxModel = new DefaultComboBoxModel(DAOFactory.PersistentType.values());
    }

    private void initGUI()
    {
        try
        {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            {
                dbTypePanel = new JPanel();
                AnchorLayout dbTypePanelLayout = new AnchorLayout();
                dbTypePanel.setLayout(dbTypePanelLayout);
                this.add(dbTypePanel, new AnchorConstraint(0, 0, 251, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                dbTypePanel.setPreferredSize(new java.awt.Dimension(400, 75));
                dbTypePanel.setBorder(BorderFactory.createTitledBorder("Type de persistance"));
                {
                    dbTypeComboBox = new JComboBox();
                    dbTypePanel.add(dbTypeComboBox, new AnchorConstraint(22, 528, 620, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    dbTypeComboBox.setModel(dbTypeComboBoxModel);
                    // DefaultComboBoxModel selects its first item when built from a non-empty
                    // array, and this call clears that selection. The listener is not attached
                    // yet, so no card loads until loadPreferences picks the type.
                    dbTypeComboBox.setSelectedIndex(-1);
                    dbTypeComboBox.setPreferredSize(new java.awt.Dimension(193, 24));
                    // Fires on user and programmatic selections alike, including the one in
                    // loadPreferences.
                    dbTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            showSpecificPersistentPanel();
                        }
                    });
                }
            }
            {

                dbDirPanel = new JPanel();
                dbDirPanelLayout = new CardLayout();
                dbDirPanel.setLayout(dbDirPanelLayout);
                // All four sides are fixed (top 81, bottom 123), so the card area grows in both
                // directions between the type box and the bottom panel.
                this.add(dbDirPanel, new AnchorConstraint(81, 0, 123, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                dbDirPanel.setBorder(BorderFactory.createTitledBorder("Base de données"));
                dbDirPanel.setPreferredSize(new java.awt.Dimension(400, 96));
                {
                    // MS_ACCESS is added first, so CardLayout shows it until a type is selected.
                    msAccessPanel = new MsAccessPanel();
                    dbDirPanel.add(msAccessPanel, DAOFactory.PersistentType.MS_ACCESS.name());
                }
                {
                    derbyPanel = new DerbyPanel();
                    dbDirPanel.add(derbyPanel, DAOFactory.PersistentType.DERBY.name());
                }
                {
                    mySQLPanel = new MySQLPanel();
                    dbDirPanel.add(mySQLPanel, DAOFactory.PersistentType.MYSQL.name());
                }
            }
            {
                commonStoragePanel = new JPanel();
                AnchorLayout commonStoragePanelLayout = new AnchorLayout();
                commonStoragePanel.setLayout(commonStoragePanelLayout);
                // The top is free and the bottom fixed at 0, so this panel stays at the bottom
                // edge at its 117-pixel height.
                this.add(commonStoragePanel, new AnchorConstraint(611, 0, 0, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                commonStoragePanel.setPreferredSize(new java.awt.Dimension(400, 117));
                {
                    saveButton = new JButton();
                    commonStoragePanel.add(saveButton, new AnchorConstraint(628, 986, 858, 773, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
                    saveButton.setText("Sauver");
                    saveButton.setPreferredSize(new java.awt.Dimension(85, 27));
                    saveButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            // This button holds the only call to savePreferences in this class.
                            savePreferences();
                        }
                    });
                }
                {
                    dataDirPanel = new JPanel();
                    commonStoragePanel.add(dataDirPanel, new AnchorConstraint(5, 0, 1088, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    AnchorLayout dataDirPanelLayout = new AnchorLayout();
                    dataDirPanel.setPreferredSize(new java.awt.Dimension(390, 62));
                    dataDirPanel.setBorder(BorderFactory.createTitledBorder("Répertoire des données"));
                    dataDirPanel.setLayout(dataDirPanelLayout);
                    {
                        // The stored root: Config.getDataLocation() adds "bibliobrol" to it.
                        dataBrowsePanel = new BrowseDirectoryPanel(Config.PROP_DATA_ROOT, FileUtils.getApplicationPath(), Config.getDAOPrefType());
                        dataDirPanel.add(dataBrowsePanel, new AnchorConstraint(17, 8, 526, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                        dataBrowsePanel.setPreferredSize(new java.awt.Dimension(245, 33));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A failure while building is printed and swallowed, and loadPreferences then runs on
            // whatever was created.
            e.printStackTrace();
        }
    }
}
