package be.cyritec.dao.brolmeter.derby;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.debug.ConsoleHelper;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Fabrique contenant les DAO natives. Cette fabrique permet de changer de manière transparente de SGBD.
 * Pour la récupérer, il suffit d'appeler la méthode getInstance().
 * 
 *
 */
public class DerbyFactory extends DAOFactory {
	/**
	 * Database name passed to every DerbyHelper call. Changing it points this DAO at another
	 * database.
	 */
	public static final String DB_NAME = "meter";

	/**
	 * Instance unique de la DAO des compteurs
	 */
	private DerbyMeter derbyMeter;
	

	/**
	 * Constructeur avec initialisation (création de la bd et des tables si
	 * besoin). On demande au DAO de préparer toutes les données nécessaires à
	 * son fonctionnement (contrôle de présence de la bd ou de l'existence des
	 * tables, création de la base, etc)
	 */
	public DerbyFactory() {
		// Connects at construction. Failures are only logged, so the factory exists even without a
		// database.
		init();
	}
	

	// getters--------------------------------------------------------------------------------------
	
	@Override
	public IMeter getIDAOMeter() {
		// One DerbyMeter per factory, created on first request.
		if (derbyMeter == null)
			derbyMeter = new DerbyMeter();
		return derbyMeter;
	}
	
	@Override
	public IMeter getIDAOVehicle() {
		// This factory provides no vehicle DAO.
		return null;
	}

	@Override
	public String getInfos() {
		return DerbyHelper.getInfos(DB_NAME);
	}

	// méthodes de la classe-------------------------------------------------------------------------

	/**
	 * Initialise la connexion à la base (crée la bd et toutes les tables si
	 * besoin).
	 */
	public void init() {
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.test"));
		try {
			ConsoleHelper.writeLog("Derby driver : "+DerbyHelper.EMBEDDED_DRIVER);
			DerbyHelper.loadDatabaseDriver(DerbyHelper.EMBEDDED_DRIVER);

			// Database and tables are created only when absent. The connection below runs in both
			// cases.
			if (!DerbyHelper.exists(DB_NAME)) {
				ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.dbnotfound"));
				if (!create()) {
					// without its tables the database must not be taken as ready at the next start
					DerbyHelper.deleteDerbyDirectory(DB_NAME);
				}
			}
			// connexion à la base

			DerbyHelper.connect(DB_NAME);

		} catch (Exception e) {
			// Any failure in driver loading, creation or connection ends here. Nothing is
			// rethrown.
			ConsoleHelper.writeLog(e.getLocalizedMessage());
		}
	}

	/**
	 * Crée la base de données si besoin avec toutes ses tables,
	 * procédures et fonctions nécessaires au programme.
	 * 
	 * @return vrai si tout ça a bien pu se faire
	 * @throws SQLException erreur SQL
	 */
	protected boolean create() throws SQLException {
		boolean bCreated = false;
		ConsoleHelper.writeLog(DerbyHelper.getLocalString("init.create") + " : " + DB_NAME);
		Connection con = DerbyHelper.create(DB_NAME);
		// Without a connection no tables are created and false is returned.
		if (con == null) return false;

		// création de la structure
		bCreated = new DerbyStructure(con).createTables();
		// Closed once the tables exist. init then opens its own connection.
		con.close();
		con = null;
		return bCreated;
	}


}
