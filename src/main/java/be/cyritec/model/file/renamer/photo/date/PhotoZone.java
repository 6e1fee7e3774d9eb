/*
 * Lists the zone modes for file names. DateHelper handles LOCALE, LOCALE_BE and BE_LOCALE with its
 * own Brussels zone. Only BE and GMT carry a zone id here.
 */
package be.cyritec.model.file.renamer.photo.date;

public enum PhotoZone {
	LOCALE_BE("Locale(Belgique)", ""),
	BE_LOCALE("Belgique(Locale)", ""),
	LOCALE("Locale", ""), 
	BE("Belgique", "Europe/Brussels"), 
	GMT("GMT", "UTC");

	private final String display;
	private final String timezoneId;

	PhotoZone(final String display, String timezoneId) {
		this.display=display;
		this.timezoneId=timezoneId;
	}

	@Override
	public String toString() { return display; }
	
	public String getTimezoneId() {
		return timezoneId;
	}
	
}
