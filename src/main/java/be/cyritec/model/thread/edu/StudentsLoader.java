/*
 * Loads students only by handing the worker to loadAsyncStudentsLos, the same call PersonsLoader
 * makes when loadType is STUDENT.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.thread.AbstractBrolWorker;

/**
 * Classe de chargement du dao
 */
public class StudentsLoader extends AbstractLoLoader {

    @Override
    public void loadItems(AbstractBrolWorker worker) {
        DAOFactory.getInstance().getIPersonDao().loadAsyncStudentsLos(worker);
    }

}
