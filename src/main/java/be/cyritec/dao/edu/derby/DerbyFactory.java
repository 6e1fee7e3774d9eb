/*
 * Keeps one factory, built when the class loads, that prepares the embedded Derby database "edu"
 * and hands out its DAOs. The constructor registers the factory as a language observer, sets the
 * language, then runs init, which loads the driver. If the database is missing, init creates it
 * through create and then connects. create opens a fresh database and runs createTables, which
 * executes every CREATE statement from DerbyStructure and then every ALTER statement on one
 * Statement. Only after the tables succeed does it store VERSION in config. Each DAO getter builds
 * its object on first call and reuses it afterwards.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.IConfigDao;
import be.cyritec.dao.edu.ICourse;
import be.cyritec.dao.edu.IPersonDao;
import be.cyritec.dao.edu.IPlanningDao;
import be.cyritec.dao.edu.ISchoolDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.locale.LanguageHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DerbyFactory extends DAOFactory
{
	private static DerbyFactory instance = null;
	public static String VERSION = "1.0.0.2";

	static
	{
		// Built once during class initialization, so every getInstance call returns this same
		// object.
		instance = new DerbyFactory();
	}

	public static DerbyFactory getInstance()
	{
		return instance;
	}

	// lazily created DAO references, shared by the singleton
	private DerbyPerson derbyPerson;
	private DerbySchool derbySchool;
	private DerbyConfig derbyConfig;
	private DerbyPlanning derbyPlanning;
	private DerbyCourse derbyCourse;
	
	/**
	 * init runs inside construction, so the database is created or connected, or its failure
	 * logged, before getInstance can return the instance.
	 */
	protected DerbyFactory()
	{
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
		init();
	}
	
	public static final String DB_NAME = "edu";
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// Undoes the observer registration made in the constructor.
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	
	/**
	 * Init and connect or create if needed
	 */
	public void init()
	{
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.test"));
		try {
			ConsoleHelper.writeLog("Derby driver : " + DerbyHelper.EMBEDDED_DRIVER);
			DerbyHelper.loadDatabaseDriver(DerbyHelper.EMBEDDED_DRIVER);
			// Only a missing database triggers creation; an existing one is connected as it is,
			// with no version check here.
			if(!DerbyHelper.exists(DB_NAME))
			{
				ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.dbnotfound"));
				DerbyHelper.createDerbyDirectory(DB_NAME);
				if (!create()) {
					// without its tables the database must not be taken as ready at the next start
					DerbyHelper.deleteDerbyDirectory(DB_NAME);
				}
			}
			DerbyHelper.connect(DB_NAME);
		}
		catch(Exception e)
		{
			// Every failure, including a driver that cannot load, is only logged, so the factory
			// still exists without a connection.
			ConsoleHelper.writeLog(e.getLocalizedMessage());
		}
	}

	@Override
	public IPersonDao getIPersonDao() {
		if(derbyPerson == null)
			derbyPerson = new DerbyPerson();

		return derbyPerson;
	}

	@Override
	public ISchoolDao getISchoolDao() {
		if(derbySchool == null)
			derbySchool = new DerbySchool();

		return derbySchool;
	}

	@Override
	public IConfigDao getIConfigDao() {
		if(derbyConfig == null)
			derbyConfig = new DerbyConfig();

		return derbyConfig;
	}
	
	@Override
	public IPlanningDao getIPlanningDao() {
		if(derbyPlanning == null)
			derbyPlanning = new DerbyPlanning();

		return derbyPlanning;
	}
	
	@Override
	public ICourse getICourseDao() {
		if(derbyCourse == null)
			derbyCourse = new DerbyCourse();

		return derbyCourse;
	}
	
	@Override
	public String getInfos() {
		return DerbyHelper.getInfos(DB_NAME);
	}
	
	/**
	 * Creation of database
	 * @return
	 * @throws SQLException
	 */
	protected boolean create() throws SQLException
	{
		boolean bCreated = false;
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create") + " : " + DB_NAME);
		Connection con = DerbyHelper.create(DB_NAME);
		// No connection counts as a failed creation, which makes init delete the new directory.
		if(con == null) return false;
		try {
			bCreated = createTables(con);
			if (bCreated) {
				// the new database is at the current version
				PreparedStatement ps = con.prepareStatement("INSERT INTO config (configInfo) VALUES (?)");
				try {
					ps.setString(1, VERSION);
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			}
		} finally {
			con.close();
		}
		con = null;
		return bCreated;
	}

	/**
	 * Creation of tables and constraints of DB
	 * @param dbConnection
	 * @return
	 */
	private boolean createTables(Connection dbConnection)
	{
		DerbyStructure dbStruct = new DerbyStructure();
		boolean bCreatedTables = false;
		Statement statement = null;
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create.tables"));
		try
		{
	    	statement = dbConnection.createStatement();
    		// for all tables, we create those
    		for(String strCreate : dbStruct.getCreateTableStrs())
    		{
    			ConsoleHelper.writeLog(strCreate);
    			statement.execute(strCreate);
    		}

	    	ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create.constr"));
    		// on crée les contraintes
    		for(String strAlter : dbStruct.getAlterTableStrs())
    		{
    			ConsoleHelper.writeLog(strAlter);
    			statement.execute(strAlter);
    		}
			// Reached only when every statement ran; the first SQLException leaves the loops and
			// the result stays false.
			bCreatedTables = true;
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bCreatedTables;
	}

}
