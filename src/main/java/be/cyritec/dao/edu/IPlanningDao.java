/*
 * Declares persistence of school years and their periods: loading by id, with a lazy flag for
 * years, and worker-driven loaders. A synchronous list of year light objects is also available,
 * along with saving and adding or removing a period of a year.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.util.List;

public interface IPlanningDao {
    SchoolYear loadSchoolYear(int id, boolean lazy);

    void loadAsyncSchoolYearsLos(AbstractBrolWorker worker);

    List<AbstractLightObject> loadSchoolYearsLos();

    int saveOrUpdate(SchoolYear aSchoolYear);

    void add(SchoolYear aSchoolYear, Period aPeriod);

    void remove(SchoolYear aSchoolYear, Period aPeriod);

    Period loadPeriod(int id);

    void loadAsyncPeriodsLos(AbstractBrolWorker worker, AbstractLightObject schoolYearLO);

    int saveOrUpdate(Period aPeriod);
}
