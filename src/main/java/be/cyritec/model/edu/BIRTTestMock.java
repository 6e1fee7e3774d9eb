package be.cyritec.model.edu;

import be.cyritec.dao.edu.DAOFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe destinee a tester les donnees lors d'un impression directe sous Birt
 * 
 */
public class BIRTTestMock {
  
	public List<Student> getStudents() {
		List<Student> students = null;
		// Always loads class 1.
		int schoolClassId = 1;
		try {
			// for birt impress tests we affect manually 
			SchoolClass sc = DAOFactory.getInstance().getISchoolDao().loadSchoolClass(schoolClassId, false);
			// Courses are loaded into the class before its students are read.
			DAOFactory.getInstance().getICourseDao().loadCourses(sc, false);
			students = sc.getStudents();
		} catch (Exception e) {
			students = new ArrayList<Student>();
			students.add(new Student(1, "erreur"));
			students.add(new Student(2, e.getMessage()));
			e.printStackTrace();
		}
		return students;
	}

	public static void main(String[] args) {
		List<Student> students = new BIRTTestMock().getStudents();
		for (Student student : students) {
			System.out.println(student.getScoreLists().size());		}

	}
}
