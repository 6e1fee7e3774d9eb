/*
 * Keeps four ExifTool settings (executable path, stay-open seconds, pool size and files per
 * process) and moves them between its fields and the local preference store through
 * RememberHelper. loadPreferences fills every field and falls back to a default when a key is
 * absent. savePreferences writes each field back under the same key. Until loadPreferences or a
 * setter has run, the getters return zero or a null path.
 */
package be.cyritec.model.file.meta.utils;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.IRememberPreferences;

public class ExifToolConfig implements IRememberPreferences {

    /**
     * Public, unlike the other three keys, and the only key read and written through the
     * path-specific RememberHelper calls.
     */
    public static final String EXIFTOOL_PATH_KEY = "exiftool/path";
    private static final String EXIFTOOL_ENABLE_STAY_OPEN_KEY = "exiftool/enable_stay_open";
    private static final String EXIFTOOL_POOL_SIZE_KEY = "exiftool/pool_size";
    private static final String EXIFTOOL_FILES_IN_ONE_PROCESS_KEY = "exiftool/files_in_one_process";
    /**
     * Holds a number of seconds, as the setter's parameter name shows, despite the flag-like field
     * name.
     */
    private int enableStayOpen;
    private int poolSize;
    private int numberOfFilesWithSameTool;
    private String path;

    @Override
    public void loadPreferences() {
        path = RememberHelper.getPathProperty(EXIFTOOL_PATH_KEY, "", RememberHelper.StorageType.LOCAL);
        // Integer.parseInt throws NumberFormatException if a stored value is not a plain integer.
        // The defaults are 50 (seconds), 5 and 50.
        enableStayOpen = Integer.parseInt(RememberHelper.getProperty(EXIFTOOL_ENABLE_STAY_OPEN_KEY, "50", RememberHelper.StorageType.LOCAL));
        poolSize = Integer.parseInt(RememberHelper.getProperty(EXIFTOOL_POOL_SIZE_KEY, "5", RememberHelper.StorageType.LOCAL));
        numberOfFilesWithSameTool = Integer.parseInt(RememberHelper.getProperty(EXIFTOOL_FILES_IN_ONE_PROCESS_KEY, "50", RememberHelper.StorageType.LOCAL));
    }

    @Override
    public void savePreferences() {
        RememberHelper.setPathProperty(EXIFTOOL_PATH_KEY, path, RememberHelper.StorageType.LOCAL);
        // Integers are saved as decimal text by string concatenation, the form that
        // Integer.parseInt reads back in loadPreferences.
        RememberHelper.setProperty(EXIFTOOL_ENABLE_STAY_OPEN_KEY, "" + enableStayOpen, RememberHelper.StorageType.LOCAL);
        RememberHelper.setProperty(EXIFTOOL_POOL_SIZE_KEY, "" + poolSize, RememberHelper.StorageType.LOCAL);
        RememberHelper.setProperty(EXIFTOOL_FILES_IN_ONE_PROCESS_KEY, "" + numberOfFilesWithSameTool, RememberHelper.StorageType.LOCAL);
    }

    public int getEnableStayOpen() {
        return enableStayOpen;
    }

    public void setEnableStayOpen(int seconds) {
        this.enableStayOpen = seconds;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getNumberOfFilesWithSameTool() {
        return numberOfFilesWithSameTool;
    }

    public void setNumberOfFilesWithSameTool(int numberOfFilesWithSameTool) {
        this.numberOfFilesWithSameTool = numberOfFilesWithSameTool;
    }
}
