/*
 * Eight status constants; no behaviour is attached to them here.
 */
package be.cyritec.model.bibliobrol.enumeration;

public enum Status {
	TO_DELETE,
	TO_UPDATE,
	TO_ADD,
	BLANK,
	NONE,
	TO_APP_DELETE, 
	TO_APP_ADD, 
	MODIFIED;
}
