/*
 * Static settings for the education model: sentinel quotation values, the login language bundle
 * path, and where data is stored. The storage type is read first from roaming preferences, and
 * that type then decides which store the data root path is read from.
 */
package be.cyritec.model.edu.config;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.edu.enumeration.PersonDisplay;
import be.cyritec.model.exception.IllegalInstanceException;
import be.cyritec.model.file.FileUtils;

import java.io.File;

public class Config {

    private Config() {
        throw new IllegalInstanceException(Config.class);
    }

    /**
     * Both sentinels are negative, so they never collide with a real score, which Quotation keeps
     * between 0 and the examination maximum.
     */
    public static double QUOTATION_EMPTY = -1000;
    public static double QUOTATION_ABSENT = -1001;

    /* AUTHENTICATION PARAMETERS */
    public static final String AUTHENTICATION_LANGUAGE_PATH = "be.cyritec.language.edu.eduLogin";

    /* DATA PARAMETERS */
    public static final String PROP_DATA_ROOT = "broldev/edu/storage/path",
            PROP_DATA_STORAGE_TYPE = "broldev/edu/storage/type";

    public static String getDataLocation() {
        // Defaults to the application path when no root is stored, then appends the educabrol
        // folder.
        RememberHelper.StorageType storageType = getDAOPrefType();
        return RememberHelper.getProperty(PROP_DATA_ROOT, FileUtils.getApplicationPath(), storageType) + File.separatorChar + "educabrol";
    }

    public static RememberHelper.StorageType getDAOPrefType() {
        String storageTypeStr = RememberHelper.getProperty(PROP_DATA_STORAGE_TYPE, RememberHelper.StorageType.LOCAL.name(), RememberHelper.StorageType.ROAMING);
        // An unknown stored name makes valueOf throw IllegalArgumentException; only a null string
        // falls back to LOCAL.
        return storageTypeStr != null ? RememberHelper.StorageType.valueOf(storageTypeStr) : RememberHelper.StorageType.LOCAL;
    }

    public static PersonDisplay getPersonDisplay() {
        return PersonDisplay.LASTNAME_FIRSTNAME;
    }
}
