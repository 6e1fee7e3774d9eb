/*
 * Carries out maintenance and login checks on the embedded Derby database named
 * DerbyFactory.DB_NAME. delete shuts that database down before removing its directory. reset drops
 * every table, recreates the structure and reconnects. update runs a fixed set of statements and
 * stores the new version, but only when updateExists sees a stored version differing from
 * DerbyFactory.VERSION. login first asks isAuthenticationFree and accepts anyone when no teacher
 * has a password; otherwise it needs a matching teacher row.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.EDAOConfig;
import be.cyritec.dao.edu.IConfigDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.security.LoginBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DerbyConfig implements IConfigDao {

	/**
	 * Prepared on the first isAuthenticationFree call and reused by later calls on this instance.
	 */
	private PreparedStatement nologinStatement;
	/**
	 * Prepared on the first login that needs credentials, then reused with new parameters.
	 */
	private PreparedStatement loginStatement;
	private Log logger = LogFactory.getLog(DerbyConfig.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.dao.edu.IConfigDao#delete()
	 */
	@Override
	public boolean delete() {
		// the files of a running database cannot be removed: Derby is stopped first
		try {
			String url = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).getMetaData().getURL();
			// Only the text before the first ';' is kept, so a URL ending in ';create=true' comes
			// back ending in ';shutdown=true' instead.
			DriverManager.getConnection(url.split(";")[0] + ";shutdown=true");
		} catch (SQLException e) {
			// a database that stopped answers with an exception
			logger.debug(e.getMessage(), e);
		}
		// Removal is attempted whether or not the shutdown worked; its result is what delete
		// returns.
		return DerbyHelper.deleteDerbyDirectory(DerbyFactory.DB_NAME);
	}

	/**
	 * Drops the tables of the open database, the last created first. A connection of its own
	 * does it, as the result sets the DAOs leave open on theirs forbid it there.
	 */
	private void dropTables() throws SQLException {
		Connection connection = DerbyHelper.create(DerbyFactory.DB_NAME);
		Statement statement = connection.createStatement();
		List<String> createTableStrs = new DerbyStructure().getCreateTableStrs();
		// Walking backwards drops a table created later, which may refer to earlier ones, before
		// the tables it could depend on.
		for (int i = createTableStrs.size() - 1; i >= 0; i--) {
			try {
				// The table name is the third whitespace-separated word of its create statement:
				// 'CREATE TABLE COURSE (...' gives COURSE.
				statement.execute("DROP TABLE " + createTableStrs.get(i).trim().split("\\s+")[2]);
			} catch (SQLException e) {
				// a table already missing is no reason to stop (42Y55: does not exist)
				if (!"42Y55".equals(e.getSQLState())) {
					// Any other error closes the connection and propagates to reset, which then
					// returns false.
					connection.close();
					throw e;
				}
			}
		}
		connection.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.dao.edu.IConfigDao#reset()
	 */
	@Override
	public boolean reset() {
		boolean created = false;
		boolean connected = false;
		try {
			dropTables();
			// Rebuilds the structure on the emptied database; this result, together with the
			// connection, is what reset reports.
			created = DerbyFactory.getInstance().create();
			// A second create runs only if the database is still missing, and its result is not
			// kept.
			if (!DerbyHelper.exists(DerbyFactory.DB_NAME)) {
				DerbyFactory.getInstance().create();
			} else {
				ConsoleHelper.writeLog(DerbyHelper.getLocalString("reset.ok"));
			}
			connected = DerbyHelper.connect(DerbyFactory.DB_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both flags start false, so an exception at any step yields false.
		return created & connected;
	}
	
	private void applyPatch(final Statement statement, final String query, final String title) {
		try {
			// The bundle texts take the title as their first %s argument; the failure text also
			// gets the error message as a second.
			DerbyFactory.getInstance().reportProgress(String.format(DAOFactory.getDAOString("struct.patch.start"), title));
			statement.execute(query);
			DerbyFactory.getInstance().reportProgress(String.format(DAOFactory.getDAOString("struct.patch.ok"), title));
		} catch (Exception e) { 
			DerbyFactory.getInstance().reportProgress(String.format(DAOFactory.getDAOString("struct.patch.ko"), title, e.getLocalizedMessage()));
			e.printStackTrace();
		}
	}

	/*
	 * Adds the courses of the school class and stores the new version.
	 */
	@Override
	public boolean update() {
		if (updateExists()) {
			Statement statement = null;
			try {
				statement = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement();
				// Eleven inserts link class 3 to course subjects 1 through 11; the first one ends
				// in VALUES  (3,1).
				final int schoolClassId = 3;
				final String insertStr = "INSERT INTO COURSE (SCHOOLCLASSID, COURSESUBJECTID ) VALUES  (" + schoolClassId + ","; 	
				for (int courseId = 1; courseId <= 11; courseId++) {
					applyPatch(statement, insertStr + courseId + ")", "Add course " + courseId + " for class " + schoolClassId);
				}
				// The version row is the config entry whose configId is EDAOConfig.VERSION's id,
				// 1, and DerbyFactory.VERSION is written into it.
				applyPatch(statement, String.format("UPDATE config SET configInfo = '%s' WHERE configId = %d", DerbyFactory.VERSION, EDAOConfig.VERSION.getId()), "Update version");
				// True even when single patches failed, since applyPatch catches their errors.
				// False comes only from failing to create the statement, or when no update is due.
				return true;
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (statement != null)
						statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.dao.edu.IConfigDao#updateExists()
	 */
	@Override
	public boolean updateExists() {
		// True whenever the stored version differs from DerbyFactory.VERSION, whether older or
		// newer.
		return !DerbyHelper.getDAOVersion(DerbyFactory.DB_NAME).equals(DerbyFactory.VERSION);
	}

	@Override
	public boolean isAuthenticationFree() {
		boolean authenticationFree = true;
		try {
			if (nologinStatement == null)
				nologinStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "select LOGIN from TEACHER where PASSWORD is not null and PASSWORD <> ''");
			ResultSet rs = nologinStatement.executeQuery();
			// A single teacher with a non-null, non-empty password makes the database require
			// login.
			if (rs.next())
				authenticationFree = false;
			rs.close();
		} catch (Exception e) {
			// A failed query counts as not free, so login falls back to checking credentials.
			authenticationFree = false;
			logger.debug("DerbyConfig.isAuthenticationFree()"+e.getMessage(), e);
			
		}
		return authenticationFree;
	}

	@Override
	public boolean login(LoginBean loginBean) {
		boolean authenticated = false;
		// With no password set on any teacher, every login is accepted whatever the bean holds.
		if (isAuthenticationFree()) {
			logger.warn("login() UNSAFE DATABASE; no authenticated user found...");
			authenticated = true;
		} else {
			logger.debug(String.format("login() try to authenticate %s", loginBean));
			try {
				if (loginStatement == null) {
					// Only the stored login is upper-cased. The parameter is bound as getLogin
					// returns it, so a match needs that value in upper case, and the password must
					// match exactly.
					loginStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "select LOGIN, PASSWORD from TEACHER where UPPER(LOGIN)=? and PASSWORD=?");
				}
				loginStatement.setString(1, loginBean.getLogin());
				loginStatement.setString(2, loginBean.getPassword());
				ResultSet rs = loginStatement.executeQuery();
				SQLWarning warnings = rs.getWarnings();
				if (warnings != null)
					logger.debug(warnings.getLocalizedMessage(), warnings.fillInStackTrace());
				// One matching row is enough.
				if (rs.next()) {
					authenticated = true;
				}
				rs.close();
			} catch (Exception ex) {
				// Errors, including a null bean, count as a failed login.
				authenticated = false;
				logger.debug(ex.getMessage(), ex);
			}
		}
		return authenticated;
	}

}
