/*
 * Reads configuration values and brol types from MySQL through the connection passed in. Every
 * config lookup goes through one PreparedStatement that is created on first use and kept for the
 * life of the object. The write, delete, reset and insert operations do nothing here and report
 * this with false, 0 or null.
 */
package be.cyritec.bibliobrol.dao.mysql;

import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.bibliobrol.config.EConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * MySQL implementation of the configuration DAO.
 */
public class MySQLConfig implements IConfigDao {

    /**
     * Prepared once on the MySQL connection and reused for every lookup.
     */
    private PreparedStatement loadConfigStatement = null;
    private Connection dbConnection;

    public MySQLConfig(Connection dbConnection) {
        this.dbConnection = dbConnection;
    }

    // Lazily prepares the config lookup statement
    private PreparedStatement getLoadConfigStatement() {
        // If preparing the statement fails, the field stays null, so the next call tries again and
        // loadConfigValue returns null meanwhile.
        if (loadConfigStatement == null) {
            try {
                loadConfigStatement = dbConnection.prepareStatement("SELECT configValue FROM config WHERE configName = ?");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return loadConfigStatement;
    }
    /**
     * Loads the brol types, sorted by name.
     */
    @Override
    public List<BrolType> loadBrolTypes() {
        List<BrolType> brolTypes = new ArrayList<>();
        // Both the Statement and the ResultSet are closed by try-with-resources. On an SQL error,
        // the types read so far are returned, which may be an empty list.
        try (Statement stmt = dbConnection.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT id, name FROM type ORDER BY name")) {
            while (rs.next()) {
                brolTypes.add(new BrolType(rs.getInt("id"), rs.getString("name")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return brolTypes;
    }

    @Override
    public boolean delete() {
        // Not supported for MySQL
        return false;
    }

    @Override
    public boolean reset() {
        // Not supported for MySQL
        return false;
    }

    @Override
    public int insertData() {
        // Not supported for MySQL
        return 0;
    }

    @Override
    public String getItemImageDirectory() {
        return loadConfigValue(EConfig.DB_VAL_ITEM_IMG_DIR_NAME);
    }

    /**
     * The lookup key is eConfig.toString() and only the first matching row is used. Null is
     * returned when there is no row, when no statement could be prepared, or on an SQL error, so
     * callers cannot tell these cases apart.
     */
    @Override
    public String loadConfigValue(EConfig eConfig) {

        PreparedStatement queryStatement = null;
        ResultSet results = null;
        try {
            queryStatement = getLoadConfigStatement();
            if (queryStatement == null) {
                return null;
            }
            // Index 1 binds the statement's single placeholder.
            queryStatement.setString(1, eConfig.toString());
            results = queryStatement.executeQuery();
            if (results.next()) {
                return results.getString(1);
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return null;
        }
    }

    @Override
    public String getPersonImageDirectory() {
        return loadConfigValue(EConfig.DB_VAL_PERSON_IMG_DIR_NAME);
    }

    @Override
    public String getVersion() {
        return loadConfigValue(EConfig.DB_VAL_PERSISTENCE_VERSION);
    }

    @Override
    public String saveConfigValue(EConfig config, String newValue) {
        // Not supported for MySQL
        System.err.println("DerbyConfig.saveConfigValue() NOT IMPLEMENTED");
        // Null tells the caller that nothing was saved.
        return null;
    }

    @Override
    public Icon loadBrolTypeImage(BrolType brolType) {
        // No type image is available from this store, so callers always get null.
        return null;
    }
}
