/*
 * Reports the storage back end in use, which is always embedded Derby.
 */
package be.cyritec.dao.edu;

public class DAOConfig {
	public static EDAOType getEDAOType() {
		return EDAOType.DERBY_EMBED;
	}
}
