package be.cyritec.swing.laf;

/**
 * Interface to use with Swing LaF
 *
 */
public interface ILaf {

	/**
	 * The explicit theme of the LaF (dark/light)
	 */
	public boolean isDarkTheme();

	/**
	 * The name of the LaF
	 */
	public String getLafName();
	
	/**
	 * The class name to use in {@link javax.swing.UIManager#setLookAndFeel(String)}
	 */
	public String getLafClassName();

}
