/*
 * Measure subclass with a no-argument constructor and a copy constructor carrying over meter,
 * date, value, comment and id.
 */
package be.cyritec.model.brolmeter;

import java.util.Date;

public class MeasureHibernateWrapper extends Measure {
	
	public MeasureHibernateWrapper(Measure measure) {
		super(measure.getMeter(), measure.getDate(), measure.getValue());
		this.setComment(measure.getComment());
		this.setId(measure.getId());
	}
	public MeasureHibernateWrapper(Meter meter, Date date, double value) {
		super(meter, date, value);
	}
	public MeasureHibernateWrapper() {
		// Defaults to no meter, the current time and zero.
		super(null, new Date(), 0.0);
	}
}
