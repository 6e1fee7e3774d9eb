/*
 * Reads and writes school years and their periods in the schoolYear and schoolPeriod tables of the
 * "edu" database. Most statements are prepared once in the constructor and reused; the update and
 * delete statements are prepared per call and then closed. The async loaders read light objects
 * row by row and pass each one to worker.reportProgress with a running percentage, while the
 * synchronous loaders return a list or an object. Both saveOrUpdate methods dispatch on the sign
 * of the id: a negative id inserts and returns the generated key, any other id updates and returns
 * that id when a row changed. Both return -1 on failure. loadSchoolYear is guarded by a flag, so a
 * call made while another load is running gets null.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.IPlanningDao;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Derby implementation of IPlanningDao
 * 
 * Hierarchy of schoolYear :
 * - SchoolYear #1
 *   - Period #1
 *   - Period #2
 * - SchoolYear #2
 *   - Period #1
 *   - Period #2
 *   - Period #3
 *   - Period #4
 * 
 * 
 */
public class DerbyPlanning implements IPlanningDao
{
	/**
	 * Prepared once by initStatements and reused for every call; if one fails to prepare, it and
	 * the ones after it stay null.
	 */
	PreparedStatement insertYearStatement;
	PreparedStatement insertPeriodStatement;
	PreparedStatement loadSchoolYearStatement;
	PreparedStatement loadSchoolYearLazyStatement;
	PreparedStatement loadYearsStatement;
	PreparedStatement loadPeriodStatement;
	PreparedStatement loadPeriodsStatement;

	public DerbyPlanning()
	{
		initStatements();
	}

