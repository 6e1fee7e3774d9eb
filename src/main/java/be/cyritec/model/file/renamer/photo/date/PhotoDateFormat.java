/*
 * Offers date-and-time patterns for file names. In each constant the label equals the pattern, and
 * toString returns it. UNDERSCORE is the default in DateHelper.
 */
package be.cyritec.model.file.renamer.photo.date;

	public enum PhotoDateFormat implements IPhotoFormat{
		UNDERSCORE("yyyy_MM_dd_HHmmss", "yyyy_MM_dd_HHmmss"),
		COLLAPSED("yyyyMMddHHmmss", "yyyyMMddHHmmss"),
		/**
		 * For example, 2021-07-04 15:30:12 becomes 2021-07-04 153012.
		 */
		DASH("yyyy-MM-dd HHmmss", "yyyy-MM-dd HHmmss"),
		SPACE("yyyy MM dd HH mm ss", "yyyy MM dd HH mm ss");
		
		private final String display;
		private final String format;
		
		PhotoDateFormat(String display, String format) {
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
