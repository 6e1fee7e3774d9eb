/*
 * Narrows getISchoolDao to the school DAO with write operations.
 */
package be.cyritec.dao.edu;

public interface IEduAdminDAO extends IEduDAO {
    @Override
    ISchoolAdminDao getISchoolDao();
}
