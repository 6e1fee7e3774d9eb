/*
 * Loads the school classes of the default school and the default school year by handing the worker
 * to the school DAO. Both defaults are looked up through AdminRepository with the component given
 * at construction.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Component;

/**
 * Classe de chargement du dao
 */
public class SchoolClassesLoader extends AbstractLoLoader {

    private Component parentComponent;

    public SchoolClassesLoader(Component component) {
        this.parentComponent = component;
    }
    
    @Override
    public void loadItems(AbstractBrolWorker worker) {
        // The school is passed as an object, but only the year's id is passed.
        DAOFactory.getInstance().getISchoolDao().loadAsyncSchoolClassesLos(worker, 
                AdminRepository.getDefaultSchool(parentComponent), 
                AdminRepository.getDefaultSchoolYear(parentComponent).getId());
    }

}
