/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.exceptions;

/**
 * The card refused the PIN; it tells how many tries are left before the PIN blocks (0: blocked).
 */
public class WrongPINException extends EIDException {

	private static final long serialVersionUID = 1L;
	private final int numberOfTriesLeft;

	public WrongPINException(int numberOfTriesLeft) {
		super(numberOfTriesLeft == 0 ? "PIN blocked" : "Wrong PIN, " + numberOfTriesLeft + " tries left");
		this.numberOfTriesLeft = numberOfTriesLeft;
	}

	public int getNumberOfTriesLeft() {
		return numberOfTriesLeft;
	}
}
