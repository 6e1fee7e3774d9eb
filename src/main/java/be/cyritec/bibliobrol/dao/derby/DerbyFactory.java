/*
 * Supplies the Derby-backed DAOs from one lazily built instance and owns the single connection
 * they share. Building the instance reads the data location, loads the embedded driver, creates
 * the database and its tables when the folder is missing, and then connects. Each DAO is made on
 * first request and dropped on every connect, so it prepares its statements again on the new
 * connection. DAOs reach the connection through the static getDBConnection, which tries one
 * reconnect when none is held.
 */
package be.cyritec.bibliobrol.dao.derby;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.IBrolDao;
import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.bibliobrol.dao.derby.tools.DerbyStructure;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.bibliobrol.config.Config;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DerbyFactory extends DAOFactory {

    private static DerbyFactory instance = null;
    private DerbyConfig derbyConfig;
    private DerbyBrol derbyBrol;
    private DerbyPerson derbyPerson;
    
    private final String dbLocation;
    private Connection dbConnection;
    private boolean isConnected = false;
    
    /**
     * Creates the single instance on first call. The constructor runs init, so this first call
     * also opens the database.
     */
    public static DerbyFactory getInstance(){
	if (instance == null){
	    instance = new DerbyFactory();
	}
	return instance;
    }
    
    protected DerbyFactory(){
	dbLocation = Config.getDataLocation();
	init();
    }

    public void init() {
	ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.test"));

	try {
	    ConsoleHelper.writeLog("Derby driver : " + DerbyHelper.EMBEDDED_DRIVER);
	    DerbyHelper.loadDatabaseDriver(DerbyHelper.EMBEDDED_DRIVER);
	    // A missing database folder decides the build: the folder is created, then the database
	    // with its tables.
	    if (!DerbyHelper.exists(StaticDerbyHelper.DB_NAME)) {
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.dbnotfound"));
		DerbyHelper.createDerbyDirectory(StaticDerbyHelper.DB_NAME);
		// Il faut creer la db si elle n'est pas trouvée
		if (!create()) {
		    // without its tables the database must not be taken as ready at the next start
		    DerbyHelper.deleteDerbyDirectory(StaticDerbyHelper.DB_NAME);
		}
	    }
	    DerbyHelper.connect(StaticDerbyHelper.DB_NAME); // connexion a la base de donnees
	} catch (Exception e) {
	    ConsoleHelper.writeLog(e.getLocalizedMessage());
	}
	// Runs even when the steps above failed, so a connection attempt is always made and its result
	// is stored in dbConnection.
	connect();
    }

    @Override
    public IBrolDao getIBrolDao() {
	if (derbyBrol == null){
	    derbyBrol = new DerbyBrol();
	}
	return derbyBrol;
    }

    @Override
    public IConfigDao getIConfigDao() {
	if (derbyConfig == null){
	    derbyConfig = new DerbyConfig();
	}
	return derbyConfig;
    }
    
    @Override
    public IPersonDao getIPersonDao() {
	if (derbyPerson == null){
	    derbyPerson = new DerbyPerson();
	}
	return derbyPerson;
    }
    
    @Override
    public String getInfos() {
        return DerbyHelper.getInfos(StaticDerbyHelper.DB_NAME);
    }
    
    /**
     * Tries one reconnect when no connection is held. If that also fails, null is returned.
     */
    public static Connection getDBConnection() {
        if (getInstance().dbConnection == null) {
            System.out.println("DerbyFactory.getDBConnection : non connecté");
            getInstance().connect();
        }
        return getInstance().dbConnection;
    }
    
    private void createDerbyDirectory() {
        File fileSystemDir = new File(dbLocation+"/");
        fileSystemDir.mkdir();
    }
    
    /**
     * isConnected is true exactly when DerbyHelper returned a connection.
     */
    protected boolean connect(){
        dbConnection = DerbyHelper.getDBConnection(StaticDerbyHelper.DB_NAME); // connexion a la base de donnees
        // the DAOs prepare their statements again on the new connection
        derbyConfig = null; derbyBrol = null; derbyPerson = null;
        isConnected = dbConnection != null;
        System.out.println("DerbyFactory.connect : connecté");
	return isConnected;
    }
    
    /**
     * Creates the empty database, adds the tables over that temporary connection, and closes it;
     * the working connection comes from connect. Returns false when the database could not be
     * created or a table statement failed.
     */
    protected boolean create() throws SQLException {
	boolean bCreated = false;
	// Start by creating the empty database
	ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create") + " : bbeddb");
	Connection con = DerbyHelper.create(StaticDerbyHelper.DB_NAME);
	if (con == null) {
	    return false;
	}
	// On doit creer les tables de l'application
	bCreated = createTables(con);
	con.close();con=null;
	return bCreated;
    }
    
    private boolean createTables(Connection dbConnection) {
        DerbyStructure dbStruct = new DerbyStructure();
        boolean bCreatedTables = false;
	Statement statement = null;
        ConsoleHelper.writeLog("Create derby tables : ");
        try {
            // All tables are created before any constraint is added, so the ALTER statements can
            // refer to every table. The first failing statement stops the rest, and the method
            // returns false.
            statement = dbConnection.createStatement();
			 // Ajouter les tables
            for (String strCreate : dbStruct.getCreateTableStrs()) {
		ConsoleHelper.writeLog(strCreate);
                statement.execute(strCreate);
            }
            ConsoleHelper.writeLog("Alter tables to add constraints : ");
			 // Ajouter les contraintes
            for (String strAlter : dbStruct.getAlterTableStrs()) {
		ConsoleHelper.writeLog(strAlter);
                statement.execute(strAlter);
            }
            bCreatedTables = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return bCreatedTables;
    }
    
    protected String getDatabaseLocation(){
	return dbLocation;
    }
    
    protected boolean exists(){
        boolean bExists = false;
	String dbLocation = getDatabaseLocation();
        // The database counts as existing when a bbeddb folder is present under the data location.
        File dbFileDir = new File(dbLocation+"/bbeddb");
        if (dbFileDir.exists()) {
            bExists = true;
        }
        ConsoleHelper.writeLog("Derby db exists at "+ dbLocation +"? : "+bExists);
        return bExists;
    }
    
    /**
     * Class.forName loads the driver class so JDBC can find it. A missing class is printed, not
     * thrown.
     */
    private void loadDatabaseDriver(String driverName) {
        /* loading databasedriver 
	 * embedded database => embedded driver 
	 */
        try {
            // loading driver class
            Class.forName(driverName);  // the Derby driver
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

}
