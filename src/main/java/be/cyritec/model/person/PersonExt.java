package be.cyritec.model.person;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

/**
 * A person with a picture, a pseudonym and an address.
 */
@Entity
public class PersonExt extends Person {

	@Lob
	private byte[] picture;
	private String pseudo;
	@OneToOne(cascade = CascadeType.ALL)
	private Address address;

	public PersonExt() {
		super();
	}

	public PersonExt(int id, String lastName) {
		super(id, lastName);
	}

	/**
	 * @return the encoded picture (JPEG or PNG bytes), null when there is none
	 */
	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
