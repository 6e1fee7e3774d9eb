package be.cyritec.model.file.meta;

import be.cyritec.model.config.RememberHelper;

import com.thebuzzmedia.exiftool.Format;
import com.thebuzzmedia.exiftool.Tag;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PhotoTagsHelper
{
    // default tags, keyed by copyright year
    private Map<String, Map<Tag, String>> defaultTags = new HashMap<>();

    // singleton
    private static PhotoTagsHelper instance = null;

    /**
     * Prefix for preference keys. loadTag and savePreferences append the tag's enum constant name,
     * giving keys such as "broldev/file/meta/DC_CREATOR".
     */
    private static String preferencesKey = "broldev/file/meta/";

    private final static String DEFAULT_TAG_DATE_KEY = "2017";

    public final static DateTimeFormatter DATETIME_FORMAT_STANDARD;
    static
    {
        DATETIME_FORMAT_STANDARD = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss");
    }

    public final static DateTimeFormatter DATETIME_FORMAT_GPS;
    static
    {
        // The optional sections accept zero to three fractional-second digits, followed by a zone
        // offset such as Z or +02.
        DATETIME_FORMAT_GPS = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss[.SSS][.SS][.S]X");
    }


    /**
     * Used by the tag Type enums to parse and format dates in the JVM default zone.
     * DATE_FORMAT_GMT appends the offset with pattern X, e.g. "+02" or "Z".
     */
    public final static SimpleDateFormat DATE_FORMAT_STANDARD = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    public final static SimpleDateFormat DATE_FORMAT_GMT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ssX");

    /**
     * exiftool arguments applied on save; -n turns off print conversion, so tag values are written
     * as raw values.
     */
    private final Format defaultSaveFormat = new Format()
    {
        @Override public List<String> getArgs()
        {
         /* without option -overwrite_original: photo saved in original directory with suffix _original */
         /* without option -P: time stamps are lost after tag saving */
                return Arrays.asList("-n", "-overwrite_original", "-P");
        }
    };

    private PhotoTagsHelper()
    {}

    /**
     * Assigns instance before calling loadPreferences, so the getInstance calls inside
     * setCopyright and setArtist during loading return this same object instead of building
     * another one.
     */
    private static PhotoTagsHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PhotoTagsHelper();
            instance.loadPreferences();
        }
        return instance;
    }

    public static Map<Tag, String> getDefaultTags()
    {
        // Returns the live base map, not a copy, so a caller's changes also reach savePreferences
        // and any per-year copies built later.
        return getInstance().defaultTags.get(DEFAULT_TAG_DATE_KEY);
    }

    private String loadTag(final Tag tag, final String value)
    {
        // Passes value as the default for the prefixed key and records the result in the base map.
        // The base map must already exist, which loadPreferences ensures.
        final String loadedValue = RememberHelper.getProperty(preferencesKey + tag, value, RememberHelper.StorageType.LOCAL);
        defaultTags.get(DEFAULT_TAG_DATE_KEY).put(tag, loadedValue);
        return loadedValue;
    }

    private static void copyTag(Map<Tag, String> tags, Tag origine, Tag destination)
    {
        // Copies whatever origine holds, including null when it has no entry.
        tags.put(destination, tags.get(origine));
    }

    public static void setArtist(Map<Tag, String> tags, String artist)
    {
        // A null artist is replaced by the creator loaded through loadTag, which also records it
        // in the base map.
        if (artist == null)
        {
            artist = getInstance().loadTag(XMPTag.DC_CREATOR, "Jean Dupont");
        }
        // subject / rights / creator
        tags.put(XMPTag.DC_CREATOR, artist);
        tags.put(IPTCTag.APP_BYLINE, artist);
        tags.put(ExifTag.ARTIST, artist);
    }

    public static void setDateCreated(Map<Tag, String> tags, Date createDate)
    {
        // The same yyyy:MM:dd HH:mm:ss text goes to the XMP tag, the IPTC tag and all three Exif
        // date tags. createDate must be non-null, because format dereferences it.
        final String dateStr = DATE_FORMAT_STANDARD.format(createDate);
        // dc/date
        tags.put(XMPTag.DC_DATE, dateStr);
        // IPTC/date
        tags.put(IPTCTag.APP_DATE_CREATED, dateStr);
        tags.put(ExifTag.DATETIME_ORIGINAL, dateStr);
        tags.put(ExifTag.CREATE_DATE, dateStr);
        tags.put(ExifTag.MODIFY_DATE, dateStr);
    }

    public static void setTimeZone(Map<Tag, String> tags, TimeZone timeZone, final String make, final Date creationDate)
    {
        // A null timeZone leaves tags untouched.
        if (timeZone != null)
        {
            // With a creation date, the offset includes daylight saving at that date; otherwise the raw
            // offset is used. For +05:30 (19800000 ms): offsetMinutesStr
            // "330", gmtTZ "+05:30". For -03:30: "-210" and "-03:30".
            final int offset = creationDate != null ? timeZone.getOffset(creationDate.getTime()) : timeZone.getRawOffset();
            final String offsetMinutesStr =  new Long(TimeUnit.MILLISECONDS.toMinutes(offset)).toString();
            // Hours and minutes come from the absolute offset, and the sign is added in front, so
            // an offset such as -03:30 never produces a negative minute part.
            final String gmtTZ =  String.format("%s%02d:%02d", (offset < 0 ? "-" : "+"), Math.abs(offset) / 3600000, (Math.abs(offset) / 60000) % 60);
            tags.put(ExifTag.OFFSET_TIME, gmtTZ);
            tags.put(ExifTag.OFFSET_TIME_ORIGINAL, gmtTZ);
            tags.put(ExifTag.OFFSET_TIME_DIGITIZED, gmtTZ);
            tags.put(DICOMTag.TIMEZONE_OFFSET_FROM_UTC, gmtTZ);
            // Only an exact match of the make string adds the Nikon tag, which takes the offset in
            // minutes instead of the +hh:mm form.
            if ("NIKON CORPORATION".equals(make))
            {
                tags.put(NikonTag.TIME_ZONE, offsetMinutesStr);
                System.out.println("PhotoTagsHelper.setTimeZone() set specific timezone for Nikon = " + offsetMinutesStr + "(" + gmtTZ + ")");
            }

            // Besides the offset, creationDate only feeds the diagnostic output; no date tag is changed.
            if (creationDate != null)
            {
                // getTimezoneOffset gives minutes for the JVM default zone with the sign reversed
                // (UTC minus local). Adding it shifts the instant so that formatting in the
                // default zone shows the UTC wall time; at UTC+2 it subtracts 120 minutes.
                final long actualTime = creationDate.getTime() + TimeUnit.MINUTES.toMillis(creationDate.getTimezoneOffset());

                System.out.println(
                    "PhotoTagsHelper.seTimeZone() \n" +
                    "id=" + timeZone.getID() + ", \n" +
                    "name=" + timeZone.getDisplayName() + ", \n" +
                    "raw offset=" + timeZone.getRawOffset() + ", \n" +
                    "dst=" + timeZone.getDSTSavings() + ", \n" +

                    "\n" +
                    "Date=" + DATE_FORMAT_STANDARD.format(creationDate) + ", " +
                    "gmt=" + DATE_FORMAT_GMT.format(creationDate) + ", \n" +
                    "old offset=" + TimeUnit.MINUTES.toMillis(creationDate.getTimezoneOffset()) + ", \n" +
                    "gmt=" +  DATE_FORMAT_STANDARD.format(new Date(actualTime)) + ", " +
                    "gmt=" + DATE_FORMAT_GMT.format(new Date(actualTime)) + ", \n" +
                    "new offset=" + timeZone.getRawOffset() + ", \n" +
                    "new date=" + DATE_FORMAT_STANDARD.format(new Date(actualTime + (timeZone.getRawOffset() + timeZone.getDSTSavings()))) + ", " +
                    "gmt=" + DATE_FORMAT_GMT.format(new Date(actualTime + (timeZone.getRawOffset() + timeZone.getDSTSavings())))
                );

                System.err.println("Setting date with the timeZone is disabled.");
            }
            else
            {
                System.out.println(
                    "PhotoTagsHelper.seTimeZone()\n" +
                    "Make=" + make + "\n" +
                    "offset minutes="  + offsetMinutesStr + " (" + gmtTZ + ") \n" +
                    "id=" + timeZone.getID() + ", \n" +
                    "name=" + timeZone.getDisplayName() + ", \n" +
                    "raw offset=" + timeZone.getRawOffset() + ", \n" +
                    "dst=" + timeZone.getDSTSavings()
                );
            }
        }
    }

    public static void setCopyright(Map<Tag, String> tags, String copyright, String yearStr)
    {
        if (copyright == null)
        {
            // The built-in fallback text contains DEFAULT_TAG_DATE_KEY, so the year substitution
            // below can apply to it.
            copyright = getInstance().loadTag(XMPTag.DC_RIGHTS, "(C)" + DEFAULT_TAG_DATE_KEY + " Jean Dupont, tous droits réservés");
        }
        try
        {
            if (yearStr != null && Integer.parseInt(yearStr) > 0)
            {
                copyright = copyright.replaceAll(DEFAULT_TAG_DATE_KEY, "" + yearStr);
            }
        }
        catch(Exception e)
        {}

        // subject / rights / creator
        tags.put(XMPTag.DC_RIGHTS, copyright);
        tags.put(IPTCTag.APP_COPYRIGHT_NOTICE, copyright);
        tags.put(ExifTag.COPYRIGHT, copyright);

    }

    public void loadPreferences()
    {
        // The base map is registered before any loadTag call, because loadTag writes into it.
        Map<Tag, String> tags = new HashMap<>();
        defaultTags.put(DEFAULT_TAG_DATE_KEY, tags);

        loadTag(XMPTag.RIGHTS_USAGE_TERMS, "Pour étude uniquement, reproduction interdite sans autorisation");
        // Passing nulls makes setCopyright and setArtist load their defaults through loadTag.
        // Since tags is the base map itself, they also copy those defaults into its IPTC and Exif
        // entries.
        setCopyright(tags, null, null);
        setArtist(tags, null);
        loadTag(XMPTag.IPTCCORE_CREATOR_WORK_URL, "https://www.photos.example/photos/");
        loadTag(IPTCTag.APP_BYLINE_TITLE, "Utilisateur de l'appareil photo numérique");
    }

    public void savePreferences()
    {
        // Writes every entry of the base map under the prefixed key, including the IPTC and Exif
        // copies added by setCopyright and setArtist.
        for (Map.Entry<Tag, String> entry : getInstance().defaultTags.get(DEFAULT_TAG_DATE_KEY).entrySet())
        {
            RememberHelper.setProperty(preferencesKey + entry.getKey(), entry.getValue(), RememberHelper.StorageType.LOCAL);
        }
    }

    public static Object getDefaultTag(final Tag tag)
    {
        // Looks only in the base map and returns null when tag has no default.
        return getDefaultTags().get(tag);
    }

    public static Map<Tag, String> getDefaultTagsForCopyright(final String yearStr)
    {
        // Each year's map is built once and cached, so a later call with the same yearStr returns
        // the same map object. This relies on loadPreferences having stored a non-null DC_RIGHTS,
        // since replaceAll is called on it.
        if (!getInstance().defaultTags.containsKey(yearStr))
        {
            // A shallow copy: the year map starts with every base default, and edits to it leave
            // the base map alone.
            Map<Tag, String> adaptedTags = new HashMap<>(getInstance().defaultTags.get(DEFAULT_TAG_DATE_KEY));
            final String copyText =  adaptedTags.get(XMPTag.DC_RIGHTS).replaceAll(DEFAULT_TAG_DATE_KEY, "" + yearStr);
            adaptedTags.put(XMPTag.DC_RIGHTS, copyText);
            copyTag(adaptedTags, XMPTag.DC_RIGHTS, ExifTag.COPYRIGHT);
            copyTag(adaptedTags, XMPTag.DC_RIGHTS, IPTCTag.APP_COPYRIGHT_NOTICE);
            getInstance().defaultTags.put(yearStr, adaptedTags);
        }
        return getInstance().defaultTags.get(yearStr);
    }

    public static String getTimeZoneString(TimeZone tz)
    {
        // toHours truncates toward zero. For -4:30 (-16200000 ms), hours is -4 and minutes is -270
        // - (-240) = -30, which abs turns into 30, giving "(GMT-4:30) " plus the id.
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);

        String result = "";
        // Non-positive hours carry their own minus sign, so only positive ones need an explicit +;
        // a zero offset prints as "(GMT0:00)".
        if (hours > 0)
        {
            result = String.format("(GMT+%d:%02d) %s", hours, minutes, tz.getID());
        }
        else
        {
            result = String.format("(GMT%d:%02d) %s", hours, minutes, tz.getID());
        }
        return result;

    }



    public static Format getDefaultSaveFormat()
    {
        // Returns the same Format object on every call.
        return getInstance().defaultSaveFormat;
    }



}
