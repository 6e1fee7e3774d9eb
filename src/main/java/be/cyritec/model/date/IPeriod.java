package be.cyritec.model.date;

import java.util.Date;

/**
 * A span of time between two dates.
 */
public interface IPeriod {

	Date getStartDate();

	void setStartDate(Date startDate);

	Date getEndDate();

	void setEndDate(Date endDate);

	/**
	 * @return the bounds as text, e.g. " from 01/09/2024 to 30/06/2025"
	 */
	String getIntervalString();
}
