/*
 * Models a Person playing an optional ActorRole with a Status. Equality adds the id and role to
 * the parent check, and the hash and text rendering both derive from the names and role display.
 */
package be.cyritec.model.bibliobrol;

import be.cyritec.model.bibliobrol.enumeration.Status;

/** An actor present inside an {@linkplain Audiovisual}. */
public class Actor extends Person {

    /**
     * Defaults to Status.NONE in both constructors, since the id/name constructor chains to
     * this(); status takes no part in equals or hashCode.
     */
    private Status status = Status.NONE;

    private ActorRole role;

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#PersonExt()
     */
    public Actor() {
    }

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#PersonExt(int, String)
     */
    public Actor(int id, String lastName) {
        this();
        setId(id);
        setLastName(lastName);
    }

    /** @return the role */
    public ActorRole getRole() {
        return role;
    }

    /** @param role the role to set */
    public void setRole(ActorRole role) {
        this.role = role;
    }

    /** @return the status */
    public Status getStatus() {
        return status;
    }

    /** @param status the status to set */
    public void setStatus(Status status) {
        this.status = status;
    }

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        if (!getClass().equals(obj.getClass())) {
            return false;
        }

        // The cast cannot fail, since the exact-class check above rules out other types.
        Actor actor = (Actor) obj;

        if (!super.equals(obj)) {
            return false;
        }

        if (getId() != actor.getId()) {
            return false;
        }

        // Roles compare null-safely: two null roles match, while exactly one null role makes the
        // actors unequal.
        if (getRole() != null) {
            if (!getRole().equals(actor.getRole())) {
                return false;
            }
        } else if (actor.getRole() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash follows toString, so changing a name or the role's display changes the hash of
        // an actor already stored in a hash collection.
        return toString().hashCode();
    }

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#toString()
     */
    @Override
    public String toString() {
        // For first name Ann, last name Lee and role display Narrator, the result is "Ann Lee
        // (Narrator)".
        StringBuilder s = new StringBuilder(getFirstName());

        s.append(" ");
        s.append(getLastName());
        s.append(" (");

        if (role != null && role.getDisplay() != null) {
            s.append(role.getDisplay());
        } else {
            // Used when there is no role or its display is null.
            s.append("Rôle indéterminé");
        }

        s.append(")");

        return s.toString();
    }
}
