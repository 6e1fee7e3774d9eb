package be.cyritec.model.exception;

/**
 * Thrown by the private constructor of a class that must never be instantiated.
 */
public class IllegalInstanceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalInstanceException(Class<?> clazz) {
		super(clazz.getName() + " must not be instantiated");
	}
}
