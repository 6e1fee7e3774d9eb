package be.cyritec.dao.edu;

import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.util.List;

public interface IPersonDao {

    void loadAsyncPersonsLos(final AbstractBrolWorker los);

    Person loadPerson(int id);

    Person loadPerson(String login, String password);

    int saveOrUpdate(Person aPerson);

    void delete(int id);

    void deleteStudent(int id);

    // TEACHERS
    void loadAsyncTeachersLos(AbstractBrolWorker<Integer> los);

    Teacher loadTeacher(int id);

    int saveOrUpdate(final Teacher teacher);

    // STUDENTS
    void loadAsyncStudentsLos(AbstractBrolWorker<Integer> los);

    Student loadStudent(int id);
    List<Student> loadStudents(final List<Integer> idPersons);

    List<Student> loadStudentsForSchool(final int schoolId);

    int saveOrUpdate(final Student student);

    // PICTURES
    Image getPicture(int idPerson);

    void savePicture(final int idPerson, final File photoFile);
}
