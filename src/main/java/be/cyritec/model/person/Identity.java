/*
 * Value object embedded in an owning entity's row, holding names, a birth date and a gender that
 * starts as UNDEFINED. Equality and hash code cover all four fields and accept nulls, so two
 * identities match only when every field matches. The text form shows just the last name, then the
 * first name.
 */
package be.cyritec.model.person;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Names, birth date and gender of a person.
 */
@Embeddable
public class Identity {

	private String lastName;
	private String firstName;
	/**
	 * Only the date part is stored, so any time of day is lost on reload.
	 */
	@Temporal(TemporalType.DATE)
	private Date birthdate;
	/**
	 * The gender is stored by constant name, so renaming an EGender constant breaks rows already
	 * stored, while reordering constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private EGender gender = EGender.UNDEFINED;

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public EGender getGender() {
		return gender;
	}

	public void setGender(EGender gender) {
		this.gender = gender;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails this test and yields false.
		if (!(obj instanceof Identity)) {
			return false;
		}
		Identity i = (Identity) obj;
		return Objects.equals(lastName, i.lastName) && Objects.equals(firstName, i.firstName)
				&& Objects.equals(birthdate, i.birthdate) && gender == i.gender;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal identities always share a
		// hash.
		return Objects.hash(lastName, firstName, birthdate, gender);
	}

	@Override
	public String toString() {
		// The names are separated by one space, and a missing name prints as "null".
		return String.format("%s %s", lastName, firstName);
	}
}
