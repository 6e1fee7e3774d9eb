/*
 * Tests that the eID DAO saves BeIDPerson rows to a Derby database and loads one back by last
 * name, optionally narrowed by first name. Each test sets derby.system.home to a new temporary
 * directory before using DAOFactory. Each test also appends System.nanoTime() to the last names,
 * so the rows it looks up are its own even in a database that already holds other rows. The first
 * test fills a person from the specimen card through VirtualBeID and
 * EidModelHelper.virtual2PersonExt. The second checks an ambiguous lookup and the lookup that
 * follows it.
 */
package be.cyritec.eid.dao.jpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.cyritec.eid.dao.DAOFactory;
import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.SpecimenCard;
import be.cyritec.model.eid.VirtualBeID;
import be.cyritec.model.person.PersonExt;
import be.lorretia.eid.eidlib.BeID;

import java.nio.file.Files;

import javax.persistence.NonUniqueResultException;

import org.junit.jupiter.api.Test;

class JpaBeIDTest {

	@Test
	void storesTheCardHolderAndFindsHimByLastName() throws Exception {
		// the unit's database goes in broldata under Derby's home, when Derby starts here
		System.setProperty("derby.system.home", Files.createTempDirectory("eid-db").toString());
		// The suffix keeps this test's last names unique, so a lookup by last name matches only
		// the rows saved in this run.
		String run = Long.toString(System.nanoTime());
		// The specimen card is inserted before the BeID is created and read, so the identity data
		// copied below comes from it.
		SpecimenCard.insert();
		BeID card = new BeID(true);
		VirtualBeID virtual = new VirtualBeID(card.getIDData(), card.getIDAddress(), card.getIDPhoto(), null, null, true);
		BeIDPerson person = new BeIDPerson();
		EidModelHelper.virtual2PersonExt(virtual, person);
		// The lookup below searches for "Specimen" plus the suffix, so the name copied from the
		// card is expected to be "Specimen".
		person.setLastName(person.getLastName() + run);
		DAOFactory.getDaoBeID().save(person);

		// A null first name makes the lookup use the last name alone; the cast holds because the
		// row was saved as a BeIDPerson.
		PersonExt found = DAOFactory.getDaoBeID().loadPerson(null, "Specimen" + run);
		assertEquals("592123456732", ((BeIDPerson) found).getCardNumber());
		assertEquals("Bruxelles", found.getAddress().getMunicipality());

		// a person without an address is stored too
		BeIDPerson noAddress = new BeIDPerson();
		noAddress.setLastName("Homeless" + run);
		DAOFactory.getDaoBeID().save(noAddress);
		// A person saved without an address loads back with a null address, not an empty one.
		assertNull(DAOFactory.getDaoBeID().loadPerson(null, "Homeless" + run).getAddress());
	}

	@Test
	void findsOneOfTwoNamesakesByFirstNameAndKeepsWorkingAfterAnAmbiguousLookup() throws Exception {
		// Same setup as the first test: a fresh Derby home and a unique last name shared by both
		// namesakes.
		System.setProperty("derby.system.home", Files.createTempDirectory("eid-db").toString());
		String last = "Peeters" + System.nanoTime();
		for (String first : new String[] { "Bob", "Jan" }) {
			BeIDPerson person = new BeIDPerson();
			person.setFirstName(first);
			person.setLastName(last);
			DAOFactory.getDaoBeID().save(person);
		}

		// Giving the first name narrows the two rows with this last name to one, so the lookup
		// returns "Jan".
		assertEquals("Jan", DAOFactory.getDaoBeID().loadPerson("Jan", last).getFirstName());
		// With no first name both rows match and the lookup throws NonUniqueResultException
		// instead of picking one.
		assertThrows(NonUniqueResultException.class, () -> DAOFactory.getDaoBeID().loadPerson(null, last));
		// the failed lookup leaves no transaction open
		assertEquals("Bob", DAOFactory.getDaoBeID().loadPerson("Bob", last).getFirstName());
	}
}
