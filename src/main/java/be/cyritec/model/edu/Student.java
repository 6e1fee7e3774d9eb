/*
 * A person with a student number, score lists per course, a back reference to its class and a flag
 * telling whether quotations were loaded. The score lists live in a HashMap keyed by Course.
 * register creates an empty list, add registers the course on demand, and the remove methods drop
 * one quotation or a whole course.
 */
package be.cyritec.model.edu;

import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.person.Person;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Etat permanent d'un étudiant
 */
@SuppressWarnings("serial")
public class Student extends Person {

	private int studentId;

	private Map<Course, CourseScoreList> scoreLists;

	private SchoolClass schoolClass;

	private boolean quotationsLoaded;

	public Student() {
		initSpecificMembers();
	}

	public Student(int id, String lastName) {
		super(id, lastName);
		initSpecificMembers();
	}

	public Student(String lastName, String firstName) {
		super(lastName, firstName);
		initSpecificMembers();
	}

	public Student(Person person, int studentId) {
		// Copies the person's fields first; studentId is set apart because Person has none.
		super.copy(person);
		this.studentId = studentId;
		initSpecificMembers();
	}

	private void initSpecificMembers() {
		scoreLists = new HashMap<Course, CourseScoreList>();
	}

	@Override
	public boolean equals(Object obj) {
		 if (this == obj) return true;
	     // The getClass test means an instance of a subclass is never equal to a plain Student.
	     if (obj == null || getClass() != obj.getClass()) return false;
	     // safe to cast
	     Student s = (Student) obj;
	     // Needs both the same studentId and Person equality, so the same person with two student
	     // numbers counts as two students.
	     return (studentId == s.studentId) && super.equals(obj);
	  }

	@Override
	public int hashCode() {
		// Combines the same two parts as equals, e.g. a super hash of 100 and studentId 3 give
		// 193.
		return super.hashCode() + (studentId * 31);
	}

	/**
	 * Ajout d'un étudiant à un cours
	 * 
	 * @param course
	 */
	public void register(Course course) {
		// A second registration throws; add avoids this by registering only when no list exists.
		if (scoreLists.containsKey(course))
			throw new IllegalArgumentException("Could not be registred twice for " + course);

		scoreLists.put(course, new CourseScoreList(course));
	}

	public void add(Course course, Quotation quotation) {
		CourseScoreList quotations = scoreLists.get(course);
		if (quotations == null) {
			register(course);
			quotations = scoreLists.get(course);
		}
		quotations.add(quotation);
	}

	public void remove(Course course, Quotation quotation) {
		CourseScoreList quotations = scoreLists.get(course);
		// An unknown course is ignored silently.
		if (quotations != null)
			quotations.remove(quotation);
	}

	public void remove(Course course) {
		scoreLists.remove(course);
	}

	public SchoolClass getSchoolClass() {
		return schoolClass;
	}

	public void setSchoolClass(SchoolClass schoolClass) {
		this.schoolClass = schoolClass;
	}

	public Map<Course, CourseScoreList> getScoreLists() {
		// The map itself is read-only, but the CourseScoreList values are the live objects.
		return Collections.unmodifiableMap(scoreLists);
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public int getStudentId() {
		return studentId;
	}

	public boolean isQuotationsLoaded() {
		return quotationsLoaded;
	}

	public void setQuotationsLoaded(boolean quotationsLoaded) {
		this.quotationsLoaded = quotationsLoaded;
	}

}
