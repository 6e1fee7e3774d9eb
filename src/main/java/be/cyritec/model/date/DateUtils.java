package be.cyritec.model.date;

import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

import be.cyritec.model.exception.IllegalInstanceException;

/**
 * Date computations.
 */
public final class DateUtils {

	private DateUtils() {
		throw new IllegalInstanceException(DateUtils.class);
	}

	/**
	 * @return the age in whole years reached today by someone born on that date
	 */
	public static int computeAge(Date birthdate) {
		LocalDate birth = new java.sql.Date(birthdate.getTime()).toLocalDate();
		return Period.between(birth, LocalDate.now()).getYears();
	}
}
