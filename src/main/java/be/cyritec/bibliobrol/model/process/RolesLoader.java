package be.cyritec.bibliobrol.model.process;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.IBrolLoader;

/**
 * Charge les rôles d'une personne ; chaque rôle est publié par le worker.
 */
public class RolesLoader implements IBrolLoader<Integer> {

   private int personId;

   public void setPersonId(int personId) {
      this.personId = personId;
   }

   @Override
   public Integer load(AbstractBrolWorker<Integer> worker) {
      DAOFactory.getInstance().getIPersonDao().loadAsyncRoles(worker, personId);
      return 0;
   }
}
