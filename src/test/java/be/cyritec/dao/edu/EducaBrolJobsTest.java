/*
 * Drives the EducaBrol data jobs against one shared Derby database, opened by EduDatabase.open
 * before any test runs. The tests go through the school, planning, person and course DAOs kept in
 * static fields, and for several cases through the table models, panels and login services of the
 * screens. Helpers create persons, enrol them by saving a Student with a class set, and save
 * examinations holding one score. Tests add their rows to the shared data, so most of them build
 * fresh persons, classes or years and check those. The Swing tests run UI steps through
 * invokeAndWait. They start actions that open modal dialogs on a separate thread, then poll
 * Window.getWindows on the test thread to find and answer those dialogs.
 */
package be.cyritec.dao.edu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.dao.edu.derby.DerbyFactory;
import be.cyritec.dao.edu.derby.DerbyStructure;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.person.EGender;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.edu.CoursesLoader;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;
import be.cyritec.swing.edu.authentication.DdlLoginService;
import be.cyritec.swing.edu.authentication.EduAdminLoginService;
import be.cyritec.swing.edu.authentication.EduTeacherLoginService;
import be.cyritec.swing.edu.examination.ExaminationQuotationsTableModel;
import be.cyritec.swing.edu.examination.ExaminationQuotationsTableModel.EExaminationStructure;
import be.cyritec.swing.edu.person.PersonEditPanel;
import be.cyritec.swing.edu.planning.period.PeriodEditPanel;
import be.cyritec.swing.edu.planning.scheduler.model.EduScheduleModel;
import be.cyritec.swing.edu.school.teacher.TeacherEditPanel;
import be.cyritec.swing.edu.student.avg.PeriodAVGTableModel;
import be.cyritec.swing.edu.student.avg.StudentAVGTableModel;
import be.cyritec.swing.edu.student.course.StudentQuotationsPanel;
import be.cyritec.swing.edu.student.course.StudentQuotationsTableModel;
import be.cyritec.swing.edu.student.course.StudentsListQuotationPanel;
import be.cyritec.swing.edu.tablemodel.QuotationsTableModel;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.sql.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The EducaBrol jobs on the Derby database, through the DAOs and models the screens use. The
 * minimal test data holds school 1, year 1 (2008-09-01 to 2009-06-30) with periods 1 to 3, class 1
 * with 19 students and courses 1 to 11.
 */
class EducaBrolJobsTest {

	/**
	 * Shared by all tests; set once in database() after the database is open.
	 */
	private static ISchoolAdminDao schools;
	private static IPlanningDao planning;
	private static IPersonDao persons;
	private static ICourse courses;

	@BeforeAll
	static void database() throws Exception {
		// open returns at once when a previous call already ran, so the reset and the test data
		// happen once per JVM.
		EduDatabase.open();
		// The school DAO comes from DAOAdminFactory, while the others come from DAOFactory.
		schools = DAOAdminFactory.getInstance().getISchoolDao();
		planning = DAOFactory.getInstance().getIPlanningDao();
		persons = DAOFactory.getInstance().getIPersonDao();
		courses = DAOFactory.getInstance().getICourseDao();
	}

	private static Person newPerson(String lastName) {
		Person person = new Person(lastName, "Test");
		person.setGender(EGender.M);
		// saveOrUpdate returns the stored id, which is set back on the person so later saves
		// update the same row.
		person.setId(persons.saveOrUpdate(person));
		return person;
	}

	/** Enrols a new person in a class, as "enrol in a class" does, and gives the loaded student. */
	private static Student enrol(String lastName, int schoolClassId) {
		// The student is read back from the loaded class so it carries database values such as
		// getStudentId; the result is null when the class does not list the person.
		Student student = new Student(newPerson(lastName), -1);
		student.setSchoolClass(new SchoolClass(schoolClassId, ""));
		persons.saveOrUpdate(student);
		return studentOf(schools.loadSchoolClass(schoolClassId, false), student.getId());
	}

	/**
	 * Linear search by person id; returns null when the person is absent, which several tests
	 * assert.
	 */
	private static Student studentOf(SchoolClass schoolClass, int personId) {
		for (Student student : schoolClass.getStudents()) {
			if (student.getId() == personId) {
				return student;
			}
		}
		return null;
	}

