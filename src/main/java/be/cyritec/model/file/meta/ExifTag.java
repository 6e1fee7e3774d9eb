package be.cyritec.model.file.meta;

import java.text.ParseException;
import java.util.Date;

public enum ExifTag implements PhotoMetaTag {
	
	MAKE(
			"Make",
			Type.STRING,
			"IFD0",
			true,
			0x010f),
	MODEL(
			"Model",
			Type.STRING,
			"IFD0",
			true,
			0x0110),
	IMAGE_DESCRIPTION(
			"ImageDescription",
			Type.STRING,
			"IFD0",
			true,
			0x010e),
	SOFTWARE(
			"Software",
			Type.STRING,
			"IFD0",
			true,
			0x0131),
	/**
	 * Built with the four-argument constructor, so its id is 0.
	 */
	MODIFY_DATE(
			"ModifyDate",
			Type.STRING,
			"IFD0",
			true),
	ARTIST(
			"Artist",
			Type.STRING,
			"IFD0",
			true,
			0x013b),
	COPYRIGHT(
			"Copyright",
			Type.STRING,
			"IFD0",
			true,
			0x8298),
	/**
	 * Typed INTEGER, so parse accepts only plain integer text and throws NumberFormatException
	 * otherwise.
	 */
	TIMEZONE_OFFSET(
			"TimeZoneOffset",
			Type.INTEGER,
			"ExifIFD",
			true,
			0x882a),
	/**
	 * The only DATE-typed Exif tag here. CREATE_DATE and MODIFY_DATE receive the same formatted
	 * text from setDateCreated, but they are typed STRING, so parse returns a String for them and
	 * a Date for this one.
	 */
	DATETIME_ORIGINAL(
			"DateTimeOriginal",
			Type.DATE,
			"ExifIFD",
			true,
			0x9003),
	CREATE_DATE(
			"CreateDate",
			Type.STRING,
			"ExifIFD",
			true,
			0x9004),
	OFFSET_TIME(
			"OffsetTime",
			Type.STRING,
			"ExifIFD",
			true,
			0x9010),
	OFFSET_TIME_ORIGINAL(
			"OffsetTimeOriginal",
			Type.STRING,
			"ExifIFD",
			true,
			0x9011),
	OFFSET_TIME_DIGITIZED(
			"OffsetTimeDigitized",
			Type.STRING,
			"ExifIFD",
			true,
			0x9012),
	IMAGE_HISTORY(
			"ImageHistory",
			Type.STRING,
			"ExifIFD",
			true,
			0x9213),
	SUBSEC_TIME(
			"SubSecTime",
			Type.STRING,
			"ExifIFD",
			true,
			0x9290),
	SUBSEC_TIME_ORIGINAL(
			"SubSecTimeOriginal",
			Type.STRING,
			"ExifIFD",
			true,
			0x9291),
	SUBSEC_TIME_DIGITIZED(
			"SubSecTimeDigitized",
			Type.STRING,
			"ExifIFD",
			true,
			0x9292),
	MAKER_NOTE_NIKON(
			"MakerNoteNikon",
			Type.STRING,
			"ExifIFD",
			true,
			0x927c);
	
	private final String name;
	private final String group;
	private final Type type;
	private int id;
	private final boolean writable;
	
	/**
	 * Used when no tag id is given; the id becomes 0, which getId then returns.
	 */
	ExifTag(final String name, final Type type, final String group, final boolean writable) {
		this(name, type, group, writable, 0);
	}
	
	ExifTag(final String name, final Type type, final String group, final boolean writable, final int id) {
		this.name = name;
		this.type = type;
		this.group = group;
		this.writable = writable;
		this.id = id;
	}
	
	@Override
	public boolean isWritable() {
		return writable;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}
	
	/**
	 * Unlike the IPTC and XMP Type enums, every constant here also defines getString, so ExifTag
	 * can format a typed value back into text.
	 */
	private static enum Type {
		
		INTEGER {
			@Override
			public <T> T parse(final String value) {
				return (T)Integer.valueOf(Integer.parseInt(value));
			}
			@Override
			public <T> String getString(final T value) {
				return Integer.toString((Integer)value);
			}
		},
		
		DOUBLE {
			@Override
			public <T> T parse(final String value) {
				return (T)Double.valueOf(Double.parseDouble(value));
			}
			@Override
			public <T> String getString(final T value) {
				return Double.toString((Double)value);
			}
		},
		
		STRING {
			@Override
			public <T> T parse(final String value) {
				return (T)value;
			}
			@Override
			public <T> String getString(final T value) {
				return (String)value;
			}
		},
		
		DATE {
			@Override
			public <T> T parse(final String value) {
				try {

					// Uses the static DATE_FORMAT_STANDARD, so text is read as yyyy:MM:dd HH:mm:ss
					// in the JVM default zone; DateFormat.parse ignores any text after the
					// seconds.
					return (T)PhotoTagsHelper.DATE_FORMAT_STANDARD.parse(value);
				}
				catch(ParseException e) {
					e.printStackTrace();
				}
				// unparsable date: keep the raw string
				return (T)value;
			}
			@Override
			public <T> String getString(T value) {
				// Casts to Date, so a value that parse left as a raw string throws
				// ClassCastException here.
				return PhotoTagsHelper.DATE_FORMAT_STANDARD.format((Date)value);
			}
		};
		
		public abstract <T> T parse(final String value);
		
		public abstract <T> String getString(T value);
	}
	
	@Override
	public <T> T parse(final String value) {
		return type.parse(value);
	}

	@Override
	public String getInnerType() {
		// Returns the Type constant's name, such as "INTEGER" for TIMEZONE_OFFSET.
		return this.type.toString();
	}

	
	public <T> String getString(final T value) {
		return type.getString(value);
	}
	
	/**
	 * Numeric Exif tag id, e.g. 0x9003 (36867) for DATETIME_ORIGINAL; 0 means none was given.
	 */
	public int getId() {
		return id;
	}
}
