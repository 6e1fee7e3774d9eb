/*
 * Builds a new file name from a photo's dates, using a map of ExifTool tag values. The setters
 * choose the date type, the output pattern and the zone mode, and getFileName reads them.
 * getFileName may replace the given date with DateTimeOriginal, then either formats that date
 * alone or asks getNameFromDates for a pair of local and Brussels times. getUTCInstant finds the
 * camera's UTC offset from the first offset tag present. When it is also given a GPS time, it
 * reports any mismatch to the worker.
 */
package be.cyritec.model.file.renamer.photo.date;

import be.cyritec.model.file.meta.ExifTag;
import be.cyritec.model.file.meta.NikonTag;
import be.cyritec.model.file.meta.PhotoTagsHelper;
import be.cyritec.model.file.meta.XMPTag;
import be.cyritec.model.thread.AbstractBrolWorker;

import com.thebuzzmedia.exiftool.Tag;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

public class DateHelper<T> {
	public final static String TOKEN_OLDNAME = "%old-name%";

	private PhotoDateType dateType = PhotoDateType.TAKEN;
	private DateTimeFormatter dateTimeFormatter;
	private PhotoZone timezone;
	/**
	 * Fixed zone into which the paired names convert their second time.
	 */
	private ZoneId	beZone;
	
	public DateHelper() {
		// The defaults are the pattern yyyy_MM_dd_HHmmss, the date type TAKEN and the zone mode
		// LOCALE.
		setDateFormat(PhotoDateFormat.UNDERSCORE);
		timezone = PhotoZone.LOCALE;
		beZone = ZoneId.of("Europe/Brussels");
	}
	
	public void setDateType(final PhotoDateType dateType) {
		this.dateType = dateType;
	}

	/**
	 * The pattern is compiled here, so an invalid pattern makes this call throw rather than a
	 * later format call.
	 */
	public void setDateFormat(final IPhotoFormat dateFormat) {
		dateTimeFormatter = DateTimeFormatter.ofPattern(dateFormat.getFormat());
	}
	
	public void setTimezone(final PhotoZone timezone) {
		this.timezone = timezone;
	}
	
	public PhotoDateType getDateType() {
		return dateType;
	}

	public DateTimeFormatter getDateTimeFormatter() {
		return dateTimeFormatter;
	}

	public PhotoZone getTimezone() {
		return timezone;
	}
	
	public ZoneId getBeZone() {
		return beZone;
	}

	/**
	 * Returns the local time and the Brussels time, in an order set by localeBeforeBe. With a GPS
	 * time, that UTC value is converted to Brussels and the name ends in -GPS-actif. Otherwise the
	 * camera offset gives the instant. For example, 2021-07-04 15:30:12 at +02:00 with local first
	 * gives 2021_07_04_153012 (2021_07_04_153012). Without any offset tag, the name is
	 * 2021_07_04_153012(local).
	 */
	private String getNameFromDates(final Map<Tag, String> metadataMap,
			final LocalDateTime creationDate,
			final boolean localeBeforeBe,
			final AbstractBrolWorker<T> bgw) {
		String newName = null;
		String format = null;
		ZonedDateTime beDateTime=null;
		
		if (metadataMap.containsKey(XMPTag.EXIF_GPSDATETIME)) {
			LocalDateTime localDateTime = LocalDateTime.parse(metadataMap.get(XMPTag.EXIF_GPSDATETIME), 
					PhotoTagsHelper.DATETIME_FORMAT_GPS);
			if (localDateTime != null) {
				beDateTime = localDateTime.atZone(ZoneOffset.UTC).withZoneSameInstant(beZone);
				format="%s (%s)-GPS-actif";
				// Check de la diff entre GPS et cam
				getUTCInstant(metadataMap, creationDate, localDateTime, bgw);
			}
		} else {
			final ZonedDateTime utc = getUTCInstant(metadataMap, creationDate, null, bgw);
			if (utc != null) {
				format="%s (%s)";
				beDateTime = utc.withZoneSameInstant(beZone);
			}
		}
		if (beDateTime!=null) {
			if (localeBeforeBe) newName = String.format(format, dateTimeFormatter.format(creationDate), dateTimeFormatter.format(beDateTime));
			else newName = String.format(format, dateTimeFormatter.format(beDateTime), dateTimeFormatter.format(creationDate));
		} else {
			newName = String.format("%s(local)", dateTimeFormatter.format(creationDate));
		}
		return newName;
	}

