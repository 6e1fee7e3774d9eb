/*
 * Stores and loads people, teachers, students and their pictures in a Derby database through JDBC,
 * implementing the person DAO. Single-row reads and writes reuse prepared statements that each
 * getter creates on first use and keeps in fields of this instance. The list loaders run one SQL
 * query and pass each named row to a worker as a LightObject with a percent. Saving routes by id:
 * new records insert a person row first and then a teacher or student row keyed by the new person
 * id, while existing ones update in place. Pictures live in the personImage table, with a JPEG
 * file on disk as a read fallback.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.IPersonDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.debug.DAODebugUtils;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.enumeration.PersonDisplay;
import be.cyritec.model.person.EGender;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one lazily prepared statement per frequent query; every public method reports its step as
 * a progress message through the DerbyFactory singleton before or while it touches the database.
 */
public class DerbyPerson implements IPersonDao {

	// Logger
	private Log logger = LogFactory.getLog(DerbyPerson.class);
	/**
	 * Built once when the object is created from the configured data location, and ends with a
	 * separator so getPicture can append "<id>.jpg" directly.
	 */
	private String picturesPath = Config.getDataLocation() + File.separatorChar + "images" + File.separator + "personnes" + File.separatorChar; //$NON-NLS-1$
	/**
	 * Each of these statement fields stays null until its getter prepares it; the statement is
	 * then reused by every later call on this instance.
	 */
	private PreparedStatement insertPersonStatement;
	private PreparedStatement deletePersonStatement;
	private PreparedStatement loadPersonByNameStatement;
	private PreparedStatement loadPersonStatement;
	private PreparedStatement updatePersonStatement;
	private PreparedStatement loadStudentStatement;
	private PreparedStatement insertImageStatement;
	private PreparedStatement deleteImageStatement;
	private PreparedStatement loadImageStatement;

