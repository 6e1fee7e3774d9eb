package be.cyritec.eid.dao;

import be.cyritec.eid.dao.jpa.JpaFactory;

/**
 * Factory to get DAO objects.
 *
 * See <u><i>Core J2EE Pattern - Data Access Object</i></u>
 *
 */
public abstract class DAOFactory {

	/**
	 * Always a JpaFactory, created at class load; this opens the JPA persistence unit.
	 */
	private static DAOFactory instance = new JpaFactory();

	/**
	 * Constructor.
	 */
	protected DAOFactory() {
	}

	public static DAOFactory getInstance() {
		return instance;
	}

	protected abstract IBeID getIBeID();

	/**
	 * Gets info about DAO implemented
	 * @return HTML description of the DAO implementation
	 */
	public abstract String getInfos();

	/**
	 * Shortcut for getInstance().getIBeID().
	 */
	public static IBeID getDaoBeID() {
		return instance.getIBeID();
	}

}
