/*
 * Caches lookup data shared by the admin table windows in one static instance: school classes,
 * school years, the chosen school year and the chosen school. Each getter loads from the DAO
 * factories on its first call and keeps the result. The default year and school are picked by the
 * user from a combo box in a blocking dialog. Class loading needs the default year, so
 * getSchoolClassesLOs can open the year dialog.
 */
package be.cyritec.model.edu;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.swing.component.LightObjectRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Représente des objet légers lors d'un admin<br>
 * Pour partager implicitement les instances
 * (AbstractLightObject) des différentes requêtes
 * des fenêtres-tables admin.
 * 
 */

public class AdminRepository {

	protected ResourceBundle lRB;
	/**
	 * Created when the class loads; every static method reads and writes this instance's fields.
	 */
	protected static AdminRepository instance = new AdminRepository();
	
	
	protected Collection<AbstractLightObject> schoolClasses = new ArrayList<AbstractLightObject>();

	private AbstractLightObject defaultSchoolYear;

	private List<AbstractLightObject> years;

	private AbstractLightObject defaultSchool;
	

	private AdminRepository() {
	}

	public static Collection<AbstractLightObject> getSchoolClassesLOs(Component parentComponent) {
		// An empty collection counts as not loaded, so a year with no classes queries the DAO
		// again on each call.
		if (instance.schoolClasses.size() < 1)
			loadSchoolClassesLOs(parentComponent);
		return instance.schoolClasses;
	}

	public static void loadSchoolClassesLOs(Component parentComponent) {
		// Replaces the cached classes outright; callers can use it directly to reload them.
		instance.schoolClasses = DAOAdminFactory.getInstance().getISchoolDao().loadSchoolClassesLos(getDefaultSchoolYear(parentComponent).getId());
	}

	public static List<AbstractLightObject> getYears() {
		if (instance.years == null) {
			instance.years = DAOFactory.getInstance().getIPlanningDao().loadSchoolYearsLos();
			// When the DAO returns null, a fresh list holding only the "all years" entry is
			// returned but not cached, so the next call queries again.
			if (instance.years == null) {
				List<AbstractLightObject> years = new ArrayList<AbstractLightObject>();
				years.add(new LightObject(-1, "Toutes les années"));
				return years;
			}
			// Reverses the DAO order, then appends the -1 "all years" entry last; DAO order A, B,
			// C becomes C, B, A, all.
			Collections.reverse(instance.years);
			instance.years.add(new LightObject(-1, "Toutes les années"));
		}
		return instance.years;
	}

	public static AbstractLightObject getDefaultSchoolYear(Component parentComponent) {
		if (instance.defaultSchoolYear == null) {
			// A size of 1 means only the -1 entry exists; the empty LightObject returned here is
			// not cached.
			if (getYears().size() <= 1)
				return new LightObject();

			JComboBox cb = new JComboBox(instance.years.toArray(new AbstractLightObject[0]));
			cb.setRenderer(new LightObjectRenderer());

			JOptionPane.showMessageDialog(parentComponent, cb, "Chargement des classes pour une année", JOptionPane.QUESTION_MESSAGE);

			Object result = cb.getSelectedItem();
			// Cancel or no selection returns a new LightObject without caching, so the dialog
			// appears again next time.
			if (result == null || !(result instanceof AbstractLightObject))
				return new LightObject();
			else
				instance.defaultSchoolYear = (AbstractLightObject) result;
		}
		return instance.defaultSchoolYear;
	}

	public static AbstractLightObject getDefaultSchool(Component parentComponent) {
		if (instance.defaultSchool == null) {
			List<AbstractLightObject> schools = DAOFactory.getInstance().getISchoolDao().loadSchoolsLos();
			// The -1 entry is appended to the DAO list itself, so a size of 1 or less means the
			// DAO gave no schools.
			schools.add(new LightObject(-1, "Toutes les ecoles"));
			if (schools.size() <= 1)
				return new LightObject();
			JComboBox cb = new JComboBox(schools.toArray(new AbstractLightObject[0]));
			cb.setRenderer(new LightObjectRenderer());

			JOptionPane.showMessageDialog(parentComponent, cb, "Sélection d'une école", JOptionPane.QUESTION_MESSAGE);

			Object result = cb.getSelectedItem();
			if (result == null || !(result instanceof AbstractLightObject))
				return new LightObject();
			else
				instance.defaultSchool = (AbstractLightObject) result;
		}
		return instance.defaultSchool;
	}

}
