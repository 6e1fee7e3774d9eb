package be.cyritec.model.brolmeter;

import be.cyritec.model.AbstractLightObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * this class contains list of others Object containing measures :
 * <ul>
 * <li/>one date
 * <li/>one value
 * <li/>it is related to some kind of metering ( gas, water,electricity) 
 * </ul>
 * 
 */
public class Meter extends AbstractLightObject {
		
	@Id
	@Column(nullable=false)
	@GeneratedValue
	private int id;	
	@Transient
	private String display;
	/**
	 * relativeMeasures caches the differences between consecutive measures and is rebuilt from
	 * measures when dirty is set.
	 */
	private List<Measure> measures;
	private List<Measure> relativeMeasures;
	protected boolean dirty;
	/** type of the meter */
	private EMeterType meterType;
	/**
	 * the unit of the measured data (ex. « Kw/m3 » or « Km » or « Km/L »)
	 */
	private String unit;
	
	public Meter(){
		this("?","?");
	}
	/**
	 * Constructor : a meter of the default type; the display argument is not used
	 * 
	 * @param display
	 * @param unit
	 */
	public Meter(String display,String unit) {
		
		this(-1, EMeterType.DEFAULT, unit);		
	}

	/**
	 * @param id
	 * @param meterType
	 * @param unit
	 */
	public Meter(int id, EMeterType meterType, String unit) {
		super(id, null);
		this.unit = unit;
		this.meterType = meterType;
		measures = new ArrayList<Measure>();
		relativeMeasures = new ArrayList<Measure>();
		dirty = false;
	}	
	/**
	 * copies the id, type and unit of the given meter
	 * 
	 * @param model
	 */
	public Meter(Meter model) {
		this(model.getId(),model.getMeterType(),model.getUnit());
	}

	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;		
	}
	
	@Override
	public String getDisplay() {
		// A null or empty display falls back to the localized type name, and a null type to
		// DEFAULT's name.
		if(display!=null&&display.length()>0){
			return display;
		}
		return meterType==null?EMeterType.DEFAULT.toString():meterType.toString();
	}
	@Override
	public void setDisplay(String display) {
		this.display=display;
	}

	/**
	 * @return the meterType
	 */
	public EMeterType getMeterType() {
		return meterType;
	}
	public Collection<Measure> getMeasures() {
		// Sorts the backing list in place, by date then value.
		Collections.sort(measures);
		return Collections.unmodifiableList(measures);
	}
	public final Collection<Measure> getRelativeMeasures() {
		// Rebuilt lazily; every addMeasure sets dirty.
		if (dirty) {
			Collections.sort(measures);
			Meter.adaptMeasures(measures, relativeMeasures);
			dirty = false;
		}
		return Collections.unmodifiableList(relativeMeasures);
	}
	/**
	 * set the unit
	 * 
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	public boolean isDirty() {
		return dirty;
	}
	public void addMeasure(Measure measure) {
		// Adopts the measure: its meter is reassigned to this one.
		measures.add(measure);
		measure.setMeter(this);
		dirty = true;
	}
	public void addMeasure(Date date, double value) {
		measures.add(new Measure(this, date, value));
		dirty = true;
	}

	/**
	 * add a measure
	 * 
	 * @param date
	 *            the date of the measure
	 * @param value
	 *            the value of the measure
	 * @param comment
	 *            a comment for the measure
	 */
	public void addMeasure(Date date, double value, String comment) {
		Measure measure = new Measure(this, date, value);
		measure.setComment(comment);
		measures.add(measure);
		dirty = true;
	}
	
	public void clearMeasures(){
		measures.clear();
		// Both lists are emptied, so the cache matches and dirty can be reset.
		relativeMeasures.clear();
		dirty = false;
	}
	
	/**
	 * this method fills a measure list with the difference between the actual
	 * measure and the previous one.
	 * 
	 * @param indexes
	 *            the mechanical counter measures
	 * @param relatives
	 *            the new measure list containing the difference. The list is
	 *            cleared before the method fills it.
	 */
	public static void adaptMeasures(Collection<Measure> indexes, List<Measure> relatives) {
		// Relatives are rebuilt from scratch on every call.
		relatives.clear();
		boolean first = true;
		double previousValue = 0;
		double currentValue = 0;
		double calculatedValue;

		// The first measure only seeds previousValue, so n indexes give n-1 differences, each
		// dated at the later measure. For example, 100, 130, 175 give 30 and 45.
		for (Measure measure : indexes) {
			currentValue = measure.getValue();
			if (first) {
				first = false;
			} else {
				calculatedValue = currentValue - previousValue;

				relatives.add(new Measure(measure.getMeter(), measure.getDate(), calculatedValue));
			}
			previousValue = currentValue;
		}
	}
	
	public String toString(){
		return String.format("%s(%s) %s", meterType,unit,super.toString());
	}
}
