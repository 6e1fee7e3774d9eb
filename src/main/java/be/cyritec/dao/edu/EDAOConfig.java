/*
 * Lists configuration entries with integer ids; VERSION's id 1 is the configId of DerbyConfig's
 * version row.
 */
package be.cyritec.dao.edu;

public enum EDAOConfig {
		VERSION(1);
		
		private int i;
		
		private EDAOConfig(int _i) {
			i = _i;
		}
		public int getId() {
			return i;
		}
		
		
	}
