/*
 * Stores the chosen persistence type as its enum constant name under one property key, in the
 * preference storage that Config.getDAOPrefType selects, and reads it back by that name.
 */
package be.cyritec.bibliobrol.dao;

import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.config.RememberHelper;

/**
 * Sauve et relit le type de persistance choisi.
 */
public class DAOConfig {

    public static final String PROP_PERSISTENT_TYPE = "broldev/bibliobrol/storage/dao";

    /**
     * @return le type sauvé, null si aucun
     */
    public static DAOFactory.PersistentType getPersistentType() {
        // An absent property yields the empty default, which valueOf rejects, so the caller gets
        // null.
        String type = RememberHelper.getProperty(PROP_PERSISTENT_TYPE, "", Config.getDAOPrefType());
        try {
            return DAOFactory.PersistentType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void savePersistentType(DAOFactory.PersistentType persistentType) {
        RememberHelper.setProperty(PROP_PERSISTENT_TYPE, persistentType.name(), Config.getDAOPrefType());
    }
}
