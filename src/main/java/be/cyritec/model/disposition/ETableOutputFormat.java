package be.cyritec.model.disposition;

/**
 * Formats a table can be written to.
 */
public enum ETableOutputFormat {
	HTML, CSV, XLS, XML, PNG, JPG
}
