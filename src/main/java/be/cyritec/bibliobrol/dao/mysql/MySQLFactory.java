/*
 * Connects to MySQL with settings from StaticMySQLHelper and hands the single connection to DAO
 * objects for brols, config and persons. Each DAO is created on first request and then cached.
 * isConnected records the result of the last connect() and decides what getInfos reports.
 * getDBConnection reconnects only when no connection object exists yet.
 */
package be.cyritec.bibliobrol.dao.mysql;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.IBrolDao;
import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.debug.ConsoleHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * MySQL implementation of the DAO pattern.
 */
public class MySQLFactory extends DAOFactory {

    private MySQLConfig concreteConfig;
    private MySQLBrol concreteBrol;
    private MySQLPerson concretePerson;

    private Connection dbConnection;
    private boolean isConnected = false;

    public MySQLFactory() {
        super();
        connect();
    }

    public boolean connect() {
        String dbURL = "jdbc:mysql://" + StaticMySQLHelper.getURL() + ":3306/" + StaticMySQLHelper.getDBName();


        try {
            // Loading the driver class registers it with DriverManager. If it is missing, this is
            // only logged and the connection attempt below still runs.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            ConsoleHelper.writeLog("MySQL Jdbc Driver not found!" + e.getMessage());
        }

        try {
            dbConnection = DriverManager.getConnection(dbURL, StaticMySQLHelper.getLogin(), StaticMySQLHelper.getPassword());
            // On success dbConnection is non-null and isConnected becomes true. On failure
            // dbConnection keeps its previous value.
            isConnected = dbConnection != null;
        } catch (SQLException sqle) {
            isConnected = false;
            ConsoleHelper.writeLog("\nError in retrieving connection...\nPath : " + dbURL + "\nMore info :\n" + sqle.getMessage() + "\n");
        }
        return isConnected;
    }

    /**
     * Retrieves the implementation of the IBrolDao for MySQL
     *
     * @return the IBrolDAO instance
     *
     * @see be.cyritec.bibliobrol.dao.IBrolDao
     * @see be.cyritec.bibliobrol.dao.mysql.MySQLBrol
     */
    @Override
    public IBrolDao getIBrolDao() {
        // Going through getDBConnection triggers one reconnect attempt if no connection exists. If
        // that attempt also fails, the DAO is built with a null connection and cached as it is.
        if (concreteBrol == null) {
            concreteBrol = new MySQLBrol(getDBConnection());
        }
        return concreteBrol;
    }

    /**
     * Retrieves the implementation of the IConfigDao for MySQL
     *
     * @return the IConfigDao instance
     *
     * @see be.cyritec.bibliobrol.dao.IConfigDao
     * @see be.cyritec.bibliobrol.dao.mysql.MySQLConfig
     */
    @Override
    public IConfigDao getIConfigDao() {
        if (concreteConfig == null) {
            concreteConfig = new MySQLConfig(getDBConnection());
        }
        return concreteConfig;
    }

    @Override
    public String getInfos() {
        StringBuilder html = new StringBuilder("<html><body>");
        // This branch depends on the stored flag, not on a live check, so a connection dropped
        // after connect() still takes the connected branch.
        if (isConnected) {
            html.append("<h1>Connecté</h1>");
            try {
                DatabaseMetaData dmd = dbConnection.getMetaData();
                html.append("<ul><li><b>Nom :</b> ");
                html.append(dmd.getDatabaseProductName());
                html.append("</li><li><b>Version :</b> ");
                html.append(dmd.getDatabaseProductVersion());
                html.append("-<i>");
                // Each optional metadata call has its own try block, so a failing call leaves an
                // empty spot in the page and the remaining items are still written.
                try {
                    html.append(dmd.getDatabaseMajorVersion());
                } catch (Exception e) {
                }
                html.append(".");
                try {
                    html.append(dmd.getDatabaseMinorVersion());
                } catch (Exception e) {
                }
                html.append("</i></li><li><b>Driver :</b><ul><li>Nom : ");
                try {
                    html.append(dmd.getDriverName());
                } catch (Exception e) {
                }
                html.append("</li><li>Version : ");
                try {
                    html.append(dmd.getDriverVersion());
                } catch (Exception e) {
                }
                html.append("</li></ul></li><li><b>Version JDBC :</b> <i>");
                // This call has no inner catch, so if it fails the outer catch appends the error
                // section after the partial list already written.
                html.append(dmd.getJDBCMajorVersion());
                html.append(".");
                try {
                    html.append(dmd.getJDBCMinorVersion());
                } catch (Exception e) {
                }
                html.append("</i></li><li><b>URL :</b> ");
                try {
                    html.append(dmd.getURL());
                } catch (Exception e) {
                }
                html.append("</li></ul>");
            } catch (Exception e) {
                // The error section lists each stack frame as a list item, instead of the
                // exception message.
                html.append("<h1>ERREUR</h1><ul>");
                StackTraceElement[] trace = e.getStackTrace();
                for (StackTraceElement stackTraceElement : trace) {
                    html.append("<li>");
                    html.append(stackTraceElement.toString());
                    html.append("</li>");
                }
                html.append("</ul>");
            }
        } else {
            html.append("<h1>Non connecté à la DB MySQL</h1><p>Il n'est donc pas possible de lire les informations de version</p>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    public Connection getDBConnection() {
        // Only a null connection causes a reconnect; a connection that exists but is closed is
        // returned as it is.
        if (dbConnection == null) {
            connect();
        }
        return dbConnection;
    }

    @Override
    public IPersonDao getIPersonDao() {
        // It follows the same lazy, cached pattern as the other two DAO getters and shares the
        // same connection.
        if (concretePerson == null) {
            concretePerson = new MySQLPerson(getDBConnection());
        }
        return concretePerson;
    }
}
