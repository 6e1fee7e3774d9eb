/*
 * Exposes one fixed media file name layout written with the EMediaToken names, plus the separator
 * strings it reserves; both getters return the same shared constants.
 */
package be.cyritec.model.file;

public class MediaFileNameTokenizer {

    public static final String DEFAULT_FORMAT = "TITLE-ORIGINAL_TITLE(QUALITY)YEAR,[RANK]";
    public static final String[] DEFAULT_RESERVED = new String[]{"-", "(", ")", "[", "]"};

    public enum EMediaToken {

        TITLE, ORIGINAL_TITLE, QUALITY, YEAR, RANK;
    }

    public String getFormat() {
        return DEFAULT_FORMAT;
    }

    public String[] getReserved() {
        return DEFAULT_RESERVED;
    }

}
