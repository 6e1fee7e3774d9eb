package be.cyritec.model.edu.score;

import be.cyritec.model.edu.course.Course;

/**
 * Les cotes d'un étudiant pour un cours
 */
public class CourseScoreList extends BasicScoreList {

	private final Course course;

	public CourseScoreList(Course course) {
		this.course = course;
	}

	public Course getCourse() {
		return course;
	}

}
