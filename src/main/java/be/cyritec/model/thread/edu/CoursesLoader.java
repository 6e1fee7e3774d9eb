package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.thread.AbstractBrolWorker;

/**
 * Asks the course DAO for the courses of the school class set beforehand and stores them on it.
 */
public class CoursesLoader {

    private SchoolClass schoolClass;

    public SchoolClass getSchoolClass() {
        return schoolClass;
    }

    public void setSchoolClass(SchoolClass _schoolClass) {
        schoolClass = _schoolClass;
    }

    public void load(AbstractBrolWorker<Integer> worker) {
        // A null class or an id of -1 or lower means nothing to load, so no DAO call is made.
        if (schoolClass == null || schoolClass.getId() <= -1) {
            return;
        }
        schoolClass.setCourses(DAOFactory.getInstance().getICourseDao().loadCourses(schoolClass, false));
    }
    
}
