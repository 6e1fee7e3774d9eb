package be.cyritec.model.disposition;

/**
 * Where a text (such as the date) goes on an output: page header, page footer or nowhere.
 */
public enum ETextLocation {
	HEADER, FOOTER, NONE
}
