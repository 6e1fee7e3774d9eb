/*
 * Loads persons through the person DAO, and loadType chooses the call: students, teachers, or
 * everyone. The worker is handed on unchanged, and loadType can be changed with the setter between
 * loads.
 */
package be.cyritec.model.thread.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.edu.enumeration.PersonType;
import be.cyritec.model.thread.AbstractBrolWorker;

public class PersonsLoader extends AbstractLoLoader {
    
    private PersonType loadType;

    public PersonType getLoadType() {
        return loadType;
    }

    public void setLoadType(PersonType loadType) {
        this.loadType = loadType;
    }
    
    @Override
    public void loadItems(AbstractBrolWorker worker) {System.out.println("PersonsLoader.loadItems()");
        // A null loadType falls back to loading all persons. Any type other than STUDENT or
        // TEACHER does the same through the default branch.
        if (loadType == null) {
            DAOFactory.getInstance().getIPersonDao().loadAsyncPersonsLos(worker);
        } else {
            switch (loadType) {
                case STUDENT:
                    DAOFactory.getInstance().getIPersonDao().loadAsyncStudentsLos(worker);
                    break;
                case TEACHER:
                    DAOFactory.getInstance().getIPersonDao().loadAsyncTeachersLos(worker);
                    break;
                default:
                    DAOFactory.getInstance().getIPersonDao().loadAsyncPersonsLos(worker);
                    break;
            }//switch
        }//else
    }//loadItems

}
