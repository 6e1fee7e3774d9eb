/*
 * Five constants naming orders for combining first name, last name and pseudo.
 */
package be.cyritec.model.bibliobrol.enumeration;

public enum PersonDisplay {
	FIRSTNAME_LASTNAME,
	LASTNAME_FIRSTNAME,
	LASTNAME_FIRSTNAME_PSEUDO,
	PSEUDO,
	PSEUDO_LASTNAME_FIRSTNAME
}
