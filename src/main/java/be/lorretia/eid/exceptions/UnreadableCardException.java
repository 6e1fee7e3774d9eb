package be.lorretia.eid.exceptions;

/**
 * Exception indicating that the eID card could not be read
 */
public class UnreadableCardException extends Exception {
	/**
	 * Fixed value, so serialized instances stay readable across recompiles. Changing it makes
	 * older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4520029053615120563L;

	/**
	 * <p/>
	 * Creates a new instance of <code>UnreadableCardException</code> without
	 * detail message.
	 */
	public UnreadableCardException() { super(); }

	/**
	 * Constructs an instance of <code>UnreadableCardException</code> with the
	 * specified detail message.
	 * @param message the detail message.
	 */
	public UnreadableCardException(String message) {
		super(message);
	}

	/**
	 * <p/>
	 * Creates a new instance of <code>UnreadableCardException</code>.
	 * @param cause the cause.
	 */
	public UnreadableCardException(Throwable cause) {
		// The detail message becomes the cause's toString, or null when the cause is null.
		super(cause);
	}

	/**
	 * <p/>
	 * Creates a new instance of <code>UnreadableCardException</code>.
	 * @param message the detail message.
	 * @param cause the cause.
	 */
	public UnreadableCardException(String message, Throwable cause) {
		super(message, cause);
	}

}
