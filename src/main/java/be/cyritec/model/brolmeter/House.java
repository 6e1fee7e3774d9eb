/*
 * A named object holding meters in a map keyed by each meter's id, with add, lookup, removal and a
 * read-only view of all meters.
 */
package be.cyritec.model.brolmeter;

import be.cyritec.model.LightObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * this class contains Meter objects.
 */
public class House  extends LightObject{
	
	private String display;
	protected Map<Integer,Meter> meters=new HashMap<Integer,Meter>();
	
	public House(int houseId, String houseDisplay) {
		super(houseId, houseDisplay);
	}
	public Collection<Meter> getMeters() {		
		return Collections.unmodifiableCollection(meters.values());
	}
	public void clearMeters(){
		meters.clear();
	}
	/**
	 * Returns the removed meter, or null when no meter has that id.
	 */
	public Meter removeMeter(int key){
		Meter meter=null;
		if(meters.containsKey(key)){
			meter=meters.get(key);
			meters.remove(key);
		}
		return meter;
	}
	public void addMeter(Meter meter){
		// Null is ignored; a meter whose id is already present replaces the old entry.
		if(meter!=null){
			meters.put(meter.getId(), meter);
		}
	}
	public Meter getMeter(int key){
		return meters.get(key);
	}
}
