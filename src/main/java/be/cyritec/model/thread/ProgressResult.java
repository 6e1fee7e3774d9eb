package be.cyritec.model.thread;

/**
 * General progress result class. This encapsulate <br>
 * all objects that can be transferred between worker and window listener.
 * <p/>
 * The progress value (<code>infoPg</code>) can be interpreted with the
 * EProgressInfo enum. The data field (<code>data</code>) can be any Object,
 * but should be encoded in a array of Objects.
 */
public class ProgressResult {

    /**
     * Progress value, matching an EProgressInfo constant or an enclosed value.
     */
    private final int infoPg;
    /**
     * Store here miscellaneous information (implementation dependant)
     */
    private final Object[] data;
    /**
     * Useful String that carry informations to be viewed or logged.
     */
    private final String infoStr;

    /**
     * create a complete Result for progress notification
     *
     * @param infoPg
     * @param data
     * @param infoStr
     */
    public ProgressResult(int infoPg, Object[] data, String infoStr) {
        // The array is stored as given, not copied, so later changes by the sender show up when
        // process() reads it.
        this.infoPg = infoPg;
        this.data = data;
        this.infoStr = infoStr;
    }

    /**
     * Create a ProgressResult without data
     *
     * @param infoPg
     * @param infoStr
     */
    public ProgressResult(int infoPg, String infoStr) {
        // data is null here, so readers must null-check getData().
        this(infoPg, null, infoStr);
    }

    /**
     * Create a ProgressResult without string information<br>
     *
     * @param infoPg
     * @param _data
     */
    public ProgressResult(int infoPg, Object[] _data) {
        // infoStr is null here; the worker's process() methods test it before use.
        this(infoPg, _data, null);
    }

    /**
     * create a Result for progress notification without data nor string
     * information.<br>
     *
     * @param infoPg
     */
    public ProgressResult(int infoPg) {
        this(infoPg, null, null);
    }

    /**
     * @return the progress value
     */
    public int getInfoPg() {
        return infoPg;
    }

    /**
     * A positive infoPg maps to the shared VALUE constant with infoPg enclosed, e.g. 25 gives
     * VALUE holding 25.
     */
    public EProgressInfo getProgressInfoEnum() {
        return EProgressInfo.fromInt(infoPg);
    }

    /**
     * @return data store in progress result
     */
    public Object[] getData() {
        // Same array passed at construction, possibly null.
        return data;
    }

    /**
     * @return information string, may be null
     */
    public String getInfoStr() {
        return infoStr;
    }
} // ProgressResult class
