/*
 * Persistence contract for person records: save a PersonExt, or load one by numeric id or by name.
 */
package be.cyritec.eid.dao;

import be.cyritec.model.person.Person;
import be.cyritec.model.person.PersonExt;

import java.util.Collection;

public interface IBeID {

	void save(PersonExt person);
	Collection<Person> saveIfNotExists(PersonExt person);

	PersonExt loadPerson(int id);
	PersonExt loadPerson(String firstName, String lastName);

}
