/*
 * Writes schools, classes, enrolments and class ownership to the Derby database, adding these
 * writes to the reads inherited from DerbySchool. saveOrUpdate chooses insert for a negative id
 * and update otherwise. Inserts reuse two statements prepared once with generated keys and return
 * the new id, while updates and the link edits prepare a fresh statement per call and close it.
 * Writes catch and print their exceptions, and the ones returning an int return -1 on failure.
 * Preparing statements in the constructor instead throws IllegalStateException.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.ISchoolAdminDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class DerbySchoolAdmin extends DerbySchool implements ISchoolAdminDao {

	PreparedStatement insertSchoolStatement;
	PreparedStatement insertSchoolClassStatement;

	/**
	 * The superclass constructor has already prepared the read statements. Both initStatements
	 * methods are private, so each class runs its own.
	 */
	public DerbySchoolAdmin() {
		initStatements();
	}

	private void initStatements() {
		try {

			insertSchoolStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
					"INSERT INTO school (directorId, schoolName) VALUES (?,?)",
					Statement.RETURN_GENERATED_KEYS);

			insertSchoolClassStatement = DerbyHelper
					.prepareStmt(
							DerbyFactory.DB_NAME,
							"INSERT INTO schoolClass (schoolId, schoolYearId, teacherId, schoolClassName) VALUES (?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);

		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}

	}

	/**
	 * An id of 0 counts as an existing school and goes to update.
	 */
	@Override
	public int saveOrUpdate(School school) {
		if (school.getId() < 0) {
			return insert(school);
		} else {
			return update(school);
		}
	}

	/**
	 * Returns the school id when a row changed, or -1 when none matched or the update failed. A
	 * director that is missing or has an id of 0 or below is stored as NULL.
	 */
	private int update(School school) {
		try (PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
					"UPDATE school SET directorId = ?, schoolName = ? WHERE schoolId = ?")) {
			if (school.getDirector() != null && school.getDirector().getId() > 0) {
				ps.setInt(1, school.getDirector().getId());
			} else {
				ps.setNull(1, Types.INTEGER);
			}
			ps.setString(2, school.getDisplay());
			ps.setInt(3, school.getId());
			return ps.executeUpdate() > 0 ? school.getId() : -1;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	@Override
	public int insert(School school) {

		int lastIndex = -1;
		try {

			if (school.getDirector() != null && school.getDirector().getId() > 0) {
				insertSchoolStatement.setInt(1, school.getDirector().getId());
			} else {
				insertSchoolStatement.setNull(1, Types.INTEGER);
			}

			insertSchoolStatement.setString(2, school.getDisplay());

			ConsoleHelper.writeTitle("Insert into db\n"
					+ insertSchoolStatement.toString());
			insertSchoolStatement.executeUpdate();
			// The generated key is the new schoolId. lastIndex stays -1 if no key comes back or
			// anything throws.
			final ResultSet rs = insertSchoolStatement.getGeneratedKeys();
			if (rs.next()) {
				lastIndex = rs.getInt(1);
			}

		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return lastIndex;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * be.cyritec.dao.edu.ISchoolAdminDao#saveOrUpdate(be.cyritec.model.edu.SchoolClass
	 * )
	 */
	@Override
	public int saveOrUpdate(SchoolClass item) {
		if (item.getId() < 0) {
			return insert(item);
		} else {
			return update(item);
		}
	}

	/**
	 * Same rules as the school update: a missing year or owner, or one with an id of 0 or below,
	 * is stored as NULL. The school must be set, since its id is read without a null check.
	 */
	private int update(SchoolClass item) {
		try (PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME,
					"UPDATE schoolClass SET schoolId = ?, schoolYearId = ?, teacherId = ?, schoolClassName = ? WHERE schoolClassId = ?")) {
			ps.setInt(1, item.getSchool().getId());
			if (item.getSchoolYear() != null && item.getSchoolYear().getId() > 0) {
				ps.setInt(2, item.getSchoolYear().getId());
			} else {
				ps.setNull(2, Types.INTEGER);
			}
			if (item.getClassOwner() != null && item.getClassOwner().getId() > 0) {
				ps.setInt(3, item.getClassOwner().getId());
			} else {
				ps.setNull(3, Types.INTEGER);
			}
			ps.setString(4, item.getDisplay());
			ps.setInt(5, item.getId());
			return ps.executeUpdate() > 0 ? item.getId() : -1;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	private int insert(SchoolClass item) {
		int lastIndex = -1;

		try {

			insertSchoolClassStatement.setInt(1, item.getSchool().getId());
			if (item.getSchoolYear() != null && item.getSchoolYear().getId() > 0) {
				insertSchoolClassStatement.setInt(2, item.getSchoolYear()
						.getId());
			} else {
				insertSchoolClassStatement.setNull(2, Types.INTEGER);
			}

			if (item.getClassOwner() != null && item.getClassOwner().getId() > 0) {
				insertSchoolClassStatement.setInt(3, item.getClassOwner()
						.getId());
			} else {
				insertSchoolClassStatement.setNull(3, Types.INTEGER);
			}

			insertSchoolClassStatement.setString(4, item
					.getDisplay());

			ConsoleHelper.writeTitle("Insert into db\n"
					+ insertSchoolClassStatement.toString());
			insertSchoolClassStatement.executeUpdate();
			final ResultSet rs = insertSchoolClassStatement
					.getGeneratedKeys();
			if (rs.next()) {
				lastIndex = rs.getInt(1);
			}

		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return lastIndex;
	}

	/**
	 * A student row is the enrolment of a person in a class: removing it leaves the person.
	 */
	@Override
	public void remove(SchoolClass schoolClass, Student student) {
		execute("DELETE FROM student WHERE studentId = ? AND schoolClassId = ?", student.getStudentId(), schoolClass.getId());
	}

	@Override
	public void remove(SchoolClass schoolClass, Teacher item) {
		// The teacherId condition clears the owner only when this teacher owns the class, so a
		// class owned by someone else is left unchanged.
		execute("UPDATE schoolClass SET teacherId = NULL WHERE schoolClassId = ? AND teacherId = ?", schoolClass.getId(), item.getId());
	}

	/**
	 * An enrolled student moves to the class, a person not yet enrolled is enrolled.
	 */
	@Override
	public void add(SchoolClass schoolClass, Student student) {
		if (student.getStudentId() > 0) {
			execute("UPDATE student SET schoolClassId = ? WHERE studentId = ?", schoolClass.getId(), student.getStudentId());
		} else {
			// The new enrolment links student.getId(), the person id, to the class.
			execute("INSERT INTO student (schoolClassId, personId) VALUES (?, ?)", schoolClass.getId(), student.getId());
		}
	}

	@Override
	public void add(SchoolClass schoolClass, Teacher item) {
		execute("UPDATE schoolClass SET teacherId = ? WHERE schoolClassId = ?", item.getId(), schoolClass.getId());
	}

	@Override
	public void add(School school, Teacher item) {
	}

	@Override
	public void remove(School school, Teacher item) {
	}

	/**
	 * Binds the params as ints to placeholders 1 to n in order. Returns the number of changed
	 * rows, or -1 on any failure.
	 */
	private int execute(String sql, int... params) {
		try (PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setInt(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	@Override
	public int deleteSchoolClass(int id) {
		// The int id is concatenated into the SQL. Returns the number of deleted rows: 0 when no
		// class has that id, -1 on failure.
		String query = "DELETE FROM schoolClass WHERE schoolClassId = "
				+ id;
		ConsoleHelper.writeTitle("Deleting class from db\n" + query);
		try (Statement stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME)
					.createStatement()) {
			return stmt.executeUpdate(query);

		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

}
