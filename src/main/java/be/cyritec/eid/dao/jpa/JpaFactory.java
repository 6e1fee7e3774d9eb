/*
 * Concrete DAOFactory that creates a single JpaBeID when it is constructed and hands out that same
 * object from every getIBeID call. getInfos builds a small HTML page describing this
 * implementation. Each label in the page is the text DerbyHelper.getLocalString returns for a key,
 * followed by a value that is either a fixed string, VERSION, or the application path.
 */
package be.cyritec.eid.dao.jpa;

import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.eid.dao.DAOFactory;
import be.cyritec.eid.dao.IBeID;
import be.cyritec.model.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Jpa implementation of {@link DAOFactory}.
 *
 * See <i>Core J2EE Pattern - Data Access Object</i>
 *
 */
public class JpaFactory extends DAOFactory {

	private IBeID iBeID;
	/**
	 * VERSION is shown in getInfos both as the DAO version and as the database version.
	 */
	public static String VERSION = "0.0.0.1";

	public JpaFactory() {
		super();
		this.iBeID = new JpaBeID();
	}

	@Override
	public IBeID getIBeID() {
		return this.iBeID;
	}

	@Override
	public String getInfos() {

		String persistentName = "Broldev JPA Persistence";
		String daoVersion = VERSION;
		String daoMajorVers = "";
		String daoMinorVers = "";
		String driverName = "Broldev Persistence Driver";
		StringBuilder buffer = new StringBuilder("<html><body>");
		buffer.append("<ul><li><b>");
		buffer.append(DerbyHelper.getLocalString("info.name"));
		buffer.append(" :</b> ");
		buffer.append(persistentName);
		buffer.append("</li><li><b>");
		buffer.append(DerbyHelper.getLocalString("info.version"));
		buffer.append(" :</b> ");
		buffer.append(daoVersion);
		buffer.append("-<i>");
		buffer.append(daoMajorVers);
		buffer.append(".");
		buffer.append(daoMinorVers);
		buffer.append("</i>");
		buffer.append("</li><li><b>");
		buffer.append(DerbyHelper.getLocalString("info.driver"));
		buffer.append(" :</b> ");
		buffer.append(driverName);
		buffer.append("</li><li><b>");
		buffer.append(DerbyHelper.getLocalString("info.version.db"));
		buffer.append(" :</b> ");
		buffer.append(VERSION);
		buffer.append("</li><li><b>URL :</b> ");
		// The path from FileUtils.getApplicationPath is shown as the URL, and its canonical form
		// appears further down the page.
		String path = FileUtils.getApplicationPath(this.getClass(), false);
		buffer.append(path);
		buffer.append("</li></ul>");
		buffer.append("<p>");
		buffer.append(DerbyHelper.getLocalString("info.path"));
		buffer.append(" : <br><i>");
		try {
			buffer.append(new File(path).getCanonicalPath());
		} catch (IOException ex) {
			// When the canonical path cannot be resolved, the exception's message is written in
			// its place, so the remaining closing tags are still appended and the HTML stays
			// complete.
			buffer.append(ex.getLocalizedMessage());
		}
		buffer.append("</i></p>");
		buffer.append("</body></html>");
		return buffer.toString();
	}

}
