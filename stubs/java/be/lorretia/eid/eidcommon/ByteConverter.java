/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.eidcommon;

/**
 * Bytes to upper-case hexadecimal text and back.
 */
public final class ByteConverter {

	private ByteConverter() {
	}

	public static String hexify(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/**
	 * @return the bytes as hex pairs, "" for null
	 */
	public static String hexify(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				s.append(hexify(b));
			}
		}
		return s.toString();
	}

	/**
	 * @param hex hex pairs; blanks are ignored
	 */
	public static byte[] unhexify(String hex) {
		String s = hex.replaceAll("\\s", "");
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
