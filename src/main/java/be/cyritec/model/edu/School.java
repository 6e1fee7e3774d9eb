/*
 * Holds a school's director and its classes on top of the id and name passed to LightObject.
 */
package be.cyritec.model.edu;

import be.cyritec.model.LightObject;
import be.cyritec.model.person.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Une école: son nom, son directeur et ses classes
 */
@SuppressWarnings("serial")
public class School extends LightObject {

	private Person director;

	/**
	 * Starts empty and has no setter; callers add classes through the live list that getClasses
	 * returns.
	 */
	private List<SchoolClass> classes = new ArrayList<SchoolClass>();

	public School() {
		super();
	}

	public School(int id, String name) {
		super(id, name);
	}

	public Person getDirector() {
		return director;
	}

	public void setDirector(Person director) {
		this.director = director;
	}

	public List<SchoolClass> getClasses() {
		return classes;
	}

}