	private static Course course(SchoolClass schoolClass, int courseId) {
		// Throws IllegalArgumentException instead of returning null, so a missing course fails in
		// the helper.
		for (Course course : courses.loadCourses(schoolClass, false)) {
			if (course.getId() == courseId) {
				return course;
			}
		}
		throw new IllegalArgumentException("no course " + courseId);
	}

	private static Examination saveExamination(Course course, String date, int max, Student student, double value) throws Exception {
		// Builds one examination with a single score for the given student and saves it in one
		// call; the date must be in the yyyy-mm-dd form that Date.valueOf reads.
		Examination examination = new Examination(Date.valueOf(date), course, max);
		examination.addQuotation(student, new Quotation(examination, value));
		courses.saveOrUpdateQuotations(examination);
		return examination;
	}

	@Test
	void schoolIsSavedUpdatedAndShownWithItsDirector() {
		School school = new School();
		school.setDisplay("Ecole du test");
		school.setDirector(newPerson("Directrice"));
		school.setId(schools.saveOrUpdate(school));
		school.setDisplay("Ecole renommee");
		// The second save returns the same id, so it updated the row rather than inserting a new
		// one.
		assertEquals(school.getId(), schools.saveOrUpdate(school));

		School loaded = schools.loadSchool(school.getId(), false);
		assertEquals("Ecole renommee", loaded.getDisplay());
		assertEquals(school.getDirector().getId(), loaded.getDirector().getId());
		// A new school has no classes.
		assertTrue(loaded.getClasses().isEmpty());
	}

	@Test
	void schoolYearKeepsItsPeriodsAndItsChangedDates() {
		SchoolYear year = new SchoolYear(-1, Date.valueOf("2010-09-01"), Date.valueOf("2011-06-30"));
		year.setId(planning.saveOrUpdate(year));
		// A new year has no periods. The first period is saved with its parent set, and the second
		// is added through add on the year.
		assertTrue(planning.loadSchoolYear(year.getId(), false).getPeriods().isEmpty());

		Period first = new Period(-1, "First", Date.valueOf("2010-09-01"), Date.valueOf("2010-12-23"));
		first.setParentPeriod(year);
		first.setId(planning.saveOrUpdate(first));
		Period second = new Period(-1, "Second", Date.valueOf("2011-01-10"), Date.valueOf("2011-06-30"));
		// add is called twice with the same period, yet the year ends with two periods, so the
		// repeated call adds no duplicate.
		planning.add(year, second);
		planning.add(year, second);
		year.setEndDate(Date.valueOf("2011-07-01"));
		planning.saveOrUpdate(year);

		SchoolYear loaded = planning.loadSchoolYear(year.getId(), false);
		assertEquals(2, loaded.getPeriods().size());
		assertEquals(Date.valueOf("2011-07-01"), loaded.getEndDate());
		assertEquals(year.getId(), planning.loadPeriod(first.getId()).getParentPeriod().getId());

		// Removing each period in turn takes the count from 2 to 1 to 0.
		planning.remove(loaded, first);
		assertEquals(1, planning.loadSchoolYear(year.getId(), false).getPeriods().size());
		planning.remove(loaded, second);
		assertTrue(planning.loadSchoolYear(year.getId(), false).getPeriods().isEmpty());
	}

