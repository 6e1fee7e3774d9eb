package be.cyritec.model.bibliobrol;

import be.cyritec.model.person.PersonExt;

/**
 * The class used to unique represent a human (author, actor, etc.) stored in the DB.
 *
 * @see PersonExt
 */
public class Person extends PersonExt {

    /**
     * False by default. This class only stores the flag and never sets it itself.
     */
    private boolean edited;

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#PersonExt()
     */
    public Person() {
    }

    /*
     * (non-Javadoc)
     *
     * @see be.cyritec.model.person.PersonExt#PersonExt(int, String)
     */
    public Person(int id, String lastName) {
        // Id and last name are handled by PersonExt.
        super(id, lastName);
    }

    /**
     * @return edited.
     * @see #edited
     */
    public boolean isEdited() {
        return edited;
    }

    /**
     * @param edited the edited to set.
     * @see #edited
     */
    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
