/*
 * Reads and writes a java.util.Properties file at a fixed path, by default "broldev.properties"
 * resolved against the working directory. Failures never propagate: they are logged at debug level
 * and reported as a false result on save or an empty result on load. The comments string set
 * beforehand becomes the header that store writes.
 */
package be.cyritec.model.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesHelper {
    public static final String EXC_RESOURCE_PATH = "be.cyritec.language.exception.brolException";

    private final String propertiesFilePath;

    private String comments;

    public PropertiesHelper(String propertiesFilePath) {
        this.propertiesFilePath = propertiesFilePath;
    }

    public PropertiesHelper() {
        this.propertiesFilePath = "broldev.properties";
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns true only when store, flush and close all completed; any exception yields false.
     */
    public boolean saveProperties(Properties props) {
        boolean saved = false;
        try {
            OutputStream out = new FileOutputStream(propertiesFilePath);
            try {
                props.store(out, comments);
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
     * A missing or unreadable file gives an empty Properties rather than null, so callers can read
     * from the result without checking.
     */
    public Properties loadProperties() {
        Properties props = new Properties();
        try {
            FileInputStream in = new FileInputStream(propertiesFilePath);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        } catch (IOException e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
        return props;
    }

    /**
     * Each key is cast to String, so a non-string key put into the Properties would throw
     * ClassCastException.
     */
    public void debugProperties(Properties props) {
        Iterator<Object> it = props.keySet().iterator();
        final Log log = LogFactory.getLog(getClass());
        while (it.hasNext()) {
            String propertyName = (String) it.next();
            String propertyValue = props.getProperty(propertyName);
            log.debug(propertyName + "=" + propertyValue);
        }
    }
}
