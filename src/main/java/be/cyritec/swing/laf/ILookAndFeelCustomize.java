package be.cyritec.swing.laf;

/**
 * Implementations adjust shared UI defaults, for example for lists and tables.
 */
public interface ILookAndFeelCustomize {

	/**
	 * Add personnal changes to for example have better view in List and Tables
	*/
	public void changeUIdefaults();

}
