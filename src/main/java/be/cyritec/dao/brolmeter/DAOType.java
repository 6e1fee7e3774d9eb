package be.cyritec.dao.brolmeter;

/**
 * Les différents type de DAO
 */
public enum DAOType {
	/**
	 * Adding or reordering constants changes the values returned by ordinal().
	 */
	ACCESS, DERBY, MYSQL, DEV
}
