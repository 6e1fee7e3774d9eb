package be.cyritec.bibliobrol.dao;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.bibliobrol.dao.mysql.MySQLFactory;

/**
 * Fabrique des DAO. Le type de persistance est celui sauvé par DAOConfig (Derby par défaut).
 */
public abstract class DAOFactory {

    public enum PersistentType {
        DERBY, MS_ACCESS, MYSQL
    }

    private static DAOFactory instance;
    private static PersistentType instanceType;

    /**
     * La fabrique du type sauvé ; elle est recréée quand un autre type a été sauvé.
     */
    public static DAOFactory getInstance() {
        PersistentType type = DAOConfig.getPersistentType();
        if (type == null) {
            type = PersistentType.DERBY;
        }
        if (instance == null || type != instanceType) {
            switch (type) {
                case MYSQL:
                    instance = new MySQLFactory();
                    break;
                case MS_ACCESS:
                    instance = new MsAccessFactory();
                    break;
                default:
                    instance = DerbyFactory.getInstance();
            }
            instanceType = type;
        }
        return instance;
    }

    public abstract IBrolDao getIBrolDao();

    public abstract IConfigDao getIConfigDao();

    public abstract IPersonDao getIPersonDao();

    public abstract String getInfos();
}
