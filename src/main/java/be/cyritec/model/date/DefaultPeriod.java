package be.cyritec.model.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plain period holding its two bounds, either of which may be null (unknown).
 */
public class DefaultPeriod implements IPeriod {

	private Date startDate;
	private Date endDate;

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
		return " from " + format(startDate) + " to " + format(endDate);
	}

	private static String format(Date date) {
		return date == null ? "?" : new SimpleDateFormat("dd/MM/yyyy").format(date);
	}
}