	@Test
	void schoolClassGetsAndLosesStudentsAndAnOwner() {
		SchoolClass schoolClass = new SchoolClass(-1, "Troisieme");
		schoolClass.setSchool(new School(1, ""));
		// Year 1 of the test data has periods 1 to 3, so the loaded class reports 3 periods.
		schoolClass.setSchoolYear(planning.loadSchoolYear(1, true));
		schoolClass.setId(schools.saveOrUpdate(schoolClass));
		SchoolClass loaded = schools.loadSchoolClass(schoolClass.getId(), false);
		assertTrue(loaded.getStudents().isEmpty());
		assertEquals(3, loaded.getSchoolYear().getPeriods().size());

		Teacher teacher = new Teacher("Prof", "Test");
		teacher.setGender(EGender.F);
		teacher.setId(persons.saveOrUpdate(teacher));
		schoolClass.setDisplay("Quatrieme");
		schools.saveOrUpdate(schoolClass);
		// Adding a Teacher makes that teacher the class owner, as checked below.
		schools.add(schoolClass, teacher);
		// A student enrolled in class 2 is moved here by add: afterwards class 2 no longer lists
		// it.
		Student moved = enrol("Moved", 2);
		schools.add(schoolClass, moved);
		// A student built from a new person is added directly, which gives the class two students.
		schools.add(schoolClass, new Student(newPerson("Added"), -1));

		loaded = schools.loadSchoolClass(schoolClass.getId(), false);
		assertEquals("Quatrieme", loaded.getDisplay());
		assertEquals(teacher.getId(), loaded.getClassOwner().getId());
		assertEquals(2, loaded.getStudents().size());
		assertNull(studentOf(schools.loadSchoolClass(2, false), moved.getId()));

		// Removing the student from the class keeps the person row, which loadPerson still finds.
		schools.remove(loaded, studentOf(loaded, moved.getId()));
		assertEquals(1, schools.loadSchoolClass(schoolClass.getId(), false).getStudents().size());
		assertNotNull(persons.loadPerson(moved.getId()));
	}

	@Test
	void teacherSavedTwiceHasOneTeacherRow() throws Exception {
		Teacher teacher = new Teacher("Twice", "Saved");
		teacher.setGender(EGender.M);
		teacher.setId(persons.saveOrUpdate(teacher));
		teacher.setFirstName("Again");
		// A second save of the teacher returns the same id, and the teacher table keeps a single
		// row for that person.
		assertEquals(teacher.getId(), persons.saveOrUpdate(teacher));
		assertEquals(1, EduDatabase.count("SELECT COUNT(*) FROM teacher WHERE personId = ?", teacher.getId()));
		assertEquals("Again", persons.loadTeacher(teacher.getId()).getFirstName());
	}

	@Test
	void deletedStudentLeavesItsClassAndScores() throws Exception {
		Student student = enrol("Leaving", 1);
		// A score of 7 out of 10 in course 6 of class 1, stored under the student id.
		saveExamination(course(schools.loadSchoolClass(1, false), 6), "2008-10-01", 10, student, 7);
		assertEquals(1, EduDatabase.count("SELECT COUNT(*) FROM quotation WHERE studentId = ?", student.getStudentId()));

		// deleteStudent takes the student id rather than the person id; the three checks show the
		// person, the class membership and the quotations are all gone.
		persons.deleteStudent(student.getStudentId());

		assertNull(persons.loadPerson(student.getId()));
		assertNull(studentOf(schools.loadSchoolClass(1, false), student.getId()));
		assertEquals(0, EduDatabase.count("SELECT COUNT(*) FROM quotation WHERE studentId = ?", student.getStudentId()));
	}

	@Test
	void examinationScoresAreSavedTwiceAndReadBack() {
		SchoolClass schoolClass = schools.loadSchoolClass(1, false);
		Course course = course(schoolClass, 4);
		// Each student of class 1 first gets an empty quotation, so the table model has one row
		// per student.
		Examination examination = new Examination(Date.valueOf("2008-11-03"), course, 20);
		for (Student student : schoolClass.getStudents()) {
			examination.addQuotation(student, new Quotation(examination));
		}
		ExaminationQuotationsTableModel model = new ExaminationQuotationsTableModel();
		model.setExamination(examination);
		// Row 0 gets 15.5 with a comment and row 1 the absent marker; the other rows keep the
		// empty marker.
		int score = EExaminationStructure.SCORE.getColumnIndex();
		model.setValueAt(15.5, 0, score);
		model.setValueAt(Config.QUOTATION_ABSENT, 1, score);
		model.setValueAt("well done", 0, EExaminationStructure.COMMENT.getColumnIndex());
		Student first = model.getStudent(0);
		// saveAll runs twice, and the first student must still have one quotation for the course,
		// so the second save adds none.
		model.saveAll();
		model.saveAll();

		assertEquals(1, first.getScoreLists().get(course).getQuotations().size());
		Examination reloaded = new Examination(examination.getId(), examination.getDate(), course, 20);
		courses.loadQuotations(reloaded);
		// The 19 quotations read back split into one 15.5, one absent and 17 empty: 1 + 1 + 17 =
		// 19.
		assertEquals(19, reloaded.getQuotations().size());
		int absent = 0, empty = 0;
		for (Quotation quotation : reloaded.getQuotations().values()) {
			if (quotation.getValue() == 15.5) {
				assertEquals("well done", quotation.getComment());
			} else if (quotation.getValue() == Config.QUOTATION_ABSENT) {
				absent++;
			} else if (quotation.getValue() == Config.QUOTATION_EMPTY) {
				empty++;
			}
		}
		assertEquals(1, absent);
		assertEquals(17, empty);
	}

