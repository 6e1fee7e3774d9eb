package be.cyritec.model.disposition;

/**
 * How the page number is printed: "3 / 12", "3" or not at all.
 */
public enum EPageCounterFormat {
	X_OF_Y, X, NONE
}
