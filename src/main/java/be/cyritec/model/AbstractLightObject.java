package be.cyritec.model;

import java.io.Serializable;

/**
 * An abstract implementation of the {@linkplain ILightObject} interface.
 *
 * @see ILightObject
 */
public abstract class AbstractLightObject implements ILightObject, Serializable {

    /**
     * Default constructor.
     */
    public AbstractLightObject() {
        // "?" is the placeholder display.
        this(DEFAULT_ID, "?");
    }

    /**
     * Constructor with properties initialization.
     *
     * @param id the id of the object
     * @param display the display strign of the object, that is used as the default rendering of the object.
     */
    public AbstractLightObject(int id, String display) {
        super();
        // These setters can be overridden. A subclass that stores the values must not give those
        // fields initializers, or the initializers would overwrite what is set here.
        setId(id);
        setDisplay(display);
    }

    /**
     * Two objects are equal when they have the same class, the same id and the same display string.
     *
     * @param obj another object to compare with the currrent instance
     * @return true if obj is equal to this object, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Exact class match, so a subclass instance never equals a parent instance with the same
        // id and display.
        if (getClass() != obj.getClass()) {
            return false;
        }

        AbstractLightObject c = (AbstractLightObject) obj;

        if (getId() != c.getId()) {
            return false;
        }

        if (getDisplay() == null ? c.getDisplay() != null : !getDisplay().equals(c.getDisplay())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 31;
        // Uses the same fields as equals, so equal objects hash alike. For example, id 2 with a
        // null display gives 62.
        return (null == getDisplay()) ? PRIME * getId() : PRIME * getId() + getDisplay().hashCode();
    }

    @Override
    public String toString() {
        // super.hashCode() is the identity hash, so two equal objects still print differently.
        return String.format("id=%d, display=%s [%s@%s]", getId(), getDisplay(), getClass().getName(), Integer.toHexString(super.hashCode()));
    }
}
