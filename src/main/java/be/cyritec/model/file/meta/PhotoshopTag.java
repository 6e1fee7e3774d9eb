/*
 * Photoshop tag constants, each with one name used by both getName and getDisplayName and a
 * writable flag that is true on every constant. parse hands the text back unchanged, and
 * getInnerType always reports "STRING".
 */
package be.cyritec.model.file.meta;

/**
 * Photoshop image resource tags, shown as text.
 */
public enum PhotoshopTag implements PhotoMetaTag {

	IPTC_DIGEST(
			"IPTCDigest",
			true),
	PHOTOSHOP_QUALITY(
			"PhotoshopQuality",
			true),
	PHOTOSHOP_FORMAT(
			"PhotoshopFormat",
			true),
	PROGRESSIVE_SCANS(
			"ProgressiveScans",
			true),
	GLOBAL_ANGLE(
			"GlobalAngle",
			true),
	GLOBAL_ALTITUDE(
			"GlobalAltitude",
			true),
	COPYRIGHT_FLAG(
			"CopyrightFlag",
			true),
	URL(
			"URL",
			true);

	private final String name;
	private final boolean writable;

	private PhotoshopTag(final String name, final boolean writable) {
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
		// The cast is unchecked: a caller expecting anything but String gets a ClassCastException
		// where it uses the result.
		return (T)value;
	}

	@Override
	public String getInnerType() {
		return "STRING";
	}
}