	private ZonedDateTime getUTCInstant(final Map<Tag, String> metadataMap, final LocalDateTime ldt, final LocalDateTime gpsLocalDateTime,
			final AbstractBrolWorker<T> bgw) {
		ZoneOffset zoneOffset = null;
		if (metadataMap.containsKey(NikonTag.TIME_ZONE)) {
			// The value is taken as minutes, so 60 gives 3600 seconds, which is +01:00.
			final int offset = Integer.parseInt(metadataMap.get(NikonTag.TIME_ZONE));
			zoneOffset = ZoneOffset.ofTotalSeconds(offset*60);
		} else if (metadataMap.containsKey(ExifTag.OFFSET_TIME_ORIGINAL)) {
			zoneOffset = ZoneOffset.of(metadataMap.get(ExifTag.OFFSET_TIME_ORIGINAL));
		} else if (metadataMap.containsKey(ExifTag.OFFSET_TIME)) {
			zoneOffset = ZoneOffset.of(metadataMap.get(ExifTag.OFFSET_TIME));
		} else if (metadataMap.containsKey(ExifTag.OFFSET_TIME_DIGITIZED)) {
			zoneOffset = ZoneOffset.of(metadataMap.get(ExifTag.OFFSET_TIME_DIGITIZED));
		}
		// Without an offset no instant can be built, so the caller falls back to the name with
		// only the local time.
		if (ldt == null || zoneOffset == null) return null;
		
		if (gpsLocalDateTime != null) {
			// On doit checker la date GPS par rapport à la date officielle de création
			if (!ldt.atZone(zoneOffset).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().equals(gpsLocalDateTime)) {
				final String warning = String.format("ATTENTION: la date du GPS n'est pas identique à la date de création (GPS=%s, Création=%s)", 
						gpsLocalDateTime.atZone(ZoneOffset.UTC), ldt.atZone(zoneOffset));
				// The warning goes both to the worker's progress and to standard error.
				bgw.reportProgress(warning);
				System.err.println("PhotoByDateRenamer.rename() "+warning);
			}
		}
		
		return ldt.atZone(zoneOffset);
	}
	
	/**
	 * When DateTimeOriginal is present it replaces the creationDate argument. For TAKEN, a
	 * creationDate that ends up null gives no new name, so the file is not renamed. NONE, IMPORT
	 * and the BE and GMT zones return null.
	 */
	public String getFileName(final Map<Tag, String> metadataMap, final AbstractBrolWorker<T> bgw, LocalDateTime creationDate) {
		String newName = null;
		
		// An unparsable DateTimeOriginal makes creationDate null, even if the caller passed a
		// date.
		if (metadataMap.containsKey(ExifTag.DATETIME_ORIGINAL)) {
			try {
				creationDate = LocalDateTime.parse(metadataMap.get(ExifTag.DATETIME_ORIGINAL), PhotoTagsHelper.DATETIME_FORMAT_STANDARD);
			} catch (final DateTimeParseException e) {
				creationDate = null;
			}
			if (creationDate == null) {
				System.err.println("PhotoByDateRenamer.rename() Date must not be null." + metadataMap.get(ExifTag.DATETIME_ORIGINAL));
				newName = null;
			}
		}
		switch (dateType) {
			case TAKEN:
				if (creationDate == null) break;
				// LOCALE formats the date alone, and the two paired modes add the Brussels time.
				// BE and GMT fall to the default branch, which prints a message.
				switch (timezone) {
					case LOCALE:
						newName = dateTimeFormatter.format(creationDate);
						break;
					case LOCALE_BE:
						newName = getNameFromDates(metadataMap, creationDate, true, bgw);
						break;
					case BE_LOCALE:
						newName = getNameFromDates(metadataMap, creationDate, false, bgw);
						break;
					default:
						System.err.println("PhotoByDateRenamer.rename() selected Timezone not implemented : " + timezone);
						break;
				}
				break;

				case NONE:
				break;
	
			default:
				System.err.println("PhotoByDateRenamer.rename() function not implemented : " + dateType);
				break;
		}
		return newName;
	}


}
