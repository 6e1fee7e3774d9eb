/*
 * Implements IBeID with JPA. Each instance builds its own EntityManagerFactory from the
 * "beIDPersistence" unit and one EntityManager when it is constructed, and all of its calls share
 * that manager. Every operation first stores the manager's transaction in tx, then begins and
 * commits it. The manager and factory are closed only in finalize.
 */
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
import javax.persistence.Query;

public class JpaBeID implements IBeID {

	private EntityManagerFactory emf = Persistence.createEntityManagerFactory("beIDPersistence");
	protected EntityManager em = emf.createEntityManager();
	protected EntityTransaction tx;

	/**
	 * Errors from closeAll are swallowed so that super.finalize still runs.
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
		tx = em.getTransaction();
	}

	/**
	 * The EntityManager is closed before the factory that created it.
	 */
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
		try {
			Address addr = person.getAddress();
			if (addr != null) {
				// The address is persisted first so that, by commit, the person refers to an
				// entity that is already managed rather than a new one.
				em.persist(addr);
			}
			em.persist(person);
			tx.commit();
		} catch (RuntimeException e) {
			// A failed commit can leave the transaction no longer active, so rollback is attempted
			// only when it still is.
			if (tx.isActive()) {
				tx.rollback();
			}
			throw e;
		}
	}

	@Override
	public Collection<Person> saveIfNotExists(PersonExt person) {
		return null;
	}

	@Override
	public PersonExt loadPerson(int id) {
		initTransaction();
		tx.begin();
		// find returns null when no row has this id, and that null is returned to the caller.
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
			// The last name filters, and the first name too when one is given. No match yields
			// null, and several matches make getSingleResult throw NonUniqueResultException.
			Query query = em.createQuery("select p from PersonExt p where lastname=:p_lastname"
					+ (firstName != null ? " and firstname=:p_firstname" : "")).
					setParameter("p_lastname", lastName);
			if (firstName != null) {
				query.setParameter("p_firstname", firstName);
			}
			person = (PersonExt) query.getSingleResult();
		} catch (NoResultException ignored) {
		} catch (RuntimeException e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			throw e;
		}
		// The transaction is also committed when no person matched, in which case null is
		// returned.
		tx.commit();
		return person;
	}

}