	/**
	 * Each statement getter follows the same pattern: it prepares the SQL once, caches it, and
	 * returns null if preparation threw, after printing the trace.
	 */
	private PreparedStatement getDeleteImageStatement() {
		if (deleteImageStatement == null) {
			try {
				deleteImageStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "DELETE FROM personImage WHERE personId = ?"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return deleteImageStatement;
	}

	private PreparedStatement getInsertImageStatement() {
		if (insertImageStatement == null) {
			try {
				insertImageStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO personImage(personId, personImage) VALUES(?,?)"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return insertImageStatement;
	}

	private PreparedStatement getLoadImageStatement() {
		if (loadImageStatement == null) {
			try {
				loadImageStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT personImage FROM personImage WHERE personId = ?"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return loadImageStatement;
	}

	/**
	 * RETURN_GENERATED_KEYS lets insertPerson read the identity value Derby assigns to the new
	 * person row through getGeneratedKeys.
	 */
	private PreparedStatement getInsertPersonStatement() {
		if (insertPersonStatement == null) {
			try {
				insertPersonStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO person (lastName, firstName, birthdate, sex) VALUES (?,?,?,?)", //$NON-NLS-1$
				    Statement.RETURN_GENERATED_KEYS);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return insertPersonStatement;
	}

	private PreparedStatement getDeletePersonStatement() {
		if (deletePersonStatement == null) {
			try {
				deletePersonStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "DELETE FROM person WHERE personId = ?"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return deletePersonStatement;
	}

	private PreparedStatement getLoadStudentStatement() {
		if (loadStudentStatement == null) {
			try {
				loadStudentStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT studentId, personId, schoolClassId FROM student WHERE studentId = ?"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return loadStudentStatement;
	}

	private PreparedStatement getLoadPersonStatement() {
		if (loadPersonStatement == null) {
			try {
				loadPersonStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT personId ,lastName, firstName, birthdate, sex FROM person WHERE personId = ?");  //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return loadPersonStatement;
	}

	private PreparedStatement getUpdatePersonStatement() {
			if (updatePersonStatement == null) {
				try {
					updatePersonStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "UPDATE person SET lastName=?, firstName=?, birthdate=?, sex=? WHERE personId=?");  //$NON-NLS-1$
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		return updatePersonStatement;
	}

	/**
	 * Closes a statement created for one call, printing rather than throwing any close error so a
	 * finally block can always call it.
	 */
	private static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs a query that must return personId, lastName and firstName columns and feeds the rows to
	 * the worker in the display order chosen in Config. Any error is printed and the statement is
	 * closed in every case.
	 */
	void executeLoadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String query) {
		Statement stmt = null;
		try {
			// A scrollable result set is required because the row count is read by jumping to the
			// last row and then rewinding before the real pass.
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Loading string
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("persons.loading")); //$NON-NLS-1$
			ResultSet rs = stmt.executeQuery(query);
			// setting progress max to results count
			rs.last();
			int maxCount = rs.getRow();
			rs.beforeFirst();
			// enum
			PersonDisplay personDisplay = Config.getPersonDisplay();
			// An enum value other than the two handled cases reports no rows at all.
			switch (personDisplay) {
			case FIRSTNAME_LASTNAME:
				executeLoadPers_FIRSTNAME_LASTNAME(worker, rs, maxCount);
				break;
			case LASTNAME_FIRSTNAME:
				executeLoadPers_LASTNAME_FIRSTNAME(worker, rs, maxCount);
				break;
			default:
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
	}

	/**
	 * Builds "first last" labels. Each name part is skipped when null, and the space is added only
	 * when both parts exist, so a row with only a last name gives just that name.
	 */
	private void executeLoadPers_FIRSTNAME_LASTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnId = "personId", columnLastName = "lastName", columnFirstName = "firstName"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int percent = 0;
		double processedCount = 0.0d;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnFirstName) != null) {
					str.append(rs.getString(columnFirstName));
				}
				if (rs.getString(columnLastName) != null) {
					if (str.length() > 0) {
						str.append(" "); //$NON-NLS-1$
					}
					str.append(rs.getString(columnLastName));
				}
				// A row with both names null produces no LightObject; it re-reports the previous
				// percent and does not advance the counter.
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
					// The counter is a double so the division keeps fractions before the cast:
					// with maxCount 3, the first named row gives 100/3 = 33.3, sent as 33.
					percent = (int) (++processedCount * 100 / maxCount);
					worker.reportProgress(percent, lo);
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same walk as the first-name-first variant, but the label is "last first"; the id column is
	 * always read as "personId", which callers may alias.
	 */
	private void executeLoadPers_LASTNAME_FIRSTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
		String columnLastName = "lastName", columnFirstName = "firstName"; //$NON-NLS-1$ //$NON-NLS-2$
		int percent = 0;
		double processedCount = 0.0d;
		try {
			while (rs.next()) {
				StringBuilder str = new StringBuilder();
				if (rs.getString(columnLastName) != null) {
					str.append(rs.getString(columnLastName));
				}
				if (rs.getString(columnFirstName) != null) {
					if (str.length() > 0) {
						str.append(" "); //$NON-NLS-1$
					}
					str.append(rs.getString(columnFirstName));
				}
				if (str.length() > 0) {
					AbstractLightObject lo = new LightObject(rs.getInt("personId"), str.toString()); //$NON-NLS-1$
					percent = (int) (++processedCount * 100 / maxCount);
					worker.reportProgress(percent, lo);
				} else {
					worker.reportProgress(percent);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up one person by primary key with the cached statement and returns null when no row
	 * matches or any exception occurs.
	 */
	@Override
	public Person loadPerson(int id) {
		Person person = null;
		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("person.loading") + " n°" + id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			PreparedStatement ps = getLoadPersonStatement();
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				person = loadPerson(rs);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return person;
	}

	/**
	 * Maps the current row to a Person; the caller must already have moved the cursor onto a row
	 * that has the person columns.
	 */
	Person loadPerson(ResultSet rs) throws SQLException {
		Person person = new Person(rs.getInt("personId"), rs.getString("lastName")); //$NON-NLS-1$ //$NON-NLS-2$
		person.setBirthdate(rs.getDate("birthdate")); //$NON-NLS-1$
		person.setFirstName(rs.getString("firstName")); //$NON-NLS-1$
		String sexStr = rs.getString("sex"); //$NON-NLS-1$
		// EGender.valueOf throws on a null column or on a name not in the enum; both cases fall
		// back to UNDEFINED instead of failing the load.
		try {
			person.setGender(EGender.valueOf(sexStr));
		} catch (Exception e) {
			person.setGender(EGender.UNDEFINED);
		}
		logger.debug("loadPerson() : " + person); //$NON-NLS-1$
		return person;
	}

	/**
	 * Builds an IN list from the ids by concatenating integers into the SQL text.
	 */
	public List<Person> loadPersons(List<Integer> ids) {
		StringBuilder query = new StringBuilder("SELECT personId ,lastName, firstName, birthdate, sex FROM person WHERE personId IN("); //$NON-NLS-1$
		// The leading 0 keeps the IN list non-empty, so an empty ids list still yields valid SQL
		// such as "IN(0)"; ids [5, 9] give "IN(0,5,9)".
		query.append(0);
		for (Integer id : ids) {
			query.append(","); //$NON-NLS-1$
			query.append(id);
		}
		query.append(")"); //$NON-NLS-1$
		return loadPersons(query.toString());
	}

	/**
	 * Runs a plain query with the person columns and maps every row with loadPerson(rs); on error
	 * it returns whatever persons were collected before the failure.
	 */
	private List<Person> loadPersons(String query) {
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("persons.loading")); //$NON-NLS-1$
		List<Person> persons = new ArrayList<Person>();
		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement();
			ResultSet rs = stmt.executeQuery(query.toString());
			while (rs.next()) {
				persons.add(loadPerson(rs));
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
		return persons;
	}

	@Override
	public int saveOrUpdate(Person person) {
		// Ids below 1 mean "not stored yet". Note that insertPerson only proceeds for exactly -1,
		// so an id of 0 is routed there and comes back as -1.
		if (person.getId() < 1) {
			return insertPerson(person);
		} else {
			return updatePerson(person);
		}
	}

	private int updatePerson(Person person) {
		// Guards updatePerson for the callers that reach it directly, such as the teacher and
		// student paths.
		if (person == null || person.getId() < 0) {
			throw new IllegalArgumentException(DAOFactory.getDAOString("exception.idloe")); //$NON-NLS-1$
		}
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("person.update") + " " + person); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int result = -1;
		PreparedStatement ps = null;
		try {
			ps = getUpdatePersonStatement();
			ps.setString(1, person.getLastName());
			ps.setString(2, person.getFirstName());
			Date birthdate = person.getBirthdate();
			if (birthdate == null) {
				ps.setNull(3, Types.DATE);
			} else {
				ps.setDate(3, new java.sql.Date(birthdate.getTime()));
			}
			// The gender is stored by enum name, which is the same text loadPerson reads back with
			// EGender.valueOf.
			ps.setString(4, person.getGender().name());
			ps.setInt(5, person.getId());
			DAODebugUtils.traceStatement(ps, person.getLastName(), person.getFirstName(), birthdate, person.getGender());
			result = ps.executeUpdate();
			// Returns the person id when at least one row changed, and -1 when no row has that id
			// or the statement failed.
			if (result > 0) {
				// votre mission a été menée :
				DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("person.update") + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				    + String.format(DAOFactory.getDAOString("done.results"), result)); //$NON-NLS-1$
				return person.getId(); 
			} else { 
				return -1; 
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// Only the local reference is cleared; the cached statement in the field stays open
			// for the next update.
			ps = null;
		} 
	}

	/**
	 * Returns the generated person id, or -1 when the id was not -1, the insert failed, or no key
	 * came back. It does not set the id on the person.
	 */
	private int insertPerson(Person person) {
		int lastIndex = -1;
		if (person.getId() == lastIndex) {
			try {
				DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("person.insert") + " " + person); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				PreparedStatement ps = getInsertPersonStatement();
				ps.setString(1, person.getLastName());
				ps.setString(2, person.getFirstName());
				Date birthdate = person.getBirthdate();
				if (birthdate == null) {
					ps.setNull(3, Types.DATE);
				} else {
					ps.setDate(3, new java.sql.Date(birthdate.getTime()));
				}
				ps.setString(4, person.getGender().name());
				ConsoleHelper.writeTitle("Insert into db\n" + ps); //$NON-NLS-1$
				ps.executeUpdate();
				// The first column of the generated-keys result holds the new identity value.
				ResultSet rs = ps.getGeneratedKeys();
				if (rs.next()) {
					lastIndex = rs.getInt(1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			ConsoleHelper.writeTitle(DAOFactory.getDAOString("exception.idloe")); //$NON-NLS-1$
		}
		return lastIndex;
	}

	@Override
	public void delete(int persontId) {
		// the student, teacher and picture rows and the student's quotations follow by cascade
		try {
			getDeletePersonStatement().setInt(1, persontId);
			getDeletePersonStatement().executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the student id to its person id with the cached student query, then deletes the
	 * person; an unknown student id deletes nothing.
	 */
	@Override
	public void deleteStudent(int studentId) {
		int personId = -1;
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("student.loading") + " n°" + studentId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			PreparedStatement ps = getLoadStudentStatement();
			ps.setInt(1, studentId);
			ResultSet rs = ps.executeQuery();
			// The result set is closed before delete runs its own statement on the same
			// connection.
			if (rs.next()) {
				personId = rs.getInt("personId"); //$NON-NLS-1$
				rs.close();
				delete(personId);
			} else {
				rs.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadAsyncTeachersLos(AbstractBrolWorker<Integer> worker) {
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("teachers.loading.lazy")); //$NON-NLS-1$
		// The RIGHT JOIN from teacher yields one row per teacher row, and DISTINCT on personId
		// collapses a person listed more than once.
		StringBuilder str = new StringBuilder("SELECT DISTINCT(person.personId), person.lastName, person.firstName"); //$NON-NLS-1$
		str.append(" FROM person"); //$NON-NLS-1$
		str.append(" RIGHT JOIN teacher ON teacher.personId = person.personId "); //$NON-NLS-1$
		executeLoadAsyncPersonsLos(worker, str.toString());
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#saveOrUpdate(be.cyritec.model.edu.Teacher)
	 */
	@Override
	public int saveOrUpdate(Teacher teacher) {
		// For a new teacher the person row is inserted first and its generated id becomes the
		// teacher id. If that insert fails the id is -1, and insert(teacher) then also returns -1.
		if (teacher.getId() < 1) {
			teacher.setId(insertPerson(teacher));
			return insert(teacher);
		}  
		// The existence check is by person id, because teacher rows reference the person row.
		String query = "SELECT teacherId FROM teacher WHERE personId = " + teacher.getId(); //$NON-NLS-1$
		ConsoleHelper.writeTitle(DAOFactory.getDAOString("teacher.test.exists") + "\n" + query); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement();
			ResultSet rs = stmt.executeQuery(query);
			// An existing teacher row leads to a password and person update; otherwise the person
			// fields are updated and a teacher row is added for this person.
			if (rs.next()) {
				// the teacher exists
				rs.close();
				return update(teacher);
			} else {
				updatePerson(teacher);
				return insert(teacher);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
		return -1;
	}

	/**
	 * Saves the password first and returns the person update result, so a failed person update
	 * gives -1 even if the password was written.
	 */
	private int update(Teacher teacher) {
		System.out.println("DerbyPerson.update() " + DAOFactory.getDAOString("notimplemented.part")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("teacher.update") + " " + teacher); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		savePassword(teacher);
		return updatePerson(teacher);
	}

	/**
	 * A teacher given a password logs in with the last name.
	 */
	private void savePassword(Teacher teacher) {
		// A null or empty password leaves the stored login and password untouched; this statement
		// is prepared anew on each call.
		if (teacher.getPassword() != null && !teacher.getPassword().isEmpty()) {
			try {
				PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "UPDATE teacher SET login = ?, password = ? WHERE personId = ?"); //$NON-NLS-1$
				// The login column is filled from the last name, as the method comment states.
				ps.setString(1, teacher.getLastName());
				ps.setString(2, teacher.getPassword());
				ps.setInt(3, teacher.getId());
				ps.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#loadTeacher(int)
	 */
	@Override
	public Teacher loadTeacher(int id) {
		// Loads the person part only and wraps it as a Teacher; no teacher-row columns are read
		// here.
		System.out.println("DerbyPerson.loadTeacher() " + DAOFactory.getDAOString("notimplemented.part")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Person person = loadPerson(id);
		System.out.println("DerbyPerson.loadTeacher() = " + person); //$NON-NLS-1$
		if (person == null) {
			return null;
		} else {
			return new Teacher(person);
		}
	}

	/**
	 * Inserts the teacher row for an already stored person, then stores the password if one is
	 * set; it returns the person id, not a teacher key.
	 */
	private int insert(Teacher teacher) {
		if (teacher.getId() > -1) {
			try {
				DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("teacher.insert") + " " + teacher); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				PreparedStatement psInsert = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO teacher(personId) VALUES ( ? )"); //$NON-NLS-1$
				psInsert.setInt(1, teacher.getId());
				psInsert.executeUpdate();
				savePassword(teacher);
				return teacher.getId();
			} catch (Exception ex) {
				ex.printStackTrace();
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#loadAsyncPersonsLos(be.cyritec.model.thread.AbstractBrolWorker)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void loadAsyncPersonsLos(AbstractBrolWorker worker) {
		// The worker is a raw type here, hence the unchecked suppression; rows come sorted by last
		// name whatever display order is used for the labels.
		worker.reportProgress(DAOFactory.getDAOString("persons.loading")); //$NON-NLS-1$
		StringBuilder str = new StringBuilder("SELECT personId, lastName, firstName"); //$NON-NLS-1$
		str.append(" FROM person"); //$NON-NLS-1$
		str.append(" ORDER BY lastName"); //$NON-NLS-1$
		executeLoadAsyncPersonsLos(worker, str.toString());
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#loadAsyncStudentsLos(be.cyritec.model.thread.AbstractBrolWorker)
	 */
	@Override
	public void loadAsyncStudentsLos(AbstractBrolWorker<Integer> worker) {
		worker.reportProgress(DAOFactory.getDAOString("loading")); //$NON-NLS-1$
		// studentId is aliased as personId so the shared loader, which always reads "personId",
		// puts the student id into each LightObject. Ids from this list are therefore student ids,
		// not person ids.
		StringBuilder str = new StringBuilder("SELECT DISTINCT(studentId) AS personId, person.lastName, person.firstName"); //$NON-NLS-1$
		str.append(" FROM person"); //$NON-NLS-1$
		str.append(" RIGHT JOIN student ON student.personId = person.personId "); //$NON-NLS-1$
		str.append(" ORDER BY person.lastName"); //$NON-NLS-1$
		executeLoadAsyncPersonsLos(worker, str.toString());
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#loadStudent(int)
	 */
	@Override
	public Student loadStudent(int id) {
		// Two queries: the student row gives the person id and class id, then loadPerson(id) fills
		// the person fields. It returns null when either row is missing or SQL fails.
		Student student = null;
		System.out.println("DerbyPerson.loadStudent() " + DAOFactory.getDAOString("notimplemented.part")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("student.loading") + " n°" + id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		PreparedStatement ps = getLoadStudentStatement();
		try {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				int personId = rs.getInt("personId"); //$NON-NLS-1$
				int schoolClassId = rs.getInt("schoolClassId"); //$NON-NLS-1$
				// The cursor is closed before loadPerson runs another query.
				rs.close();
				Person person = loadPerson(personId);
				if (person != null) {
					student = new Student(person, id);
					// Only the class id is known here; the class name is left empty.
					student.setSchoolClass(new SchoolClass(schoolClassId, "")); //$NON-NLS-1$
				}
			} else {
				rs.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return student;
	}

	@Override
	public List<Student> loadStudents(List<Integer> studentsIds) {
		List<Student> students = new ArrayList<Student>();
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("students.loading")); //$NON-NLS-1$
		// One joined query loads students with their person columns. The LEFT JOIN keeps student
		// rows whose person row is missing; loadPerson(rs) then sees null names.
		StringBuilder query = new StringBuilder("SELECT DISTINCT(studentId), student.personId, student.schoolClassId"); //$NON-NLS-1$
		query.append(", lastName, firstName, birthdate, sex"); //$NON-NLS-1$
		query.append(" FROM student"); //$NON-NLS-1$
		query.append(" LEFT JOIN person ON student.personId = person.personId"); //$NON-NLS-1$
		query.append(" WHERE studentId IN("); //$NON-NLS-1$
		// The same 0 placeholder as in loadPersons(List) keeps the IN list valid when studentsIds
		// is empty.
		query.append(0);
		for (Integer integer : studentsIds) {
			int studentId = integer;
			query.append(","); //$NON-NLS-1$
			query.append(studentId);
		}
		query.append(")"); //$NON-NLS-1$
		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement();
			ResultSet rs = stmt.executeQuery(query.toString());
			while (rs.next()) {
				// loadPerson(rs) reads the "personId" column, which here is student.personId,
				// while the student id comes from its own column.
				Student student = new Student(loadPerson(rs), rs.getInt("studentId")); //$NON-NLS-1$
				student.setSchoolClass(new SchoolClass(rs.getInt("schoolClassId"), "")); //$NON-NLS-1$
				students.add(student);
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
		return students;
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#loadStudentsForSchool(int)
	 */
	@Override
	public List<Student> loadStudentsForSchool(int schoolId) {
		// Loads every student when schoolId is negative; otherwise it joins through schoolClass
		// and keeps only classes of that school.
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("students.loading") //$NON-NLS-1$
						+ DAOFactory.getDAOString("for.school") + " n°" + schoolId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		StringBuilder query = new StringBuilder("SELECT student.studentId, student.schoolClassId, person.personId ,lastName, firstName, birthdate, sex FROM person "); //$NON-NLS-1$
		query.append("RIGHT JOIN student ON person.personId = student.personId "); //$NON-NLS-1$
		if (schoolId > -1) {
			query.append("RIGHT JOIN schoolClass ON student.schoolClassId = schoolClass.schoolClassId "); //$NON-NLS-1$
			query.append("WHERE schoolClass.schoolId = "); //$NON-NLS-1$
			query.append(schoolId);
		}
		List<Student> students = new ArrayList<Student>();
		List<Person> persons = loadPersons(query.toString());
		for (Person person : persons) {

			System.err.println("DerbyPerson.loadStudentsForSchool() MUST CHECK IF STUDENT ID IS NEEDED!!!"); //$NON-NLS-1$
			// Each Student is built from the person fields alone, with -1 as its student id and no
			// school class.
			students.add(new Student(person, -1));
		}
		return students;
	}

	/**
	 * @see be.cyritec.dao.edu.IPersonDao#saveOrUpdate(be.cyritec.model.edu.Student)
	 */
	@Override
	public int saveOrUpdate(Student student) {
		// A new student gets a person row first; the generated person id becomes the student's id,
		// and insert(student) then adds the student row.
		if (student.getId() < 1) {
			System.out.println("DerbyPerson.saveOrUpdate() : save new student"); //$NON-NLS-1$
			int lastIndex = insertPerson(student);
			System.out.println("DerbyPerson.saveOrUpdate() lastIndex = " + lastIndex); //$NON-NLS-1$
			System.out.println("DerbyPerson.saveOrUpdate() schoolclass = " + lastIndex); //$NON-NLS-1$
			student.setId(lastIndex);
			System.out.println("DerbyPerson.saveOrUpdate() : saved student : " + student.getSchoolClass()); //$NON-NLS-1$
			return insert(student);
		}  
		ConsoleHelper.writeTitle(DAOFactory.getDAOString("student.test.exists")); //$NON-NLS-1$
		// Existing students are looked up by student id, unlike teachers, which are checked by
		// person id.
		PreparedStatement ps = getLoadStudentStatement();
		ResultSet rs = null;
		try {
			ps.setInt(1, student.getStudentId());
			rs = ps.executeQuery();

			// A student row leads to updating the class and person; with no row the person is
			// updated and a new student row is inserted.
			if (rs.next()) {
				if (rs != null && !rs.isClosed()) {
					rs.close();
				}
				rs = null;
				return update(student);
			} else {
				updatePerson(student);// doesn't set student id !
				return insert(student);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closes the cursor on every path, including the early returns above; close errors are
			// ignored here.
			try {
				if (rs != null && !rs.isClosed()) {
					rs.close();
				}
			} catch (Exception e) {
			}
			rs = null;
		}
		return -1;
	}

	/**
	 * Moves the student to the class only when a class with an id above 0 is set, then returns the
	 * person update result, so -1 means that update failed.
	 */
	private int update(Student student) {
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("student.update") + " " + student); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (student.getSchoolClass() != null && student.getSchoolClass().getId() > 0) {
			try {
				PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "UPDATE student SET schoolClassId = ? WHERE studentId = ?"); //$NON-NLS-1$
				ps.setInt(1, student.getSchoolClass().getId());
				ps.setInt(2, student.getStudentId());
				ps.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return updatePerson(student);
	}

	private int insert(Student student) {
		// A school class is required because its id fills the second column; a missing class or an
		// id of -1 returns -1 without touching the database.
		if (student.getId() > -1 && student.getSchoolClass() != null) {
			try {
				DerbyFactory.getInstance().reportProgress(
						DAOFactory.getDAOString("student.insert") + " " + student + "..." + student.getId()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				PreparedStatement psInsert = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
						"INSERT INTO student(personId, schoolClassId) VALUES ( ?, ? )"); // $NON-NLS-2
				psInsert.setInt(1, student.getId());
				psInsert.setInt(2, student.getSchoolClass().getId());
				psInsert.executeUpdate();
				// Returns the person id used for the row, not the student id that the database may
				// have generated.
				return student.getId();
			} catch (Exception ex) {
				ex.printStackTrace();
				return -1;
			}
		} else {
			return -1;
		}
	}

	@Override
	public Image getPicture(int personId) {
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("person.picture.loading")); //$NON-NLS-1$
		// Ids below 1 are rejected before any database or file access.
		if (personId < 1) {
			System.err.println("DerbyPerson.getPicture() non valid person : " + personId);  //$NON-NLS-1$
			return null;
		}
		try {
			// The getter call makes sure loadImageStatement is prepared before the field is used
			// directly on the next line.
			getLoadImageStatement().setInt(1, personId);
			ResultSet rs = loadImageStatement.executeQuery();
			if (rs.next()) {
				System.out.println("DerbyPerson.getPicture() load"); //$NON-NLS-1$
				// The stored bytes are decoded by ImageIcon, which accepts the image formats Swing
				// can read, such as JPEG, PNG or GIF.
				byte[] bytes = rs.getBytes(1);
				ImageIcon image = new ImageIcon(bytes);
				System.out.println("DerbyPerson.getPicture() image = " + image); //$NON-NLS-1$
				return image.getImage();
			} else {
				System.out.printf("\n\rDerbyPerson.getPicture() nothing found for %d", personId); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			System.out.println("DerbyPerson.getPicture() no picture found on DB for id " + personId); //$NON-NLS-1$
			e.printStackTrace();
		}
		// Fallback when no database row is found or the query fails: id 42 gives
		// "<picturesPath>42.jpg". A missing file ends in the IOException branch and null.
		String filePath = String.format("%s%d.jpg", picturesPath, personId); //$NON-NLS-1$
		try {
			return ImageIO.read(new File(filePath));
		} catch (IOException e) {
			System.out.printf("\n\rDerbyPerson.getPicture() %s not found", filePath); //$NON-NLS-1$
		}
		return null;
	}

	@SuppressWarnings("unused")
	@Override
	public void savePicture(int personId, File pictureFile) {
		if (personId < 1) {
			System.err.println("DerbyPerson.savePicture(" + personId + ") : " //$NON-NLS-1$ //$NON-NLS-2$
					+ DAOFactory.getDAOString("exception.idloe")); //$NON-NLS-1$
		} else {
			DataInputStream dis = null;
			try {
				// The delete runs before the file is opened, so a missing file leaves the person
				// with no stored picture.
				getDeleteImageStatement().setInt(1, personId);
				getDeleteImageStatement().execute();
				getInsertImageStatement().setInt(1, personId);
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(
						pictureFile)));
				// The buffer is sized from available() and filled by a single read call.
				byte[] bytes = new byte[dis.available()];
				dis.read(bytes);
				getInsertImageStatement().setBytes(2, bytes);
				getInsertImageStatement().execute();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public Person loadPerson(String firstName, String lastName) {
		// Prepares the name lookup on first use, like the getters above, but inline in this
		// method.
		if (loadPersonByNameStatement == null) {
			try {
				loadPersonByNameStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT personId ,lastName, firstName, birthdate, sex FROM person WHERE lastName = ? AND firstName=?"); //$NON-NLS-1$
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		DerbyFactory.getInstance().reportProgress(
				String.format("%s %s %s", DAOFactory.getDAOString("student.loading"), firstName, lastName)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Person person = null;
		try {
			// The parameter order follows the SQL, last name first, which is the reverse of this
			// method's argument order.
			loadPersonByNameStatement.setString(1, lastName);
			loadPersonByNameStatement.setString(2, firstName);
			ResultSet rs;
			rs = loadPersonByNameStatement.executeQuery();
			System.out.println("DerbyPerson.loadPerson() "+rs.getWarnings()); //$NON-NLS-1$
			// Only the first matching row is returned when several people share the same names;
			// null means no match or an error.
			if (rs.next()) {
				person = loadPerson(rs);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return person;
	}
}
