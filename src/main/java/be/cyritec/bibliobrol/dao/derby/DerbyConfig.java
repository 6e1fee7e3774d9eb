/*
 * Reads application settings from the Derby database and runs the database's lifecycle. Brol
 * types, type images and named config values come from statements that are prepared on first use
 * and then kept, and config values are also cached in memory by constant name. delete shuts the
 * database down and removes its folder. reset rebuilds the database through DerbyFactory and then
 * drops every prepared statement and cached value. insertData runs the import statements against
 * the current connection.
 */
package be.cyritec.bibliobrol.dao.derby;

import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.bibliobrol.dao.derby.tools.DerbyImport;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.bibliobrol.config.EConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DerbyConfig implements IConfigDao {
    
    private PreparedStatement loadBrolTypesStatement = null;
    // Statements pour le chargement des images
    private PreparedStatement loadImageStatement = null;
    private PreparedStatement loadConfigStatement = null;
    
    /**
     * Cache keyed by EConfig.name(). A key may map to null when the stored value is null, and only
     * reset empties the cache.
     */
    private Map<String, String> cachedConfigValues = new HashMap<>(); 
    
    private PreparedStatement getLoadImageStatement() {
	if (loadImageStatement == null){
	    try {
		loadImageStatement = DerbyFactory.getDBConnection().prepareStatement("SELECT typeImage FROM typeImage WHERE typeId = ?");
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}
	return loadImageStatement;
    }
    
    /**
     * Prepared once and reused by every loadBrolTypes call, so each result set is closed but the
     * statement stays open.
     */
    private PreparedStatement getLoadBrolTypesStatement(){
	if (loadBrolTypesStatement == null){
	    try {
		loadBrolTypesStatement = DerbyFactory.getDBConnection().prepareStatement("SELECT * FROM type ORDER BY typeName ASC");
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}
	return loadBrolTypesStatement;
    }
    
    private PreparedStatement getLoadConfigStatement(){
	if (loadConfigStatement == null){
	    try {
		loadConfigStatement = DerbyFactory.getDBConnection().prepareStatement("SELECT configValue FROM config WHERE configName = ?");
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}
	return loadConfigStatement;
    }
    
    /**
     * Reads column 1 as the type id and column 2 as its name, in typeName order. An SQL error is
     * printed, and the types read so far are returned, an empty list at worst.
     */
    @Override
    public List<BrolType> loadBrolTypes(){
	List<BrolType> brolTypes = new ArrayList<>();
	PreparedStatement queryStatement = null;
	ResultSet results = null;
	try {
	    queryStatement = getLoadBrolTypesStatement();
	    results = queryStatement.executeQuery();
	    while (results.next()) {
		int id = results.getInt(1);
		String name = results.getString(2);
		brolTypes.add(new BrolType(id, name));
	    }
	    results.close();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	} 
	return brolTypes;
    }
    
    @Override
    public boolean delete(){
	// The database is shut down first, so its folder is no longer in use.
	try {
	    Connection con = DerbyFactory.getDBConnection();
	    // The URL is read before the connection closes, so the shutdown request targets the same
	    // database.
	    String url = con.getMetaData().getURL();
	    con.close();
	    DriverManager.getConnection(url + ";shutdown=true");
	} catch (Exception e) {
	    // a shut down database answers with an SQLException (08006)
	    ConsoleHelper.writeLog(e.getLocalizedMessage());
	}
	// The folder is removed whatever the shutdown returned, and the result reports only the
	// deletion.
	return DerbyHelper.deleteDerbyDirectory(StaticDerbyHelper.DB_NAME); 
    }
    
    @Override
    public boolean reset(){
	// The order is delete, recreate with the tables, then reconnect. The cached statements and
	// config values are tied to the old database, so they are dropped.
	delete();
	boolean created = false;
	try {
	    created = DerbyFactory.getInstance().create();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	// connect also clears the factory's DAO references, so later getIConfigDao calls return a new
	// DerbyConfig.
	boolean connected = DerbyFactory.getInstance().connect(); 
	// supprime le pre-statement car la db n'existe plus..
	loadBrolTypesStatement = null;
	loadImageStatement = null;
	loadConfigStatement = null;
	cachedConfigValues.clear();
	// True only when both the creation and the new connection succeeded.
	return created & connected;
    }
    
    @Override
    public int insertData() {
	int insertedData = 0;
	ConsoleHelper.writeLog("Insertion des données...");
	DerbyImport dbImport = new DerbyImport();
	Statement statement = null; 
	// Each insert runs in its own statement, which is closed in finally. A failing insert is
	// printed and the loop moves on to the next one.
	for (String strCreate : dbImport.getInsertStrs()) {
	    ConsoleHelper.writeLog(strCreate);
	    try {
		Connection con = DerbyFactory.getDBConnection();
		statement = con.createStatement();
		statement.execute(strCreate);
	    } catch (SQLException ex) {
		ex.printStackTrace();
	    } finally {
		if (statement != null) {
		    try {
			statement.close();
		    } catch (SQLException e) {
			e.printStackTrace();
		    }
		    statement = null;
		}
	    }
	}
	return insertedData;
    }
    
    @Override
    public String getItemImageDirectory(){
	return loadConfigValue(EConfig.DB_VAL_ITEM_IMG_DIR_NAME);
    }
    
    @Override
    public String loadConfigValue(EConfig eConfig) {
	// A cached key answers even when its value is null, so a null stored in the table is read only
	// once. A missing row is not cached and is queried again on every call.
	if (cachedConfigValues.containsKey(eConfig.name())){
	    return cachedConfigValues.get(eConfig.name());
	}
	PreparedStatement queryStatement = null;
	ResultSet results = null;
	try {
	    queryStatement = getLoadConfigStatement();
	    if (queryStatement == null) {
		return null;
	    }
	    // The query parameter is eConfig.toString(), while the cache uses name().
	    queryStatement.setString(1, eConfig.toString());
	    results = queryStatement.executeQuery();
	    if (!results.next()) {
		return null;
	    }
	    String value = results.getString(1);
	    cachedConfigValues.put(eConfig.name(), value);
	    return value;
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    return null;
	}
    }

    /**
     * Changes only the in-memory cache and returns the previously cached value, or null if that
     * key was never cached. loadConfigValue then returns the new value until reset clears the
     * cache.
     */
    @Override
    public String saveConfigValue(EConfig eConfig, String newValue) {
	String oldValue = null;
	if (cachedConfigValues.containsKey(eConfig.name())){
	    oldValue = cachedConfigValues.get(eConfig.name());
	}
	cachedConfigValues.put(eConfig.name(), newValue);
	System.err.println("DerbyConfig.saveConfigValue() NOT IMPLEMENTED");
	return oldValue;
    }
    
    @Override
    public String getPersonImageDirectory(){
	return loadConfigValue(EConfig.DB_VAL_PERSON_IMG_DIR_NAME);
    }
    
    @Override
    public String getVersion(){
	return loadConfigValue(EConfig.DB_VAL_PERSISTENCE_VERSION);
    }

    /**
     * Looks up the image bytes for the type id and wraps them in an ImageIcon. No row, or an SQL
     * error, gives null.
     */
    @Override
    public Icon loadBrolTypeImage(BrolType brolType) {
	try {
	    getLoadImageStatement().setInt(1, brolType.getId());
	    ResultSet rs = loadImageStatement.executeQuery();
	    if (!rs.next()){
		System.out.println("DerbyConfig.loadBrolTypeImage() nothing found for " + brolType);
		return null;
	    }
	    // cast le resultat en tableau de byte et le transforme en image
	    ImageIcon image = new ImageIcon(rs.getBytes(1));
	    if (image == null){
		return null;
	    }
	    return image;
	} catch (SQLException e) {
	    e.printStackTrace();
	    return null;
	}
    }
}