	@Test
	void studentScoresOfACourseAreChangedKeepingTheExaminationComment() throws Exception {
		Student student = enrol("Course", 1);
		Examination examination = saveExamination(course(schools.loadSchoolClass(1, false), 7), "2008-11-04", 20, student, 12);
		// The examination gets a comment and is saved again; changing the score through the
		// student table afterwards must keep that comment.
		examination.setComment("dictee");
		courses.saveOrUpdateQuotations(examination);

		student = studentOf(schools.loadSchoolClass(1, false), student.getId());
		courses.loadQuotations(student);
		// The enrolled student has scores in course 7 only, so the first key of the score lists is
		// that course.
		Course course = student.getScoreLists().keySet().iterator().next();
		StudentQuotationsTableModel model = new StudentQuotationsTableModel();
		model.setStudent(student);
		model.setCourse(course);
		// displayCourse is called after both setters, and row 0 is the single quotation whose
		// value is changed.
		model.displayCourse();
		model.setValueAt(15.0, 0, QuotationsTableModel.EModelStructure.QUOTATION_VALUE.getColumnIndex());
		model.saveAll();

		// The edit replaces the score instead of adding a second one.
		assertEquals(1, student.getScoreLists().get(course).getQuotations().size());
		Student reloaded = studentOf(schools.loadSchoolClass(1, false), student.getId());
		courses.loadQuotations(reloaded);
		Quotation quotation = reloaded.getScoreLists().values().iterator().next().getQuotations().get(0);
		assertEquals(15.0, quotation.getValue());
		assertEquals("dictee", quotation.getExamination().getComment());
	}

