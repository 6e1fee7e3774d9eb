/*
 * Lists the selectable look and feels. Each constant pairs a display name, the class name to hand
 * to UIManager.setLookAndFeel and a fixed dark flag, and getFromClassName maps a stored class name
 * back to its constant, falling back to SYSTEM.
 */
package be.cyritec.swing.laf;

import javax.swing.UIManager;

/**
 * Enumeration for FlatLaf Look and Feels
 *
 */
public enum LAF_FLATLAF implements ILaf {

	/**
	 * The class name is read from UIManager when the enum initializes, so it differs by platform,
	 * while the dark flag stays false whatever that look and feel shows.
	 */
	SYSTEM("Système", UIManager.getSystemLookAndFeelClassName(), false), 
	FLATLAF_LIGHT("FlatLaf Light", "com.formdev.flatlaf.FlatLightLaf", false), 
	FLATLAF_DARK("FlatLaf Dark", "com.formdev.flatlaf.FlatDarkLaf", true),
	FLATLAF_INTELLIJ("FlatLaf IntelliJ", "com.formdev.flatlaf.FlatIntelliJLaf", false),
	FLATLAF_DRACULA("FlatLaf Darcula", "com.formdev.flatlaf.FlatDarculaLaf", true);
	
	
	private String lafName;
	private String lafClassName;
	private boolean darkTheme;
		
	private LAF_FLATLAF(final String lafName, final String lafClassName, final boolean darkTheme) {
		this.lafName = lafName;
		this.lafClassName = lafClassName;
		this.darkTheme = darkTheme;
	}
	
	/**
	 * From a lafClassName return the corresponding theme or return SYSTEM theme.
	 * @param lafClassName
	 * @return
	 */
	public static LAF_FLATLAF getFromClassName(final String lafClassName) {
		// For example, null or an unknown name gives SYSTEM, and "com.formdev.flatlaf.FlatDarkLaf"
		// gives FLATLAF_DARK. Matching is exact and case-sensitive, and values() follows
		// declaration order, so SYSTEM wins if its platform class name equals a FlatLaf one.
		if(lafClassName == null) return SYSTEM;
		
		for (LAF_FLATLAF laf : LAF_FLATLAF.values()) {
			if(laf.lafClassName.equals(lafClassName)) return laf;
		}
		return SYSTEM;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.laf.ILaf#isDarkTheme()
	 */
	@Override
	public boolean isDarkTheme() {
		return this.darkTheme;
	}
	
	/* (non-Javadoc)
	 * @see be.cyritec.swing.laf.ILaf#getLafName()
	 */
	@Override
	public String getLafName() {
		return lafName;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.laf.ILaf#getLafClassName()
	 */
	@Override
	public String getLafClassName() {
		return lafClassName;
	}
	
}
