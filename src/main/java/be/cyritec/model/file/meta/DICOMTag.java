/*
 * Defines the one DICOM metadata tag used here as an exiftool Tag, turning raw strings into typed
 * values and back. The constant carries a tag name, a value Type and a write flag. parse and
 * getString hand off to that Type, whose constants do the conversion. PhotoTagsHelper.setTimeZone
 * stores the +hh:mm offset text under this constant.
 */
package be.cyritec.model.file.meta;

import java.text.ParseException;
import java.util.Date;

public enum DICOMTag implements PhotoMetaTag {
	
	TIMEZONE_OFFSET_FROM_UTC(
			"TimezoneOffsetFromUTC",
			Type.STRING,
			false
	);
	
	private final String name;
	private final Type type;
	private final boolean writable;
	
	private DICOMTag(final String name, final Type type, final boolean writable) {
		this.name = name;
		this.type = type;
		this.writable = writable;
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
	 * Each constant overrides both conversions, so this enum owns the whole string-to-value
	 * mapping. Because of the unchecked casts, the caller's target type decides the result, and a
	 * mismatch fails with ClassCastException at the call site.
	 */
	private static enum Type {
		
		INTEGER {
			@Override
			public <T> T parse(final String value) {
				// Throws NumberFormatException for text that is not a plain integer, such as
				// "+02:00"; there is no fallback.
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
				// Expects a Date, so passing the raw string that parse returns on failure throws
				// ClassCastException.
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
		// Gives the Type constant's name, e.g. "STRING" for TIMEZONE_OFFSET_FROM_UTC.
		return this.type.toString();
	}

	
	public <T> String getString(final T value) {
		return type.getString(value);
	}
}
