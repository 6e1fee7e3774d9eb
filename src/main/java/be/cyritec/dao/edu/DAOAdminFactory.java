/*
 * Holds the admin DAO singleton, set to the Derby admin factory when the class initializes. Its
 * static field and getInstance hide DAOFactory's, so the class named in the call decides which
 * instance comes back.
 */
package be.cyritec.dao.edu;

import be.cyritec.dao.edu.derby.DerbyAdminFactory;

public abstract class DAOAdminFactory extends DAOFactory {
    protected static IEduAdminDAO instance;

    static {
        instance = null;
        instance = DerbyAdminFactory.getInstance();
    }

    protected DAOAdminFactory() {
        super();
    }

    public static IEduAdminDAO getInstance() {
        return instance;
    }
}