	@Test
	void deletingARowOfTheSortedStudentScoresRemovesThatScore() throws Exception {
		Student enrolled = enrol("Sorted", 1);
		Course course = course(schools.loadSchoolClass(1, false), 9);
		// Scores 3 and 8 are saved, so a descending sort puts 8 in view row 0; deleting that row
		// must leave 3, which holds only if the view row is mapped to the right model row.
		saveExamination(course, "2008-10-06", 10, enrolled, 3);
		saveExamination(course, "2008-10-07", 10, enrolled, 8);
		Student student = studentOf(schools.loadSchoolClass(1, false), enrolled.getId());
		courses.loadQuotations(student);
		Course loaded = student.getScoreLists().keySet().iterator().next();
		StudentQuotationsPanel panel = new StudentQuotationsPanel();
		JXTable[] table = new JXTable[1];
		// The panel is built and sorted on the event thread; the one-element array hands the table
		// out of the lambda.
		SwingUtilities.invokeAndWait(() -> {
			panel.customizeGUI(student, loaded);
			table[0] = (JXTable) find(panel, c -> c instanceof JXTable);
			table[0].setSortOrder(QuotationsTableModel.EModelStructure.QUOTATION_VALUE.getColumnIndex(), SortOrder.DESCENDING);
			table[0].setRowSelectionInterval(0, 0);
		});
		assertEquals(8.0, table[0].getValueAt(0, QuotationsTableModel.EModelStructure.QUOTATION_VALUE.getColumnIndex()));

		// The delete action sits in a private field and is reached by reflection.
		Field field = StudentQuotationsPanel.class.getDeclaredField("deleteSelectedAction");
		field.setAccessible(true);
		Action delete = (Action) field.get(panel);
		// The action runs on its own thread because it waits on the confirmation dialog that the
		// test answers.
		Thread action = new Thread(() -> delete.actionPerformed(new ActionEvent(panel, 0, "delete")));
		action.start();
		JOptionPane confirm = null;
		// Every 100 ms, scans the showing windows for a JOptionPane until one is found.
		while (confirm == null) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				confirm = confirm != null || !window.isShowing() ? confirm : (JOptionPane) find(window, c -> c instanceof JOptionPane);
			}
		}
		// the dialog resets its value once shown: answer only after that event has run
		Thread.sleep(300);
		// An empty invokeAndWait lets the pending events run before the answer is given.
		SwingUtilities.invokeAndWait(() -> { });
		JOptionPane yes = confirm;
		// setValue on the event thread answers Yes and closes the dialog; join then waits for the
		// deletion to finish.
		SwingUtilities.invokeAndWait(() -> yes.setValue(JOptionPane.YES_OPTION));
		action.join();

		List<Quotation> left = ((QuotationsTableModel) table[0].getModel()).getQuotations();
		assertEquals(1, left.size());
		assertEquals(3.0, left.get(0).getValue());
	}

	/**
	 * Depth-first search of the component tree; returns the first match in child order, or null.
	 */
	private static Component find(Container container, Predicate<Component> wanted) {
		for (Component component : container.getComponents()) {
			Component found = wanted.test(component) ? component
					: component instanceof Container ? find((Container) component, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void studentScoresAreLoadedAfterAnExaminationIsAdded() throws Exception {
		Student student = enrol("Stored", 1);
		// The student has one stored score in course 8, while the examination added below stays in
		// memory only.
		saveExamination(course(schools.loadSchoolClass(1, false), 8), "2008-10-02", 10, student, 6);
		SchoolClass schoolClass = schools.loadSchoolClass(1, false);
		Course course = course(schoolClass, 8);
		Examination added = new Examination(Date.valueOf("2008-10-09"), course, 10);
		for (Student each : schoolClass.getStudents()) {
			added.addQuotation(each, new Quotation(added));
		}
		StudentsListQuotationPanel panel = new StudentsListQuotationPanel();
		panel.setItem(schoolClass);
		student = studentOf(schoolClass, student.getId());
		// Clicking the button labelled with the student's name must leave 2 quotations: the stored
		// score and the in-memory one added above.
		String name = student.getDisplay();
		((AbstractButton) find(panel, c -> c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))).doClick();
		assertEquals(2, student.getScoreLists().get(course).getQuotations().size());
	}

	@Test
	void studentScoresHoldASavedAddedExaminationOnce() throws Exception {
		Student student = enrol("Saved", 1);
		saveExamination(course(schools.loadSchoolClass(1, false), 8), "2008-10-02", 10, student, 6);
		SchoolClass schoolClass = schools.loadSchoolClass(1, false);
		Course course = course(schoolClass, 8);
		student = studentOf(schoolClass, student.getId());
		Examination added = new Examination(Date.valueOf("2008-10-09"), course, 10);
		added.addQuotation(student, new Quotation(added, 8));
		// This time the added examination is saved before loadQuotations; 2 quotations and not 3
		// show the saved one is counted once.
		courses.saveOrUpdateQuotations(added);
		courses.loadQuotations(student);
		assertEquals(2, student.getScoreLists().get(course).getQuotations().size());
	}

	@Test
	void studentAveragesPerPeriodInBothLayouts() throws Exception {
		Student student = enrol("Average", 1);
		Course course = course(schools.loadSchoolClass(1, false), 5);
		saveExamination(course, "2008-09-01", 10, student, 9); // first day of period 1
		saveExamination(course, "2008-10-24", 10, student, 6); // last day of period 1, first of period 2
		saveExamination(course, "2008-12-19", 20, student, 8); // last day of period 2
		saveExamination(course, "2009-01-05", 10, student, 7); // first day of period 3
		saveExamination(course, "2009-01-06", 10, student, Config.QUOTATION_ABSENT);
		saveExamination(course, "2009-01-07", 10, student, Config.QUOTATION_EMPTY);

		student = studentOf(schools.loadSchoolClass(1, false), student.getId());
		courses.loadQuotations(student);
		// Period 1 holds 9 and 6 out of 10, a mean of 7.5. The 2008-10-24 score counts in period 1
		// only, which leaves 8 out of 20 for period 2, that is 4.0 on ten. Period 3 keeps only the
		// 7, since the absent and empty markers are left out.
		StudentAVGTableModel rows = new StudentAVGTableModel();
		rows.setStudent(student);
		assertEquals(3, rows.getRowCount());
		assertEquals(7.5, ((Quotation) rows.getValueAt(0, 2)).getValue(), 1e-9);
		assertEquals(4.0, ((Quotation) rows.getValueAt(1, 2)).getValue(), 1e-9);
		assertEquals(7.0, ((Quotation) rows.getValueAt(2, 2)).getValue(), 1e-9);

		// PeriodAVGTableModel lays the same averages out as one row with a column per period after
		// column 0, so column p+1 must match row p of the first model.
		PeriodAVGTableModel columns = new PeriodAVGTableModel();
		columns.setStudent(student);
		assertEquals(1, columns.getRowCount());
		for (int period = 0; period < 3; period++) {
			assertEquals(((Quotation) rows.getValueAt(period, 2)).getValue(), ((Quotation) columns.getValueAt(0, period + 1)).getValue(), 1e-9);
		}
	}

	@Test
	void examinationTestDataStoresTheScores() throws Exception {
		int before = EduDatabase.count("SELECT COUNT(*) FROM quotation");
		new DerbyStructure().populateDataForTests();
		// The new test data adds 43 × 19 = 817 quotation rows, measured as a difference from the
		// count taken before.
		assertEquals(43 * 19, EduDatabase.count("SELECT COUNT(*) FROM quotation") - before);
	}

	@Test
	void coursesAreCopiedToAnotherClass() throws Exception {
		SchoolClass schoolClass = new SchoolClass(-1, "Copie");
		schoolClass.setSchool(new School(1, ""));
		schoolClass.setId(schools.saveOrUpdate(schoolClass));
		// The first copy takes all 11 courses of class 1 and the second copies none, since the
		// target already has them.
		assertEquals("11 courses copied from 11 available", courses.copyCourses(1, schoolClass.getId()));
		assertEquals("0 courses copied from 11 available", courses.copyCourses(1, schoolClass.getId()));
	}

	@Test
	void coursesLoaderStoresTheCoursesOnTheClass() {
		CoursesLoader loader = new CoursesLoader();
		loader.setSchoolClass(new SchoolClass(1, ""));
		// load is called directly with null in place of a worker, and the courses end up on the
		// class set on the loader.
		loader.load(null);
		assertFalse(loader.getSchoolClass().getCourses().isEmpty());
	}

	@Test
	void periodEditorClearsTheDatesForANewPeriod() {
		PeriodEditPanel editor = new PeriodEditPanel();
		// Showing an existing period and then null must leave every date picker of the editor
		// empty.
		editor.setItem(planning.loadPeriod(1));
		editor.setItem(null);
		for (Component child : editor.getComponents()) {
			if (child instanceof JXDatePicker) {
				assertNull(((JXDatePicker) child).getDate());
			}
		}
	}

	@Test
	void teacherAndPersonEditorsOfferToSaveAnAddedOrRemovedBirthdate() {
		TeacherEditPanel editor = new TeacherEditPanel();
		// Clicking the first button with no text must enable the first component of the editor.
		editor.setItem(new Teacher());
		((AbstractButton) find(editor, c -> c instanceof AbstractButton && ((AbstractButton) c).getText().isEmpty())).doClick();
		assertTrue(editor.getComponent(0).isEnabled());

		// In the person editor, the button looked for also has no tooltip and is not a direct
		// child of the editor; clicking it must enable the save action.
		PersonEditPanel personEditor = new PersonEditPanel();
		personEditor.setItem(persons.loadPerson(1));
		((AbstractButton) find(personEditor, c -> c instanceof AbstractButton && ((AbstractButton) c).getText().isEmpty()
				&& ((AbstractButton) c).getToolTipText() == null && c.getParent() != personEditor)).doClick();
		assertTrue(personEditor.getSaveAction().isEnabled());
	}

	@Test
	void resetDatabaseIsAtTheCurrentVersion() {
		IConfigDao config = DAOFactory.getInstance().getIConfigDao();
		// A freshly reset database has no pending update, update reports false, and the infos
		// carry DerbyFactory.VERSION.
		assertFalse(config.updateExists());
		assertFalse(config.update());
		assertTrue(DAOFactory.getInstance().getInfos().contains(DerbyFactory.VERSION));
	}

	@Test
	void schedulerModelHoldsYearsPeriodsClassesAndExaminations() {
		// An extra year without periods or classes is saved; it comes last among the first-level
		// resources and has no children.
		SchoolYear empty = new SchoolYear(-1, Date.valueOf("2012-09-01"), Date.valueOf("2013-06-30"));
		empty.setId(planning.saveOrUpdate(empty));
		List<AbstractLightObject> los = planning.loadSchoolYearsLos();
		SchoolYear[] years = new SchoolYear[los.size()];
		for (int i = 0; i < years.length; i++) {
			years[i] = planning.loadSchoolYear(los.get(i).getId(), false);
		}
		EduScheduleModel model = new EduScheduleModel(years);

		Resource first = (Resource) model.getFirstLevelResources().get(0);
		assertEquals("2008-2009", first.getValueAt(0));
		List<?> children = first.getChildResources();
		// Child 3 of the 2008-2009 year is the class named Première, and each task under the
		// year's classes must have an interval.
		assertEquals("Première", ((Resource) children.get(3)).getValueAt(0));
		for (Object child : children) {
			for (Object task : ((Resource) child).getTasks()) {
				assertNotNull(((Task) task).getInterval());
			}
		}
		Resource emptyYear = (Resource) model.getFirstLevelResources().get(years.length - 1);
		assertFalse(emptyYear.hasChildren());
	}

	@Test
	void loginChecksTeacherPasswordsOnceOneIsSet() throws Exception {
		IConfigDao config = DAOFactory.getInstance().getIConfigDao();
		// With no teacher password stored, any teacher login passes and the admin login throws.
		// Once a teacher has a password, logins are checked, with the user name matched regardless
		// of case, as LOCKSMITH shows.
		assertTrue(config.isAuthenticationFree());
		assertTrue(new EduTeacherLoginService().authenticate("anybody", "any".toCharArray(), "DB"));
		assertThrows(Exception.class, () -> new EduAdminLoginService().authenticate("", "any".toCharArray(), "DB"));

		Teacher teacher = new Teacher("Locksmith", "Test");
		teacher.setGender(EGender.F);
		teacher.setPassword("s3cret");
		persons.saveOrUpdate(teacher);

		assertFalse(config.isAuthenticationFree());
		assertTrue(new EduAdminLoginService().authenticate("locksmith", "s3cret".toCharArray(), "DB"));
		assertTrue(new EduTeacherLoginService().authenticate("LOCKSMITH", "s3cret".toCharArray(), "DB"));
		assertFalse(new EduAdminLoginService().authenticate("locksmith", "wrong".toCharArray(), "DB"));
		assertFalse(new EduTeacherLoginService().authenticate("anybody", "s3cret".toCharArray(), "DB"));
	}

	@Test
	void databaseAdministrationLoginUsesTheBasicAuthBundle() throws Exception {
		// Case matters in the password: password is accepted and Password is refused.
		assertTrue(new DdlLoginService().authenticate("admin", "password".toCharArray(), "DB"));
		assertFalse(new DdlLoginService().authenticate("admin", "Password".toCharArray(), "DB"));
	}

	@Test
	void refusedLoginShowsAnErrorText() throws Exception {
		// The update action runs on its own thread because it waits on a login dialog, which the
		// test then finds among the showing windows.
		Thread action = new Thread(() -> AdminDAOActionsFactory.getUpdateDAOAction().actionPerformed(new ActionEvent(this, 0, "update")));
		action.start();
		JXLoginPane pane = null;
		while (pane == null) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				pane = pane != null || !window.isShowing() ? pane : (JXLoginPane) find(window, c -> c instanceof JXLoginPane);
			}
		}
		JXLoginPane login = pane;
		SwingUtilities.invokeAndWait(() -> {
			login.setPassword("wrong".toCharArray());
			// The login is fired on the event thread with a wrong password, and the status is then
			// polled until it reads FAILED.
			login.getActionMap().get(JXLoginPane.LOGIN_ACTION_COMMAND).actionPerformed(null);
		});
		while (login.getStatus() != JXLoginPane.Status.FAILED) {
			Thread.sleep(100);
		}
		// Lets pending events run so the error message is set before it is read; the window is
		// then disposed so the action thread can end.
		SwingUtilities.invokeAndWait(() -> { });
		String error = login.getErrorMessage();
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(login).dispose());
		action.join();
		assertFalse(error == null || error.isEmpty());
	}
}
