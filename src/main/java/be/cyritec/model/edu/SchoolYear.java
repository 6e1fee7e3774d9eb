package be.cyritec.model.edu;

import be.cyritec.model.exception.OutOfBoundException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Une année scolaire est un ensemble de {@link Period} dates à respecter scrupuleusement par
 * l'enseignant et l'administration
 * 
 * 
 */

public class SchoolYear extends Period {

	private List<Period> periods;

	/**
	 * Attention: la date doit possèder l'heure à 0:00 exemple:
	 * 1/9/2011-00:00:00 et son jour suivant 31/08/2012-00:00:00
	 */
	public SchoolYear(int id, Date startDate, Date endDate) {
		super(id, "", startDate, endDate);
		// Year-only format, so toString gives, e.g., "2011-2012".
		defaultPeriod.setDateFormat(new SimpleDateFormat("yyyy"));
		periods = new ArrayList<Period>();
	}

	public List<Period> getPeriods() {
		return periods;
	}

	public void setPeriods(List<Period> periods) {
		this.periods = periods;
	}

	/**
	 * Controle la validité d'une sous-période par rapport à sa supérieur
	 * 
	 * @throws OutOfBoundException
	 */
	public void checkPeriods() throws OutOfBoundException, NullPointerException {
		// Each sub-period must lie within the year, with both bounds inclusive. A null date on
		// either side throws NullPointerException.
		for (Period p : periods) {
			if (p.getStartDate().before(getStartDate()) || p.getEndDate().after(getEndDate())) 
				throw new OutOfBoundException(p, getStartDate(), getEndDate());
		}
	}

	@Override
	public String toString() {
		// A missing bound is shown as "?".
		StringBuilder sb = new StringBuilder((defaultPeriod.getStartDate() == null) ? "?" : defaultPeriod.getDateFormat().format(defaultPeriod.getStartDate()));
		sb.append("-");
		sb.append((defaultPeriod.getEndDate() == null) ? "?" : defaultPeriod.getDateFormat().format(defaultPeriod.getEndDate()));
		return sb.toString();
	}

}
