/*
 * A person with a stored password string, built from an id and name, from last and first names,
 * from a copy of a Person, or from a light object.
 */
package be.cyritec.model.edu;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.person.Person;

/**
 * Professeur chargé d'enseigner une (des) matière(s) à un (des) étudiants
 * 
 */
@SuppressWarnings("serial")
public class Teacher extends Person {

	private String password;

	public Teacher() {
	}

	public Teacher(int id, String lastName) {
		super(id, lastName);
	}

	public Teacher(AbstractLightObject abstractLightObject) {
		// Runs the no-argument constructor, then takes only the id and display text from the light
		// object.
		this();
		setId(abstractLightObject.getId());
		setDisplay(abstractLightObject.getDisplay());
	}

	public Teacher(String lastName, String firstName) {
		super(lastName, firstName);
	}

	public Teacher(Person person) {
		super.copy(person);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
