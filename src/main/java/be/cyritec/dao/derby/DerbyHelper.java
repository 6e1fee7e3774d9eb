/*
 * Holds, in a single instance built by a static initializer, the database directory and one open
 * JDBC connection per database name, and exposes static methods that work through that instance.
 * The directory is chosen once: a remembered roaming preference if it is non-empty, otherwise a
 * "broldata" folder under the application path. getDBConnection opens connections lazily through
 * connect and keeps them in a map until deleteDerbyDirectory removes and closes one. Localized
 * messages come from a resource bundle that is reloaded when LanguageHelper reports a locale
 * change, and getInfos and getDAOVersion use the cached connection to describe the database.
 */
package be.cyritec.dao.derby;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DerbyHelper implements PropertyChangeListener {

	public static String EMBEDDED_DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";
	public static String LANGUAGE_PATH = "be.cyritec.language.dao.derby";
	/**
	 * Stays null if the bundle cannot be found at construction; getLocalString then fails inside
	 * its try and returns null.
	 */
	private ResourceBundle languageResourceBundle;
	/**
	 * One connection per database name; only connect adds entries and only deleteDerbyDirectory
	 * removes them.
	 */
	private Map<String, Connection> connections;
	/**
	 * Final and set once in the constructor; getURL, getDBPath, exists and createDerbyDirectory
	 * all derive their paths from it.
	 */
	private final String dbLocation;
	private static DerbyHelper instance;
	public static final Log LOGGER = LogFactory.getLog(DerbyHelper.class);
	
	static {
		// Runs when the class is loaded, so the first use of any static member builds the instance
		// and reads the preference.
		instance = new DerbyHelper();
	}

	private DerbyHelper() {
		this.connections = new HashMap<String, Connection>();
		// check if there is a preference on location
		String preferedLocation = RememberHelper.getProperty("broldev/derby/path", "", RememberHelper.StorageType.ROAMING);
		LOGGER.debug(String.format("DerbyHelper.DerbyHelper() Derby prefered location = %s", preferedLocation));
		if (!"".equals(preferedLocation)) {
			// we'll write in a custom location
			this.dbLocation = preferedLocation;
		} else {
			// write to the app dir
			this.dbLocation = FileUtils.getApplicationPath() + File.separatorChar + "broldata";
		}
		// Registering here makes locale changes reach propertyChange, which reloads the bundle
		// through setLanguage.
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();		
	}
	
    public static String getLocalString(String languageKey) {
    	try {
    		// A missing key throws MissingResourceException and a null bundle throws
    		// NullPointerException; both are logged and turn into a null return.
    		return instance.languageResourceBundle.getString(languageKey);
    	} catch (Exception e) {
    		LOGGER.warn(e.getLocalizedMessage(), e);
    	}
        return null;
    }
	
	private static String getURL(String dbName) {
		if (instance.dbLocation == null || dbName == null) {
			throw new IllegalArgumentException();
		}
		// With location /opt/app/broldata and name meters, this gives
		// "jdbc:derby:/opt/app/broldata/meters;". The trailing semicolon lets create append
		// "create=true" as an attribute.
		StringBuilder str = new StringBuilder("jdbc:derby:");
		str.append(getDBPath(dbName));
		str.append(";");
		return str.toString();
	}

	public static boolean exists(String dbName) {
		Path dbFileDir = Paths.get(getDBPath(dbName));
		// Embedded Derby keeps each database as a directory named after it, so this directory's
		// existence is taken as the database's existence.
		boolean bExists = Files.exists(dbFileDir);
		ConsoleHelper.writeLog(String.format("%s %s? %s [%s]", getLocalString("init.exists"),
				instance.dbLocation, bExists, dbFileDir.toAbsolutePath().normalize()));
		return bExists;
	}

	public static void loadDatabaseDriver(String driverName) {
		try {
			/*
			 * Load the JDBC driver class.
			 */
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			// The failure is only logged; callers have no return value to tell that the driver is
			// missing.
			ConsoleHelper.writeLog(getLocalString("driver.notfound"));
			LOGGER.error(e.getMessage(), e);
		}
	}
	
	public static void createDerbyDirectory(String dbName) throws Exception {
		ConsoleHelper.writeLog(getLocalString("init.create.dir"));
		Path fileSystemDir = Paths.get(instance.dbLocation);
		if (Files.notExists(fileSystemDir)) {
			// createDirectory does not create parents, so the parent of the location must already
			// exist; only the location itself is made here, not the database.
			Files.createDirectory(fileSystemDir);
		}
	}

	public static boolean deleteDerbyDirectory(String dbName) {
		File dbFileDir = new File(getDBPath(dbName));
		// The entry is removed before it is closed, so a later getDBConnection reconnects instead
		// of returning a closed connection.
		Connection con = instance.connections.remove(dbName);
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		return FileUtils.deleteDirectory(dbFileDir);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property changes are ignored.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	public static Connection getDBConnection(String dbName) {
		// If connect fails, the key is still absent and get returns null to the caller.
		if (!instance.connections.containsKey(dbName)) {
			System.out.println("DerbyHelper.getDBConnection : " + getLocalString("disconnected"));
			connect(dbName);
		}
		return instance.connections.get(dbName);
	}

	public static Connection create(String dbName) {
		try {
			ConsoleHelper.writeLog(getLocalString("connect"));
			// creation
			Connection con = DriverManager.getConnection(getURL(dbName) + "create=true");
			enableJDBCLogging();		
			return con;
		}
		catch (SQLException e) {
			ConsoleHelper.writeLog(String.format("%s : %s", getLocalString("error"), getLocalString("disconnected")));
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	public static boolean connect(String dbName) {
		// If a connection is already cached, this returns true without checking or reopening it.
		if (instance.connections.get(dbName) == null) {
			try {
				ConsoleHelper.writeLog(getLocalString("connect"));
				Connection con = DriverManager.getConnection(getURL(dbName));
				enableJDBCLogging();
				if (con != null) {
					// Only non-null connections are stored, so containsKey in getDBConnection and
					// this null check agree.
					instance.connections.put(dbName, con);
				}
				return con != null;
			} catch (SQLException e) {
				ConsoleHelper.writeLog(String.format("%s : %s", getLocalString("error"), getLocalString("disconnected")));
				LOGGER.error(e.getMessage(), e);
				return false;
			}
		}
		return true;
	}

	public static void enableJDBCLogging() {
	}	

	private void setLanguage() {
		try {
			// getBundle looks the bundle up for the JVM default locale. On failure the error is
			// only logged at debug level and the previous bundle stays in use.
			languageResourceBundle = ResourceBundle.getBundle(LANGUAGE_PATH);
		} catch (Exception e) {
			LOGGER.debug(e.getMessage(), e);
		}
	}

	public static String getInfos(String dbName) {
		StringBuilder str = new StringBuilder("<html><body>");
		// Only a cached connection counts as connected; this method never tries to connect.
		if (instance.connections.get(dbName) != null) {
			str.append("<h1>");
			str.append(getLocalString("info.connected"));
			str.append("</h1>");
			try {
				DatabaseMetaData dmd = instance.connections.get(dbName).getMetaData();
				str.append("<ul><li><b>");
				str.append(getLocalString("info.name"));
				str.append(" :</b> ");
				str.append(dmd.getDatabaseProductName());
				str.append("</li><li><b>");
				str.append(getLocalString("info.version"));
				str.append(" :</b> ");
				str.append(dmd.getDatabaseProductVersion());
				str.append("-<i>");
				str.append(dmd.getDatabaseMajorVersion());
				str.append(".");
				str.append(dmd.getDatabaseMinorVersion());
				str.append("</i>");
				str.append("</li><li><b>");
				str.append(getLocalString("info.driver"));
				str.append(" :</b> ");
				str.append(dmd.getDriverName());
				str.append("</li><li><b>");
				str.append(getLocalString("info.version.db"));
				str.append(" :</b> ");
				str.append(getDAOVersion(dbName));
				str.append("</li><li><b>URL :</b> ");
				str.append(dmd.getURL());
				str.append("</li></ul>");
			} catch (Exception e) {
				str.append("<h1>");
				str.append(getLocalString("error"));
				str.append("</h1><ul>");
				StackTraceElement[] trace = e.getStackTrace();
				for (StackTraceElement stackTraceElement : trace) {
					str.append("<li>");
					str.append(stackTraceElement.toString());
					str.append("</li>");
				}
				str.append("</ul>");
			}
		} else {
			str.append("<h1>");
			str.append(getLocalString("disconnected"));
			str.append("</h1><p>");
			str.append(getLocalString("info.disconnected"));
			str.append("</p>");
		}
		str.append("<p>");
		str.append(getLocalString("info.path"));
		str.append(" : <br><i>");
		try {
			// The database path is shown whether or not a connection exists.
			str.append(new File(getDBPath(dbName)).getCanonicalPath());
		}
		catch(IOException e) {
			str.append(e.getLocalizedMessage());
		}
		str.append("</i></p>");		
		str.append("</body></html>");
		LOGGER.debug(str);
		return str.toString();
	}

	private static String getDBPath(String dbName) {
		// Unlike getURL, this does not check for a null name, so a null name ends the path with
		// "null".
		return instance.dbLocation + File.separatorChar + dbName;
	}

	public static PreparedStatement prepareStmt(String dbName, String sql) throws SQLException {
		// Each overload gets the connection lazily through getDBConnection and passes its options
		// unchanged to Connection.prepareStatement.
		return DerbyHelper.getDBConnection(dbName).prepareStatement(sql);
	}

	public static PreparedStatement prepareStmt(String dbName, String sql, int autoGeneratedKeys)
			throws SQLException {
		return DerbyHelper.getDBConnection(dbName).prepareStatement(sql, autoGeneratedKeys);
	}

	public static PreparedStatement prepareStmt(String dbName, String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		return DerbyHelper.getDBConnection(dbName).prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public static PreparedStatement prepareStmt(String dbName, String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return DerbyHelper.getDBConnection(dbName).prepareStatement(sql, resultSetType, resultSetConcurrency,
				resultSetHoldability);
	}

	/**
	 * Read DAO version from <b>Config</b> table
	 * 
	 * @return DAO Version String
	 */
	public static String getDAOVersion(String dbName) {
		// Stays "?" when the query throws SQLException or returns no row.
		String version = "?";
		ResultSet rs = null;
		try (PreparedStatement loadVersionStatement = DerbyHelper.getDBConnection(dbName)
					.prepareStatement("SELECT configInfo FROM config WHERE configId = ?")) {
			// The version is stored in the config row whose id is 1, and only the first matching
			// row is read.
			loadVersionStatement.setInt(1, 1);
			rs = loadVersionStatement.executeQuery();
			if (rs.next()) {
				version = rs.getString("configInfo");
			}
		} catch (SQLException e) {
			// version stays unknown
		} finally {
			// The statement is closed by try-with-resources; the result set is closed separately
			// here, and a failure while closing it is ignored.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
		return version;
	}
}
