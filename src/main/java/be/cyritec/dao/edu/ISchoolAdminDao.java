/*
 * Extends the school loading DAO with writes: saving or inserting schools, and saving and deleting
 * school classes. It also links or unlinks students and teachers with classes, and teachers with
 * schools.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;

public interface ISchoolAdminDao extends ISchoolDao {
	// SCHOOL
	int saveOrUpdate(School aSchool);

	int insert(School aSchool);

	// SCHOOL CLASSES
	int deleteSchoolClass(int id);

	void add(SchoolClass aSchoolClass, Student aStudent);

	void remove(SchoolClass aSchoolClass, Student aStudent);

	void add(SchoolClass aSchoolClass, Teacher aTeacher);

	void remove(SchoolClass aSchoolClass, Teacher aTeacher);

	void add(School aSchool, Teacher aTeacher);

	void remove(School aSchool, Teacher aTeacher);

	int saveOrUpdate(SchoolClass aSchoolClass);
}
