package be.cyritec.model.file.meta;

/**
 * ExifTool composite tags, computed from other tags, so not writable.
 */
public enum CompositeTag implements PhotoMetaTag {

	/**
	 * Read as text "yyyy:MM:dd HH:mm:ssX" (see PhotoTagsHelper.DATE_FORMAT_GMT).
	 */
	GPS_DATE_TIME(
			"GPSDateTime",
			false);

	private final String name;
	private final boolean writable;

	private CompositeTag(final String name, final boolean writable) {
		this.name = name;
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

	@Override
	public <T> T parse(final String value) {
		return (T)value;
	}

	@Override
	public String getInnerType() {
		return "STRING";
	}
}
