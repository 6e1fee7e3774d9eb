/*
 * Order in which a person's first and last names are shown.
 */
package be.cyritec.model.edu.enumeration;

public enum PersonDisplay {
    FIRSTNAME_LASTNAME,
    LASTNAME_FIRSTNAME;
}
