/*
 * Lists JTattoo look-and-feel themes plus the platform one as ILaf entries, each with a display
 * name, class name and dark flag. getFromClassName maps a class name back to an entry and falls
 * back to SYSTEM.
 */
package be.cyritec.swing.laf;

import javax.swing.UIManager;

public enum MainLauncherLAF implements ILaf {
	 
    /**
     * SYSTEM's class name is read from UIManager when the enum is initialised.
     */
    SYSTEM("Système", UIManager.getSystemLookAndFeelClassName(),false),
    ACRYL("Acryl", "com.jtattoo.plaf.acryl.AcrylLookAndFeel",false),
    AERO("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel",false),
    ALUMINIUM("Aluminium", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel",false),
    BERNSTEIN("Bernstein", "com.jtattoo.plaf.bernstein.BernsteinLookAndFeel",false),
    FAST("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel",false),
    HIFI("HiFi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel",true),
    LUNA("Luna", "com.jtattoo.plaf.luna.LunaLookAndFeel",false),
    MC_WIN("McWin", "com.jtattoo.plaf.mcwin.McWinLookAndFeel",false),
    MINT("Mint", "com.jtattoo.plaf.mint.MintLookAndFeel",false),
    NOIR("Noir", "com.jtattoo.plaf.noire.NoireLookAndFeel",true),
    SMART("Smart", "com.jtattoo.plaf.smart.SmartLookAndFeel",false);
    
    
    
    private String lafName;
    private String lafClassName;
	private boolean darkTheme;
    
    private MainLauncherLAF(String lafName, String lafClassName) {
		this(lafName, lafClassName,false);
	}

    /**
     * An enum constant has its ordinal before this body runs, so every entry from AERO (ordinal 2)
     * onward gets the " (En test!)" suffix, while SYSTEM and ACRYL keep their plain names.
     */
    private MainLauncherLAF(String lafName, String lafClassName,boolean dark) {
		
		if (this.ordinal()>1) {
			lafName += " (En test!)";
		}
    	this.lafName = lafName;
        this.lafClassName = lafClassName;
        this.darkTheme = dark;
    }

    /**
	 * @return the lafName
	 */
	public String getLafName() {
		return lafName;
	}

	/**
	 * @return the lafClassName
	 */
	public String getLafClassName() {
		return lafClassName;
	}
    
    /**
     * A null or unmatched name gives SYSTEM; otherwise the result is the first entry, in
     * declaration order, whose class name is equal.
     */
    public static MainLauncherLAF getFromClassName(String lafClassName) {
    	if(lafClassName==null) {
    		return SYSTEM;
    	}
    	MainLauncherLAF[] values = MainLauncherLAF.values();
		for (MainLauncherLAF laf : values) {
			if (laf.lafClassName.equals(lafClassName)) {
				return laf;
			}
		}
    	return SYSTEM;
    }

	@Override
	public boolean isDarkTheme() {
		return this.darkTheme;
	}
	
}
