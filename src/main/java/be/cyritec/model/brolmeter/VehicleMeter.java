package be.cyritec.model.brolmeter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this class represents a vehicle consumption meter this class focus on
 * consumption and mileage, stock all data and so, make all calculations needed
 * to offer access to consumption per Km and average consumption
 */
public class VehicleMeter extends Meter {

	/** list of all consumptions */
	private List<Measure> consumptions;
	/**
	 * list of all the average consumption calculated between the « full »
	 * refueling
	 */
	private List<Measure> averageConsumptions;
	/** the average consumption for this vehicle */
	private float averageConsumption;
	private float maxAverageConsumption;
	private float minAverageConsumption;

	/**
	 * The estimated maximum autonomy for this vehicle (allows this lib to
	 * calculate the needed information to evaluate this vehicle consumption )
	 * 0 or a negative value dismisses an autonomy control
	 */
	private int autonomy;
	/** the capacity of the vehicle tanker */
	private int tankerMax;
	
	public VehicleMeter() {
		super();
		initSpecific();		
	}
	
	public VehicleMeter(String name, String unit) {
		super(name, unit);	
		initSpecific();	
	}

	public VehicleMeter(int id, EMeterType type, String unit) {
		super(id, type, unit);		
		initSpecific();	
	}
	private void initSpecific(){
		consumptions = new ArrayList<Measure>();
		averageConsumptions = new ArrayList<Measure>();
		// 0 autonomy turns off the upper dayMileage check in evaluateAverages.
		this.autonomy= 0;
		this.tankerMax = 0;
	}
	

	/**
	 * @return the autonomy
	 */
	public int getAutonomy() {
		return autonomy;
	}


	/**
	 * @param autonomy the autonomy to set
	 */
	public void setAutonomy(final int autonomy) {
		this.autonomy = autonomy;
		dirty=true;
	}


	/**
	 * @return the maxAverageConsumption
	 */
	public float getMaxAverageConsumption() {
		return maxAverageConsumption;
	}


	/**
	 * @param maxAverageConsumption the maxAverageConsumption to set
	 */
	public void setMaxAverageConsumption(final float maxAverageConsumption) {
		this.maxAverageConsumption = maxAverageConsumption;
		dirty=true;
	}


	/**
	 * @return the minAverageConsumption
	 */
	public float getMinAverageConsumption() {
		return minAverageConsumption;
	}


	/**
	 * @param minAverageConsumption the minAverageConsumption to set
	 */
	public void setMinAverageConsumption(final float minAverageConsumption) {
		this.minAverageConsumption = minAverageConsumption;
		dirty=true;
	}


	/**
	 * @return the tankerMax
	 */
	public int getTankerMax() {
		return tankerMax;
	}


	/**
	 * @param tankerMax the tankerMax to set
	 */
	public void setTankerMax(final int tankerMax) {
		// tankerMax is not used by evaluateAverages, so dirty is left unchanged.
		this.tankerMax = tankerMax;
	}
	@Override
    public void clearMeasures() {
    	super.clearMeasures();
    	consumptions.clear();
		averageConsumptions.clear();
		averageConsumption = 0f;
		// The lists are empty now, so there is nothing to recompute.
		this.dirty = false;
    }
	
    /**
     * @return the consumptions
     */
    public List<Measure> getConsumptions() {
        return Collections.unmodifiableList(consumptions);
    }

	/**
	 * call this method to get all the averages of this vehicle consumption,
	 * each one calculated between two « full » refuelings.
	 * @return the average consumptions
	 */
	public List<Measure> getAverageConsumptions() {
		// Recomputed lazily. dirty is shared with getRelativeMeasures, which also clears it.
		if (dirty) {
			evaluateAverages();
		}
		return Collections.unmodifiableList(averageConsumptions);
	}
	/**
	 * this method return the whole vehicle consumption
	 * @return the average consumption (L/100Km)
	 */
	public final float getAverageConsumption() {
                    if(dirty) {
                        evaluateAverages();
                    }
		return averageConsumption;
	}
	
	/**
	 * Rebuilds the per-tank averages from the measures sorted by date; only VehicleMeasure entries
	 * count. An average is recorded only when both the previous and the current measure are full
	 * refuelings, as consumption / (distance / 100). For example, indexes 1000 then 1500 with 40 L
	 * give 40 / 5 = 8 L/100Km.
	 */
	private void evaluateAverages(){
		averageConsumptions.clear();
		boolean first = true;
		double previousValue = 0;
		double currentValue = 0;		
		double totalConsumption=0.0;
		double totalMileage=0.0;
		boolean previousValid=false;
		for (Measure measureCandidate:getMeasures()) {	
			if(!(measureCandidate instanceof VehicleMeasure))continue;
			VehicleMeasure currentMeasure = (VehicleMeasure) measureCandidate;
			currentValue = currentMeasure.getValue();
			// A non-increasing index is only logged; its difference is still used below.
			if (currentValue <= previousValue){
				System.err.println("VehicleMeter.evaluateAverages() : Error (current mileage<=previous mileage) with " + currentMeasure);
			}
			double calculatedValue;
			if (first) {
				first = false;
				// No distance is known for the first measure; it only seeds the index.
				calculatedValue=0.0;
			} else {
				calculatedValue = currentValue - previousValue;
                // A dayMileage below 1, or above a positive autonomy, is overwritten with the
                // index difference, which changes the stored measure.
                if((currentMeasure.getDayMileage() < 1) ||
                        ((autonomy > 0) && (currentMeasure.getDayMileage() > autonomy))) {
                    //the mileage is not correct, we can compute the mileage if we have a previous mechanism counter data
                    currentMeasure.setDayMileage((int)calculatedValue); 
                }
                if(previousValid&&currentMeasure.isFullRefueling()){
    				averageConsumptions.add(new
                        	Measure(currentMeasure.getMeter(),
                        		currentMeasure.getDate(),
                                currentMeasure.getConsumption()/(calculatedValue/100.0)));
    				totalConsumption+=currentMeasure.getConsumption();
    				totalMileage+=calculatedValue;
    				System.out.println("VehicleMeter.evaluateAverages()  date1="+DateFormat.getDateTimeInstance().format(currentMeasure.getDate())+", date2="+DateFormat.getDateTimeInstance().format(averageConsumptions.get(averageConsumptions.size()-1).getDate()));
                }else{
                	System.out.printf("VehicleMeter.evaluateAverages() %4.2fL/100Km (cons=%5.2fL, mileage=%6.0fKm) not valid for %s\n",
                			currentMeasure.getConsumption()/(calculatedValue/100.0),currentMeasure.getConsumption(),calculatedValue,currentMeasure.debug());
                }
			}
			previousValue = currentValue;	
			// Taken from this measure whatever happened above, so the next average needs this one
			// to be a full refueling.
			previousValid=currentMeasure.isFullRefueling();
		}
		// With no valid pair, both totals are 0 and the result is NaN.
		averageConsumption = (float) (totalConsumption / (totalMileage / 100.0));
		// Keeps the averages in date order.
		Collections.sort(averageConsumptions);
		this.dirty=false;
	}
	
	public String toString(){
		StringBuilder str=new StringBuilder(super.toString());
		str.append(", consumptions size=");
		str.append(consumptions!=null?consumptions.size():"null");
		str.append(", averageConsumptions size=");
		str.append(averageConsumptions!=null?averageConsumptions.size():"null");
		str.append(String.format(", averageConsumption=%8.2f, autonomy=%d, tankerMax=%d", averageConsumption,autonomy,tankerMax));
		return str.toString();
	}
}
