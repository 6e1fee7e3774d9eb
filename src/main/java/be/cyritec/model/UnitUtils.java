package be.cyritec.model;

import be.cyritec.model.exception.IllegalInstanceException;

import java.util.ArrayList;
import java.util.List;

/** This class contains several utils methods for processing common procedures on units (delay, file length, etc.). */
public final class UnitUtils {

    /**
     * The size in bytes of different sizes scales (symmetric to units of length).<br/>
     * Don't change the order of array items.
     */
    public static final String[] UNITS_OF_FILE_LENGTH_P2 = {"octets", "kio", "Mio", "Gio", "Tio", "Pio", "Eio", "Zio", "Yio"};
    /**
     * Power-of-two exponents, index by index with UNITS_OF_FILE_LENGTH_P2. For example, index 2 is
     * 2^20 bytes for "Mio".
     */
    public static final int[] UNIT_MULTIPLES_P2 = {0, 10, 20, 30, 40, 50, 60, 70, 80};
    public static final String[] UNITS_OF_FILE_LENGTH_P10 = {"octets", "ko", "Mo", "Go", "To", "Po", "Eo", "Zo", "Yo"};
    /**
     * Power-of-ten exponents, index by index with UNITS_OF_FILE_LENGTH_P10.
     */
    public static final int[] UNIT_MULTIPLES_P10 = {0, 3, 6, 9, 12, 15, 18, 21, 24};
    /**
     * The different units to display a quantity of time.<br/>
     * Don't change the order of array items.
     */
    public static final String[] UNITS_OF_TIME_SHORT = {"ns", "ms", "s", "min", "Hr", "jour(s)", "mois", "an(s)"};
    /**
     * The NUL character.
     */
    public static final char DEFAULT_CHAR = 0;

    /**
     * Return the string (in a user friendly format) expressing the delay between <code>start</code> and <code>stop</code> timings.
     *
     * @param start
     * @param stop
     * @return a delay expression in a string format
     * @see #getDelay(long, long, boolean)
     */
    public static String getDelay(long start, long stop) {
        // Milliseconds are the smallest unit by default.
        return getDelay(start, stop, false);
    }

    /**
     * Return the string expressing the delay between <code>start</code> and <code>stop</code> timings.<br/>
     * <div color="#ff121f">The time unit used in this method by default in milliseconds.</div>
     *
     * @param start start of the delay
     * @param stop stop of the delay
     * @param nanoseconds true to get nanosecones as minimal unit, false otherwise (ms as miminal unit)
     * @return time in string, never null (in case of negative delay, a value '?' is returned on result)
     */
    public static String getDelay(long start, long stop, boolean nanoseconds) {

        long length = stop - start;

        // A stop before start gives "?" instead of a negative delay.
        if (length < 0) {
            return "?";
        }

        StringBuilder str = new StringBuilder();
        List<Long> parts = new ArrayList<Long>();

        // i is the index in UNITS_OF_TIME_SHORT of the unit that length is currently expressed in.
        int i = nanoseconds ? 0 : 1;
        // 1. Step 0 : nanoseconds
        if (nanoseconds && length > 1000000) {
            // Each step keeps the remainder in the current unit and carries the quotient on to the
            // next unit.
            parts.add(length % 1000000);
            length /= 1000000;
            i++;
        }
        // 2. Step 1 : milliseconds
        if (i == 1 && length > 1000) {
            parts.add(length % 1000);
            length /= 1000;
            i++;
        }
        // 3. Step 2 : seconds
        if (i == 2 && length > 60) {
            parts.add(length % 60);
            length /= 60;
            i++;
        }
        // 4. Step 3 : minutes
        if (i == 3 && length > 60) {
            parts.add(length % 60);
            length /= 60;
            i++;
        }
        // 5. Step 4 : hours
        if (i == 4 && length > 24) {
            parts.add(length % 24);
            length /= 24;
            i++;
        }
        // 6. Step 5 : days
        if (i == 5 && length > 30) {

            parts.add(length % 30);
            length /= 30;
            i++;
        }
        // 7. Step 6 : months
        if (i == 6 && length > 12) {

            parts.add(length % 12);
            length /= 12;
            i++;
        }

        // The remaining quotient is expressed in the largest unit reached.
        parts.add(length);

        // parts holds the smallest unit first, so it is read backwards. Without nanoseconds, index
        // j maps to unit j + 1.
        for (int j = parts.size() - 1; j >= 0; j--) {
            str.append(" ");
            str.append(parts.get(j));
            str.append(" ");

            // without nanoseconds, the first part is expressed in ms
            str.append(UNITS_OF_TIME_SHORT[nanoseconds ? j : j + 1]);
        }

        return str.toString();
    }

    /*
     * @param length the long integer corresponding to the size in bytes of an object
     * @return the string (in a user friendly format) that contains the length expression of a file or a both.
     * @see getLengthString(long, boolean)
     */
    public static String getLengthString(long length) {
        // Binary units (1024) by default.
        return getLengthString(length, true);
    }

    /**
     * Return the string corresponding to the numerical length of a number of bytes, that is converting the value in a user-friendly format.
     *
     * @param length the long integer corresponding to the size in bytes of an object
     * @param useBinary indicates the corresponding base to use for the conversion : <i>true</i> to use base 2 (1ko == 1024), <i>false</i>
     *            to use base 10 (1ko == 1000bytes)
     * @return the string (in a user friendly format) that contains the length expression of a file or a both.
     */
    public static String getLengthString(long length, boolean useBinary) {

        StringBuilder str = new StringBuilder();

        // Zero and negative lengths both give "0 octets", whatever useBinary is.
        if (length < 1) {
            return "0 " + UNITS_OF_FILE_LENGTH_P2[0];
        }

        int denom = useBinary ? 1024 : 1000;

        List<Long> parts = new ArrayList<Long>();
        int i = 0;

        long tempLength = length;
        // Every group is kept, zeros included. For example, 1536 in binary gives " 1 kio 512
        // octets", with a leading space. A long never goes past index 6, so the unit arrays are
        // long enough.
        while (tempLength >= 1) {
            parts.add(tempLength % denom);
            tempLength /= denom;
            i++;
        }

        for (int j = parts.size() - 1; j >= 0; j--) {
            str.append(" ");
            str.append(parts.get(j));
            str.append(" ");

            str.append(useBinary ? UNITS_OF_FILE_LENGTH_P2[j] : UNITS_OF_FILE_LENGTH_P10[j]);
        }

        return str.toString();
    }

    /**
     * Private constructor : this class is a utility, and therfore shall not be instantiated.
     */
    private UnitUtils() {
        // Throws even when called through reflection, so no instance can exist.
        throw new IllegalInstanceException(UnitUtils.class);
    }
}
