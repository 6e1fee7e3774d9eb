/*
 * Reads houses, meters and measures through Hibernate, and each method takes the current session
 * from HibernateHelper, loads its data and closes the session again. The default house is kept in
 * a field after its first load, so later calls never open a session. The year-based loadMeter
 * builds on the id-based one: it copies the loaded meter, then runs two measure queries by date
 * and meter id in a single session and adds the results to that copy.
 */
package be.cyritec.dao.brolmeter.hibernate;

import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.model.brolmeter.House;
import be.cyritec.model.brolmeter.HouseHibernateWrapper;
import be.cyritec.model.brolmeter.Measure;
import be.cyritec.model.brolmeter.MeasureHibernateWrapper;
import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.brolmeter.MeterHibernateWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class HibMeter implements IMeter {
	
	/**
	 * Cache for getDefaultHouse: null until the first call and never reset afterwards.
	 */
	private House house;
	
	public HibMeter() {
	}

	@Override
	public int saveMeasure(Measure measure) {
		return 0;
	}

	@Override
	public int saveMeter(Meter meter) {
		return 0;
	}

	@Override
	public House getDefaultHouse() {
		// Only the first call reaches the database, and it always asks for the house with id 1.
		if (house == null) {
		    Session session = HibernateHelper.getCurrentSession();
		    house = (HouseHibernateWrapper) session.load(HouseHibernateWrapper.class, 1);
		    HibernateHelper.closeSession();
		}
	    return house;
	}
	
	@Override
	public House getHouse(int id) {
	    Session session = HibernateHelper.getCurrentSession();
	    // This local variable shadows the cached field, so looking up a house by id never fills or
	    // reads the default-house cache.
	    House house = (HouseHibernateWrapper) session.load(HouseHibernateWrapper.class, id);
	    HibernateHelper.closeSession();
	    return house;
	}

	@Override
	public Meter loadMeter(int meterId) {
	    Session session = HibernateHelper.getCurrentSession();
	    Meter meter = (MeterHibernateWrapper) session.load(MeterHibernateWrapper.class, meterId);
	    HibernateHelper.closeSession();
	    return meter;
	}

	/**
	 * Copies the meter loaded by id, then adds the measures whose date falls in the given year
	 * and the first measure after that year, which closes December.
	 */
	@Override
	public Meter loadMeter(int meterId, int year) {
		// The meter id used by both queries below is read from this copy.
		Meter meter = new Meter(loadMeter(meterId));				
		Session session = HibernateHelper.getCurrentSession();
		Criteria criteria = session.createCriteria(MeasureHibernateWrapper.class);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both bounds are midnight dates and between is inclusive, so year 2023 matches dates
			// from 2023-01-01 00:00 through 2023-12-31 00:00.
			Date lo = df.parse(year + "-01-01");
			Date hi = df.parse(year + "-12-31");
			criteria.add(Restrictions.between("date", lo, hi));
			// Filters on the id of the measure's meter association, so only this meter's measures
			// are returned.
			criteria.add(Restrictions.eq("meter.id", meter.getId()));
			List<Measure> measures = (List<Measure>) criteria.list();
			for(Measure m : measures) {
				meter.addMeasure(m);
			}
			// get the next year first measure as last measure
			Criteria next = session.createCriteria(MeasureHibernateWrapper.class);
			// Ascending order with a limit of one picks the earliest measure dated on or after 1
			// January of the next year.
			next.add(Restrictions.ge("date", df.parse((year + 1) + "-01-01")));
			next.add(Restrictions.eq("meter.id", meter.getId()));
			next.addOrder(Order.asc("date")).setMaxResults(1);
			// Runs once or not at all, because the query is limited to one row; if no later
			// measure exists, nothing is added.
			for(Object m : next.list()) {
				meter.addMeasure((Measure) m);
			}
		}
		catch(Exception e) {
			// Any failure closes the session and is passed on to the caller.
			HibernateHelper.closeSession();
			// Wraps a ParseException or Hibernate exception as unchecked, so callers need no
			// throws clause.
			throw new RuntimeException(e);
		}
		// Closes the session on the normal path; the catch block closes it on the failure path.
		HibernateHelper.closeSession();
		return meter;
	}
	
}
