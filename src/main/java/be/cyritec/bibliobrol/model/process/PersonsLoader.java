/*
 * Loads the people holding a given role by passing the worker and role to the person DAO;
 * getProgressMax gives the size of personsLOs, or 0 when it is null.
 */
package be.cyritec.bibliobrol.model.process;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.util.List;

/**
 * Loader de personnes
 */
public class PersonsLoader {


   private List<AbstractLightObject> personsLOs;


   public Integer getProgressMax() {
      return personsLOs == null ? 0 : personsLOs.size();
   }

   /**
    * Chargement des personnes ayant le rôle donné
    */
   public void load(AbstractBrolWorker<Integer> worker, ActorRole role) {
      // Returns nothing, so results and progress reach the caller only through the worker.
      DAOFactory.getInstance().getIPersonDao().loadAsyncPersonsLos(worker, role);
   }

}
