/*
 * Declares loading of schools and school classes: single objects by id with a lazy flag, and lists
 * of light objects. Worker-driven loaders fetch schools, a school's teachers and the classes of a
 * school year, optionally narrowed to one school.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.util.List;

public interface ISchoolDao {

    // SCHOOLS
    School loadSchool(int id, boolean lazy);

    void loadAsyncSchoolsLos(AbstractBrolWorker<Integer> worker);

    void loadAsyncTeachersLos(final AbstractBrolWorker<Integer> worker, final School school);

    // SCHOOL CLASS
    SchoolClass loadSchoolClass(int id, boolean lazy);

    void loadAsyncSchoolClassesLos(AbstractBrolWorker worker, int schoolYearId);

    List<AbstractLightObject> loadSchoolClassesLos(int schoolYearId);
    void loadAsyncSchoolClassesLos(final AbstractBrolWorker worker, final AbstractLightObject loSchool, final int schoolYearId);

    List<AbstractLightObject> loadSchoolsLos();
    

}
