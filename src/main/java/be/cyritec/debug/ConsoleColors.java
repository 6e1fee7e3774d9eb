package be.cyritec.debug;

import be.cyritec.model.exception.IllegalInstanceException;

/**
 * ANSI colour escapes written to the console.
 */
public final class ConsoleColors {

	private ConsoleColors() {
		throw new IllegalInstanceException(ConsoleColors.class);
	}

	/**
	 * @return the message without its ANSI escape sequences (such as "\u001B[1;93m"), for display
	 * outside a terminal
	 */
	public static String getCleanMessage(String message) {
		return message == null ? null : message.replaceAll("\u001B\\[[0-9;]*[A-Za-z]", "");
	}
}
