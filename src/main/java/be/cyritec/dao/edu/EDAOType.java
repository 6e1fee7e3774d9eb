/*
 * Lists storage back ends; DERBY_EMBED, the only constant, is what DAOConfig returns.
 */
package be.cyritec.dao.edu;

public enum EDAOType {
	DERBY_EMBED;
}
