/*
 * Loads the records of one brol type, limited to a list of fields, by handing an async worker to
 * the brol DAO. Fields and type id are read only by load, so they must be set before it runs, and
 * the count it returns comes from getProgressMax.
 */
package be.cyritec.bibliobrol.model.process;

import be.cyritec.bibliobrol.dao.DAOBrolField;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.IBrolLoader;

import java.util.List;

/**
 * Loader de fiches
 */
public class BrolsLoader implements IBrolLoader<Integer> {

   /**
    * Liste de champ à charger (filtre)
    */
   private List<DAOBrolField> fields;

   /**
    * Type de brol
    */
   private int brolTypeId;

   private List<Brol> brols;

   public List<DAOBrolField> getFields() {
      return fields;
   }

   public void setFields(List<DAOBrolField> fields) {
      this.fields = fields;
   }

   public int getBrolTypeId() {
      return brolTypeId;
   }

   public void setBrolTypeId(int brolTypeId) {
      this.brolTypeId = brolTypeId;
   }

   public Integer getProgressMax() {
      return brols == null ? 0 : brols.size();
   }

   /**
    * Chargement des fiches (livre, revue, ...) du type donné
    */
   @Override
   public Integer load(AbstractBrolWorker<Integer> worker) {
      // The DAO gets the worker so it can report progress itself; the returned count is the size
      // of brols, or 0 while brols is null.
      DAOFactory.getInstance().getIBrolDao().loadAsyncBrolsLos(worker, fields, brolTypeId);
      return getProgressMax();
   }

}
