/*
 * Ties a student, fixed once built, to the quotations handed to BasicScoreList at construction.
 */
package be.cyritec.model.edu.score;

import be.cyritec.model.edu.Student;

import java.util.List;

/**
 * Une liste de cotes d'un étudiant
 */
public class StudentScoreList extends BasicScoreList {

	private final Student student;

	public StudentScoreList(Student student, List<Quotation> quotations) {
		super(quotations);
		this.student = student;
	}

	public Student getStudent() {
		return student;
	}

}
