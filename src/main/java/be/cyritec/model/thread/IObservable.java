package be.cyritec.model.thread;

import java.beans.PropertyChangeListener;

/**
 * Interface for Observer implementation.
 * Useful to let component observer any class implementing this interface
 */
public interface IObservable {
    
    /**
     * Observers are plain PropertyChangeListeners and receive PropertyChangeEvent notifications.
     */
    public void addObserver(PropertyChangeListener listener);
    public void deleteObserver(PropertyChangeListener listener);
}
