package be.cyritec.model.disposition;

/**
 * Orientation of a printed page.
 */
public enum EPageOrientation {
	PORTRAIT, LANDSCAPE
}
