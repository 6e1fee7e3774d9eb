package be.cyritec.swing.file;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Objects;

/**
 * Observes the selected file from any panel. Other panel can listen at the modification of th selected file.
 */
public class SelectedFileObservable {

    /** Support for the selected file property */
    private PropertyChangeSupport propChangeSp = new PropertyChangeSupport(this);

    /** Description of the selected file property */
    public static final String PROP_SELECTED_FILE = "selectedFileProperty";

    /** Currently selected file */
    private File file;

    /**
     * Updates the selected file property consequently
     * 
     * @param file
     *            Currently selected file
     */
    public void update(File file) {

        // The event fires before the field changes, so getFile() inside a listener still returns
        // the previous file. PropertyChangeSupport sends nothing when the old and new files are
        // equal or both null.
        this.propChangeSp.firePropertyChange(PROP_SELECTED_FILE, this.file, file);
        this.file = file;
    }

    /** @return the file */
    public File getFile() {

        return file;
    }

    /**
     * Adds an observer on a given component. The listener will be notified at the modification of the selected file
     * 
     * @param pcl
     *            an observer
     */
    public synchronized void addObserver(PropertyChangeListener pcl) {

        // A null listener fails here with NullPointerException instead of being silently ignored.
        Objects.requireNonNull(pcl);
        this.propChangeSp.addPropertyChangeListener(pcl);
    }

    /**
     * Removes a listener from this observable
     * 
     * @param pcl
     *            the observer to be removed
     */
    public synchronized void removeObserver(PropertyChangeListener pcl) {

        this.propChangeSp.removePropertyChangeListener(pcl);
    }
}
