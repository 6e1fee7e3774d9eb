/*
 * Meter subclass whose copy constructor duplicates id, type, unit and display and wraps each
 * source measure, in date order, as a MeasureHibernateWrapper; the setters for measures, relative
 * measures, dirty flag and meter type each throw UnsupportedOperationException.
 */
package be.cyritec.model.brolmeter;

import java.util.List;

import javax.persistence.Transient;

/**
 * this class is for hibernate
 */
public class MeterHibernateWrapper extends Meter {
    /**
     * Constructeur par défaut
     */
    public MeterHibernateWrapper() {
    }
    
    public MeterHibernateWrapper(Meter meter) {
    	super(meter);
    	// The computed display is copied, so a meter shown by its type label keeps that text
    	// explicitly.
    	this.setDisplay(meter.getDisplay());
    	for(Measure m:meter.getMeasures()){
    		// Each add sets the dirty flag, so relative measures are recomputed on first read.
    		this.addMeasure(new MeasureHibernateWrapper(m));
    	}
	} 
    
	/**
	 * @param infos
	 * @param unit
	 */
	public MeterHibernateWrapper(String infos, String unit) {
		// The parent ignores infos, giving id -1 and the DEFAULT type.
		super(infos,unit);
	}
	
	/**
	 * @param id
	 * @param meterType
	 * @param unit
	 */
	public MeterHibernateWrapper(int id, EMeterType meterType, String unit) {
		super(id, meterType, unit);
	}

	@Transient
	public void setMeasures(final List<Measure> measures) {
		throw new UnsupportedOperationException("setMeasures");
	}
	@Transient
	public void setRelativeMeasures(final List<Measure> relativeMeasures) {
		throw new UnsupportedOperationException("setRelativeMeasures");
	}
	@Transient
	public void setDirty(final boolean dirty) {
		throw new UnsupportedOperationException("setDirty");
	}
	@Transient
	public void setMeterType(final EMeterType meterType) {
		throw new UnsupportedOperationException("setMeterType");
	}	
}
