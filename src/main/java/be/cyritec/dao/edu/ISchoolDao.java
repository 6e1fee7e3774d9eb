package be.cyritec.dao.edu;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.util.List;

public interface ISchoolDao {

    // SCHOOLS
    School loadSchool(int id, boolean loadClasses);

    void loadAsyncSchoolsLos(AbstractBrolWorker<Integer> loTabElement);

    void loadAsyncTeachersLos(final AbstractBrolWorker<Integer> los, final School school);

    // SCHOOL CLASS
    SchoolClass loadSchoolClass(int id, boolean loadAll);

    void loadAsyncSchoolClassesLos(AbstractBrolWorker tabElement, int yearId);

    List<AbstractLightObject> loadSchoolClassesLos(int periodId);
    void loadAsyncSchoolClassesLos(final AbstractBrolWorker los, final AbstractLightObject loSchool, final int periodId);

    List<AbstractLightObject> loadSchoolsLos();
    

}
