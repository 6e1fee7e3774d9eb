/*
 * Loads one school class by the id given at construction and then its courses. It is the loader a
 * worker such as StatusableWorker runs from doInBackground. Before each of the two DAO calls it
 * reports a text step through the worker.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.IBrolLoader;

/**
 * Classe de chargement du dao
 */
public class CoursesForSchoolClassLoader implements IBrolLoader<SchoolClass> {
    
    private int schoolClassId;

    public int getSchoolClassId() {
        return schoolClassId;
    }

    public void setSchoolClassId(int schoolClassId) {
        this.schoolClassId = schoolClassId;
    }
    
    public void setSchoolClassId() {
        
    }
    
    public CoursesForSchoolClassLoader(int schoolClassId) {
        this.schoolClassId = schoolClassId;
    }
    
    @Override
    public SchoolClass load(AbstractBrolWorker<SchoolClass> worker) {
        SchoolClass schoolClass = null;
        
        // reportProgress with only a string is published as CURRENT_INFO, which StatusableWorker
        // shows in its status bar.
        worker.reportProgress("Chargement de la classe " + schoolClassId);
        //Chargement de la classe
        schoolClass = DAOFactory.getInstance().getISchoolDao().loadSchoolClass(schoolClassId, false);
        // A null class or one with id -1 returns null before the course DAO is asked, and
        // StatusableWorker then leaves its item unset.
        if (schoolClass == null || schoolClass.getId() == -1) {
            return null;
        }
        
        worker.reportProgress("Chargement des informations des cours...");
        schoolClass.setCourses(DAOFactory.getInstance().getICourseDao().loadCourses(schoolClass, false));
        return schoolClass;
    }
    
}
