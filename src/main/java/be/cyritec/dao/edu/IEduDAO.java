/*
 * Groups the per-domain DAO accessors with progress notification and localized string lookup, both
 * implemented in DAOFactory.
 */
package be.cyritec.dao.edu;

import be.cyritec.model.thread.INotifier;

public interface IEduDAO extends INotifier {

    IPersonDao getIPersonDao() ;
    ISchoolDao getISchoolDao() ;
    IConfigDao getIConfigDao() ;
    ICourse getICourseDao() ;
    IPlanningDao getIPlanningDao();
    String getInfos();

    String getLocaleString(String stringName);
}
