/*
 * Shared helpers for eid file handlers: a cipher key string and an algorithm name (AES by default)
 * held in static fields for every instance, Base64 key generation for the current algorithm,
 * null-tolerant hex decoding, and conversion of dates to and from dd/MM/yyyy text. The date format
 * is created on first use and then reused by the same instance.
 */
package be.cyritec.model.eid.file;

import be.lorretia.eid.eidcommon.ByteConverter;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.logging.LogFactory;

public abstract class EidAbstractHandler implements IEidHandler {

	private SimpleDateFormat sdf;

	private static String cipherKey;

	protected static String encryptionAlgorithm = "AES";

	public static String getCipherKey() {
		return cipherKey;
	}

	public static void setCipherKey(String cipherKey) {
		EidAbstractHandler.cipherKey = cipherKey;
	}

	public static String getCipherAlgorithm() {
		return encryptionAlgorithm;
	}

	/**
	 * getInstance throws NoSuchAlgorithmException for an unknown name before the field changes, so
	 * a failed call keeps the previous algorithm.
	 */
	public static void setCipherAlgorithm(String algorithm) throws NoSuchAlgorithmException {
		KeyGenerator.getInstance(algorithm); // this test drive existing algo
		encryptionAlgorithm = algorithm;
	}

	/**
	 * Reads encryptionAlgorithm at call time, so a key made after setCipherAlgorithm matches the
	 * new algorithm; only format and algorithm are logged, not the key.
	 */
	public static String generateSecretKey() throws NoSuchAlgorithmException {
		SecretKey secretKey = KeyGenerator.getInstance(encryptionAlgorithm).generateKey();
		String encodedKey = Base64.getEncoder().encodeToString(secretKey.getEncoded());
		LogFactory.getLog(EidAbstractHandler.class).debug("Beid key generation..." + "\n" + "key format : "
				+ secretKey.getFormat() + "\n" + "Algorithm format : " + secretKey.getAlgorithm());
		return encodedKey;
	}

	/**
	 * null gives an empty array instead of being passed on to ByteConverter.
	 */
	protected byte[] unhexify(final String data) {
		if (data == null) {
			return new byte[0];
		}
		return ByteConverter.unhexify(data);
	}

	private SimpleDateFormat getFrDateFormat() {
		if (sdf == null) {
			sdf = new SimpleDateFormat("dd/MM/yyyy");
		}
		return sdf;
	}

	/**
	 * null gives an empty string rather than an exception.
	 */
	protected String getFrDate(Date date) {
		if (date == null) {
			return "";
		}
		return getFrDateFormat().format(date);
	}

	/**
	 * null and unparsable text both return null, so callers cannot tell them apart; "31/12/2020"
	 * parses, "2020-12-31" returns null.
	 */
	protected Date getFrDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			return getFrDateFormat().parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

}
