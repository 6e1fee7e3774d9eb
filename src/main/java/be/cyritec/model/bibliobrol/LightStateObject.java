package be.cyritec.model.bibliobrol;

import be.cyritec.model.LightObject;
import be.cyritec.model.bibliobrol.enumeration.Status;

/** An item that contains a status. */
public class LightStateObject extends LightObject {

    /**
     * The status of the item, {@linkplain Status#NONE} by default.
     */
    private Status status;

    /**
     * No param constructor.
     */
    public LightStateObject() {
        // Both constructors call init, so status is NONE, not null, right after construction.
        init();
    }

    /**
     * Inits all the internals of the new instance.
     */
    private void init() {
        status = Status.NONE;
    }

    /**
     * Full param constructor.
     *
     * @param id
     * @param display
     */
    public LightStateObject(int id, String display) {
        // The parent constructor runs first, and status is set after it.
        super(id, display);
        init();
    }

    /**
     * @return the status
     * @see #status
     */
    public Status getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     * @see #status
     */
    public void setStatus(Status status) {
        this.status = status;
    }
}
