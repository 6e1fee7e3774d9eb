package be.cyritec.model.brolmeter;

import java.util.Date;

/**
 * one mesure (date + consumption).
 */
public class VehicleMeasure extends Measure {

	/**
	 * consumption
	 */
	private float consumption;
	/**
	 * the mileage for one day
	 */
	private int dayMileage;
	/**
	 * true : refueling is full; false otherwise
	 */
	private boolean fullRefueling;

	/**
	 * The Measure value holds the mileage index; consumption is kept apart and dayMileage starts
	 * at 0.
	 */
	public VehicleMeasure(Meter meter, Date date, float consumption, double index) {
		super(meter, date, index);
		this.consumption = consumption;
	}

	public float getConsumption() {
		return consumption;
	}

	public void setConsumption(final int consumption) {
		this.consumption = consumption;
	}

	public void setConsumption(final float consumption) {
		this.consumption = consumption;
	}

	public int getDayMileage() {
		return dayMileage;
	}

	public void setDayMileage(final int dayMileage) {
		this.dayMileage = dayMileage;
	}

	/**
	 * @return the fullRefueling
	 */
	public boolean isFullRefueling() {
		return fullRefueling;
	}

	/**
	 * Mark as a 'full refueling'
	 * 
	 * @param fullRefueling
	 *            the fullRefueling to set
	 */
	public void setFullRefueling(boolean fullRefueling) {
		this.fullRefueling = fullRefueling;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.model.brolmeter.Measure#debug()
	 */
	@Override
	public String debug() {
		// Builds the base part from super.toString, not super.debug.
		return String.format("Consumption=%5.2f L, \t" + "dayly mileage=%4d Km, \t" + "full refueling=%b, \t" + "%s",
				consumption, dayMileage, fullRefueling, super.toString());
	}	
}
