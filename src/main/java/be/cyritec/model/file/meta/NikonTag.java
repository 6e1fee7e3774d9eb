/*
 * Nikon tag constants, each pairing a tag name with a writable flag and a private Type. parse
 * delegates to that Type, which turns the text into the tag's Java value, and getInnerType reports
 * the Type constant's name, e.g. "INTEGER" for TIME_ZONE.
 */
package be.cyritec.model.file.meta;

/**
 * Nikon maker note tags (WorldTime). TimeZone is in minutes under the numeric format.
 */
public enum NikonTag implements PhotoMetaTag {

	TIME_ZONE(
			"TimeZone",
			Type.INTEGER,
			true),
	DAYLIGHT_SAVINGS(
			"DaylightSavings",
			Type.STRING,
			true);

	private final String name;
	private final Type type;
	private final boolean writable;

	private NikonTag(final String name, final Type type, final boolean writable) {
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
				// Non-numeric text such as "60 min" throws NumberFormatException; the cast is
				// unchecked, so a caller expecting another type fails where it uses the result.
				return (T)Integer.valueOf(Integer.parseInt(value));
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
		return this.type.toString();
	}
}
