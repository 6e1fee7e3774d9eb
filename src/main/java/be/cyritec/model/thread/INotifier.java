package be.cyritec.model.thread;

/**
 * Define the functions to notify progress or actions.
 */
public interface INotifier {
    
    /**
     * infoPg holds an EProgressInfo value or, when positive, a plain number.
     */
    public void reportProgress(String infoStr);
    public void reportProgress(int infoPg, String infoStr);
    public void reportProgress(int infoPg, Object[] result);
    public void reportProgress(int infoPg);

}
