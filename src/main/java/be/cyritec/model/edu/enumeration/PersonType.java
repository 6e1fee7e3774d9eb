/*
 * Kinds of person, each with a French label. The default branch also returns the director label.
 */
package be.cyritec.model.edu.enumeration;

public enum PersonType {
    STUDENT,
    TEACHER,
    DIRECTOR;

    public String getDisplay() {
        switch (this) {
            case STUDENT:
                return "étudiant";
            case TEACHER:
                return "instituteur(trice)";
            case DIRECTOR:
            default:
                return "directeur(trice)";
        }
    }
}
