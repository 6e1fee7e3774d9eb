/*
 * JPA entity for a person with a generated integer id. Name, first name, birthdate and gender live
 * in an embedded Identity, and each of those accessors delegates to it. Subclasses keep their own
 * tables, joined to this one. Equality and hashing combine the id with the Identity, so the hash
 * changes once the id is assigned.
 */
package be.cyritec.model.person;

import be.cyritec.model.AbstractLightObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

/**
 * Une personne est identifiée par un entier int et son nom
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@NamedQueries({
	// Name referenced through FIND_ALL_QUERY. The query returns every Person, including subclass
	// rows.
	@NamedQuery(name = Person.FIND_ALL_QUERY, query = "SELECT p FROM Person p"),
})
public class Person extends AbstractLightObject {

	// -------------------------------------------------------------------- ----
	// constants
	// -------------------------------------------------------------------- ----
	
	
	public final static String FIND_ALL_QUERY = "findAllPersons";

	// -------------------------------------------------------------------- ----
	// memberdata
	// -------------------------------------------------------------------- ----

	@Embedded
	private Identity identity = new Identity();
	@Id @Column(nullable = false) @GeneratedValue
	private int id;

	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}

	// -------------------------------------------------------------------- ----
	// constructors & init
	// -------------------------------------------------------------------- ----

	public Person() {
		super();
	}
	
	public Person(int id, String lastName) {
		super(id,lastName);
		// The name is also stored in Identity, which the getters read.
		setLastName(lastName);
	}
	
	public Person(String lastName, String firstName) {
		setLastName(lastName);
		setFirstName(firstName);
	}

	// -------------------------------------------------------------------- ----
	// general methods
	// -------------------------------------------------------------------- ----
	
	public void copy(Person p) {
		// Copies the id too, so the target takes the source's database identity. Each setter
		// creates the Identity first if it is null.
		this.setId(p.getId());
		this.setLastName(p.getLastName());
		this.setFirstName(p.getFirstName());
		this.setBirthdate(p.getBirthdate());
		this.setGender(p.getGender());
	}
	
	// -------------------------------------------------------------------- ----
	// specific methods
	// -------------------------------------------------------------------- ----

	@Override
	@Transient
	public String getDisplay() {
		// Last name then first name, trimmed: Dupont with an empty first name gives Dupont.
		return String.format("%s %s", getLastName(), getFirstName()).trim();
	}	
	
	@Override
	public void setDisplay(String display) {
		// The whole display text becomes the last name, and the first name is left as it was.
		setLastName(display);
	}
	
	// -------------------------------------------------------------------- ----
	// overriding methods
	// -------------------------------------------------------------------- ----

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match, so a Person never equals a subclass instance holding the same data.
		if (!getClass().equals(obj.getClass())) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		Person p = (Person) obj;
		// Reads the field directly rather than through getIdentity, so comparing never creates an
		// Identity. A null identity only equals another null one.
		if (identity == null) {
			return (getId() == p.getId() && p.identity==null);
		} else {
			return (getId() == p.getId() && identity.equals(p.identity));
		}
	}
	
	@Override
	public int hashCode() {
		if (identity == null) {
			// Kept in step with equals: id 5 with a null identity hashes to 155.
			return getId() * 31;
		} else {
			return getId() * 31 + identity.hashCode();
		}
	}

	@Override
	public String toString() {
		return String.format("%s, %s", identity, super.toString());
	}

	// -------------------------------------------------------------------- ----
	// overall getters and setters
	// -------------------------------------------------------------------- ----

	private Identity getIdentity() {
		// Created on demand so the delegating accessors below never see a null Identity.
		if (identity==null) {
			identity = new Identity();
		}
		return identity;
	}

	// -------------------------------------------------------------------- ----
	// delegated specific getters and setters
	// -------------------------------------------------------------------- ----

	public Date getBirthdate() {
		return getIdentity().getBirthdate();
	}

	public String getFirstName() {
		return getIdentity().getFirstName();
	}

	public String getLastName() {
		return getIdentity().getLastName();
	}

	public EGender getGender() {
		return getIdentity().getGender();
	}

	public void setBirthdate(Date birthdate) {
		getIdentity().setBirthdate(birthdate);
	}

	public void setFirstName(String firstName) {
		getIdentity().setFirstName(firstName);
	}

	public void setLastName(String lastName) {
		getIdentity().setLastName(lastName);
	}
	
	public void setGender(EGender gender) {
		getIdentity().setGender(gender);
	}

}
