package be.cyritec.model.bibliobrol;

/** A LightObject that contains a status. */
public class Serie extends LightStateObject {

    /**
     * Default empty constructor
     */
    public Serie() {
    }

    /**
     * Full param constructor
     *
     * @param id
     * @param name
     */
    public Serie(int id, String name) {
        super(id, name);
    }

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.AbstractLightObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        // The parent check ensures o has exactly this class, so the cast below holds. Status must
        // then match as well.
        if (!super.equals(o)) {
            return false;
        }

        if (!getStatus().equals(((Serie) o).getStatus())) {
            return false;
        }

        return true;
    }
}
