/*
 * Supplies the development persistence layer: two in-memory meter DAOs created once in the
 * constructor and handed out by the getters, plus an HTML summary of the persistence details. The
 * getters return the same instances on every call, so the demo data DevMeter builds at
 * construction is shared by all callers of this factory.
 */
package be.cyritec.dao.brolmeter.dev;

import be.cyritec.dao.brolmeter.DAOFactory;
import be.cyritec.dao.brolmeter.IMeter;
import be.cyritec.dao.derby.DerbyHelper;
import be.cyritec.model.file.FileUtils;

import java.io.File;
import java.io.IOException;

public class DevFactory extends DAOFactory {

    // Private embedded handlers
    private IMeter devMeter;
    private IMeter vehicleMeter;

    /**
     * Printed as the database version entry in getInfos.
     */
    public static String VERSION = "1.0.0.2";

    
    public DevFactory() {
        super();
        devMeter = new DevMeter();
        vehicleMeter = new DevVehicleMeter();
    }

    @Override
    public IMeter getIDAOMeter() {
        return devMeter;
    }

    @Override
    public IMeter getIDAOVehicle() {
        return vehicleMeter;
    }

    @Override
    public String getInfos() {
        String persistentName = "Broldev Persistence";
        String daoVersion = "0.0.0.1";
        String daoMajorVers = "".intern();
        String daoMinorVers = "".intern();
        String driverName = "Broldev Persistence Driver";

        // Labels come from DerbyHelper's localized strings; the values are the fixed local names
        // and versions plus the application path.
        StringBuilder html = new StringBuilder("<html><body>");
        html.append("<h1>");
        html.append(DerbyHelper.getLocalString("info.connected"));
        html.append("</h1>");
        html.append("<ul><li><b>");
        html.append(DerbyHelper.getLocalString("info.name"));
        html.append(" :</b> ");
        html.append(persistentName);
        html.append("</li><li><b>");
        html.append(DerbyHelper.getLocalString("info.version"));
        html.append(" :</b> ");
        html.append(daoVersion);
        html.append("-<i>");
        html.append(daoMajorVers);
        html.append(".");
        html.append(daoMinorVers);
        html.append("</i>");
        html.append("</li><li><b>");
        html.append(DerbyHelper.getLocalString("info.driver"));
        html.append(" :</b> ");
        html.append(driverName);
        html.append("</li><li><b>");
        html.append(DerbyHelper.getLocalString("info.version.db"));
        html.append(" :</b> ");
        html.append(VERSION);
        html.append("</li><li><b>URL :</b> ");
        // The path is shown twice: as returned, under URL, and resolved by File.getCanonicalPath
        // below. If that resolution throws IOException, its message is written in place of the
        // path so the HTML is still closed properly.
        String path = FileUtils.getApplicationPath(getClass(), false);
        html.append(path);
        html.append("</li></ul>");
        html.append("<p>");
        html.append(DerbyHelper.getLocalString("info.path"));
        html.append(" : <br><i>");
        try {
            html.append(new File(path).getCanonicalPath());
        } catch (IOException e) {
            html.append(e.getLocalizedMessage());
        }
        html.append("</i></p>");
        html.append("</body></html>");

        return html.toString();
    }

}
