/*
 * Supplies the application's data access objects: one meter DAO backed by Hibernate and one
 * vehicle DAO from the dev package. Both are created once in the constructor, so every getter call
 * returns the same instance. getInfos builds an HTML summary whose labels come from DerbyHelper's
 * resource bundle. A missing key yields null there, and StringBuilder appends it as the text
 * "null".
 */
package be.cyritec.dao.brolmeter.hibernate;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.dao.brolmeter.dev.DevVehicleMeter;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.model.file.FileUtils;

import java.io.File;
import java.io.IOException;

public class HibernateFactory extends DAOFactory {

	/**
	 * Shared by all callers, including HibMeter's cached default house.
	 */
	private IMeter hibMeter;
	private IMeter vehicleMeter;
	
	public HibernateFactory() {
		super();
		this.hibMeter = new HibMeter();
		this.vehicleMeter = new DevVehicleMeter();
	}
	
	@Override
	public IMeter getIDAOMeter() {
		return this.hibMeter;	
	}

	@Override
	public IMeter getIDAOVehicle() {
		return this.vehicleMeter;	
	}
	
	/**
	 * Public and not final; it fills both the persistence version and the database version entries
	 * of getInfos.
	 */
	public static String VERSION = "0.0.0.1";
	
	@Override
	public String getInfos() {
		String persistentName = "Broldev Hibernate Persistence";
		String daoVersion = VERSION;
		String daoMajorVers = "";
		String daoMinorVers = "";
		String driverName = "Broldev Persistence Driver";
		StringBuilder str = new StringBuilder("<html><body>");
		str.append("<ul><li><b>");
		str.append(DerbyHelper.getLocalString("info.name"));
		str.append(" :</b> ");
		str.append(persistentName);
		str.append("</li><li><b>");
		str.append(DerbyHelper.getLocalString("info.version"));
		str.append(" :</b> ");
		str.append(daoVersion);
		str.append("-<i>");
		str.append(daoMajorVers);
		str.append(".");
		str.append(daoMinorVers);
		str.append("</i>");
		str.append("</li><li><b>");
		str.append(DerbyHelper.getLocalString("info.driver"));
		str.append(" :</b> ");
		str.append(driverName);
		str.append("</li><li><b>");
		str.append(DerbyHelper.getLocalString("info.version.db"));
		str.append(" :</b> ");
		str.append(VERSION);
		str.append("</li><li><b>URL :</b> ");
		// This same path is shown twice: as given under URL, and canonicalized in the paragraph
		// below.
		String path = FileUtils.getApplicationPath(getClass(), false);
		str.append(path);
		str.append("</li></ul>");
		str.append("<p>");
		str.append(DerbyHelper.getLocalString("info.path"));
		str.append(" : <br><i>");
		try {
			str.append(new File(path).getCanonicalPath());
		}
		catch(IOException e) {
			// If canonicalization fails, the exception message is shown in place of the path, so
			// the HTML is still complete.
			str.append(e.getLocalizedMessage());
		}
		str.append("</i></p>");	
		str.append("</body></html>");
		return str.toString();
	}

}
