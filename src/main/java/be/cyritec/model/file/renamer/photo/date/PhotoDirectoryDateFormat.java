/*
 * Offers date-only patterns without the time of day, and each label equals its pattern. With DASH,
 * 2021-07-04 15:30 becomes 2021-07-04.
 */
package be.cyritec.model.file.renamer.photo.date;

public enum PhotoDirectoryDateFormat implements IPhotoFormat{
	UNDERSCORE("yyyy_MM_dd", "yyyy_MM_dd"),
	COLLAPSED("yyyyMMdd", "yyyyMMdd"),
	DASH("yyyy-MM-dd", "yyyy-MM-dd"),
	SPACE("yyyy MM dd", "yyyy MM dd");
	
	private final String display;
	private final String format;
	
	PhotoDirectoryDateFormat(String display, String format) {
		this.display = display;
		this.format = format;
	}

	@Override
	public String getDisplay() { return display; }

	@Override
	public String getFormat() {	return format; }
	
    @Override
    public String toString() {
    	return display;
    }

}
