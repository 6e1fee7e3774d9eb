/*
 * Opens the Access connection in the constructor and passes that Connection to each DAO when it is
 * first requested. getDBConnection reconnects only while the field is still null. isConnected
 * holds the outcome of the latest connect and decides what getInfos reports. getInfos builds an
 * HTML page of database and driver metadata plus the canonical configured path. Connection
 * failures are logged, not thrown.
 */
package be.cyritec.bibliobrol.dao.msaccess;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.IBrolDao;
import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.debug.ConsoleHelper;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Creates the DAOs on one shared UCanAccess connection opened by the constructor. Each DAO is created
 * once and cached.
 */
public class MsAccessFactory extends DAOFactory {

    private MsAccessConfig concreteConfig;
    private MsAccessBrol concreteBrol;
    private MsAccessPerson concretePerson;
    /**
     * Stays null after a failed first connect, which is what makes getDBConnection retry.
     */
    private Connection dbConnection;
    /**
     * True only when getConnection returned a non-null Connection.
     */
    private boolean isConnected = false;

    public MsAccessFactory() {

        // The result is not checked; a failure shows up later as a null dbConnection.
        connect();
    }

    /**
     * Each call replaces dbConnection, but DAOs already built keep the Connection they were given.
     */
    public boolean connect() {
        // The Access file (.mdb or .accdb) is read through UCanAccess. The path comes from
        // StaticMsAccessHelper.
        String dbURL = "jdbc:ucanaccess://" + StaticMsAccessHelper.getDBPath();

        try {
            // Loads the UCanAccess driver so DriverManager can resolve jdbc:ucanaccess URLs. A
            // missing class is only logged, and getConnection then fails.
            Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
        } catch (ClassNotFoundException e) {
            ConsoleHelper.writeLog("UCanAccess Driver not found!" + e.getMessage());
        }
        try {
            dbConnection = DriverManager.getConnection(dbURL);
            isConnected = dbConnection != null;
        } catch (SQLException sqle) {
            // On failure dbConnection keeps its previous value, which may still be a usable
            // connection.
            isConnected = false;
            ConsoleHelper.writeLog("\nError in retrieving connection...\nPath : " + dbURL + "\nMore info :\n" + sqle.getMessage() + "\n");
        }

        return isConnected;
    }

    @Override
    public IBrolDao getIBrolDao() {
        // The DAO keeps the Connection it got here, even null, because the cached instance is
        // never rebuilt.
        if (concreteBrol == null) {
            concreteBrol = new MsAccessBrol(getDBConnection());
        }
        return concreteBrol;
    }

    @Override
    public IConfigDao getIConfigDao() {
        if (concreteConfig == null) {
            concreteConfig = new MsAccessConfig(getDBConnection());
        }
        return concreteConfig;
    }

    @Override
    public String getInfos() {
        StringBuilder str = new StringBuilder("<html><body>");
        if (isConnected) {

            str.append("<h1>Connecté</h1>");
            try {
                // If getMetaData fails, the outer catch appends an error section with the stack
                // trace after the text written so far.
                DatabaseMetaData dmd = dbConnection.getMetaData();
                str.append("<ul><li><b>Nom :</b> ");
                // Each getter is wrapped on its own, so one failure leaves only that value empty
                // and the others still print.
                try {
                    str.append(dmd.getDatabaseProductName());
                } catch (Exception e) {
                }
                str.append("</li><li><b>Version :</b> ");
                try {
                    str.append(dmd.getDatabaseProductVersion());
                } catch (Exception e) {
                }
                str.append("-<i>");
                try {
                    str.append(dmd.getDatabaseMajorVersion());
                } catch (Exception e) {
                }
                str.append(".");
                try {
                    str.append(dmd.getDatabaseMinorVersion());
                } catch (Exception e) {
                }
                str.append("</i>");



                str.append("</li><li><b>Driver :</b> ");
                try {
                    str.append(dmd.getDriverName());
                } catch (Exception e) {
                }
                str.append("</li><li>Version : ");
                try {
                    str.append(dmd.getDriverVersion());
                } catch (Exception e) {
                }
                str.append("</li></ul></li><li><b>Version JDBC :</b> <i>");
                // Unlike its neighbours this call is not wrapped, so its failure goes to the outer
                // catch.
                str.append(dmd.getJDBCMajorVersion());
                str.append(".");
                try {
                    str.append(dmd.getJDBCMinorVersion());
                } catch (Exception e) {
                }
                str.append("</i></li><li><b>URL :</b> ");
                try {
                    str.append(dmd.getURL());
                } catch (Exception e) {
                }
                str.append("</li></ul>");
            } catch (Exception e) {

                str.append("<h1>ERREUR</h1><ul>");
                StackTraceElement[] trace = e.getStackTrace();
                for (StackTraceElement stackTraceElement : trace) {
                    str.append("<li>");
                    str.append(stackTraceElement.toString());
                    str.append("</li>");
                }
                str.append("</ul>");
            }
        } else {
            str.append("<h1>Non connecté à la DB</h1><p>Il n'est donc pas possible de lire les informations de version</p>");
        }
        // The path section is added whether or not a connection exists; on IOException the message
        // replaces the path.
        str.append("<p>Chemin absolu configuré : <br><i>");
        try {
            str.append(new File(StaticMsAccessHelper.getDBPath()).getCanonicalPath());
        } catch (IOException e) {
            str.append(e.getLocalizedMessage());
        }
        str.append("</i></p>");
        str.append("</body></html>");
        System.out.println(str.toString());
        return str.toString();
    }

    public Connection getDBConnection() {
        // Retries only when no connection was ever obtained; a non-null but closed connection is
        // returned as it is.
        if (dbConnection == null) {
            connect();
        }
        return dbConnection;
    }

    @Override
    public IPersonDao getIPersonDao() {
        if (concretePerson == null) {
            concretePerson = new MsAccessPerson(getDBConnection());
        }
        return concretePerson;
    }
}
