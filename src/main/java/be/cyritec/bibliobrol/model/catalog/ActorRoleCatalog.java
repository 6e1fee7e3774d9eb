/*
 * Catalog of actor roles keyed by integer; loadCatalog swaps in the whole map the person DAO
 * returns, and ActorRole is the class the repository files it under.
 */
package be.cyritec.bibliobrol.model.catalog;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.ActorRole;

public class ActorRoleCatalog extends AbstractCatalog<Integer, ActorRole> {

   @Override
   protected void loadCatalog() {
      this.catalog = DAOFactory.getInstance().getIPersonDao().loadActorRoleCatalog();
   }

   @Override
   public String toString() {
      return "Role";
   }

   @Override
   protected Class<ActorRole> getItemClass() {
      return ActorRole.class;
   }
}