	private void initStatements()
	{
		try
		{
			insertYearStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO schoolYear (schoolYearStart, schoolYearEnd) VALUES (?,?)",  Statement.RETURN_GENERATED_KEYS);
			loadSchoolYearLazyStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT schoolYearId, schoolYearStart, schoolYearEnd FROM schoolYear WHERE schoolYearId = ?");
			loadSchoolYearStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT schoolYear.schoolYearId, schoolYearStart, schoolYearEnd, schoolPeriodId, schoolPeriodName, schoolPeriodStart, schoolPeriodEnd FROM schoolYear LEFT JOIN schoolPeriod ON schoolYear.schoolYearId = schoolPeriod.schoolYearId WHERE schoolYear.schoolYearId = ?");
			// The scroll-sensitive type lets loadAsyncSchoolYearsLos jump to the last row to count
			// the rows and then rewind.
			loadYearsStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT schoolYearId, schoolYearStart, schoolYearEnd FROM schoolYear", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			loadPeriodStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT schoolPeriod.schoolPeriodId, schoolPeriodName, schoolPeriodStart, schoolPeriodEnd, schoolYear.schoolYearId, schoolYearStart, schoolYearEnd FROM schoolPeriod RIGHT JOIN schoolYear ON schoolPeriod.schoolYearId = schoolYear.schoolYearId WHERE schoolPeriod.schoolPeriodId = ?",  Statement.RETURN_GENERATED_KEYS);
			loadPeriodsStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "SELECT schoolPeriod.schoolPeriodId, schoolPeriodName, schoolPeriodStart, schoolPeriodEnd, schoolYear.schoolYearId, schoolYearStart, schoolYearEnd FROM schoolPeriod LEFT JOIN schoolYear ON schoolPeriod.schoolYearId = schoolYear.schoolYearId WHERE schoolYear.schoolYearId = ?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY, Statement.RETURN_GENERATED_KEYS);
			insertPeriodStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "INSERT INTO schoolPeriod (schoolPeriodName, schoolPeriodStart, schoolPeriodEnd, schoolYearId) VALUES (?,?,?,?)",  Statement.RETURN_GENERATED_KEYS);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#add(be.cyritec.model.edu.SchoolYear, be.cyritec.model.edu.Period)
	 */
	@Override
	public void add(SchoolYear schoolYear, Period period)
	{
		// The parent must be set before saving, because both insert and update read its id into
		// the schoolYearId column.
		period.setParentPeriod(schoolYear);
		int id = saveOrUpdate(period);
		if (id > 0) period.setId(id);
		// The period joins the year's list only when the save returned an id, and the contains
		// check stops an update of an already listed period from adding it twice.
		if (id > 0 && !schoolYear.getPeriods().contains(period)) {
			schoolYear.getPeriods().add(period);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#loadAsyncPeriodsLos(be.cyritec.model.thread.AbstractBrolWorker, be.cyritec.model.AbstractLightObject)
	 */
	@Override
	public void loadAsyncPeriodsLos(AbstractBrolWorker worker, AbstractLightObject selectedYear)
	{
		AbstractLightObject lo;
		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("periods.loading.lazy"));
			
			ResultSet rs;
			Statement stmt = null;
			// A year with id 1 or more filters the periods by that year. A null year or an id
			// below 1 loads every period through a one-off statement that is closed afterwards.
			if(selectedYear != null && selectedYear.getId() >= 1)
			{
	    		loadPeriodsStatement.setInt(1, selectedYear.getId());
	    		rs = loadPeriodsStatement.executeQuery();
			}
			else
			{
				stmt = DerbyHelper.getDBConnection(DerbyFactory.DB_NAME).createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rs = stmt.executeQuery("SELECT schoolPeriod.schoolPeriodId, schoolPeriodName, schoolPeriodStart, schoolPeriodEnd, schoolYear.schoolYearId, schoolYearStart, schoolYearEnd FROM schoolPeriod LEFT JOIN schoolYear ON schoolPeriod.schoolYearId = schoolYear.schoolYearId");
			}
			// get count
			rs.last();
			int maxCount = rs.getRow();
			rs.beforeFirst();
			int percent = 0;
			double processedCount = 0;
			// get data
    		try
    		{
    			while (rs.next())
    			{
    				lo = new Period(
				    		rs.getInt("schoolPeriodId"),
				    		rs.getString("schoolPeriodName"),
				    		rs.getDate("schoolPeriodStart"),
				    		rs.getDate("schoolPeriodEnd"));
    				// processedCount is a double, so the division keeps fractions before
    				// truncation: for 3 rows the reports are 33, 66 and 100.
    				percent = (int)(++processedCount * 100/maxCount);
    				worker.reportProgress(percent, new Object[]{lo});
    			}
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
			rs.close();
			if (stmt != null) stmt.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#loadAsyncSchoolYearsLos(be.cyritec.model.thread.AbstractBrolWorker)
	 */
	@Override
	public void loadAsyncSchoolYearsLos(AbstractBrolWorker worker)
	{
		AbstractLightObject lo;
		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("years.loading.lazy"));
			ResultSet rs = loadYearsStatement.executeQuery();
			// get count
			rs.last();
			int maxCount = rs.getRow();
			rs.beforeFirst();
			int percent = 0;
			double processedCount = 0;
			// get data
    		try
    		{
    			while (rs.next())
    			{
    				lo = new SchoolYear(
				    		rs.getInt("schoolYearId"),
				    		rs.getDate("schoolYearStart"),
				    		rs.getDate("schoolYearEnd"));
    				// The display text is set to the year's own string form for whoever shows the
    				// light objects.
    				lo.setDisplay(lo.toString());
    				percent = (int)(++processedCount * 100/maxCount);
    				worker.reportProgress(percent, new Object[]{lo});
    			}
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	@Override
	public List<AbstractLightObject> loadSchoolYearsLos()
	{
		// A failed query still returns this list, empty or partly filled, never null.
		ArrayList<AbstractLightObject> years = new ArrayList<AbstractLightObject>();
		AbstractLightObject lo;
		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("years.loading.lazy"));
			ResultSet rs = loadYearsStatement.executeQuery();
			// get data
    		try
    		{
    			while (rs.next())
    			{
    				lo = new SchoolYear(
				    		rs.getInt("schoolYearId"),
				    		rs.getDate("schoolYearStart"),
				    		rs.getDate("schoolYearEnd"));
    				years.add(lo);
    			}
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return years;
	}
	
	@Override
	public Period loadPeriod(int id)
	{
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("period.loading") + " n\u00B0" + id);
		System.out.println("DerbyPlanning.loadPeriod()" + " " + DAOFactory.getDAOString("notimplemented.part"));
		Period period = null;
		Period parentPeriod = null;
		try
		{
			loadPeriodStatement.setInt(1, id);
			ResultSet rs = loadPeriodStatement.executeQuery();
    		// Only the first row is turned into objects. The parent is a Period with an empty name
    		// built from the year columns, not a SchoolYear.
    		while(rs.next())
    		{
    			if(period == null)
    			{
    				period = new Period(
		    				rs.getInt("schoolPeriodId"),
		    				rs.getString("schoolPeriodName"),
		    				rs.getDate("schoolPeriodStart"),
		    				rs.getDate("schoolPeriodEnd"));
    				parentPeriod = new Period(
    						rs.getInt("schoolYearId"),
		    				"",
		    				rs.getDate("schoolYearStart"),
		    				rs.getDate("schoolYearEnd"));
    				period.setParentPeriod(parentPeriod);
    			}
    		}
    		rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return period;
	}

	/**
	 * Read and written only through synchronized methods; tryStartLoadingSchoolYear tests and sets
	 * the flag in one step, so two callers cannot both start a load.
	 */
	private boolean loadingSchoolYear = false;
	private synchronized boolean isLoadingSchoolYear()
	{
		return loadingSchoolYear;
	}
	private synchronized void setLoadingSchoolYear(boolean loadingSchoolYear)
	{
		this.loadingSchoolYear = loadingSchoolYear;
	}
	private synchronized boolean tryStartLoadingSchoolYear()
	{
		if(loadingSchoolYear) return false;
		loadingSchoolYear = true;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#loadSchoolYear(int, boolean)
	 */
	@Override
	public SchoolYear loadSchoolYear(int schoolYearId, boolean lazy)
	{
		// A call made while another load is running returns null at once instead of waiting.
		if(tryStartLoadingSchoolYear())
		{
			SchoolYear year = null;
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString(lazy?"year.loading.lazy":"year.loading") + " n\u00B0" + schoolYearId);
			System.out.println("DerbyPlanning.loadSchoolYear()");
			Period period = null;
			ResultSet rs = null;
				try
				{
					// The lazy query reads only the year's columns, so the returned year carries
					// no periods.
					PreparedStatement stmt = lazy?loadSchoolYearLazyStatement:loadSchoolYearStatement;
					stmt.setInt(1, schoolYearId);
					rs = stmt.executeQuery();
		    		while(rs.next())
		    		{
		    			if(year == null)
		    			{
		    				year = new SchoolYear(
				    				rs.getInt("schoolYearId"),
				    				rs.getDate("schoolYearStart"),
				    				rs.getDate("schoolYearEnd"));
		    			}
		    			// The non-lazy query is a LEFT JOIN, so a year with no periods still
		    			// yields one row, whose NULL period id reads as 0: it adds no period.
		    			if(!lazy && rs.getInt("schoolPeriodId") > 0)
		    			{
			    			period = new Period(
				    				rs.getInt("schoolPeriodId"),
				    				rs.getString("schoolPeriodName"),
				    				rs.getDate("schoolPeriodStart"),
				    				rs.getDate("schoolPeriodEnd"));
			    			year.getPeriods().add(period);
		    			}
		    		}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// The flag is cleared in finally, so an exception cannot leave later loads
					// refused.
					setLoadingSchoolYear(false);
					if(rs != null)
	        			try {
							rs.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
			// Stays null when no row has that id or the query failed.
			return year;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#remove(be.cyritec.model.edu.SchoolYear, be.cyritec.model.edu.Period)
	 */
	@Override
	public void remove(SchoolYear schoolYear, Period period)
	{
		DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("year.period.remove") + " (" + period + DAOFactory.getDAOString("for.year") + " " + schoolYear + ")");
		try {
			// Both ids must match, so a period is deleted only from the given year. The in-memory
			// list is changed only if the delete did not throw.
			PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "DELETE FROM schoolPeriod WHERE schoolPeriodId = ? AND schoolYearId = ?");
			ps.setInt(1, period.getId());
			ps.setInt(2, schoolYear.getId());
			ps.executeUpdate();
			ps.close();
			schoolYear.getPeriods().remove(period);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#saveOrUpdate(be.cyritec.model.edu.SchoolYear)
	 */
	@Override
	public int saveOrUpdate(SchoolYear schoolYear)
	{
		// A negative id means the year is not stored yet.
		if(schoolYear.getId() < 0) return insert(schoolYear);// insert new
		try {
			PreparedStatement ps = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "UPDATE schoolYear SET schoolYearStart = ?, schoolYearEnd = ? WHERE schoolYearId = ?");
			ps.setDate(1, new java.sql.Date(schoolYear.getStartDate().getTime()));
			ps.setDate(2, new java.sql.Date(schoolYear.getEndDate().getTime()));
			ps.setInt(3, schoolYear.getId());
			int count = ps.executeUpdate();
			ps.close();
			// An update count of 0 means no row has that id: for example, saving a year with id 5
			// when no year 5 exists returns -1.
			return count > 0 ? schoolYear.getId() : -1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}
	
	private int insert(SchoolYear schoolYear)
	{
		int lastIndex = -1;
   		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("year.insert") + " " + schoolYear);
			// The model dates are turned into SQL dates through their epoch milliseconds.
			insertYearStatement.setDate(1, new java.sql.Date(schoolYear.getStartDate().getTime()));
			insertYearStatement.setDate(2, new java.sql.Date(schoolYear.getEndDate().getTime()));
			insertYearStatement.executeUpdate();
	    	ResultSet rs = insertYearStatement.getGeneratedKeys();
  			// The first generated key is the new row's id; if no key comes back the result stays
  			// -1.
  			if (rs.next())
  		    	lastIndex = rs.getInt(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
   		return lastIndex;  		
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.dao.edu.IPlanningDao#saveOrUpdate(be.cyritec.model.edu.Period)
	 */
	@Override
	public int saveOrUpdate(Period period)
	{
		// Ids of 0 and above go to update, which returns -1 when no row has that id.
		if(period.getId() < 0) return insert(period);// insert new
		return update(period);
	}
	
	private int insert(Period period)
	{
		int lastIndex = -1;
   		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("period.insert") + " " + period);
			// The period's display text is stored as its name.
			insertPeriodStatement.setString(1, period.getDisplay());
			insertPeriodStatement.setDate(2, new java.sql.Date(period.getStartDate().getTime()));
			insertPeriodStatement.setDate(3, new java.sql.Date(period.getEndDate().getTime()));
			insertPeriodStatement.setInt(4, period.getParentPeriod().getId());
			insertPeriodStatement.executeUpdate();
	    	ResultSet rs = insertPeriodStatement.getGeneratedKeys();
  			if (rs.next())
  		    	lastIndex = rs.getInt(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
   		return lastIndex;  		
	}

	private int update(Period period)
	{
		System.out.println("DerbyPlanning.saveOrUpdate()" + " " + DAOFactory.getDAOString("notimplemented.part"));
		int lastIndex = -1;
   		try {
			DerbyFactory.getInstance().reportProgress(DAOFactory.getDAOString("period.update") + " " + period);
			PreparedStatement updatePeriodStatement = DerbyHelper.prepareStmt(DerbyFactory.DB_NAME, "UPDATE schoolPeriod SET schoolPeriodName = ?, schoolPeriodStart = ?, schoolPeriodEnd = ?, schoolYearId = ? WHERE schoolPeriodId = ?");
			updatePeriodStatement.setString(1, period.getDisplay());
			updatePeriodStatement.setDate(2, new java.sql.Date(period.getStartDate().getTime()));
			updatePeriodStatement.setDate(3, new java.sql.Date(period.getEndDate().getTime()));
			updatePeriodStatement.setInt(4, period.getParentPeriod().getId());
			updatePeriodStatement.setInt(5, period.getId());
			int count = updatePeriodStatement.executeUpdate();
			updatePeriodStatement.close();
  		    // Returns the existing id on success and -1 when no row matched or the update threw.
  		    if (count > 0) lastIndex = period.getId();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
   		return lastIndex;  		
	}
}
