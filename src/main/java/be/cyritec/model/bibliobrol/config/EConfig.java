package be.cyritec.model.bibliobrol.config;

/** An enumeration of fields internal to this databased client application. */
public enum EConfig {

    /**
     * toString returns the key string, not the constant name. For example,
     * DB_VAL_PERSISTENCE_VERSION prints "persistanceVersion".
     */
    DB_VAL_PERSISTENCE_VERSION("persistanceVersion"),
    DB_VAL_PERSON_IMG_DIR_NAME("personImageDirectoryName"),
    DB_VAL_ITEM_IMG_DIR_NAME("itemImageDirectoryName");

    /** The enumeration value (i.e. the constant used in the app). */
    private String value;

    /**
     * Constructor.
     *
     * @param rsc the string value of the constant.
     */
    EConfig(String rsc) {
        this.value = rsc;
    }

    @Override
    public String toString() {
        return value;
    }
}
