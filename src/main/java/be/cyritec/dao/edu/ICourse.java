/*
 * Declares course and quotation persistence: loading a class's courses, fully or lazily, and
 * loading quotations into a student or an examination. Quotations can be deleted singly or in
 * bulk, from a score list or a student-to-quotation map, and saved per student and course or per
 * examination. Courses can be copied from one school class to another.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.edu.score.StudentScoreList;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ICourse {
    Collection<Course> loadCourses(SchoolClass schoolClass, boolean lazy);

    void loadQuotations(Student student);

    void loadQuotations(Examination examination);

    boolean deleteQuotation(final Quotation quotation, final int studentId);

    int deleteQuotations(List<StudentScoreList> lstObjects);

    int deleteQuotations(Map<Student, Quotation> studentScoreMap);

    boolean saveOrUpdateQuotations(final Student student, final Course course);

    boolean saveOrUpdateQuotations(final Examination examination);

    String copyCourses(final int sourceSchoolClassId, final int targetSchoolClassId);

}
