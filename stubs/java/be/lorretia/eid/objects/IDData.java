/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.objects;

import java.util.Date;

/**
 * The identity file of a card: holder and card data.
 */
public class IDData {

	/** Sex letters as printed on the card: M (male), F (female), V (Dutch female). */
	public static final char fgMALE = 'M';
	public static final char fgREMALEEN = 'M';
	public static final char fgFEMALEOTHER = 'F';
	public static final char fgFEMALEDUTCH = 'V';

	private final String cardNumber, chipNumber, municipality, nationalNumber, name, firstname1, firstname3,
			nationality, birthPlace, nobleCondition;
	private final Date validFrom, validTo, birthDate;
	private final char sex;
	private final long documentType;
	private final boolean whiteCane, yellowCane, extendedMinority;
	private final byte[] hashPhoto;

	public IDData(String cardNumber, String chipNumber, Date validFrom, Date validTo, String municipality,
			String nationalNumber, String name, String firstname1, String firstname3, String nationality,
			String birthPlace, Date birthDate, char sex, String nobleCondition, long documentType, boolean whiteCane,
			boolean yellowCane, boolean extendedMinority, byte[] hashPhoto) {
		this.cardNumber = cardNumber;
		this.chipNumber = chipNumber;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.municipality = municipality;
		this.nationalNumber = nationalNumber;
		this.name = name;
		this.firstname1 = firstname1;
		this.firstname3 = firstname3 == null ? "" : firstname3;
		this.nationality = nationality;
		this.birthPlace = birthPlace;
		this.birthDate = birthDate;
		this.sex = sex;
		this.nobleCondition = nobleCondition;
		this.documentType = documentType;
		this.whiteCane = whiteCane;
		this.yellowCane = yellowCane;
		this.extendedMinority = extendedMinority;
		this.hashPhoto = hashPhoto;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getChipNumber() {
		return chipNumber;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	/** @return the municipality that delivered the card */
	public String getMunicipality() {
		return municipality;
	}

	public String getNationalNumber() {
		return nationalNumber;
	}

	public String getName() {
		return name;
	}

	public String get1stFirstname() {
		return firstname1;
	}

	/** @return the third first name (its initial on the card), "" when none */
	public String get3rdFirstname() {
		return firstname3;
	}

	public String getNationality() {
		return nationality;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public char getSex() {
		return sex;
	}

	public String getNobleCondition() {
		return nobleCondition;
	}

	/** @return the card value of the document type (1 Belgian citizen, 6 kids card...) */
	public long getDocumentType() {
		return documentType;
	}

	public boolean isWhiteCane() {
		return whiteCane;
	}

	public boolean isYellowCane() {
		return yellowCane;
	}

	public boolean isExtendedMinority() {
		return extendedMinority;
	}

	/** @return the SHA-1 hash of the card's photo */
	public byte[] getHashPhoto() {
		return hashPhoto;
	}
}
