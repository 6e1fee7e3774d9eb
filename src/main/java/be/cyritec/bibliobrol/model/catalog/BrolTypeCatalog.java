/*
 * Catalog of brol types keyed by their id, filled from the list the config DAO loads; BrolType is
 * the class under which the repository files this catalog.
 */
package be.cyritec.bibliobrol.model.catalog;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.BrolType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrolTypeCatalog extends AbstractCatalog<Integer, BrolType> {


   @Override
   protected void loadCatalog() {
      List<BrolType> types = DAOFactory.getInstance().getIConfigDao().loadBrolTypes();
      Map<Integer, BrolType> brolTypes = new HashMap<Integer, BrolType>();
      // Builds a fresh map and swaps it in at the end; a later type with an id already seen
      // overwrites the earlier one.
      for (BrolType brolType : types) {
         brolTypes.put(brolType.getId(), brolType);
      }
      this.catalog = brolTypes;

   }

   @Override
   public String toString() {
      return "BrolType";
   }

   @Override
   protected Class<BrolType> getItemClass() {
      return BrolType.class;
   }
}
