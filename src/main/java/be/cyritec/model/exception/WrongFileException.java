package be.cyritec.model.exception;

/**
 * Thrown when a file does not hold the expected content.
 */
public class WrongFileException extends Exception {

	private static final long serialVersionUID = 1L;

	public WrongFileException(String message) {
		super(message);
	}
}
