package be.cyritec.debug;

import be.cyritec.model.exception.SingletonException;
import be.cyritec.model.system.WindowsUtils;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.logging.LogFactory;

/**
 * Centralize console write and debug.
 * Launch initConsole at application init.
 *
 */
public final class ConsoleHelper {

	/**
	 * Not used by writeLog or debug, which each build their text in a buffer local to the call.
	 */
	private static StringBuilder logBuffer;
	/**
	 * Singleton pattern implementation.
	 */
	private static final ConsoleHelper instance;
	/** List of listeners to warn of text message. */
	private final static Set<Consumer<ProgressResult>> messagesListeners = Collections.synchronizedSet(new HashSet<>());
	/**
	 * Short date with long time, in the default locale; used for the timestamp prefix of writeLog.
	 */
	private static DateFormat dateFormat;

	static {
		// Created here while instance is still null, so the constructor check passes only for this
		// first call.
		instance = new ConsoleHelper();
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
	}

	/**
	 * Register listener of messages by events.
	 * @param listener {@link Consumer}
	 */
	public synchronized static void registerMessageListener(Consumer<ProgressResult> listener) {
		// A null listener throws NullPointerException; adding the same listener twice keeps one
		// entry.
		Objects.requireNonNull(listener);
		messagesListeners.add(listener);
	}

	/**
	 * Remove listener from list.
	 * @param listener {@link Consumer}
	 */
	public synchronized static void removeMessageListener(Consumer<ProgressResult> listener) {
		messagesListeners.remove(listener);
	}

	/**
	 * To initialize console for displaying extended chars :
	 * CP850 for System.out on windows,
	 * UTF-8 for other platforms.
	 */
	public static void initConsole() {
		// CP850 matches the usual Windows console code page; other platforms get UTF-8.
		String enc = WindowsUtils.isWindowsPlatform() ? "CP850" : "UTF-8";
		// Printed before System.out is replaced, so this line shows how the original stream
		// renders the accented chars.
		System.out.println("ConsoleHelper.initConsole() Test extended chars for system out: \u00E9\u00E8\u00E0\u00E7\u00F9");
		try {
			// Wraps the current System.out with auto-flush; if the charset is not supported, the
			// previous stream stays in place and only a warning is logged.
			System.setOut(new PrintStream(System.out, true, enc));
			LogFactory.getLog(ConsoleHelper.class).info("Set encoding to " + enc);
		} catch (UnsupportedEncodingException e) {
			LogFactory.getLog(ConsoleHelper.class).warn("Set encoding to " + enc, e);
		}
		LogFactory.getLog(ConsoleHelper.class).debug("Test extended char for loggers: \u00E9\u00E8\u00E0\u00E7\u00F9");
	}

	/**
	 * Walks the working directory and all subdirectories and returns regular files ending in
	 * ".log". Never returns null: an I/O error gives an empty list.
	 */
	public static List<Path> getLogs() {
		List<Path> result = null;
		// get current path
		Path userDirectory = Paths.get("");
		LogFactory.getLog(ConsoleHelper.class).debug("Logs path = " + userDirectory.toAbsolutePath().toString());
		if (userDirectory != null) {
			try (Stream<Path> walk = Files.walk(userDirectory)) {
				result = walk
						.filter(file -> Files.isRegularFile(file))
						.filter(p -> p.getFileName().toString().endsWith(".log"))
						.collect(Collectors.toList());
			} catch (IOException e) {
				LogFactory.getLog(ConsoleHelper.class).warn("Get Logs error...", e);
			}
		}
		return result == null ? new ArrayList<>() : result;
	}

	/**
	 * Deletes every ".log" file found by getLogs; a file that cannot be deleted is logged and the
	 * others are still processed.
	 */
	public static void cleanLogs() {
		List<Path> logs = getLogs();
		logs.forEach(p -> {
			LogFactory.getLog(ConsoleHelper.class).debug("Delete log " + p.toAbsolutePath().toString());
			try {
				Files.delete(p);
			} catch (IOException e) {
				LogFactory.getLog(ConsoleHelper.class).warn(e.getMessage());
			}
		});
	}

	/**
	 * Write log message to listeners and log it.
	 * @param info :String log message
	 */
	public static void writeLog(String info) {
		// Listeners receive "[date time] info", while the logger receives only the bare info text.
		StringBuilder logBuffer = new StringBuilder("[");
		synchronized (dateFormat) {
			logBuffer.append(dateFormat.format(new Date()));
		}
		logBuffer.append("] ");
		logBuffer.append(info);
		// An exception from one listener is logged and does not stop the remaining listeners or
		// the final log call.
		List<Consumer<ProgressResult>> listeners;
		synchronized (messagesListeners) {
			listeners = new ArrayList<>(messagesListeners);
		}
		for (Consumer<ProgressResult> listener : listeners) {
			try {
				listener.accept(new ProgressResult(EProgressInfo.CURRENT_INFO.getValue(), logBuffer.toString()));
			} catch (RuntimeException e) {
				LogFactory.getLog(ConsoleHelper.class).error("Caught exception during listener notifying ", e);
			} catch (Exception e) {
				LogFactory.getLog(ConsoleHelper.class).error("Caught exception during listener notifying ", e);
			}
		}
		LogFactory.getLog(ConsoleHelper.class).info(info);
	}

	/**
	 * Logs at debug level only; listeners are not notified.
	 */
	public static void debug(String info) {
		StringBuilder logBuffer = new StringBuilder("[");
		logBuffer.append(Calendar.getInstance().getTimeInMillis());
		logBuffer.append("] ");
		logBuffer.append(info);
		LogFactory.getLog(ConsoleHelper.class).debug(info);
	}

	/**
	 * Write title message to listeners and print it on System.out.
	 * @param title :String title message
	 */
	public static void writeTitle(String title) {
		// Listeners are notified first; their failures are logged and never prevent the console
		// output.
		List<Consumer<ProgressResult>> listeners;
		synchronized (messagesListeners) {
			listeners = new ArrayList<>(messagesListeners);
		}
		for (Consumer<ProgressResult> listener : listeners) {
			try {
				listener.accept(new ProgressResult(EProgressInfo.CURRENT_INFO.getValue(), title));
			} catch (RuntimeException e) {
				LogFactory.getLog(ConsoleHelper.class).error("Caught exception during listener notifying ", e);
			} catch (Exception e) {
				LogFactory.getLog(ConsoleHelper.class).error("Caught exception during listener notifying ", e);
			}
		}
		// println adds its own line break, so each separator is surrounded by blank lines.
		System.out.println("\r\n------------------------------------------------------------------------\r\n");
		System.out.println(title);
		System.out.println("\r\n------------------------------------------------------------------------\r\n");
	}

	/**
	 * Write formatted title message to listeners and print it on System.out.
	 * @param titleFormat format string, used as is if invalid
	 * @param args format arguments
	 */
	public static void writeTitle(String titleFormat, Object... args) {
		// A bad pattern falls back to the raw text, e.g. "%d" with "x" prints "%d". A null pattern
		// still throws NullPointerException.
		String formated = null;
		try {
			formated = String.format(titleFormat, args);
		} catch (IllegalFormatException e) {
			formated = titleFormat;
		}
		writeTitle(formated);
	}

	/**
	 * Any instance created after the static one throws, including through reflection.
	 */
	private ConsoleHelper() {
		if (instance != null) {
			throw new SingletonException(ConsoleHelper.class);
		}
	}

}
