package be.cyritec.model.thread;

import javax.swing.SwingWorker;

/**
 * Abstract Brol worker with pause functionalities. Defines standard
 * reportProgress that can be used by implementation if needed.
 *
 * @param <T> the type of the result of the worker
 */
public abstract class AbstractBrolWorker<T> extends SwingWorker<T, ProgressResult> implements INotifier {

    /**
     * boolean that handle the pause capacity of this object. To switch
     * pause<br>
     * from on and off, use togglePause (recommended way).
     */
    private volatile boolean paused = false;

    /**
     * @return pause significance.</> True if object is paused, false otherwise
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * @param paused</> set value for property paused
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Switch property paused value from true to false and false to true
     */
    public void togglePause() {
        paused = !paused;
    }
    
    //INotifier Methods
    public void reportProgress(String infoStr) {
        // Plain text goes out tagged as CURRENT_INFO (-2), so process() reads it as a message and
        // not as a progress number.
        publish(new ProgressResult(EProgressInfo.CURRENT_INFO.getValue(), infoStr));
    }
    
    /**
     * infoPg is either a negative EProgressInfo value or a positive count or percentage; publish()
     * batches chunks for process().
     */
    public void reportProgress(int infoPg, String infoStr) {
        publish(new ProgressResult(infoPg, infoStr));
    }
    
    public void reportProgress(int infoPg, Object[] result) {
        publish(new ProgressResult(infoPg, result));
    }
    
    public void reportProgress(int infoPg) {
        publish(new ProgressResult(infoPg));
    }

    public void reportProgress(int infoPg, Object item) {
        publish(new ProgressResult(infoPg, new Object[]{item}));
    }

}// class
