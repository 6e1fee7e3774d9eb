package be.cyritec.model.eid;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds machine-readable zone text for a card; only the three-line, 30-character layout is
 * generated here.
 */
public class MRZHelper {

	private MRZHelper() {
	}

	public static final int EID_MAX_CHARS_PER_LINE = 44;
	public static final int BEID_MAX_CHARS_PER_LINE = 30;

	public static final int EID_MRZ_LINES = 44;

	public static final String EID_DATE_PATTERN = "yyMMdd";
	/**
	 * Shared by every call and by the pseudo number; it gives two-digit years, so 5 March 1987
	 * becomes "870305".
	 */
	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EID_DATE_PATTERN);

	// pads with '<' or truncates to the length of a MRZ line
	private static String getTrail(String initial) {
		// A line of 25 characters gets five '<'; an empty line becomes thirty '<'; a null line
		// throws.
		String trail = "";
		int padLength = BEID_MAX_CHARS_PER_LINE - initial.length();

		if (padLength > 0) {
			for (int i = 0; i < padLength; i++) {
				trail += "<";
			}
		} else if (padLength < 0) {
			return initial.substring(0, BEID_MAX_CHARS_PER_LINE);
		}
		return initial + trail;
	}

	/**
	 * 3 lines of 30 characters
	 */
	public static String generateTD1(String docType, String docCountry, String docNumber, Date birthdate,
			Character gender, Date expirationDate, String nationality, String natNbr, String surname,
			String firstnames) {
		// docNumber must hold at least 12 characters or the substrings below throw.
		String s = "";

		// Only when no national number is given is one derived from birthdate and gender; gender
		// must then be non-null.
		if (natNbr == null) {
			natNbr = getPsudoBeNationalNumber(birthdate, gender);
		}

		// LINE_1
		String line1 = "";
		line1 += docType;
		line1 += docCountry;
		line1 += docNumber.substring(0, 9); // raw doc number without check
		line1 += "<"; // eid identifier before 3 last chars (raw doc number)
		line1 += docNumber.substring(9, 12); // xxx from raw doc number
		line1 += checksumGenerator(docNumber, 12); // check from raw doc number
		// generate
		String t = getTrail(line1);
		s += t + "\n";

		// LINE_2
		String line2 = "";
		String birthdateStr = simpleDateFormat.format(birthdate);
		line2 += birthdateStr;
		line2 += checksumGenerator(birthdateStr, 6);
		// the MRZ knows only M and F: the Dutch and German female letters become F
		line2 += gender == null ? Character.valueOf('<')
				: (gender == 'V' || gender == 'W') ? Character.valueOf('F') : gender;
		String expirationDateStr = simpleDateFormat.format(expirationDate);
		line2 += expirationDateStr;
		line2 += checksumGenerator(expirationDateStr, 6);
		line2 += nationality;
		line2 += natNbr; // assume it is free of check data...
		// ...so the composite check digit, over the document number part of line 1 and the data
		// of line 2, is added here
		line2 = getTrail(line2).substring(0, 29);
		String composite = t.substring(5) + line2.substring(0, 7) + line2.substring(8, 15) + line2.substring(18);
		line2 += checksumGenerator(composite, composite.length());
		// generate
		t = getTrail(line2);
		s += t + "\n";

		// LINE_3
		String line3 = "";
		line3 += surname.replace(' ', '<');
		// "<<" separates surname from first names, and single '<' replaces each space inside them.
		line3 += "<<";
		line3 += firstnames.replace(' ', '<');
		// generate
		t = getTrail(line3);
		s += t;

		// remove accents !
		s = Normalizer.normalize(s, Normalizer.Form.NFKD);
		s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");

		return s;
	}

	/**
	 * Six date digits, then a three-digit salt, then two digits from 97 minus the remainder by 97;
	 * any parse failure gives "00" instead.
	 */
	private static String getPsudoBeNationalNumber(Date birthdate, Character gender) {
		String s = "";
		s += simpleDateFormat.format(birthdate);
		@SuppressWarnings("deprecation")
		int dayOfTheWeek = birthdate.getDay();
		@SuppressWarnings("deprecation")
		int month = birthdate.getMonth();
		// Date.getMonth is 0-11 and getDay is the weekday 0-6, so April on a Tuesday gives 3*3*2 =
		// 18.
		int salt = month * (month * dayOfTheWeek);
		if (salt > 999) {
			salt /= 2;
		}
		// An even salt for 'M' drops by one, so 18 becomes 17.
		if (gender == 'M') {
			if (salt % 2 == 0) {
				salt = salt == 0 ? 1 : salt - 1;
			}
		}
		s += String.format("%03d", salt);
		try {
			String thirdGp = s;

			@SuppressWarnings("deprecation")
			boolean my2000s = birthdate.getYear() >= 100;
			if (my2000s) {
				thirdGp = "2" + thirdGp;
			}

			s += String.format("%02d", 97 - Long.valueOf(thirdGp) % 97);
		} catch (NumberFormatException ex) {
			s += "00";
		}
		return s;
	}

	/**
	 * ‘7’,’3’,’1’,’7’,’3’,’1’,’7’,’3’,’1’, (i.e. these numbers and numbers that
	 * logically fall under pattern : 7 3 1 7 3 1)
	 */
	private static String checksumGenerator(String text) {
		return checksumGenerator(text, text.length() - 1);
	}

	/**
	 * Weights repeat 7, 3, 1 over the first length characters. Digits count as their value,
	 * letters A-Z as 10-35, lowercase as the same letter in uppercase, and anything else, '<'
	 * included, as 0. "870305" over 6 gives 56+21+0+21+0+5 = 103, so "3".
	 */
	private static String checksumGenerator(String text, int length) {
		byte[] weights = { 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7,
				3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1 };
		int sum = 0;
		for (int i = 0; i < length; i++) {
			if (text.charAt(i) >= '0' && text.charAt(i) < ':') {
				sum += weights[i % weights.length] * (text.charAt(i) - '0');
			} else if (text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
				sum += weights[i % weights.length] * (text.charAt(i) - 55);
			} else if (text.charAt(i) >= 'a' && text.charAt(i) <= 'z') {
				sum += weights[i % weights.length] * (text.charAt(i) - 32 - 55);
			}
		}
		return "" + sum % 10;
	}

}
