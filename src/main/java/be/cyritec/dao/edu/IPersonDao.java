/*
 * Declares storage of persons, teachers and students: loading by id or, for persons, by first and
 * last name, saving with an int result, and deleting. Asynchronous loaders take an
 * AbstractBrolWorker. Students can also be loaded for a list of ids or a school. Pictures are read
 * by person id as an Image and saved from a file.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.util.List;

public interface IPersonDao {

    void loadAsyncPersonsLos(final AbstractBrolWorker worker);

    Person loadPerson(int id);

    Person loadPerson(String firstName, String lastName);

    int saveOrUpdate(Person aPerson);

    void delete(int id);

    void deleteStudent(int id);

    // TEACHERS
    void loadAsyncTeachersLos(AbstractBrolWorker<Integer> worker);

    Teacher loadTeacher(int id);

    int saveOrUpdate(final Teacher teacher);

    // STUDENTS
    void loadAsyncStudentsLos(AbstractBrolWorker<Integer> worker);

    Student loadStudent(int id);
    List<Student> loadStudents(final List<Integer> idPersons);

    List<Student> loadStudentsForSchool(final int schoolId);

    int saveOrUpdate(final Student student);

    // PICTURES
    Image getPicture(int idPerson);

    void savePicture(final int idPerson, final File photoFile);
}
