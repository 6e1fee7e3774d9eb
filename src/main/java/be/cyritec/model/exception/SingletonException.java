package be.cyritec.model.exception;

/**
 * Thrown when a second instance of a singleton is created.
 */
public class SingletonException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SingletonException(Class<?> clazz) {
		super(clazz.getName() + " is a singleton: use its shared instance");
	}
}
