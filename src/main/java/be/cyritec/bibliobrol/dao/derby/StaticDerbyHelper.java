package be.cyritec.bibliobrol.dao.derby;

/**
 * Holds the Derby database name as a shared constant.
 */
public class StaticDerbyHelper {
    
    /**
     * référence au nom de la base de données.
     */
    public static final String DB_NAME = "bbeddb";
    
}
