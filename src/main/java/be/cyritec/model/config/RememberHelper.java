/*
 * Stores settings in one of two places chosen per call by StorageType. ROAMING values live in a
 * Properties file named "broldev.properties" in the working directory and are written to disk on
 * every set. LOCAL values go to a java.util.prefs node of the same name under the user root and
 * are flushed after each put. One eagerly built instance loads the file, and all static accessors
 * work on it. Booleans are stored as the strings "true" and "false".
 */
package be.cyritec.model.config;

import be.cyritec.model.exception.SingletonException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RememberHelper {
    private static final RememberHelper instance = new RememberHelper();
    /**
     * Set by loadProperties, which the constructor runs while the static initializer of instance
     * executes; because this field has no initializer of its own, nothing resets it afterwards.
     * Adding "= false" here would overwrite that value, since static initializers run in textual
     * order.
     */
    private static boolean newConfig;

    private String comments;

    private final String SAVE_ROOT = "broldev.properties";

    private Properties properties;
    /**
     * Null until the node exists; the constructor only opens a node that already exists.
     */
    private Preferences preferences;

    public enum StorageType {ROAMING, LOCAL}

    private RememberHelper() {
        // instance is still null while the static initializer builds the first object, so only a
        // later construction, for example through reflection, reaches the throw.
        if (instance != null) {
            throw new SingletonException(RememberHelper.class);
        }
        loadProperties();
        try {
            if (Preferences.userRoot().nodeExists(SAVE_ROOT)) {
                preferences = Preferences.userRoot().node(SAVE_ROOT);
            }
        } catch (BackingStoreException e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    public static RememberHelper getInstance() {
        return instance;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Writes the whole in-memory map to the file; on any exception it logs at debug level and
     * returns false, and the change then stays in memory only.
     */
    public boolean saveProperties() {
        boolean saved = false;
        try {
            OutputStream out = new FileOutputStream(SAVE_ROOT);
            try {
                properties.store(out, comments);
                out.flush();
            } finally {
                out.close();
            }
            saved = true;
        } catch (Exception e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
        return saved;
    }

    /**
     * Replaces the in-memory map with a fresh one, so calling it again discards any values not yet
     * written to the file. newConfig becomes true when the file is missing or unreadable and false
     * after a successful read.
     */
    public void loadProperties() {
        LogFactory.getLog(RememberHelper.class).debug("Init broldev properties from " + new File(SAVE_ROOT).getAbsolutePath());
        properties = new Properties();
        try {
            FileInputStream in = new FileInputStream(SAVE_ROOT);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            newConfig = false;
        } catch (FileNotFoundException e) {
            newConfig = true;
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        } catch (IOException e) {
            newConfig = true;
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    /**
     * Clears the in-memory properties and the preferences node; the properties file is left as it
     * was until the next saveProperties, which then writes the cleared map.
     */
    public void clean() {
        if (preferences == null) {
            preferences = Preferences.userRoot().node(SAVE_ROOT);
        }
        debug("Before cleaning properties and preferences");
        properties.clear();
        try {
            preferences.clear();
        } catch (BackingStoreException e) {
            LogFactory.getLog(getClass()).warn(e.getMessage(), e);
        }
        debug("After cleaning properties and preferences");
    }

    public void debugProperties(Properties props) {
        final Log log = LogFactory.getLog(getClass());
        log.debug("Actual properties: ");
        if (props == null) {
            log.warn("Properties object to debug is null.");
            return;
        }
        Iterator<Object> it = props.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            String propertyName = (String) it.next();
            String propertyValue = props.getProperty(propertyName);
            log.debug(String.format("--- %4d --- %s = %s", ++i, propertyName, propertyValue));
        }
    }

    public void debugPreferences(Preferences p) {
        StringBuilder sb = new StringBuilder("Preferences:");
        sb.append("\n\tNode's absolute path: " + p.absolutePath());
        sb.append("\n\tNode's children: ");
        // Each BackingStoreException is printed and replaced by an empty array so the dump
        // continues.
        String[] childrens;
        try {
            childrens = p.childrenNames();
        } catch (BackingStoreException e) {
            childrens = new String[0];
            e.printStackTrace();
        }
        for (String s : childrens) {
            sb.append("\n\t\t");
            sb.append(s);
        }
        sb.append("\n");
        sb.append("\n\tNode's keys: ");
        String[] nodeKeys;
        try {
            nodeKeys = p.keys();
        } catch (BackingStoreException e) {
            nodeKeys = new String[0];
            e.printStackTrace();
        }
        for (String s : nodeKeys) {
            sb.append("\n\t\t");
            sb.append(s);
        }
        sb.append("\n");
        sb.append("\n\tNode's name: " + p.name());
        sb.append("\n\tNode's parent: " + p.parent());
        sb.append("\n\tNODE: " + p);
        sb.append("\n\tuserNodeForPackage: " + Preferences.userNodeForPackage(RememberHelper.class));
        sb.append("\n\tAll information in node");
        String[] userKeys;
        try {
            userKeys = p.keys();
        } catch (BackingStoreException e) {
            userKeys = new String[0];
            e.printStackTrace();
        }
        for (String s : userKeys) {
            sb.append("\n\t\t");
            sb.append(s);
            sb.append(" = ");
            sb.append(p.get(s, ""));
        }
        LogFactory.getLog(getClass()).debug(sb.toString());
    }

    private String debugHeader(final String title) {
        final String s = "*****************************************************************************";
        return "\n\n" + s +
                "\n*" +
                "\n* " + title +
                "\n*" +
                "\n" + s;
    }


    public static void debug() {
        debug(null);
    }

    /**
     * A null info uses a default title. The preferences part is skipped while the node does not
     * exist.
     */
    public static void debug(String info) {
        LogFactory.getLog(RememberHelper.class).debug(instance.debugHeader(info == null ? "Debug properties and preferences" : info));
        LogFactory.getLog(RememberHelper.class).debug("Logg implementation : " + LogFactory.getLog(RememberHelper.class).getClass().getName());
        instance.debugProperties(instance.properties);
        if (instance.preferences != null) {
            instance.debugPreferences(instance.preferences);
        }
        LogFactory.getLog(RememberHelper.class).debug(instance.debugHeader("End of properties and preferences"));
    }

    /**
     * Returns the previous value as a string, or the text "null" when there was none, so callers
     * never receive null. ROAMING saves the file on every call, and a failed save is only logged.
     * For LOCAL the node is created on first use, and in that case "null" is reported without a
     * lookup.
     */
    public static String setProperty(String key, String value, StorageType storageType) {
        LogFactory.getLog(RememberHelper.class).debug(String.format("Set property; key=%s, value=%s, storage type=%s", key, value, storageType.name()));
        if (storageType.equals(StorageType.ROAMING)) {
            Object returnValue = instance.properties.setProperty(key, value);
            instance.saveProperties();
            return returnValue != null ? returnValue.toString() : "null";
        } else {
            String returnValue = null;
            if (instance.preferences == null) {
                instance.preferences = Preferences.userRoot().node(instance.SAVE_ROOT);
                returnValue = "null";
            } else {
                returnValue = instance.preferences.get(key, "null");
            }
            instance.preferences.put(key, value);
            try {
                instance.preferences.flush();
            } catch (Exception e) {
                LogFactory.getLog(RememberHelper.class).debug(e.getMessage(), e);
            }
            return returnValue;
        }
    }

    public static String setProperty(String key, boolean value, StorageType storageType) {
        return setProperty(key, value ? "true" : "false", storageType);
    }

    /**
     * Only the exact string "true" reads as true: "TRUE", "yes" or any other stored text gives
     * false, whatever the default.
     */
    public static boolean getProperty(String key, boolean defaultValue, StorageType storageType) {
        return "true".equals(getProperty(key, defaultValue ? "true" : "false", storageType));
    }

    /**
     * A stored value wins over defaultValue; for LOCAL with no preferences node the default comes
     * back unchanged. The resolved value is logged at debug level.
     */
    public static String getProperty(String key, String defaultValue, StorageType storageType) {
        if (storageType.equals(StorageType.ROAMING)) {
            final String storedValue = instance.properties.getProperty(key);
            if (storedValue != null) {
                defaultValue = storedValue;
            }
        } else {
            if (instance.preferences != null) {
                defaultValue = instance.preferences.get(key, defaultValue);
            }
        }
        LogFactory.getLog(RememberHelper.class).debug(String.format("Get property; key=%s, value=%s, storage type=%s", key, defaultValue, storageType.name()));
        return defaultValue;
    }

    /**
     * Reflects the last loadProperties call: true when the file was missing or could not be read.
     */
    public static boolean isNewConfig() {
        return newConfig;
    }

    // Paths are stored with "//" escaped as "§"
    public static String getPathProperty(String key, String defaultValue, StorageType storageType) {
        return getProperty(key, defaultValue, storageType).replace("§", "//");
    }

    public static String setPathProperty(String key, String value, StorageType storageType) {
        return setProperty(key, value.replace("//", "§"), storageType);
    }
}
