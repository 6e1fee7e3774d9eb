package be.cyritec.model.thread;

/**
 * Enum to define contants value to allow to pass various type of info
 * through an async worker to tell the handling program the kind of thing which
 * is displayed. Each value is defined as a negative number (value returned by
 * <code>getValue</code> method.<br>
 * Any occurence where a value is not one of these constants is mapped to VALUE,
 * so the value represents something like blocs number, percent or whatever the
 * context.
 */

public enum EProgressInfo {

    /**
     * General progress of the thread
     */
    PROGRESS(-1),
    /**
     * Information about progress
     */
    CURRENT_INFO(-2),
    /**
     * A progress bar in normal style (blocs)
     */
    PROGRESSBARSTYLE_BLOCK(-3),
    /**
     * A progressbar in continuous style
     */
    PROGRESSBARSTYLE_MARQUEE(-4),
    /**
     * Size of a dir
     */
    DIR_SIZE(-5),
    /**
     * An enclosed value. The real value is enclosed in the object (result)
     */
    VALUE(-6),
    /**
     * Done, at the end of a job
     */
    DONE(-7),
    /**
     * Important information
     */
    CURRENT_INFO_IMPORTANT(-8),
    /**
     * Something like an error message appended in the list
     */
    ERROR_MSG(-9),
    /**
     * Something like an warning message appended in the list
     */
    WARNING_MSG(-10),
    /**
     * Something like an OK message appended in the list
     */
    OK_MSG(-11),
    /**
     * Something like an NOT OK message appended in the list
     */
    NEGATIVE_MSG(-12),
    /**
     * Some disambiguate message
     */
    REMARK(-13);

    /**
     * Every constant is negative, so positive ints stay free to carry plain counts or percentages
     * without clashing with a constant.
     */
    private int value;
    /**
     * Real value enclosed when the key does not match any constant
     */
    private int realUndefinedValue;

    /**
     * Class constructor.
     *
     * @param value the type of progress info
     */
    private EProgressInfo(int value) {
        this.value = value;
    }

    /**
     * This is the raw int, which ProgressResult.infoPg and fromInt() use as the key.
     */
    public int getValue() {
        return value;
    }

    /**
     * @return the real undefined value
     */
    public int getEnclosedUndefinedValue() {
        // Only VALUE carries an enclosed number; every other constant throws here.
        if (!equals(EProgressInfo.VALUE)) {
            throw new UnsupportedOperationException();
        }
        return realUndefinedValue;
    }

    @Override
    public String toString() {
        // -6 has no case, so VALUE prints its enclosed number through the default branch, e.g.
        // fromInt(42) then toString() gives "[42]".
        switch (value) {
            case (-1):
                return "Progress";
            case (-2):
                return "Information";
            case (-3):
                return "Normal progress (blocs)";
            case (-4):
                return "Continuous progress";
            case (-5):
                return "Value";
            case (-7):
                return "Job done";
            case (-8):
                return "Important info";
            case (-9):
                return "Error message";
            case (-10):
                return "Warning message";
            case (-11):
                return "OK message";
            case (-12):
                return "Not ok message";
            case (-13):
                return "Remark message";
            default:
                return String.format("[%d]", realUndefinedValue);
        } // switch
    }//toString

    /**
     * Give the correct constant item to a key which is an int
     * @param key the int value of the progress info
     * @return the matching constant, or VALUE enclosing the key
     */
    public static EProgressInfo fromInt(int key) {
        // -6 has no case either, so fromInt(-6) gives VALUE with -6 enclosed, the same as any
        // unknown key such as 0 or -20.
        switch (key) {
            case -1:
                return PROGRESS;
            case -2:
                return CURRENT_INFO;
            case -3:
                return PROGRESSBARSTYLE_BLOCK;
            case -4:
                return PROGRESSBARSTYLE_MARQUEE;
            case -5:
                return DIR_SIZE;
            case -7:
                return DONE;
            case -8:
                return CURRENT_INFO_IMPORTANT;
            case -9:
                return ERROR_MSG;
            case -10:
                return WARNING_MSG;
            case -11:
                return OK_MSG;
            case -12:
                return NEGATIVE_MSG;
            case -13:
                return REMARK;
            default:
                // VALUE is one shared instance, so the stored key is whatever the most recent
                // unmatched fromInt call passed, from any caller or thread.
                EProgressInfo pi = EProgressInfo.VALUE;
                pi.realUndefinedValue = key;
                return pi;
        }//switch
    }// fromInt
    
    
}//enum
