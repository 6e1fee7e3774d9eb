/*
 * Provides the admin Derby DAO factory as a singleton built when the class initializes, adding a
 * school DAO with write operations.
 */
package be.cyritec.dao.edu.derby;

import be.cyritec.dao.edu.IEduAdminDAO;
import be.cyritec.dao.edu.ISchoolAdminDao;

public class DerbyAdminFactory extends DerbyFactory implements IEduAdminDAO {
    private static DerbyAdminFactory instance;
    private DerbySchoolAdmin derbySchool;

    static {
        instance = null;
        instance = new DerbyAdminFactory();
    }

    private DerbyAdminFactory() {
    } // Singleton

    public static DerbyAdminFactory getInstance() {
        return instance;
    }

    /* (non-Javadoc)
     * @see be.cyritec.dao.edu.IEduDAO#getISchoolDao()
     */
    @Override
    public ISchoolAdminDao getISchoolDao() {
        // Built on first request; later calls return the same DerbySchoolAdmin.
        if (derbySchool == null) {
            derbySchool = new DerbySchoolAdmin();
        }
        return derbySchool;
    }
}
