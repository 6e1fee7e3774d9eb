package be.cyritec.model.brolmeter;

import java.text.DateFormat;
import java.util.Date;

/**
 * one measure (date + value).
 */
public class Measure implements Comparable<Measure> {

	/**
	 * the meter for this measure
	 */
	private Meter meter;
	/**
	 * the date of the measure
	 */
	private Date date;
	/**
	 * the value of the measure
	 */
	private double value;
	/**
	 * a comment
	 */
	private String comment;
	
	/**
	 * Stays -1 until setId is called.
	 */
	private int id=-1;
	
	public Measure(Meter meter, Date date, double value) {
		this.date = date;
		this.meter = meter;
		this.value = value;
	}
	
	/**
	 * @return the meter
	 */
	public Meter getMeter() {
		return meter;
	}

	/**
	 * set the meter
	 */
	public void setMeter(Meter meter) {
		this.meter = meter;
	}

	/**
	 * return the comment
	 */
	public String getComment() {
		return comment;
	}
	
	/**
	 * set the comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public Date getDate() {
		return date;
	}
	public double getValue() {
		return value;
	}

	/**
	 * set a new value
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Orders by date, with a null date before any set date; equal or both-null dates fall through
	 * to the value.
	 */
	@Override
	public int compareTo(Measure o) {
		if(date!=null&&o.date!=null){
			int i=date.compareTo(o.date);
			if(i!=0){
				return i;
			}
		}else if(date!=null){
			return 1;
		}else if(o.date!=null){
			return -1;
		}
		return value==o.value?0:value<o.value?-1:1;
		
	}
	/**
	 * Format is "display : value unit [ date ] comment", with "?" for a missing meter or date.
	 */
	public String toString(){
		StringBuilder str=new StringBuilder();
		str.append(meter!=null?meter.getDisplay():"?");
		if(meter!=null){
			str.append(String.format(" : %8.2f %s",value,meter.getUnit()));
		}else
		str.append(String.format(" : %8.2f",value));
		str.append(" [ ");
		str.append(date!=null?DateFormat.getDateTimeInstance().format(date):"?");
		str.append(" ] ");
		if(comment!=null){
			str.append(" ");
			str.append(comment);
		}
		return str.toString();
	}
	/**
	 * Like toString, but spells out null fields for logging.
	 */
	public String debug(){
		StringBuilder str=new StringBuilder("Meter=");
		str.append(meter!=null?meter.getDisplay():"null");
		str.append(",\tdate=");
		str.append(date!=null?DateFormat.getDateTimeInstance().format(date):"null");
		str.append(",\tvalue=");
		str.append(String.format("%8.2f (unit=%s)",value,meter!=null?meter.getUnit():"meter null"));
		str.append(", comment=");
		str.append(comment!=null?comment:"null");		
		return str.toString();
	}
}
