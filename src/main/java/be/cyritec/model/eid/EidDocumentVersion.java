/*
 * Enumerates eID document versions: an original one and ones named for 2016 and 2019.
 */
package be.cyritec.model.eid;

public enum EidDocumentVersion {
	ORIGINAL,
	V_2016,
	V_2019;

}
