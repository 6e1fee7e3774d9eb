package be.cyritec.bibliobrol.model.catalog;

import be.cyritec.model.thread.AbstractBrolWorker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Classe permettant d'organiser et hiérarchiser les différentes familles de catalogue du programme.
 * Les catalogues globaux (rôle, type, activité, ...) sont stockés et donnés si besoin directement
 * par cette classe.
 *
 */
public final class CatalogRepository {

   /**
    * Eager singleton. Its catalogs are registered here but stay empty until loadAsyncCatalogs
    * runs.
    */
   private static CatalogRepository instance = new CatalogRepository();

   Map<Class<?>, AbstractCatalog<?,?>> catalogsMap = new HashMap<Class<?>, AbstractCatalog<?,?>>();


   private CatalogRepository() {
      addCatalog(new BrolTypeCatalog());
      addCatalog(new ActorRoleCatalog());
   }


   /**
    * Ajout du catalogue dans la liste. Le catalogue est associé à la classe de ses objets.
    *
    * @param catalog catalogue à ajouter
    */
   public void addCatalog(AbstractCatalog<?,?> catalog) {
      // Keyed by item class. A second catalog for the same item class replaces the first.
      catalogsMap.put(catalog.getItemClass(), catalog);
   }


   /**
    * charge les catalogues de manière asynchrone
    *
    * @param worker service de travail
    */
   public static void loadAsyncCatalogs(AbstractBrolWorker<Integer> worker) {
      Collection<AbstractCatalog<?,?>> catalogs = instance.catalogsMap.values();
      // Equal share per catalog, truncated. With 2 catalogs each adds 50 and done ends at 100.
      // With 3 catalogs each adds 33 and done ends at 99.
      int progress = (int) (100f/catalogs.size());
      int done = 0;

      for (AbstractCatalog<?,?> catalog : catalogs) {
         // The bundle is looked up again for each catalog. The format receives the catalog's
         // toString().
         String localizedFormat = ResourceBundle.getBundle("be.cyritec.language.bibliobrol.dao").getString("catalog.loading");
         worker.reportProgress(String.format(localizedFormat, catalog.toString()));
         // Catalogs load one after another on the calling thread, in HashMap order.
         catalog.loadCatalog();
         done += progress;
         // Reports the running total together with the catalog just loaded.
         worker.reportProgress(done, catalog);
      }
   }

   /**
    * Renvoie le catalogue associé à la classe donnée.
    * @param itemClass classe attendue
    * @return catalogue général de la classe
    */
   public static AbstractCatalog<?,?> getCatalog(Class<? extends AbstractCatalog<?,?>> itemClass) {
      return instance.catalogsMap.get(itemClass);
   }

   /**
    * Teste la présence du catalogue dans le repository
    * @param itemClass classe du catalogue
    * @return true si trouvé
    */
   public static boolean containsCatalog(Class<? extends AbstractCatalog<?,?>> itemClass) {
      return instance.catalogsMap.containsKey(itemClass);
   }
}
