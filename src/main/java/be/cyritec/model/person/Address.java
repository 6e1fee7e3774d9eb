/*
 * Persisted postal address with a generated integer id and free-text parts stored as plain strings
 * behind getters and setters. Its text form joins street, zip code, municipality and country.
 */
package be.cyritec.model.person;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Postal address of a person.
 */
@Entity
public class Address {

	/**
	 * The persistence provider assigns the id, and no accessor exposes it.
	 */
	@Id @GeneratedValue
	private int id;
	private String street;
	private String houseNumber;
	private String boxNumber;
	private String zipCode;
	private String municipality;
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(String boxNumber) {
		this.boxNumber = boxNumber;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getMunicipality() {
		return municipality;
	}

	public void setMunicipality(String municipality) {
		this.municipality = municipality;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		// House and box numbers are left out, and an unset part prints as "null". For example,
		// "Main Street", "1000", "Brussels", "Belgium" gives "Main Street, 1000 Brussels,
		// Belgium".
		return String.format("%s, %s %s, %s", street, zipCode, municipality, country);
	}
}
