/*
 * Reads and writes courses, examinations and quotations in a Derby database and turns the rows
 * into Course, Examination, Quotation and Student objects. The constructor prepares every SQL
 * statement once against DerbyFactory.DB_NAME, and each method rebinds the parameters of those
 * shared statements. Concurrent calls on one instance would therefore overwrite each other's
 * bindings. The load methods walk result sets row by row, building objects whenever a course id
 * changes or a new examination id appears. The save methods treat an examination id of -1 as "not
 * yet stored": they insert the examination, take its generated key, then insert or update the
 * quotation. SQLExceptions are logged at debug level and become empty results or false instead of
 * propagating.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.ICourse;
import be.cyritec.debug.DAODebugUtils;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.course.CourseSubject;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.edu.score.StudentScoreList;
import be.cyritec.model.exception.OutOfBoundException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DerbyCourse implementation class
 * 
 * @see ICourse
 */
public class DerbyCourse implements ICourse {

	/**
	 * Commons-logging logger.
	 */
	private Log logger = LogFactory.getLog(getClass());

	/** This object prepared statement(s) */
	private PreparedStatement insertCourseStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadCoursesForClassLazyStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadCoursesForClassStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadCoursesForStudentStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadExaminationsForCourseStatement;
	/** This object prepared statement(s) */
	private PreparedStatement deleteQuotationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement updateQuotationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement insertQuotationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadAllQuotationsForStudentStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadQuotationsForStudentCourseStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadQuotationsForExaminationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement updateExaminationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement insertExaminationStatement;
	/** This object prepared statement(s) */
	private PreparedStatement loadExaminationStatement;

	/**
	 * Simple constructor. Initialize this object prepared statements.
	 * 
	 * @see #initStatements()
	 */
	public DerbyCourse() {
		// Every other method uses the statement fields, so they depend on initStatements having
		// run here.
		super();
		// prepare statements
		initStatements();
	}

