package be.cyritec.bibliobrol.model.catalog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Classe abstraite définissant les méthodes des catalogues généraux
 * (rôle, type de brol, etc...)
 */
public abstract class AbstractCatalog<K,V> {

   // les données du catalogue
   protected Map<K, V> catalog;


   // constructeur
   public AbstractCatalog() {
      // Empty until loadCatalog runs. Subclasses may replace this whole map instead of filling it.
      catalog = new HashMap<K, V>();
   }


   abstract protected void loadCatalog();


   /**
    * CatalogRepository registers each catalog under this class, so one item class holds at most
    * one catalog.
    */
   abstract protected Class<V> getItemClass();

   @Override
   abstract public String toString();


   // méthodes de la classe abstraite -------------------------------------------------------------

   public boolean containsKey(Object key) {
      return catalog.containsKey(key);
   }

   public boolean containsValue(Object value) {
      return catalog.containsValue(value);
   }

   public V get(Object key) {
      return catalog.get(key);
   }

   public Set<K> keySet() {
      return catalog.keySet();
   }

   public int size() {
      return catalog.size();
   }

   public Collection<V> values() {
      // Views of the current map. After loadCatalog assigns a new map, views taken earlier still
      // show the old content.
      return catalog.values();
   }
}
