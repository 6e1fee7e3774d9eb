/*
 * Gathers one class's students, courses, owning teacher, school year and school. Membership is
 * kept on both sides: add and remove also update the student's back reference, and getStudents is
 * read-only, so changes must go through them.
 */
package be.cyritec.model.edu;

import be.cyritec.model.LightObject;
import be.cyritec.model.edu.course.Course;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SchoolClass extends LightObject {

	private List<Student> students;

	/**
	 * Stays null until setCourses, since init only creates the student list.
	 */
	private Collection<Course> courses;

	private Teacher classOwner;

	private SchoolYear schoolYear;

	private School school;

	public SchoolClass() {
		init();
	}

	public SchoolClass(int id, String className) {
		super(id, className);
		init();
	}

	private void init() {
		students = new ArrayList<Student>();
	}

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public List<Student> getStudents() {
		// A live view: later add and remove calls show through it.
		return Collections.unmodifiableList(students);
	}

	/**
	 * ArrayList allows duplicates, so adding the same student twice lists it twice.
	 */
	public void add(Student student) {
		student.setSchoolClass(this);
		students.add(student);
	}

	public void remove(Student student) {
		// The removed student gets a fresh SchoolClass rather than null; list removal uses
		// Student.equals and drops the first match.
		student.setSchoolClass(new SchoolClass());
		students.remove(student);
	}

	public Teacher getClassOwner() {
		return classOwner;
	}

	public void setClassOwner(Teacher classOwner) {
		this.classOwner = classOwner;
	}

	public SchoolYear getSchoolYear() {
		return schoolYear;
	}

	public void setSchoolYear(SchoolYear schoolYear) {
		this.schoolYear = schoolYear;
	}

	public Collection<Course> getCourses() {
		return courses;
	}

	public void setCourses(Collection<Course> courses) {
		this.courses = courses;
	}

	@Override
	public String toString() {
		return String.format("Students=%s, courses=%s, owner=%s, year=%s, school=%s, %s",
				students,
				courses,
				classOwner,
				schoolYear, school, super.toString());
	}

}
