/*
 * Lists the XMP tags used for rights, usage terms, creator, subject, dates and GPS time, each with
 * a name, value Type and write flag. parse hands raw exiftool text to the Type, which returns a
 * String, number or Date. DATE uses the shared standard pattern, and DATE_Z also reads a trailing
 * zone offset. PhotoTagsHelper uses these constants as keys when building the default tags.
 */
package be.cyritec.model.file.meta;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public enum XMPTag implements PhotoMetaTag {

	RIGHTS_CERTIFICATE(
			"Certificate",
			Type.STRING,
			true),
	RIGHTS_USAGE_TERMS(
			"UsageTerms",
			Type.STRING,
			true),
	RIGHTS_OWNER(
			"Owner",
			Type.STRING,
			true),
	DC_SUBJECT(
			"Subject",
			Type.STRING,
			true),
	DC_RIGHTS(
			"Rights",
			Type.STRING,
			true),
	DC_CREATOR(
			"Creator",
			Type.STRING,
			true),
	DC_DATE(
			"Date",
			Type.DATE,
			true),
	IPTCCORE_CREATOR_WORK_URL(
			"CreatorWorkURL",
			Type.STRING,
			true),
	XMP_CREATORTOOL(
			"CreatorTool",
			Type.STRING,
			true),
	/**
	 * The only DATE_Z tag, so its parsed Date reflects the offset in the text rather than the JVM
	 * default zone.
	 */
	EXIF_GPSDATETIME(
			"GPSDateTime",
			Type.DATE_Z,
			true);

	private final String name;
	private final Type type;
	private final boolean writable;

	private XMPTag(final String name, final Type type, final boolean writable) {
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

	private static enum Type {

		INTEGER {
			@Override
			public <T> T parse(final String value) {
				return (T)Integer.valueOf(Integer.parseInt(value));
			}
		},

		DOUBLE {
			@Override
			public <T> T parse(final String value) {
				return (T)Double.valueOf(Double.parseDouble(value));
			}
		},

		STRING {
			@Override
			public <T> T parse(final String value) {
				return (T)value;
			}
		},

		DATE_Z {
			@Override
			public <T> T parse(final String value) {
				try {
					// Builds a new formatter on each call. The trailing X reads an offset such as
					// Z or +02, so text without an offset fails and falls back to the raw string.
					return (T)(new SimpleDateFormat("yyyy:MM:dd HH:mm:ssX").parse(value));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// unparsable date: keep the raw string
				return (T)value;
			}
		},

		DATE {
			@Override
			public <T> T parse(final String value) {
				try {

					// The pattern has no offset, so the text is read in the JVM default zone;
					// callers get a Date on success and a String otherwise.
					return (T)PhotoTagsHelper.DATE_FORMAT_STANDARD.parse(value);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// unparsable date: keep the raw string
				return (T)value;
			}
		};

		public abstract <T> T parse(final String value);
	}

	@Override
	public <T> T parse(final String value) {
		return type.parse(value);
	}

	@Override
	public String getInnerType() {
		// Returns the Type constant's name, e.g. "DATE_Z" for EXIF_GPSDATETIME.
		return this.type.toString();
	}
}
