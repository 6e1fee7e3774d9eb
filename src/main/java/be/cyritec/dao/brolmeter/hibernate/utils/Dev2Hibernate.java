/*
 * Command-line tool that copies the default house from the dev DAO into the Hibernate store, then
 * reloads it and logs its meters and measures to check the round trip. It uses two sessions one
 * after the other: one that saves inside a transaction, and one that only reads for the reload.
 * Hibernate is shut down at the end, so nothing can use sessions after main returns.
 */
package be.cyritec.dao.brolmeter.hibernate.utils;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.dao.brolmeter.dev.DevFactory;
import be.cyritec.dao.brolmeter.hibernate.HibernateHelper;
import be.cyritec.model.brolmeter.HouseHibernateWrapper;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.Meter;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Dev2Hibernate {

	private final static Logger logger = Logger.getLogger(Dev2Hibernate.class);

	public static void main(String[] args) {
		logger.info("Dev2Hibernate uses DevFactory version " + DevFactory.VERSION);
		
		DAOFactory factory = new DevFactory();
		// Wraps the dev house in the Hibernate-mapped type so the session can save it.
		HouseHibernateWrapper house = new HouseHibernateWrapper(factory.getIDAOMeter().getDefaultHouse());
		
		Session session = HibernateHelper.getCurrentSession();
		
		logger.info("House : "+house.getId()+" "+house+", "+house.getMeters().size()+" meters");
		Transaction tx = session.beginTransaction();
		// The house and each meter are given id -1 before the save.
		house.setId(-1);
		logger.info("Save house "+house.getId()+" "+house);
		for(Meter meter : house.getMeters()) {
			meter.setId(-1);
			logger.info("Save meter "+meter.getId()+" "+meter.getDisplay());
		}
		// Hibernate's save assigns the identifier to the object, and the reload below reads it
		// back through house.getId().
		session.save(house);
		tx.commit();	
		HibernateHelper.closeSession();

	    session = HibernateHelper.getCurrentSession();
	    // Uses a fresh session, so the data comes from the store and not from the first session's
	    // cache; every meter and measure is read before this session is closed.
	    HouseHibernateWrapper reloadedHouse = (HouseHibernateWrapper) session.load(HouseHibernateWrapper.class, Integer.valueOf(house.getId()));
		logger.info("HOUSE = "+reloadedHouse+", "+reloadedHouse.getMeters().size()+" meters");
		for(Meter meter : reloadedHouse.getMeters()) {
			logger.info("METER = "+meter.getId()+" "+meter);
			for(Measure measure : meter.getMeasures()) {
				logger.info("MEASURE "+measure.getId()+" "+measure);
			}
		}
		HibernateHelper.closeSession();	    
		// Runs after closeSession, as the last Hibernate call of the program.
		HibernateHelper.shutdown();
	}
}
