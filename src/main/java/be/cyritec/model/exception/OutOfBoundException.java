package be.cyritec.model.exception;

/**
 * Thrown when a value lies outside its allowed bounds.
 */
public class OutOfBoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public OutOfBoundException(Object value, Object min, Object max) {
		super(String.format("%s is out of [%s, %s]", value, min, max));
	}
}
