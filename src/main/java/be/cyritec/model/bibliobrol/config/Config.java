package be.cyritec.model.bibliobrol.config;

import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.enumeration.PersonDisplay;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.file.FileUtils;

import java.io.File;

/**
 * The global configuration of the app.
 */
public class Config {

    /**
     * Created once by the static block when the class loads. Every static method works on this
     * single instance.
     */
    private static Config instance = null;

    /** This initialisation block is execute once, during the 1st loading of this class */
    static {
        instance = new Config();
    }

    /** Single instance : no need to instantiate this class anymore... */
    private Config() {
    }

    //******************************
    // Roles
    //******************************
    /**
     * Id of the {@linkplain Person} used as "Owner".
     */
    private int ownerId = 0;

    /**
     * The "Person" that represents the user of the application, matching "this.ownerId".
     */
    private Person owner;

    /**
     * @return the current "owner" of the app, i.e. the role the user currently wants to pretend to play.
     */
    public static Person getOwner() {
        // An id of 0 or below means no owner, so null is returned even when a Person is held.
        if (instance.ownerId <= 0) {
            return null;
        }
        if (instance.owner == null) {
        }
        return instance.owner;
    }

    /**
     * Saves the owner reference and its id.
     *
     * @param owner the persisted (or not) entity to use as reference point of "actual owner" of the app.
     */
    public static void setOwner(Person owner) {
        // owner must not be null. Its id is copied at this moment, so a Person whose id is still 0
        // or -1 is stored but getOwner returns null.
        instance.owner = owner;
        instance.ownerId = instance.owner.getId();
    }

    //******************************
    // Data location
    //******************************
    /**
     * Property key to access DAO root folder path, that contains the application and all its data.
     *
     * @see RememberHelper
     */
    public static final String PROP_DATA_ROOT = "broldev/bibliobrol/storage/path";

    /** Property key to access to DAO type used in application. */
    public static final String PROP_DATA_STORAGE_TYPE = "broldev/bibliobrol/storage/type";

    /** Path to the default location where account, personal datas and library are stored. */
    private String dataDirPath;

    /**
     * Factory method to access file path containing the data of the whole application.
     *
     * @return the path to the directory containing all the application folders (datas, libs, etc.).
     */
    public static String getDataLocation() {

        // Lazy: the first call reads the stored root (default: the application path) and appends
        // the separator and "bibliobrol". Later calls return the cached path until setDataLocation
        // replaces it.
        if (instance.dataDirPath == null) {

            setDataLocation(RememberHelper.getProperty(Config.PROP_DATA_ROOT, FileUtils.getApplicationPath(), getDAOPrefType()) + File.separatorChar + "bibliobrol");
        }

        return instance.dataDirPath;
    }

    /**
     * @return the storage type currently used.
     * @see be.cyritec.model.config.RememberHelper.StorageType
     */
    public static RememberHelper.StorageType getDAOPrefType() {

        // The storage type is always read from ROAMING, with LOCAL as the default. The data root
        // is then read from the storage it names. An unknown stored name makes valueOf throw
        // IllegalArgumentException.
        String storageTypeStr = RememberHelper.getProperty(PROP_DATA_STORAGE_TYPE, RememberHelper.StorageType.LOCAL.name(), RememberHelper.StorageType.ROAMING);

        return (storageTypeStr != null) ? RememberHelper.StorageType.valueOf(storageTypeStr) : RememberHelper.StorageType.LOCAL;
    }

    /** @param dataLocation path to the directory containing all other application sub directories (data and library). */
    public static void setDataLocation(String dataLocation) {
        instance.dataDirPath = dataLocation;
    }

    //******************************
    // Name display
    //******************************
    /** Path to desktop storage preference key for "global" behaviour. */
    public static final String PROP_PERSON_DISPLAY = "broldev/bibliobrol/view/persondisplay";

    /** The type of Person display appearance on every screen of the application. */
    private PersonDisplay personDisplay;

    /**
     * Loads an enumerated value on runtime, and returns it.
     *
     * @return the way to represent a person in the context of the app.
     */
    public static PersonDisplay getPersonDisplay() {

        // Loaded once per session and cached afterwards.
        if (instance.personDisplay == null) {

            PersonDisplay personDisplay = PersonDisplay.FIRSTNAME_LASTNAME;

            // 1. Try to load previously saved preference
            String enumCandidate = RememberHelper.getProperty(Config.PROP_PERSON_DISPLAY, personDisplay.name(), RememberHelper.StorageType.ROAMING);

            try {
                // An unknown stored name keeps FIRSTNAME_LASTNAME.
                personDisplay = PersonDisplay.valueOf(enumCandidate);
            } catch (IllegalArgumentException e) {
                // unknown stored value: the default value is kept
            }

            // 2. Keep the loaded value (or the default one) for the session
            setPersonDisplay(personDisplay);
        }

        return instance.personDisplay;
    }

    /**
     * Sets the Person display appearance for the current session.
     *
     * @param personDisplay a value of enumeration for Person display appearance.
     */
    public static void setPersonDisplay(PersonDisplay personDisplay) {
        // Session only, nothing is written. savePersonDisplay also persists the value.
        instance.personDisplay = personDisplay;
    }

    /**
     * Saves the most "up to date" values for the PersonDisplay enumeration field.
     *
     * @param personDisplay a value of enumeration to save for Person display appearance, for later app session.
     */
    public static void savePersonDisplay(PersonDisplay personDisplay) {
        instance.personDisplay = personDisplay;
        // personDisplay must not be null, since its name is what gets stored.
        RememberHelper.setProperty(PROP_PERSON_DISPLAY, personDisplay.name(), RememberHelper.StorageType.ROAMING);
    }

    //******************************
    // Default role definition
    //******************************
    /**
     * The default role id.
     */
    public static final int DEFAULT_ROLE_ID = 1;
}
