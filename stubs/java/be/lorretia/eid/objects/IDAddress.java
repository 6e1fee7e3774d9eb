/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.objects;

/**
 * The address file of a card.
 */
public class IDAddress {

	private final String street, zipCode, municipality;

	public IDAddress(String street, String zipCode, String municipality) {
		this.street = street;
		this.zipCode = zipCode;
		this.municipality = municipality;
	}

	/** @return street, house number and box */
	public String getStreet() {
		return street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getMunicipality() {
		return municipality;
	}
}
