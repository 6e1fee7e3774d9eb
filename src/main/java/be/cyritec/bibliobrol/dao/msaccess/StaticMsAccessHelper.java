package be.cyritec.bibliobrol.dao.msaccess;

import be.cyritec.model.config.RememberHelper;

public class StaticMsAccessHelper {

	public static final String PROP_PATH = "broldev/bibliobrol/storage/bdb/path";
	public static final String PROP_STORAGE = "broldev/bibliobrol/storage/bdb/type";

	/**
	 * Retourne le chemin vers la base de donnée
	 * @return Le chemin correspondant dans les préférences de l'utilisateur
	 */
	public static String getDBPath(){
		RememberHelper.StorageType storageType = getDBPrefType();
		// The path is read from the store named by the storage type. An empty string means no path
		// was saved.
		return RememberHelper.getProperty(PROP_PATH, "", storageType);
	}
	
	/**
	 * Retourne le type de préférence de la base de donnée
	 * @return Le type de préférence correspondant
	 * @see be.cyritec.model.config.RememberHelper.StorageType#LOCAL
	 * @see be.cyritec.model.config.RememberHelper.StorageType#ROAMING
	 */
	public static RememberHelper.StorageType getDBPrefType() {
		// The storage type itself is always read from the ROAMING store, with LOCAL as the
		// default.
		String storageTypeStr = RememberHelper.getProperty(PROP_STORAGE, 
				RememberHelper.StorageType.LOCAL.name(),
				RememberHelper.StorageType.ROAMING);
		// valueOf throws for a stored string that is not a StorageType name.
		return storageTypeStr != null
		  ? RememberHelper.StorageType.valueOf(storageTypeStr) : RememberHelper.StorageType.LOCAL;
	}	
}
