/*
 * Updates photo metadata through ExifTool, one file per call from the parent parser's walk.
 * doBeforeParsing fixes the list of tags to read, and then rename reads those tags for each file.
 * It skips files whose camera model does not match the filter, then picks a creation date from the
 * GPS or original date. From the configured options it builds a map of tags to write, and it
 * writes that map back unless the run is a test. The setters must be called before parsing,
 * because rename only reads the resulting fields.
 */
package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.file.meta.CompositeTag;
import be.cyritec.model.file.meta.ExifTag;
import be.cyritec.model.file.meta.IPTCTag;
import be.cyritec.model.file.meta.NikonTag;
import be.cyritec.model.file.meta.PhotoTagsHelper;
import be.cyritec.model.file.meta.XMPTag;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import com.thebuzzmedia.exiftool.ExifTool;
import com.thebuzzmedia.exiftool.Format;
import com.thebuzzmedia.exiftool.Tag;
import com.thebuzzmedia.exiftool.core.StandardTag;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PhotoMetaUpdater<T> extends AbstractPhotoMetaParser<T> {

	/**
	 * When null, the time zone tags are left untouched.
	 */
	private TimeZone timeZone;
	/**
	 * Offset in milliseconds added to the creation date; zero disables shifting, and any non-zero
	 * value takes precedence over newDateReference.
	 */
	private long shift;
	/**
	 * Empty disables the model filter in rename.
	 */
	private String filterBymodel = "";
	private Collection<Tag> exifParameters;
	private boolean updateDaylight;
	private boolean daylight;
	private String artist;
	private String copyright;
	private String usageTerms;
	private String keywords;
	private Calendar myCalendar = GregorianCalendar.getInstance();

	private String authorTitle;

	private boolean updateDateWithTime;

	private boolean useGPSDateIfExists;

	/**
	 * Supplies only the year, month and day; the time of day is kept from the photo.
	 */
	private Date newDateReference;

	private Format saveMethodFormat;

	@Override
	protected void doBeforeParsing() {
		super.doBeforeParsing();
		// These are the tags read from every file; any tag rename reads from metadataMap must be
		// in this list or it will be absent.
		exifParameters = new ArrayList<Tag>(Arrays.asList(
				ExifTag.MAKE, XMPTag.RIGHTS_USAGE_TERMS, XMPTag.DC_RIGHTS, XMPTag.DC_CREATOR, XMPTag.IPTCCORE_CREATOR_WORK_URL
				, IPTCTag.APP_BYLINE_TITLE, CompositeTag.GPS_DATE_TIME, IPTCTag.APP_DATE_CREATED
				, ExifTag.CREATE_DATE, ExifTag.DATETIME_ORIGINAL, IPTCTag.APP_KEYWORDS));
		// MODEL is requested only so that the model filter in rename can read it.
		if (filterBymodel != "")
			exifParameters.add(StandardTag.MODEL);
		System.out.println("PhotoMetaUpdater.doBeforeParsing() " + exifParameters);
	}

	@Override
	protected boolean rename(AbstractBrolWorker<T> bgw, File file, int percent) {
		// Set by each option that queues a change; only a true value leads to a write.
		boolean modified = false;
		Map<Tag, String> metadataMap = null;
		Map<Tag, String> metaToSaveMap = new HashMap<Tag, String>();
		Date creationDate = null;
		ExifTool exifTool = getExifTool(bgw);
		if (exifTool != null) {
			try {
				metadataMap = exifTool.getImageMeta(file, exifParameters);
				metaToSaveMap = new HashMap<Tag, String>();
				if (filterBymodel != null && !filterBymodel.isEmpty()) {
					String currentModel = metadataMap.get(StandardTag.MODEL);
					if (!filterBymodel.equals(currentModel)) {
						bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
								String.format("[%s%%] %s : le modèle (%s) ne correspond pas à %s",
										percent, file.getPath(), currentModel, filterBymodel));
						// Returns true so the walk continues with the next file instead of
						// stopping.
						return true;
					}
				}
				Object date = null;
				// When this GPS branch is taken, the original-date branch is skipped even if GPS
				// parsing fails and leaves date null.
				if (useGPSDateIfExists && metadataMap.containsKey(CompositeTag.GPS_DATE_TIME)) {
					try {
						date = PhotoTagsHelper.DATE_FORMAT_GMT.parse(metadataMap.get(CompositeTag.GPS_DATE_TIME));
					} catch (ParseException e) {
						e.printStackTrace();
						date = null;
					}
					System.out.println("Date GPS = " + date + ", type = " + ((date != null) ? date.getClass() : "null"));
				} else if (date == null && metadataMap.containsKey(ExifTag.DATETIME_ORIGINAL)) {
					date = ExifTag.DATETIME_ORIGINAL.parse(metadataMap.get(ExifTag.DATETIME_ORIGINAL));
					System.out.println("Date original = " + date + ", type = " + ((date != null) ? date.getClass() : "null"));
				}
				// ExifTag.parse returns an Object, so only an actual Date becomes the creation
				// date.
				if (date!=null && date instanceof Date) {
					creationDate = (Date)date;
				}
				if (shift != 0) {
					if (creationDate != null) {
						// Example: a shift of 3600000 moves 10:00:00 to 11:00:00 on the same day.
						creationDate = new Date(creationDate.getTime() + shift);
						try {
							PhotoTagsHelper.setDateCreated(metaToSaveMap, creationDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("Date original after shift = " + date);
						modified = true;
					}
				} else if (newDateReference != null && creationDate != null) {
					// keep the time of the photo, take the day from the new reference date
					myCalendar.setTime(newDateReference);
					int year = myCalendar.get(Calendar.YEAR);
					int month = myCalendar.get(Calendar.MONTH);
					int day = myCalendar.get(Calendar.DAY_OF_MONTH);
					myCalendar.setTime(creationDate);
					// The deprecated Date constructor takes the year minus 1900 and a zero-based
					// month, matching Calendar.MONTH. For example, a reference of 5 March 2021 and
					// a photo time of 14:30:10 give new Date(121, 2, 5, 14, 30, 10).
					Date adaptedDate = new Date(year-1900, month, day, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), myCalendar.get(Calendar.SECOND));
					try {
						PhotoTagsHelper.setDateCreated(metaToSaveMap, adaptedDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					modified = true;
				}
				if (timeZone != null) {
					// creationDate here includes any shift but not the day taken from
					// newDateReference, and it is passed only when updateDateWithTime is set.
					PhotoTagsHelper.setTimeZone(metaToSaveMap, timeZone, metadataMap.get(ExifTag.MAKE), (updateDateWithTime)?creationDate:null);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() timezone = " + timeZone);
				}
				if (updateDaylight) {
					metaToSaveMap.put(NikonTag.DAYLIGHT_SAVINGS, (daylight)?"1":"0");
					modified = true;
				}
				if (artist != null) {
					PhotoTagsHelper.setArtist(metaToSaveMap, artist);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() artist = " + artist);
				}
				if (copyright != null) {
					String yearStr = null;
					if (creationDate != null) {
						myCalendar.setTime(creationDate);
						// If no creation date was found, yearStr stays null and setCopyright
						// receives no year.
						yearStr = new Integer(myCalendar.get(Calendar.YEAR)).toString();
					}
					PhotoTagsHelper.setCopyright(metaToSaveMap, copyright, yearStr);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() copyright = " + copyright);
				}
				if (usageTerms != null) {
					metaToSaveMap.put(XMPTag.RIGHTS_USAGE_TERMS, usageTerms);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() usageTerms = " + usageTerms);
				}
				if (authorTitle != null) {
					metaToSaveMap.put(IPTCTag.APP_BYLINE_TITLE, authorTitle);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() authorTitle = " + authorTitle);
				}
				if (keywords != null && keywords.trim().length()>0) {
					String fileKeywords = keywords;
					if (metadataMap.containsKey(IPTCTag.APP_KEYWORDS)) {
						// New keywords are prepended to the existing ones; for example "sea" with
						// existing "beach" gives "sea, beach".
						fileKeywords = keywords.trim()+", "+metadataMap.get(IPTCTag.APP_KEYWORDS);
					}
					metaToSaveMap.put(IPTCTag.APP_KEYWORDS, fileKeywords);
					modified = true;
					System.out.println("PhotoMetaUpdater.rename() keywords = " + fileKeywords);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// modified can only be true inside the exifTool != null branch, so exifTool is non-null
		// for the write below.
		if (modified) {
			boolean done = false;
			// In test mode nothing is written, but the file is still reported as done.
			if (isTestOnly()) {
				done = true;
			} else {
				try {
					System.out.println("PhotoMetaUpdater.rename() write file : " + metaToSaveMap);
					exifTool.setImageMeta(file, saveMethodFormat, metaToSaveMap);
					System.out.println("PhotoMetaUpdater.rename() after write file : " + metaToSaveMap);
					done = true;
				} catch (IOException e) {
					done = false;
					bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
							String.format("[%s%%] %s : non renommé.\nErreur: %s",
									percent, file.getName(), e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			// Reports a result row holding the file name, an empty new name and the success flag.
			bgw.reportProgress(percent, new Object[]{file.getName(), "", done});
		} else {
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(),
					String.format("[%s%%] %s : non renommé", percent, file.getName()));
		}
		// continue
		return true;
	}

	/**
	 * Sets all three at once, because rename uses updateDateWithTime and useGPSDateIfExists
	 * alongside the time zone.
	 */
	public void setTimeZone(TimeZone timezone, boolean updateDateWithTime, boolean useGPSDateIfExists) {
		System.out.println("PhotoMetaUpdater.setTimeZone() tz = " + timezone);
		this.timeZone = timezone;
		this.updateDateWithTime = updateDateWithTime;
		this.useGPSDateIfExists = useGPSDateIfExists;
	}

	public void setShift(long shift) {
		this.shift = shift;
	}

	public void setFilterByModel(String filterBymodel) {
		System.out.println("PhotoMetaUpdater.setFilterByModel() model = " + filterBymodel);
		this.filterBymodel = filterBymodel;
	}

	public void setUpdateDayLight(boolean updateDaylight) {
		this.updateDaylight = updateDaylight;
	}

	public void setDayLight(boolean daylight) {
		this.daylight = daylight;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setUsageTerms(String usageTerms) {
		this.usageTerms = usageTerms;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setAuthorTitle(String authorTitle) {
		this.authorTitle = authorTitle;
	}

	public void setNewDate(Date newDateReference) {
		this.newDateReference = newDateReference;
	}

	public void setSaveMethod(Format saveMethodFormat) {
		this.saveMethodFormat = saveMethodFormat;
	}
}
