/*
 * Fills the MySQL and Access test bases, stores a different MySQL name, an empty Access path and
 * Derby as the current type, then works the panel on the event thread. For each type it selects
 * the type in the combo, edits its setting, clicks Sauver and checks the stored value, the class
 * of the next DAOFactory and that this factory loads the base's three types. The Derby folder is
 * changed, checked and then written back.
 */
package be.cyritec.swing.bibliobrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import static be.cyritec.bibliobrol.BiblioBrolDbs.find;

import be.cyritec.bibliobrol.BiblioBrolDbs;
import be.cyritec.bibliobrol.dao.DAOConfig;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.bibliobrol.dao.msaccess.StaticMsAccessHelper;
import be.cyritec.bibliobrol.dao.mysql.MySQLFactory;
import be.cyritec.bibliobrol.dao.mysql.StaticMySQLHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.bibliobrol.config.MySQLPanel;
import be.cyritec.swing.bibliobrol.config.SelectDBPanel;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Choosing and configuring the database in SelectDBPanel: what is saved is what the next DAO uses.
 */
class SelectDBPanelTest {

    @Test
    void savedChoiceAndSettingsAreTheOnesUsed() throws Exception {
        BiblioBrolDbs.fillMySQL();
        String access = BiblioBrolDbs.fillAccess();
        // These stored values differ from the test bases, so the later type counts can only pass
        // if the values saved through the panel are used.
        RememberHelper.setProperty(StaticMySQLHelper.PROP_DBNAME, "elsewhere", StaticMySQLHelper.getDBPrefType());
        RememberHelper.setProperty(StaticMsAccessHelper.PROP_PATH, "", StaticMsAccessHelper.getDBPrefType());
        // Starting from Derby makes the first selection, MySQL, a real change of type.
        DAOConfig.savePersistentType(PersistentType.DERBY);
        SwingUtilities.invokeAndWait(() -> {
            SelectDBPanel panel = new SelectDBPanel();
            JComboBox<?> types = find(panel, JComboBox.class).get(0);

            types.setSelectedItem(PersistentType.MYSQL);
            // The second text field of the MySQL panel is the one whose value becomes the database
            // name, as the getDBName check shows.
            List<JTextField> mysql = find(find(panel, MySQLPanel.class).get(0), JTextField.class);
            mysql.get(1).setText("bibliobrol_test");
            save(panel);
            assertEquals(PersistentType.MYSQL, DAOConfig.getPersistentType());
            assertEquals("bibliobrol_test", StaticMySQLHelper.getDBName());
            assertInstanceOf(MySQLFactory.class, DAOFactory.getInstance());
            assertEquals(3, DAOFactory.getInstance().getIConfigDao().loadBrolTypes().size());

            types.setSelectedItem(PersistentType.MS_ACCESS);
            // The Access path field is found by its preference key, not by its position.
            browsePanel(panel, StaticMsAccessHelper.PROP_PATH).setPath(access);
            save(panel);
            assertEquals(access, StaticMsAccessHelper.getDBPath());
            assertInstanceOf(MsAccessFactory.class, DAOFactory.getInstance());
            assertEquals(3, DAOFactory.getInstance().getIConfigDao().loadBrolTypes().size());

            // the Derby folder goes where DerbyHelper reads it
            types.setSelectedItem(PersistentType.DERBY);
            // The current Derby folder is read from the roaming preferences so it can be moved by
            // a suffix and then restored.
            String derbyPath = RememberHelper.getProperty("broldev/derby/path", "", RememberHelper.StorageType.ROAMING);
            browsePanel(panel, "broldev/derby/path").setPath(derbyPath + "-moved");
            save(panel);
            assertEquals(derbyPath + "-moved", RememberHelper.getProperty("broldev/derby/path", "", RememberHelper.StorageType.ROAMING));
            RememberHelper.setProperty("broldev/derby/path", derbyPath, RememberHelper.StorageType.ROAMING);
        });
    }

    /**
     * Clicks every button labelled Sauver under the panel; if there is none, nothing is saved and
     * the checks that follow fail.
     */
    private static void save(Container panel) {
        for (AbstractButton button : find(panel, AbstractButton.class)) {
            if ("Sauver".equals(button.getText())) {
                button.doClick();
            }
        }
    }

    /**
     * Returns the first BrowseDirectoryPanel bound to this preference key and fails with the key
     * as the message if there is none.
     */
    private static BrowseDirectoryPanel browsePanel(Container panel, String key) {
        for (BrowseDirectoryPanel browse : find(panel, BrowseDirectoryPanel.class)) {
            if (key.equals(browse.getPreferencesKey())) {
                return browse;
            }
        }
        throw new AssertionError(key);
    }
}
