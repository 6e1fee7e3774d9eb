package be.cyritec.media;

import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Helpers for the media tests: a worker that keeps the result rows the parsers report, small
 * photos tagged by the real exiftool program, and access to the widgets of a panel.
 */
public final class MediaTestSupport {

	private MediaTestSupport() {
	}

	/** Keeps the rows (Object[]) reported by a parser. */
	public static class RowsWorker<T> extends AbstractBrolWorker<T> {
		public final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public void reportProgress(int infoPg, Object[] result) {
			rows.add(result);
		}

		@Override
		protected T doInBackground() {
			return null;
		}
	}

	/** A small JPEG with the given exiftool assignments, e.g. "-DateTimeOriginal=2021:07:01 14:00:00". */
	public static File photo(File dir, String name, String... tags) throws Exception {
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		if (tags.length > 0) {
			exiftool(file, tags);
		}
		return file;
	}

	/** Runs exiftool on the file and returns its output. */
	public static String exiftool(File file, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add("exiftool");
		command.add("-overwrite_original");
		for (String arg : args) {
			command.add(arg);
		}
		command.add(file.getPath());
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor(30, TimeUnit.SECONDS);
		return out;
	}

	/** The value of one tag as exiftool reads it ("" when absent). */
	public static String tag(File file, String tag) throws Exception {
		return exiftool(file, "-s3", "-" + tag).trim();
	}

	@SuppressWarnings("unchecked")
	public static <F> F field(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (F) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
