/*
 * Loads the periods of the default school year by handing the worker to the planning DAO's
 * loadAsyncPeriodsLos call.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.swing.edu.planning.period.PeriodsPanel;

public class PeriodsLoader extends AbstractLoLoader {
    
    private PeriodsPanel parentComponent;

    public PeriodsLoader(PeriodsPanel parent) {
        this.parentComponent = parent;
    }
    
    
    @Override
    public void loadItems(AbstractBrolWorker worker) {
        // The year is looked up through AdminRepository with the panel given at construction.
        DAOFactory.getInstance().getIPlanningDao().loadAsyncPeriodsLos(worker, AdminRepository.getDefaultSchoolYear(parentComponent));
    }

}
