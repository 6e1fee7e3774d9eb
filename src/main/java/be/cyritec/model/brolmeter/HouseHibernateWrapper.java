/*
 * House subclass exposing its meters as a set and as the backing map in bean-style accessors;
 * every meter stored through the copy constructor or the setters is wrapped in a new
 * MeterHibernateWrapper.
 */
package be.cyritec.model.brolmeter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HouseHibernateWrapper extends House {
	
	public HouseHibernateWrapper(int id, String display) {
		super(id, display);
	}

	/**
	 * copies the given house, wrapping each of its meters
	 */
	public HouseHibernateWrapper(House house) {
		super(house.getId(), house.getDisplay());
		for(Meter meter:house.getMeters()){
			this.addMeter(new MeterHibernateWrapper(meter));
		}
	}    
    
    public HouseHibernateWrapper() {
		// Id -1 and display "?" until properties are set.
		super(-1, "?");
	}

	public Set<Meter> getMetersH() {
        return new HashSet<Meter>(getMeters());
    }
    
    public void setMetersH(Set<Meter> hMeters) {
    	this.clearMeters();
    	for(Meter meter:hMeters){
    		this.addMeter(new MeterHibernateWrapper(meter));
    	}
    }
	public void setMetersMap(Map<Integer,Meter>meters){
    	this.clearMeters();
    	for(Meter meter:meters.values()){
    		this.addMeter(new MeterHibernateWrapper(meter));
    	}    	
    }
	public Map<Integer,Meter> getMetersMap(){    	
    	// Returns the live map rather than a copy, so caller changes alter this house's meters.
    	return meters; 
    }
    
}
