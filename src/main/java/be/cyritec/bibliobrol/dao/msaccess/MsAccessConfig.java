package be.cyritec.bibliobrol.dao.msaccess;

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
 * This config layer only reads values. Saving, deleting, resetting and sample data are not
 * supported.
 */
public class MsAccessConfig implements IConfigDao {

    private PreparedStatement loadConfigStatement = null;
    private Connection dbConnection;

    public MsAccessConfig(Connection dbConnection) {
        this.dbConnection = dbConnection;
    }
    
    /**
     * Charge et met en cache une requête préparée pour charger des données de
     * configuration.
     *
     * @return une requête préparée
     */
    private PreparedStatement getLoadConfigStatement() {
        // The statement is prepared once and reused for every key. If preparing fails, null is
        // returned and the next call tries again.
        if (loadConfigStatement == null && dbConnection != null) {
            try {
                loadConfigStatement = dbConnection.prepareStatement("SELECT configValue FROM config WHERE configName = ?");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return loadConfigStatement;
    }

    /**
     * Charge les types d'ouvrage, triés par nom.
     */
    @Override
    public List<BrolType> loadBrolTypes() {
        List<BrolType> brolTypes = new ArrayList<BrolType>();
        Statement stmt = null;
        try {
            stmt = dbConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT id, name FROM type ORDER BY name");
            while (rs.next()) {
                brolTypes.add(new BrolType(rs.getInt("id"), rs.getString("name")));
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return brolTypes;
    }

    /**
     * Suppression de la DB non supportée par cette couche.
     *
     * @return toujours FALSE
     */
    @Override
    public boolean delete() {
        return false;
    }

    /**
     * Reset de la DB non supporté par cette couche.
     *
     * @return toujours FALSE
     */
    @Override
    public boolean reset() {
        return false;
    }

    /**
     * Insertion de données d'exemple non supportée par cette couche.
     *
     * @return toujours 0
     */
    @Override
    public int insertData() {
        return 0;
    }

    @Override
    public String getItemImageDirectory() {
        return loadConfigValue(EConfig.DB_VAL_ITEM_IMG_DIR_NAME);
    }

    /**
     * Charge une valeur de configuration existante de la DB.
     *
     * @param eConfig La clé
     * @return La valeur de la clé, NULL si indéterminée.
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
            // The key is matched against the enum's toString value.
            queryStatement.setString(1, eConfig.toString());
            results = queryStatement.executeQuery();

            // Only the first matching row is read.
            if (!results.next()) {
                return null;
            } else {
                return results.getString(1);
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

    /**
     * Enregistrement non implémenté : rien n'est écrit dans la DB.
     *
     * @param config La clé
     * @param newValue La valeur.
     * @return toujours NULL
     */
    @Override
    public String saveConfigValue(EConfig config, String newValue) {
        System.err.println("DerbyConfig.saveConfigValue() NOT IMPLEMENTED");
        return null;
    }



    @Override
    public Icon loadBrolTypeImage(BrolType brolType) {
        return null;
    }
}
