/*
 * Meter kinds, each with a fixed integer code; fromInt maps a code back to its constant, and
 * toString looks up a localized label keyed by the constant name.
 */
package be.cyritec.model.brolmeter;

import java.util.ResourceBundle;

public enum EMeterType {

	DEFAULT(0),
	ELEC_NIGHT(1),
	ELEC_DAY(2),
	GAS(3),
	WATER(4),
	ELEC(5),
	VEH_CONSUMPTION(6),
	VEH_MILEAGE(7);
	
	private int value;
	public final static String LANGUAGE_PATH = "be.cyritec.language.meters.meterType";

	private EMeterType(int i) {
		this.value = i;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * If the bundle or key is missing, the trace is printed and the constant name is shown, e.g.
	 * "GAS".
	 */
	public String toString() {		
		try {
			return ResourceBundle.getBundle(LANGUAGE_PATH).getString(this.name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.name();
	}
	public static EMeterType fromInt(int key) {
		switch (key) {

		case 0:
			return DEFAULT;
		case 1:
			return ELEC_NIGHT;
		case 2:
			return ELEC_DAY;
		case 3:
			return GAS;
		case 4:
			return WATER;
		case 5:
			return ELEC;
		case 6:
			return VEH_CONSUMPTION;
		case 7:
			return VEH_MILEAGE;
		default:;
		}
		// Any code outside 0 to 7 yields null, so callers must check the result.
		return null;
	}		
}
