package be.cyritec.eid.dao.jpa;

import be.cyritec.eid.dao.IBeID;
import be.cyritec.model.person.Address;
import be.cyritec.model.person.Person;
import be.cyritec.model.person.PersonExt;

import java.sql.SQLException;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;

public class JpaBeID implements IBeID {

	/**
	 * Each instance opens its own factory and entity manager from the "beIDPersistence" unit at
	 * construction.
	 */
	private EntityManagerFactory emf = Persistence.createEntityManagerFactory("beIDPersistence");
	protected EntityManager em = emf.createEntityManager();
	protected EntityTransaction tx;

	/**
	 * Closes the entity manager and factory when collected; any error while closing is ignored.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			closeAll();
		} catch (Exception ignored) {
		}
		super.finalize();
	}

	private void initTransaction() {
		// The entity manager returns its resource-local transaction; begin throws
		// IllegalStateException if it is already active.
		tx = em.getTransaction();
	}

	private void closeAll() throws SQLException {
		closeEntityManager();
		emf.close();
	}

	private void closeEntityManager() {
		if (this.em != null && this.em.isOpen()) {
			this.em.close();
		}
	}

	@Override
	public void save(PersonExt person) {
		initTransaction();
		tx.begin();
		Address addr = person.getAddress();
		// The address is persisted first so the person refers to a managed entity.
		if (addr != null) {
			em.persist(addr);
		}
		em.persist(person);
		tx.commit();
	}

	@Override
	public Collection<Person> saveIfNotExists(PersonExt person) {
		return null;
	}

	@Override
	public PersonExt loadPerson(int id) {
		initTransaction();
		tx.begin();
		// find returns null when no row has this id.
		PersonExt person = em.find(PersonExt.class, id);
		tx.commit();
		return person;
	}

	@Override
	public PersonExt loadPerson(String firstName, String lastName) {
		initTransaction();
		tx.begin();
		PersonExt person = null;
		try {
			// Only the last name filters. No match yields null, and several matches make
			// getSingleResult throw NonUniqueResultException.
			person = (PersonExt) em.createQuery("select p from PersonExt p where lastname=:p_lastname").
					setParameter("p_lastname", lastName).
					getSingleResult();
		} catch (NoResultException ignored) {
		}
		tx.commit();
		return person;
	}

}
