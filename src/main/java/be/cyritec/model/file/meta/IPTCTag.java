/*
 * Lists the IPTC tags used for credits, keywords, creation dates and times, the program and the
 * character set, each with a name, value Type and write flag. parse delegates to the Type, which
 * only converts text into a value. This enum has no getString, so values go out as the plain
 * strings callers put into the tag maps.
 */
package be.cyritec.model.file.meta;

public enum IPTCTag implements PhotoMetaTag {
	
	APP_BYLINE(
			"By-line",
			Type.STRING,
			true),
	APP_BYLINE_TITLE(
			"By-lineTitle",
			Type.STRING,
			true),
	APP_COPYRIGHT_NOTICE(
			"CopyrightNotice",
			Type.STRING,
			true),
	APP_CREDIT(
			"Credit",
			Type.STRING,
			true),
	APP_SOURCE(
			"Source",
			Type.STRING,
			true),
	APP_KEYWORDS(
			"Keywords",
			Type.STRING,
			true),
	/**
	 * Typed INTEGER, so parse accepts only plain integer text. Colon-separated date text, such as
	 * the text setDateCreated stores here, makes Integer.parseInt throw NumberFormatException.
	 */
	APP_DATE_CREATED(
			"DateCreated",
			Type.INTEGER,
			true),
	APP_TIME_CREATED(
			"TimeCreated",
			Type.STRING,
			true),
	APP_DIGITAL_CREATION_DATE(
			"DigitalCreationDate",
			Type.INTEGER,
			true),
	APP_DIGITAL_CREATION_TIME(
			"DigitalCreationTime",
			Type.STRING,
			true),
	APP_ORIGINATING_PROGRAM(
			"OriginatingProgram",
			Type.STRING,
			true),
	APP_PROGRAM_VERSION(
			"ProgramVersion",
			Type.STRING,
			true),
	ENV_CODED_CHARACTER_SET(
			"CodedCharacterSet",
			Type.STRING,
			true);
	
	private final String name;
	private final Type type;
	private final boolean writable;
	
	private IPTCTag(final String name, final Type type, final boolean writable) {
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
	 * Only parsing is defined, and there is no DATE constant, so date and time tags stay strings
	 * unless typed INTEGER.
	 */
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
		};
		
		public abstract <T> T parse(final String value);
	}
	
	@Override
	public <T> T parse(final String value) {
		return type.parse(value);
	}

	@Override
	public String getInnerType() {
		// Gives the constant's Type name, such as "STRING".
		return this.type.toString();
	}
}
