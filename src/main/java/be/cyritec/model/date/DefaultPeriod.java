/*
 * Mutable period whose two bounds may each be null, printed by getIntervalString through a
 * replaceable date format that starts as day/month/year.
 */
package be.cyritec.model.date;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plain period holding its two bounds, either of which may be null (unknown).
 */
public class DefaultPeriod implements IPeriod, Serializable {

	private Date startDate;
	private Date endDate;
	private DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	public DefaultPeriod() {
		this(null, null);
	}

	public DefaultPeriod(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	@Override
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getIntervalString() {
		// Each null bound prints as "?", so a period with no end yields text ending in " to ?".
		return " from " + format(startDate) + " to " + format(endDate);
	}

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Later calls use the new format; it is never consulted for null bounds.
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	private String format(Date date) {
		return date == null ? "?" : dateFormat.format(date);
	}
}
