/*
 * Extends PersonExt into a JPA entity carrying the fields of an eID card. These are extra first
 * names, card and chip numbers, validity dates, national number, nationality, birthplace, noble
 * condition, document type, three flags and the photo hash. Each field has a plain getter and
 * setter with no checks, so any value, null included, is stored as given.
 */
package be.cyritec.model.eid;

import be.cyritec.model.person.PersonExt;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A person with the data of his eID card.
 */
@Entity
public class BeIDPerson extends PersonExt {

	/** the sex letter as on the card (M, F, V, W), 0 when unknown */
	private char genderOnCard;
	private String firstname2;
	private String firstname3;
	private String cardNumber;
	private String chipNumber;
	/**
	 * TemporalType.DATE maps the column to a SQL DATE, so any time of day in validFrom or validTo
	 * is dropped when stored.
	 */
	@Temporal(TemporalType.DATE)
	private Date validFrom;
	@Temporal(TemporalType.DATE)
	private Date validTo;
	private String nationalNumber;
	private String nationality;
	private String birthLocation;
	private String nobleCondition;
	private long documentType;
	/**
	 * The three flags are false in a new instance until set.
	 */
	private boolean whiteCane;
	private boolean yellowCane;
	private boolean extendedMinority;
	/**
	 * Kept as the raw hash bytes; the getter and setter hand over the same array, so changing it
	 * afterwards changes this entity's value.
	 */
	private byte[] pictureHash;

	/**
	 * The no-argument constructor is what JPA uses to build the entity before filling its fields.
	 */
	public BeIDPerson() {
		super();
	}

	public char getGenderOnCard() {
		return genderOnCard;
	}

	/**
	 * No check limits the letter to M, F, V or W; any char, including 0, is accepted.
	 */
	public void setGenderOnCard(char genderOnCard) {
		this.genderOnCard = genderOnCard;
	}

	public String getFirstname2() {
		return firstname2;
	}

	public void setFirstname2(String firstname2) {
		this.firstname2 = firstname2;
	}

	public String getFirstname3() {
		return firstname3;
	}

	public void setFirstname3(String firstname3) {
		this.firstname3 = firstname3;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getChipNumber() {
		return chipNumber;
	}

	public void setChipNumber(String chipNumber) {
		this.chipNumber = chipNumber;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getNationalNumber() {
		return nationalNumber;
	}

	public void setNationalNumber(String nationalNumber) {
		this.nationalNumber = nationalNumber;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getBirthLocation() {
		return birthLocation;
	}

	public void setBirthLocation(String birthLocation) {
		this.birthLocation = birthLocation;
	}

	public String getNobleCondition() {
		return nobleCondition;
	}

	public void setNobleCondition(String nobleCondition) {
		this.nobleCondition = nobleCondition;
	}

	public long getDocumentType() {
		return documentType;
	}

	public void setDocumentType(long documentType) {
		this.documentType = documentType;
	}

	public boolean isWhiteCane() {
		return whiteCane;
	}

	public void setWhiteCane(boolean whiteCane) {
		this.whiteCane = whiteCane;
	}

	public boolean isYellowCane() {
		return yellowCane;
	}

	public void setYellowCane(boolean yellowCane) {
		this.yellowCane = yellowCane;
	}

	public boolean isExtendedMinority() {
		return extendedMinority;
	}

	public void setExtendedMinority(boolean extendedMinority) {
		this.extendedMinority = extendedMinority;
	}

	public byte[] getPictureHash() {
		return pictureHash;
	}

	public void setPictureHash(byte[] pictureHash) {
		this.pictureHash = pictureHash;
	}
}
