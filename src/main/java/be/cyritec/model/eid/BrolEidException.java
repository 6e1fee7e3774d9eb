/*
 * Checked exception for eID failures, built from a cause plus either an EidMessage's resolved text
 * or a plain message.
 */
package be.cyritec.model.eid;

public class BrolEidException extends Exception {

	private static final long serialVersionUID = 2273128261534636437L;

	public BrolEidException(EidMessage s, Throwable e) {
		super(s.toString(), e);
	}

	public BrolEidException(String s, Throwable e) {
		super(s, e);
	}

	public BrolEidException(Throwable e) {
		super(e);
	}

}
