/*
 * Gives the MySQL connection settings (URL, database name, login, password), each read through
 * RememberHelper with a default. Every lookup uses the storage type from getDBPrefType, which
 * reads that type once from roaming storage and caches it.
 */
package be.cyritec.bibliobrol.dao.mysql;

import be.cyritec.model.config.RememberHelper;

public class StaticMySQLHelper
{


    /**
     * Preference keys; the value under PROP_STORAGE decides which storage the other four keys are
     * read from.
     */
    public static final String PROP_URL = "broldev/bibliobrol/storage/mysql/url";
    public static final String PROP_DBNAME = "broldev/bibliobrol/storage/mysql/dbname";
    public static final String PROP_LOGIN = "broldev/bibliobrol/storage/mysql/login";
    public static final String PROP_PASSWORD = "broldev/bibliobrol/storage/mysql/pwd";
    public static final String PROP_STORAGE = "broldev/bibliobrol/storage/mysql/type";

    /**
     * Return the DB url
     *
     * @return DB url
     */
    public static String getURL()
    {
        return RememberHelper.getProperty(PROP_URL, "localhost", getDBPrefType());
    }

    /**
     * Get the dbName
     *
     * @return dbName
     */
    public static String getDBName()
    {
        return RememberHelper.getProperty(PROP_DBNAME, "bibliobrol", getDBPrefType());
    }

    /**
     * Return the DB user login
     *
     * @return DB user login
     */
    public static String getLogin()
    {
        return RememberHelper.getProperty(PROP_LOGIN, "root", getDBPrefType());
    }

    /**
     * Get the DB user password
     *
     * @return password
     */
    public static String getPassword()
    {
        return RememberHelper.getProperty(PROP_PASSWORD, "", getDBPrefType());
    }

    /**
     * Filled on the first getDBPrefType call and reused afterwards, so a later change of the
     * stored type is not seen while the class is loaded.
     */
    private static RememberHelper.StorageType storageType;

    public static RememberHelper.StorageType getDBPrefType()
    {
        if (storageType == null)
        {
            // The type itself is always read from ROAMING storage, defaulting to LOCAL. A null
            // answer also gives LOCAL, while a name matching no StorageType makes valueOf throw
            // IllegalArgumentException.
            String storageTypeStr = RememberHelper.getProperty(PROP_STORAGE, RememberHelper.StorageType.LOCAL.name(), RememberHelper.StorageType.ROAMING);
            storageType = storageTypeStr != null ? RememberHelper.StorageType.valueOf(storageTypeStr) : RememberHelper.StorageType.LOCAL;
        }
        return storageType;
    }
}
