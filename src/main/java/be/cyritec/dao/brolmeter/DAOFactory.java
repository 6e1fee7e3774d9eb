package be.cyritec.dao.brolmeter;

import be.cyritec.dao.brolmeter.hibernate.HibernateFactory;

/**
 * Fabrique contenant les DAO. Cette fabrique permet de changer de manière
 * transparente de SGBD. Pour la récupérer, il suffit d'appeler la méthode
 * getInstance().
 *
 */
public abstract class DAOFactory {

   /**
    * case unique de stockage de la fabrique
    */
   private static DAOFactory instance;

   protected DAOFactory() {
      // constructeur vide
   }


   /**
    * Recherche et renvoie la fabique, soit la DAO principale du programme
    *
    * @return dao principale
    */
   public static DAOFactory getInstance() {
      // Set to a HibernateFactory by the static block before first use. After setDAO(null) it
      // returns null.
      return instance;
   }

   /**
    * Permettre de changer la DAO
    *
    * @param dao a définir comme la dao principale
    */
   public static void setDAO(DAOFactory dao) {
      // Replaces the shared factory for all later calls, including the static shortcuts below.
      instance = dao;
   }

   /*
    * ############################################################################ OBTENIR UN
    * EXEMPLAIRE DE CHAQUE DAO ############################################################################
    */
   /**
    * La DAO principale
    *
    * @return le gestionnaire des données (dao) des principales entités du programme
    */
   public abstract IMeter getIDAOMeter();

   /**
    * DerbyFactory returns null here, so callers must handle a null vehicle DAO.
    */
   public abstract IMeter getIDAOVehicle();

   /**
    * Infos sur la DAO.
    *
    * @return description de la dao
    */
   public abstract String getInfos();


   // raccourcis -----------------------------------------------------------------------------------

   public static IMeter getDAOMeter() {
      // Resolved on each call, so it follows the factory last passed to setDAO.
      return instance.getIDAOMeter();
   }

   public static IMeter getDAOVehicle() {
      return instance.getIDAOVehicle();
   }

   static {
      // la dao de référence par défaut
      instance = new HibernateFactory();
   }
}
