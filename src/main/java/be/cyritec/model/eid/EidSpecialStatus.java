/*
 * Combines the white cane, yellow cane and extended minority flags of an eID identity record into
 * one status constant. get(IDData) reads the three flags and the boolean overload maps them
 * through nested checks. Only six combinations exist, and no constant holds both canes.
 */
package be.cyritec.model.eid;

import be.lorretia.eid.objects.IDData;

public enum EidSpecialStatus {
	NO_STATUS(false, false, false),
	WHITE_CANE(true, false, false),
	EXTENDED_MINORITY(false, false, true),
	WHITE_CANE_EXTENDED_MINORITY(true, false, true),
	YELLOW_CANE(false, true, false),
	YELLOW_CANE_EXTENDED_MINORITY(false, true, true),

	;
	private boolean whitecane;
	private boolean yellowcane;
	private boolean extendedminority;
	EidSpecialStatus(boolean whitecane, boolean yellowcane, boolean extendedminority) {
		this.whitecane			= whitecane;
		this.yellowcane			= yellowcane;
		this.extendedminority	= extendedminority;
	}
	public boolean isWhitecane() {
		return whitecane;
	}
	public boolean isYellowcane() {
		return yellowcane;
	}
	public boolean isExtendedminority() {
		return extendedminority;
	}
	public static EidSpecialStatus get(boolean whitecane, boolean yellowcane, boolean extendedminority) {
		// White cane takes precedence over yellow cane, so get(true, true, false) returns
		// WHITE_CANE and the yellow flag is dropped.
		if (whitecane)
			if (extendedminority)
				return WHITE_CANE_EXTENDED_MINORITY;
			else
				return WHITE_CANE;
		else
			if (yellowcane)
				if (extendedminority)
					return YELLOW_CANE_EXTENDED_MINORITY;
				else
					return YELLOW_CANE;
			else
				if (extendedminority)
					return EXTENDED_MINORITY;
				else
					return NO_STATUS;
	}
	public static EidSpecialStatus get(IDData beIDData) {
		return get(beIDData.isWhiteCane(), beIDData.isYellowCane(), beIDData.isExtendedMinority());
	}
}
