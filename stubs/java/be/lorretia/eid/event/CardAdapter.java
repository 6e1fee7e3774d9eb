/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.event;

/**
 * Receives the card events of a listening BeID, on the event dispatch thread. Both methods do
 * nothing here: subclasses override what they need.
 */
public class CardAdapter {

	public void cardInserted() {
	}

	public void cardRemoved() {
	}
}
