package be.cyritec.model.edu;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.date.DefaultPeriod;
import be.cyritec.model.date.IPeriod;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * Classe représentant une période. <br>
 * Peut ne pas avoir de groupe enfant<br>
 * La période est exprimée en commençant le matin et en terminant la nuit<br>
 * <br>
 * Ne pas confondre avec {@link SchoolYear} qui comporte également toute une
 * classe de période (des sous-classes) pouvant chacunes porter des
 * évaluations...
 * 
 */
public class Period extends AbstractLightObject implements IPeriod {

	/**
	 * Holds the bounds and formats the interval text.
	 */
	protected DefaultPeriod defaultPeriod;

	/**
	 * Peut etre null
	 */
	private Period parentPeriod;

	/**
	 * Not persisted. When null or empty, getDisplay falls back to the interval text.
	 */
	@Transient private String display;
	
	/**
	 * Identifiant unique de l'objet
	 */
	@Id
	@Column(nullable = false)
	@GeneratedValue
	private int id;

	public Period() {
		this(-1, "");
	}

	public Period(int id, String display) {
		this(id, display, null, null);
	}

	/**
	 * Attention: copie la référence vers l'objet donc changement de l'objet
	 * dans un sens = changement de sens...
	 * 
	 * @param id
	 * @param display
	 * @param startDate
	 * @param endDate
	 */
	public Period(int id, String display, Date startDate, Date endDate) {
		super(id, display);
		defaultPeriod = new DefaultPeriod(startDate, endDate);
	}

	/**
	 * Révèle si la date passée est comprise dans la période entre les deux dates bornes
	 * 
	 * @param _date
	 */
	public boolean contains(Date _date) {
		// Both bounds are exclusive. A null date or a missing bound gives false.
		if (_date == null || defaultPeriod.getStartDate() == null || defaultPeriod.getEndDate() == null) {
			return false;
		} else {
			return (_date.after(defaultPeriod.getStartDate()) && _date.before(defaultPeriod.getEndDate()));
		}
	}

	/**
	 * The end bound is inclusive and the start bound exclusive. Equality is exact to the
	 * millisecond.
	 */
	public boolean containsEndInclude(Date _date) {
		if (_date == null || defaultPeriod.getStartDate() == null || defaultPeriod.getEndDate() == null) {
			return false;
		} else {
			if (_date.equals(defaultPeriod.getEndDate()))
				return true;
			return (_date.after(defaultPeriod.getStartDate()) && _date.before(defaultPeriod.getEndDate()));
		}
	}

	/**
	 * The start bound is inclusive and the end bound exclusive.
	 */
	public boolean containsStartInclude(Date _date) {
		if (_date == null || defaultPeriod.getStartDate() == null || defaultPeriod.getEndDate() == null) {
			return false;
		} else {
			return (_date.equals(defaultPeriod.getStartDate())) ? true : (_date.after(defaultPeriod.getStartDate()) && _date.before(defaultPeriod.getEndDate()));
		}
	}

	// renvoie la date du début de la période
	@Override
	public Date getStartDate() {
		return defaultPeriod.getStartDate();
	}

	@Override
	public void setStartDate(Date startDate) {
		defaultPeriod.setStartDate(startDate);
	}

	// renvoie la date de fin de la période
	@Override
	public Date getEndDate() {
		return defaultPeriod.getEndDate();
	}

	@Override
	public void setEndDate(Date endDate) {
		defaultPeriod.setEndDate(endDate);
	}

	public Period getParentPeriod() {
		return parentPeriod;
	}

	/**
	 * Définit la période parente
	 * 
	 * @param _parentPeriod
	 */
	public void setParentPeriod(Period _parentPeriod) {
		parentPeriod = _parentPeriod;
	}

	@Override
	public String toString() {
		// Shows the interval, not the display text.
		return getIntervalString();
	}

	@Override
	public String getIntervalString() {
		return defaultPeriod.getIntervalString();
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
	@Transient
	public String getDisplay() {
		// An empty display counts as unset.
		if(display!=null && display.length() >= 1)
			return display;
		return defaultPeriod.getIntervalString();
	}

	@Override
	public void setDisplay(String display) {
		this.display = display;
	}
}
