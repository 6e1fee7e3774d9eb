/*
 * Reads schools and school classes from the Derby database, either as full model objects or as
 * light id/name pairs. Single-item loads use four prepared statements created once in the
 * constructor and chosen by the lazy flag. List loads create a plain statement per call and either
 * return a list or hand each item, with a percentage, to a worker. Related objects come from other
 * DAOs reached through the DerbyFactory singleton: school years from the planning DAO, and
 * directors, teachers and students from the person DAO. loadSchoolClass lets only one caller at a
 * time use its shared statements.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.ISchoolDao;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DerbySchool implements ISchoolDao {

	/**
	 * These statements are prepared once and reused by every call, so each call sets its parameter
	 * just before executing. If preparation fails the error is only printed and the field stays
	 * null.
	 */
	PreparedStatement loadSchoolStatement;
	PreparedStatement loadSchoolLazyStatement;
	PreparedStatement loadSchoolClassStatement;
	PreparedStatement loadSchoolClassLazyStatement;

	public DerbySchool() {
		initStatements();
	}

	private void initStatements() {

		try {

			loadSchoolLazyStatement = DerbyHelper
					.prepareStmt(DerbyFactory.DB_NAME,
							"SELECT schoolId, schoolName FROM school WHERE schoolId = ?");

			// The LEFT JOIN gives one row per class of the school, or a single row with null class
			// columns when the school has no class.
			loadSchoolStatement = DerbyHelper
					.prepareStmt(
							DerbyFactory.DB_NAME,
							"SELECT school.schoolId, schoolName, directorId, schoolClassId, schoolYearId, teacherId, schoolClassName FROM school LEFT JOIN schoolClass ON schoolClass.schoolId = school.schoolId WHERE school.schoolId = ?");

			// Gives one row per student of the class, sorted by last name. The RIGHT JOINs keep
			// the class row even when no student is linked to it.
			loadSchoolClassStatement = DerbyHelper
					.prepareStmt(
							DerbyFactory.DB_NAME,
							"SELECT schoolClass.schoolClassId, school.schoolId, schoolClass.schoolYearId, schoolClass.teacherId, schoolClassName, schoolName, studentId, student.personId, person.personId, lastName, firstName, birthdate, sex FROM person RIGHT JOIN student on person.personId = student.personId  RIGHT JOIN schoolClass ON student.schoolClassId = schoolClass.schoolClassId LEFT JOIN school ON schoolClass.schoolId = school.schoolId WHERE schoolClass.schoolClassId = ? ORDER BY person.lastName",
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			loadSchoolClassLazyStatement = DerbyHelper
					.prepareStmt(
							DerbyFactory.DB_NAME,
							"SELECT schoolClass.schoolClassId, school.schoolId, schoolClass.schoolYearId, teacherId, schoolClassName, schoolName FROM schoolClass RIGHT JOIN school ON schoolClass.schoolId = school.schoolId WHERE schoolClass.schoolClassId = ?",
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the School from the first row and, when not lazy, adds one SchoolClass per row with
	 * its year loaded lazily. The director is loaded through the person DAO only after the result
	 * set is read. Returns null when no row matches or any step throws; directorId is then reset
	 * so no director load is tried on a null school.
	 */
	@Override
	public School
			loadSchool(int schoolId, boolean lazy) {
		DerbyFactory
				.getInstance()
				.reportProgress(
						DAOFactory.getDAOString(lazy ? "school.loading.lazy"
								: "school.loading")
								+ " n°" + schoolId);
		School school = null;
		int directorId = -1;
		SchoolClass schoolClass = null;
		SchoolYear schoolYear = null;
		try {
			PreparedStatement ps = lazy ? loadSchoolLazyStatement
					: loadSchoolStatement;
			ps.setInt(1, schoolId);
			ResultSet rs;
			rs = ps.executeQuery();

			while (rs.next()) {
				if (school == null) {
					school = new School(rs.getInt("schoolId"),
							rs.getString("schoolName"));
					DerbyFactory
							.getInstance()
							.reportProgress(
									DAOFactory.getDAOString("loading") + " "
											+ school);
				}

				if (!lazy) {
					DerbyFactory.getInstance().reportProgress(
							DAOFactory.getDAOString("loading.extended") + " "
									+ school);
					// Every row carries the same director column, so reading it on each row leaves
					// the same value.
					directorId = rs.getInt("directorId");
					int schoolClassId = rs.getInt("schoolClassId");
					// getInt returns 0 for SQL NULL, so the single row of a school without classes
					// adds no class.
					if (schoolClassId > 0) {
						schoolClass = new SchoolClass(schoolClassId,
								rs.getString("schoolClassName"));
						schoolYear = DerbyFactory.getInstance()
								.getIPlanningDao()
								.loadSchoolYear(rs.getInt("schoolYearId"), true);
						schoolClass.setSchoolYear(schoolYear);
						school.getClasses().add(schoolClass);
					}
				}
			}
			rs.close();

		} catch (final Exception ex) {
			ex.printStackTrace();
			school = null;
			directorId = -1;
		}

		// load director
		if (!lazy && directorId > -1) {
			Person director = ((DerbyPerson) DerbyFactory.getInstance()
					.getIPersonDao()).loadPerson(directorId);
			school.setDirector(director);
		}

		return school;
	}

	/**
	 * Returns every school as an id/name pair. On an error the list holds the rows read so far,
	 * possibly none, and the statement is still closed in finally.
	 */
	@Override
	public List<AbstractLightObject> loadSchoolsLos() {
		final List<AbstractLightObject> los = new ArrayList<AbstractLightObject>();
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("schools.loading.lazy"));
		final String query = "SELECT schoolId, schoolName FROM school";
		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME)
					.createStatement();
			final ResultSet rs = stmt.executeQuery(query);
			try {
				while (rs.next()) {

					los.add(new LightObject(rs.getInt("schoolId"), rs
							.getString("schoolName")));
				}
			} catch (final SQLException e) {
				e.printStackTrace();
			}
			rs.close();

		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
		return los;
	}

	@Override
	public void
			loadAsyncSchoolsLos(
					AbstractBrolWorker<Integer> worker) {
		System.out.println("DerbySchool.loadAsyncSchoolsLos()");
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("schools.loading.lazy"));
		final String query = "SELECT schoolId, schoolName FROM school";
		Statement stmt = null;
		try {
			// A scrollable result set is needed so that last() and getRow() can count the rows
			// before iterating, for the percentage.
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME)
					.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			final ResultSet rs = stmt.executeQuery(query);

			rs.last();
			int maxCount = rs.getRow();
			rs.beforeFirst();
			int percent = 0;
			double processedCount = 0;
			try {
				while (rs.next()) {
					AbstractLightObject lo = new LightObject(rs.getInt("schoolId"), rs
							.getString("schoolName"));

					// With 3 rows the percentages reported are 1*100/3 = 33, then 66, then 100. An
					// empty result never enters the loop, so a maxCount of 0 is never used as a
					// divisor.
					percent = (int) (++processedCount * 100 / maxCount);
					worker.reportProgress(percent, lo);
				}
			} catch (final SQLException e) {
				e.printStackTrace();
			}
			rs.close();

		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
	}

	@Override
	public void loadAsyncSchoolClassesLos(
               AbstractBrolWorker worker, int schoolYearId) {
		// Passes a new LightObject as the school filter; the school clause is added only when that
		// object's id is above -1.
		loadAsyncSchoolClassesLos(worker, new LightObject(), schoolYearId);
	}

	/**
	 * Hands classes to the worker as id/name pairs, filtered by year when schoolYearId is above -1
	 * and by school when the selected school's id is above -1. Both ids are ints appended straight
	 * into the SQL text.
	 */
	@Override
	public void loadAsyncSchoolClassesLos(
               AbstractBrolWorker worker,
			AbstractLightObject selectedSchool, int schoolYearId) {
		final StringBuilder query = new StringBuilder(
				"SELECT schoolClassId, schoolClassName FROM schoolClass");
		if (schoolYearId > -1) {
			query.append(" WHERE schoolYearId = ").append(schoolYearId);
		} else {
			// Keeps a WHERE clause in place so the school filter below can begin with AND. It also
			// drops classes whose year is NULL or below 0.
			query.append(" WHERE schoolYearId >-1");
		}
		if (selectedSchool.getId() > -1) {
			query.append(" AND schoolId = ").append(selectedSchool.getId());
			worker.reportProgress(DAOFactory.getDAOString("classes.loading.lazy")
					+ " "
					+ DAOFactory.getDAOString("for.school")
					+ " "
					+ selectedSchool);
		} else {
			worker.reportProgress(DAOFactory.getDAOString("classes.loading"));
		}

		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME)
					.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			final ResultSet rs = stmt.executeQuery(query.toString());

			rs.last();
			int maxCount = rs.getRow();
			rs.beforeFirst();
			int percent = 0;
			double processedCount = 0;
			try {
				while (rs.next()) {
					AbstractLightObject lo = new LightObject(rs
							.getInt("schoolClassId"),
							rs.getString("schoolClassName"));

					percent = (int) (++processedCount * 100 / maxCount);
					worker.reportProgress(percent, lo);
				}
			} catch (final SQLException e) {
				e.printStackTrace();
			}
			rs.close();

		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
	}

	/**
	 * Unlike the async variant, a year id of -1 applies no year filter at all, so classes with a
	 * NULL year are included, and there is no school filter.
	 */
	@Override
	public List<AbstractLightObject> loadSchoolClassesLos(int schoolYearId) {

		final StringBuilder query = new StringBuilder(
				"SELECT schoolClassId, schoolClassName FROM schoolClass");
		if (schoolYearId > -1) {
			query.append(" WHERE schoolYearId = ").append(schoolYearId);
		}
		List<AbstractLightObject> schoolClasses = new ArrayList<AbstractLightObject>();
		Statement stmt = null;
		try {
			stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME)
					.createStatement();
			final ResultSet rs = stmt.executeQuery(query.toString());

			while (rs.next()) {
				schoolClasses
						.add(new LightObject(rs.getInt("schoolClassId"), rs
								.getString("schoolClassName")));
			}
			rs.close();

		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			closeStatement(stmt);
		}
		return schoolClasses;
	}

	/**
	 * Accepts null so it can run in a finally block even when createStatement itself failed.
	 */
	private static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set by startLoadingSchoolClass and cleared after the read in loadSchoolClass. Every access
	 * goes through synchronized methods on this instance.
	 */
	private boolean loadingSchoolClass;

	/**
	 * Test and set as one step: only the caller that finds the flag clear sets it and gets true. A
	 * concurrent second caller gets false at once instead of waiting.
	 */
	private synchronized boolean startLoadingSchoolClass() {
		if (this.loadingSchoolClass) {
			return false;
		}
		this.loadingSchoolClass = true;
		return true;
	}

	private synchronized boolean isLoadingSchoolClass() {
		return this.loadingSchoolClass;
	}

	private synchronized void setLoadingSchoolClass(
			boolean loadingSchoolClass) {
		this.loadingSchoolClass = loadingSchoolClass;
	}

	/**
	 * Builds the class, its school and its year from the first row, adds a Student for each row
	 * when not lazy, then loads the class owner through the person DAO. A negative id or a load
	 * already in progress returns null. An exception during the read also returns null and resets
	 * teacherId so that no owner is loaded.
	 */
	@Override
	public SchoolClass loadSchoolClass(int id, boolean lazy) {

		SchoolClass schoolClass = null;
		if (id < 0) {
			return null;
		}

		int teacherId = -1;
		Teacher teacher = null;
		SchoolYear schoolYear = null;
		ResultSet rs = null;

		// A second concurrent caller gets null rather than sharing the statement and its parameter
		// with the running load.
		if (!startLoadingSchoolClass()) {
			return null;
		}

		try {
			final PreparedStatement ps = lazy ? loadSchoolClassLazyStatement
					: loadSchoolClassStatement;

			DerbyFactory.getInstance().reportProgress(
					DAOFactory.getDAOString(lazy ? "classes.loading.lazy"
							: "classes.loading"));

			ps.setInt(1, id);
			rs = ps.executeQuery();
			final DerbyPerson derbyPerson = (DerbyPerson) DerbyFactory
					.getInstance().getIPersonDao();

			Student student = null;

			while (rs.next()) {
				if (schoolClass == null) {
					schoolClass = new SchoolClass(
							rs.getInt("schoolClassId"),
							rs.getString("schoolClassName"));
					schoolClass.setSchool(new School(rs.getInt("schoolId"), rs
							.getString("schoolName")));

					// The year is loaded with the same lazy flag as the class, whereas loadSchool
					// always loads years lazily.
					final int yearId = rs.getInt("schoolYearId");
					if (yearId > 0) {
						schoolYear = DerbyFactory.getInstance()
								.getIPlanningDao()
								.loadSchoolYear(yearId, lazy);
						schoolClass.setSchoolYear(schoolYear);
					}
					teacherId = rs.getInt("teacherId");
				}

				// a class without students gives one row without student
				if (!lazy && rs.getInt("studentId") > 0) {
					// The person is built from the person columns of the current row, passed as
					// the result set.
					student = new Student(derbyPerson.loadPerson(rs),
							rs.getInt("studentId"));
					schoolClass.add(student);
				}

			}

		} catch (final Exception ex) {
			ex.printStackTrace();
			schoolClass = null;
			teacherId = -1;
		}

		// Cleared after the catch, so a failed read does not make every later call return null.
		setLoadingSchoolClass(false);

		// load teacher
		if (teacherId > -1) {
			teacher = ((DerbyPerson) DerbyFactory.getInstance()
					.getIPersonDao()).loadTeacher(teacherId);
			schoolClass.setClassOwner(teacher);
		}

		return schoolClass;
	}

	@Override
	public void loadAsyncTeachersLos(
               AbstractBrolWorker<Integer> worker,
			School school) {
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("teachers.loading") + " "
						+ DAOFactory.getDAOString("for.school") + " "
						+ school);
		// The school id is appended into the SQL text. The person DAO runs the finished query and
		// streams the results to the worker.
		final StringBuilder query = new StringBuilder(
				"SELECT DISTINCT(person.personId), person.lastName, person.firstName");
		query.append(" FROM person JOIN teacher ON teacher.personId = person.personId");
		// DISTINCT lists a teacher of several classes once. A teacher of the school owns one of
		// its classes; a teacher owning no class yet may take one.
		query.append(" LEFT JOIN schoolClass ON person.personId = schoolClass.teacherId ");
		query.append(" WHERE schoolClass.schoolId = ").append(school.getId()).append(" OR schoolClass.schoolId IS NULL");

		((DerbyPerson) DerbyFactory.getInstance().getIPersonDao())
				.executeLoadAsyncPersonsLos(worker, query.toString());

	}

}
