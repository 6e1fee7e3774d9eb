package be.cyritec.dao.brolmeter.hibernate;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.file.FileUtils;

import java.io.File;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;

/**
 * Hibernate sessions of the meter DAO: one session per thread, opened on demand and opened anew
 * after closeSession. The factory reads /hibernate.cfg.xml; its embedded Derby database lies in
 * the data folder of the Derby DAO (setting broldev/derby/path, else <application>/broldata).
 */
public final class HibernateHelper {

	/** name of the Hibernate database folder, beside the Derby "meter" database */
	public static final String DB_NAME = "hibmeter";

	private static SessionFactory sessionFactory;
	private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

	private HibernateHelper() {
	}

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			String location = RememberHelper.getProperty("broldev/derby/path", "", RememberHelper.StorageType.ROAMING);
			if ("".equals(location)) {
				location = FileUtils.getApplicationPath() + File.separatorChar + "broldata";
			}
			Configuration cfg = new Configuration().configure();
			cfg.setProperty("hibernate.connection.url", "jdbc:derby:" + location + File.separatorChar + DB_NAME + ";create=true");
			sessionFactory = cfg.buildSessionFactory(new StandardServiceRegistryBuilder().applySettings(cfg.getProperties()).build());
		}
		return sessionFactory;
	}

	/**
	 * @return the session of this thread, a new one when the thread has none or closed it
	 */
	public static Session getCurrentSession() {
		Session session = SESSION.get();
		if (session == null || !session.isOpen()) {
			session = getSessionFactory().openSession();
			SESSION.set(session);
		}
		return session;
	}

	/**
	 * Closes the session of this thread, if any.
	 */
	public static void closeSession() {
		Session session = SESSION.get();
		SESSION.remove();
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	/**
	 * Closes the factory and its connection pool (whose thread would keep a command-line tool
	 * running). The next getCurrentSession builds a new factory.
	 */
	public static synchronized void shutdown() {
		closeSession();
		if (sessionFactory != null) {
			sessionFactory.close();
			sessionFactory = null;
		}
	}
}