	/**
	 * Statements initializer
	 */
	private void initStatements() {
		// One try block wraps all the preparations, so an SQLException on one statement skips
		// every statement after it. Those fields stay null.
		try {
			final String dbName = DerbyFactory.DB_NAME;
			// for copyCourses()
			insertCourseStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"INSERT INTO course (SCHOOLCLASSID, COURSESUBJECTID) VALUES (?,?)");
			// The WHERE on quotation.studentId drops join rows that have no quotation, so each row
			// is one quotation of the student. Each row also carries its course id, subject and
			// examination.
			loadAllQuotationsForStudentStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT quotationValue, quotation.quotationInfo, course.courseId, courseSubjectName, courseSubjectCatalog.courseSubjectId, examination.examinationId, examinationMax, examinationDate, examinationInfo FROM quotation RIGHT JOIN examination ON quotation.examinationId = examination.examinationId RIGHT JOIN course ON examination.courseId = course.courseId RIGHT JOIN courseSubjectCatalog ON course.courseSubjectId = courseSubjectCatalog.courseSubjectId WHERE quotation.studentId = ?");
			// Same join as above, restricted to one student and one course, without the subject
			// catalog columns.
			loadQuotationsForStudentCourseStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT quotationValue, quotation.quotationInfo, examinationMax, examinationDate, examinationInfo, examination.examinationId FROM quotation RIGHT JOIN examination ON quotation.examinationId = examination.examinationId RIGHT JOIN course ON examination.courseId = course.courseId WHERE quotation.studentId = ? AND course.courseId = ?");
			// Selects person.* so that DerbyPerson.loadPerson can build the person from the same
			// row that holds the quotation.
			loadQuotationsForExaminationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT quotationValue, quotation.studentId, quotation.quotationInfo, person.*, examination.examinationId  FROM quotation RIGHT JOIN examination ON quotation.examinationId = examination.examinationId RIGHT JOIN student ON quotation.studentId = student.studentId RIGHT JOIN person ON student.personId = person.personId WHERE quotation.examinationId = ?");
			// Ordered by examination id so that all quotation rows of one examination come out
			// next to each other.
			loadExaminationsForCourseStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT quotationValue, quotation.studentId, quotation.quotationInfo, person.*, examination.examinationId, examinationMax, examinationDate, examinationInfo  FROM quotation RIGHT JOIN examination ON quotation.examinationId = examination.examinationId RIGHT JOIN student ON quotation.studentId = student.studentId RIGHT JOIN person ON student.personId = person.personId WHERE examination.courseId = ? ORDER BY examination.examinationId");
			// Quotation rows are identified by the pair (examinationId, studentId) in delete,
			// update and insert alike.
			deleteQuotationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"DELETE FROM quotation WHERE examinationId = ? AND studentId = ?");
			updateQuotationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"UPDATE quotation SET quotationValue=?, quotationInfo=? WHERE examinationId=? AND studentId=?");
			insertQuotationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"INSERT INTO quotation (examinationId, studentId, quotationValue, quotationInfo) VALUES (?,?,?,?)");
			// Asks for generated keys so insertQuotation can read the identifier the database
			// assigns to the new examination.
			insertExaminationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"INSERT INTO examination (examinationDate, courseId, examinationMax, examinationInfo) VALUES (?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);
			updateExaminationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"UPDATE examination SET examinationDate=?, courseId=?, examinationMax=?, examinationInfo=? WHERE examinationId=?");
			loadExaminationStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT examinationId, examinationDate, courseId, examinationMax, examinationInfo FROM examination WHERE examinationId = ?");
			// for loadCoursesLazy() and for copyCourses()
			loadCoursesForClassLazyStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT course.courseId, course.schoolClassId, courseSubjectCatalog.courseSubjectId, courseSubjectCatalog.courseSubjectName FROM course RIGHT JOIN courseSubjectCatalog ON course.courseSubjectId = courseSubjectCatalog.courseSubjectId WHERE course.schoolClassId = ?");
			// The LEFT JOIN keeps courses that have no examination; for them examinationId is
			// NULL, which getInt reads as 0. Rows are ordered by date, not course, so one course's
			// rows can be interleaved with other courses.
			loadCoursesForClassStatement = DerbyHelper
					.prepareStmt(
							dbName,
							"SELECT course.courseId, course.schoolClassId, courseSubjectCatalog.courseSubjectId, courseSubjectCatalog.courseSubjectName, examinationId, examinationDate, examinationMax, examinationInfo FROM course LEFT JOIN examination ON course.courseId = examination.courseId RIGHT JOIN courseSubjectCatalog ON course.courseSubjectId = courseSubjectCatalog.courseSubjectId WHERE course.schoolClassId = ? ORDER BY examinationDate");
		} catch (final SQLException e) {
			// Only a debug log: construction still succeeds with whatever statements were prepared
			// before the failure.
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * @see ICourse#loadCourses(SchoolClass, boolean)
	 */
	@Override
	public Collection<Course> loadCourses(final SchoolClass schoolClass,
			final boolean lazy) {

		// The lazy path returns courses without examinations; otherwise loadCourses(SchoolClass)
		// attaches each course's examinations.
		return (lazy) ? loadCoursesLazy(schoolClass) : loadCourses(schoolClass);
	}

	/**
	 * @see ICourse#copyCourses(int, int)
	 */
	@Override
	public String copyCourses(final int sourceSchoolClassId,
			final int targetSchoolClassId) {

		// copied counts only successful inserts. available counts every subject of the source
		// class, including those the target already has.
		int copied = 0;
		int available = 0;
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("courses.loading.school.lazy") + " "
						+ sourceSchoolClassId);
		// from
		final Collection<Integer> toCopy = loadCourseSubjectIdsToCopy(sourceSchoolClassId);
		// available is taken before duplicates are removed. With source subjects {1,2,3} and
		// target {2}, the result is "2 courses copied from 3 available".
		available = toCopy.size();
		// Both lookups reuse the same prepared statement. The source result set is fully read into
		// a list before the target query runs.
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("courses.loading.school.lazy") + " "
						+ targetSchoolClassId);
		// to
		final Collection<Integer> existing = loadCourseSubjectIdsToCopy(targetSchoolClassId);

		// moins les doublons
		toCopy.removeAll(existing);
		// Each insert stands alone. A failing subject is logged, is not counted, and does not stop
		// the remaining ones.
		for (final Integer courseSubjectId : toCopy) {
			try {
				logger.debug(String.format(
						"Insert course [schoolClassId=%d, courseSubjectId=%d]",
						targetSchoolClassId, courseSubjectId));
				insertCourseStatement.setInt(1, targetSchoolClassId);
				insertCourseStatement.setInt(2, courseSubjectId);
				insertCourseStatement.executeUpdate();
				copied++;
			} catch (final SQLException e) {
				logger.debug(e.getMessage(), e);
			}
		}
		// retourner String
		return String.format("%d courses copied from %d available", copied,
				available);
	}

	/**
	 * @see ICourse#loadQuotations(Student)
	 */
	@Override
	public void loadQuotations(final Student student) {

		// Rebuilds the student's course score lists from every stored quotation of that student.
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("quotations.loading") + " " + student);
		final PreparedStatement ps = loadAllQuotationsForStudentStatement;
		Course course = null;
		try {
			ps.setInt(1, student.getStudentId());
			final ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				final int currentCourseId = rs.getInt("courseId");
				// A new Course object is created only when the course id differs from the previous
				// row's. Consecutive rows of one course share the same object.
				if (course == null || course.getId() != currentCourseId) {
					course = new Course(currentCourseId, new CourseSubject(
							rs.getInt("courseSubjectId"),
							rs.getString("courseSubjectName")));
					// register is attempted for each new Course object, and any exception it
					// raises is ignored. The quotations still go to the student via
					// addQuotation2Student.
					try {
						student.register(course);
					} catch (final Exception e) {
						// ScoreListExist => OK
					}
				}
				// Every row, including the first row of a course, passes through
				// addQuotation2Student.
				addQuotation2Student(student, course, rs);
			}
			// The flag is set only when the whole result set was read without an SQLException.
			student.setQuotationsLoaded(true);
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * Creates quotation associated to current student, course and examination
	 * 
	 * @param student
	 *            Student whether quotation exists or not yet
	 * @param course
	 *            Course subject
	 * @param rs
	 *            Current result set row
	 * @throws SQLException
	 */
	private void addQuotation2Student(final Student student,
			final Course course, final ResultSet rs) throws SQLException {

		// An examination added and saved in this session is already held by the student.
		for (final Quotation held : student.getScoreLists().get(course).getQuotations()) {
			// Compares by examination id, not by object, so a stored row matching a quotation the
			// student already holds is skipped.
			if (held.getExamination().getId() == rs.getInt("examinationId")) {
				return;
			}
		}
		// The examination is rebuilt from the row's columns and added to the course, so the course
		// gathers the examinations seen for this student.
		final Examination examination = new Examination(
				rs.getInt("examinationId"),
				rs.getDate("examinationDate"),
				course,
				rs.getInt("examinationMax"),
				rs.getString("examinationInfo")
		);
		course.add(examination);
		Quotation quotation;
		try {
			// The Quotation constructor may reject the stored value with OutOfBoundException. The
			// fallback keeps the row as a quotation without a value, carrying the exception
			// message as its comment.
			quotation = new Quotation(examination, rs.getDouble("quotationValue"));
			quotation.setComment(rs.getString("quotationInfo"));
		} catch (final OutOfBoundException e) {
			logger.debug(e.getMessage(), e);
			quotation = new Quotation(examination);
			quotation.setComment(e.getLocalizedMessage());
		}
		student.add(course, quotation);

	}

	/**
	 * @see ICourse#loadQuotations(Examination)
	 */
	@Override
	public void loadQuotations(final Examination examination) {

		// Fills the given examination with one quotation per student row returned for its id.
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("examination.loading"));
		final PreparedStatement ps = loadQuotationsForExaminationStatement;
		Quotation quotation = null;
		// Class.cast throws ClassCastException if the factory's person DAO is not a DerbyPerson.
		final DerbyPerson derbyPerson = DerbyPerson
				.class.cast(DAOFactory.getInstance().getIPersonDao());
		try {
			ps.setInt(1, examination.getId());
			final ResultSet rs = ps.executeQuery();
			DAODebugUtils.traceStatement(loadQuotationsForExaminationStatement,
					examination.getId());
			int rowCount = 0;
			while (rs.next()) {
				System.err.println("loadQuotations()-row " + (++rowCount));
				try {
					// Same fallback as in addQuotation2Student: an out-of-range stored value
					// becomes a valueless quotation whose comment is the error message.
					quotation = new Quotation(examination, rs.getDouble("quotationValue"));
					quotation.setComment(rs.getString("quotationInfo"));
				} catch (final OutOfBoundException e) {
					logger.debug(e.getMessage(), e);
					quotation = new Quotation(examination);
					quotation.setComment(e.getLocalizedMessage());
				}
				// A fresh Student is built from the person columns of this row and the row's
				// studentId, then paired with its quotation in the examination.
				final Student student = new Student(derbyPerson.loadPerson(rs),
						rs.getInt("studentId"));
				examination.addQuotation(student, quotation);
			}
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * @see ICourse#deleteQuotation(Quotation, int)
	 */
	@Override
	public boolean deleteQuotation(final Quotation quotation, final int studentId) {

		// A null quotation touches nothing and still returns true, so deleteQuotations counts it
		// as deleted. The executeUpdate row count is ignored, so a delete matching no row also
		// returns true.
		if (quotation != null) {
			try {

				DerbyFactory.getInstance().reportProgress(
						DAOFactory.getDAOString("quotation.delete") + " "
								+ quotation);
				deleteQuotationStatement.setInt(1, quotation.getExamination()
						.getId());
				deleteQuotationStatement.setInt(2, studentId);
				deleteQuotationStatement.executeUpdate();
			} catch (final Exception e) {
				logger.debug(e.getMessage(), e);
				return false;
			}
		}
		return true;
	}

	/**
	 * @see ICourse#deleteQuotations(java.util.List)
	 */
	@Override
	public int deleteQuotations(final List<StudentScoreList> quotations) {

		int deletedCount = 0;
		// Counts per quotation: a score list holding three quotations can add up to 3 to the
		// total.
		for (final StudentScoreList entry : quotations) {
			for (final Quotation quotation : entry.getQuotations()) {
				if (deleteQuotation(quotation, entry.getStudent().getStudentId())) {
					deletedCount++;
				}
			}
		}
		return deletedCount;
	}

	/**
	 * @see ICourse#deleteQuotations(java.util.Map)
	 */
	@Override
	public int deleteQuotations(final Map<Student, Quotation> quotations) {

		int deletedCount = 0;
		final Set<Entry<Student, Quotation>> entries = quotations.entrySet();
		for (final Entry<Student, Quotation> entry : entries) {
			// Each entry is deleted with its key's student id, and only entries whose delete
			// returned true are counted.
			if (deleteQuotation(entry.getValue(), entry.getKey().getStudentId())) {
				deletedCount++;
			}
		}
		return deletedCount;
	}

	/**
	 * @see ICourse#saveOrUpdateQuotations(Student, Course)
	 */
	@Override
	public boolean saveOrUpdateQuotations(final Student student, final Course course) {

		// Starts false so that a student with no score list for this course reports nothing saved.
		// Once a list is found it starts at true and each result is ANDed in.
		boolean allSaved = false;
		final CourseScoreList courseScoreList = student.getScoreLists().get(
				course);
		if (courseScoreList != null) {
			allSaved = true;
			final List<Quotation> quotations = courseScoreList.getQuotations();
			for (final Quotation quotation : quotations) {
				// The insert or update call is placed before && allSaved, so every quotation is
				// still attempted after an earlier one has failed.
				if (quotation.getExamination().getId() == -1) {
					allSaved = insertQuotation(quotation, student.getStudentId())
							&& allSaved;
				} else {
					allSaved = updateQuotation(quotation, student.getStudentId())
							&& allSaved;
				}
			}
		}
		return allSaved;
	}

	/**
	 * @see ICourse#saveOrUpdateQuotations(Examination)
	 */
	@Override
	public boolean saveOrUpdateQuotations(final Examination examination) {

		// Starts true, so an examination with no quotations reports success. Entries with a null
		// student or quotation are skipped without affecting the result.
		boolean allSaved = true;
		Quotation quotation = null;
		Student student = null;
		for (final Entry<Student, Quotation> entry : examination.getQuotations()
				.entrySet()) {
			quotation = entry.getValue();
			student = entry.getKey();
			if (quotation != null && student != null) {

				// If several quotations share this Examination object, the first insert sets its
				// id. The rest then take the update branch, whose zero-row update falls back to
				// insertQuotation.
				if (quotation.getExamination().getId() == -1) {
					allSaved = insertQuotation(quotation, student.getStudentId())
							&& allSaved;
				} else {
					allSaved = updateQuotation(quotation, student.getStudentId())
							&& allSaved;
				}
			}
		}
		return allSaved;
	}

	/**
	 * Services for <code>copyCourses(int, int)</code>.
	 * 
	 * @param schoolClassId
	 *            Identifier of the school class
	 * @return A collection of course subject identifiers
	 */
	private Collection<Integer> loadCourseSubjectIdsToCopy(
			final int schoolClassId) {

		// An ArrayList keeps duplicates. copyCourses' removeAll drops every occurrence of a
		// subject the target class already has.
		final Collection<Integer> courseSubjectIds = new ArrayList<Integer>();
		try {
			loadCoursesForClassLazyStatement.setInt(1, schoolClassId);
			final ResultSet rs = loadCoursesForClassLazyStatement
					.executeQuery();
			while (rs.next()) {
				courseSubjectIds.add(rs.getInt("courseSubjectId"));
			}
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
		return courseSubjectIds;
	}

	/**
	 * Creates a collection of empty Course objects, i.e. without examination
	 * set.
	 * 
	 * @param schoolClassId
	 *            Identifier of the school class
	 * @return a collection of courses
	 */
	private Collection<Course> loadCoursesLazy(final int schoolClassId) {

		// Each row gives one Course built from its id and subject. No examinations are attached.
		final Collection<Course> courses = new ArrayList<Course>();
		try {
			loadCoursesForClassLazyStatement.setInt(1, schoolClassId);
			final ResultSet rs = loadCoursesForClassLazyStatement
					.executeQuery();
			while (rs.next()) {
				courses.add(new Course(rs.getInt("courseId"),
						new CourseSubject(rs.getInt("courseSubjectId"), rs
								.getString("courseSubjectName"))));
			}
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
		return courses;
	}

	/**
	 * Creates a collection of empty Course objects, i.e. without examination
	 * set.
	 * 
	 * @param schoolClass
	 *            Current school class
	 * @return a collection of courses
	 */
	private Collection<Course> loadCoursesLazy(final SchoolClass schoolClass) {

		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("courses.loading.school.lazy") + " "
						+ schoolClass);
		// Reports progress with the class's display text, then delegates by identifier.
		return loadCoursesLazy(schoolClass.getId());
	}

	/**
	 * Loads from Derby DAO a collection of Course with all associated
	 * Examination.
	 * 
	 * @param schoolClass
	 *            Current school class
	 * @return A collection of every Course of the school class with associated
	 *         Examination set.
	 */
	private Collection<Course> loadCourses(final SchoolClass schoolClass) {

		// Courses are keyed by id because the date ordering can bring a course's rows back after
		// other courses. The returned values() view has no defined order.
		final Map<Integer, Course> courses = new HashMap<Integer, Course>();
		DerbyFactory.getInstance().reportProgress(
				DAOFactory.getDAOString("courses.loading.school") + " "
						+ schoolClass);
		try {
			loadCoursesForClassStatement.setInt(1, schoolClass.getId());
			final ResultSet rs = loadCoursesForClassStatement.executeQuery();
			Course currentCourse = null;
			int currentId = 0;
			int examinationId = 0;
			while (rs.next()) {
				currentId = rs.getInt("courseId");
				// The previous row's course is reused when the id matches; otherwise the map is
				// checked before a new Course is created.
				if (currentCourse == null || currentCourse.getId() != currentId) {
					if (courses.containsKey(currentId)) {
						currentCourse = courses.get(currentId);
					} else {
						currentCourse = new Course(currentId, new CourseSubject(
								rs.getInt("courseSubjectId"),
								rs.getString("courseSubjectName")));
						courses.put(currentId, currentCourse);
					}
				}

				// A value of 0 marks the NULL examination of a course with no examinations, so
				// such a course is returned without examinations.
				examinationId = rs.getInt("examinationId");
				if (examinationId != 0) {
					currentCourse.add(new Examination(examinationId, rs
							.getDate("examinationDate"), currentCourse, rs
							.getInt("examinationMax"), rs
							.getString("examinationInfo")));
				}
			}
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
		return courses.values();
	}

	/**
	 * An unsaved student id of -1 raises IllegalArgumentException rather than returning false, and
	 * the save methods above do not catch it. An examination with id -1 is inserted first and
	 * given its generated key, then the quotation row is inserted.
	 */
	private boolean insertQuotation(final Quotation quotation,
			final int studentId) {

		final Examination examination = quotation.getExamination();
		if (studentId == -1) {
			throw new IllegalArgumentException(
					DAOFactory.getDAOString("exception.idloe"));
		}
		// quotation contains new examination
		if (examination.getId() == -1) {
			try {

				DerbyFactory.getInstance().reportProgress(
						DAOFactory.getDAOString("examination.insert") + " "
								+ examination);
				// The examination date is converted to java.sql.Date through its millisecond time;
				// updateExamination does the same.
				insertExaminationStatement.setDate(1, new Date(examination
						.getDate().getTime()));
				insertExaminationStatement.setInt(2, examination.getCourse()
						.getId());
				insertExaminationStatement
						.setInt(3, examination.getMaximum());
				insertExaminationStatement
						.setString(4, examination.getComment());
				DAODebugUtils.traceStatement(insertExaminationStatement,
						examination.getDate(), examination.getCourse().getId(),
						examination.getMaximum(), examination.getComment());
				insertExaminationStatement.executeUpdate();
				final ResultSet rs = insertExaminationStatement
						.getGeneratedKeys();
				if (rs.next()) {
					// setId changes the Examination object itself, so every quotation referring to
					// it now carries the stored id.
					examination.setId(rs.getInt(1));
				}
			} catch (final SQLException e) {
				logger.debug(e.getMessage(), e);
			}
		}
		// still wrong identifier?
		if (examination.getId() == -1) {
			return false;
		}
		// insert with newly created examination
		try {
			DerbyFactory.getInstance().reportProgress(
					DAOFactory.getDAOString("quotation.insert") + " "
							+ quotation + DAOFactory.getDAOString("for.student")
							+ " " + studentId);
			insertQuotationStatement.setInt(1, examination.getId());
			insertQuotationStatement.setInt(2, studentId);
			insertQuotationStatement.setDouble(3, quotation.getValue());
			insertQuotationStatement.setString(4, quotation.getComment());
			insertQuotationStatement.executeUpdate();
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Same student id check as insertQuotation. The examination must already be stored, and it is
	 * rewritten before the quotation.
	 */
	private boolean updateQuotation(final Quotation quotation,
			final int studentId) {

		if (studentId == -1) {
			throw new IllegalArgumentException(
					DAOFactory.getDAOString("exception.idloe"));
		}
		if (quotation.getExamination().getId() == -1) {
			return false;
		}
		// The examination row is rewritten from the object each time, so edits to its date,
		// course, maximum or comment are saved along with the quotation.
		if (updateExamination(quotation.getExamination())) {
			try {

				DerbyFactory.getInstance().reportProgress(
						DAOFactory.getDAOString("quotation.update") + " "
								+ quotation
								+ DAOFactory.getDAOString("for.student") + " "
								+ studentId);
				updateQuotationStatement.setDouble(1, quotation.getValue());
				updateQuotationStatement.setString(2, quotation.getComment());
				updateQuotationStatement.setInt(3, quotation.getExamination()
						.getId());
				updateQuotationStatement.setInt(4, studentId);
				final int result = updateQuotationStatement.executeUpdate();
				// Zero rows updated means no quotation row exists for this examination and student
				// yet. It is then inserted instead, so one call covers both cases.
				if (result == 0 && !insertQuotation(quotation, studentId)) {
					return false;
				}
				DAODebugUtils.traceStatement(updateQuotationStatement,
						quotation.getValue(), quotation.getComment(),
						quotation.getExamination().getId(), studentId);
			} catch (final SQLException e) {
				logger.debug(e.getMessage(), e);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Updates an examination
	 * 
	 * @param examination
	 *            Examination to update
	 * @return true if successful
	 */
	private boolean updateExamination(final Examination examination) {
		// update
		try {
			DerbyFactory.getInstance().reportProgress(
					DAOFactory.getDAOString("examination.update") + " "
							+ examination);
			// updateExamination binds parameters in the SQL order: date, course id, maximum,
			// comment, then the examination id in the WHERE clause.
			updateExaminationStatement.setDate(1, new Date(examination.getDate()
					.getTime()));
			updateExaminationStatement.setInt(2, examination.getCourse().getId());
			updateExaminationStatement
					.setInt(3, examination.getMaximum());
			updateExaminationStatement
					.setString(4, examination.getComment());
			updateExaminationStatement.setInt(5, examination.getId());
			updateExaminationStatement.executeUpdate();
			DAODebugUtils.traceStatement(updateExaminationStatement,
					examination.getDate(), examination.getCourse().getId(),
					examination.getMaximum(), examination.getComment(),
					examination.getId());
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Loads an examination without its quotations.
	 * 
	 * @param id
	 *            Identifier of the examination
	 * @return the examination, or null if not found
	 */
	public Examination loadExamination(final int id) {
		// Returns null both when no row matches the id and when the query fails.
		Examination examination = null;
		try {
			loadExaminationStatement.setInt(1, id);
			DerbyFactory.getInstance().reportProgress(
					DAOFactory.getDAOString("quotation.loading") + " n°" + id);
			final ResultSet rs = loadExaminationStatement.executeQuery();
			if (rs.next()) {
				// The course is built with only its stored id and an empty CourseSubject. The
				// subject name is not loaded here.
				examination = new Examination(id, rs.getDate("examinationDate"),
						new Course(rs.getInt("courseId"), new CourseSubject()),
						rs.getInt("examinationMax"));
				examination.setComment(rs.getString("examinationInfo"));
			}
		} catch (final SQLException e) {
			logger.debug(e.getMessage(), e);
		}
		return examination;
	}
}
