/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.exceptions;

/**
 * A card operation failed: no card, unreadable data, wrong PIN...
 */
public class EIDException extends Exception {

	private static final long serialVersionUID = 1L;

	public EIDException(String message) {
		super(message);
	}

	public EIDException(String message, Throwable cause) {
		super(message, cause);
	}
}
