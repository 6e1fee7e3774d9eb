/*
 * Loads every school year by handing the worker to the planning DAO, with no filter and no stored
 * state.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.thread.AbstractBrolWorker;

public class SchoolYearsLoader extends AbstractLoLoader {
    
    @Override
    public void loadItems(AbstractBrolWorker worker) {
        DAOFactory.getInstance().getIPlanningDao().loadAsyncSchoolYearsLos(worker);
    }

}
