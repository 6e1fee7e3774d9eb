/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.objects;

/**
 * The chip and applet version information of a card, with its token information.
 */
public class IDVersion {

	private final byte[] v;
	private final TokenInformation tokenInformation;

	/**
	 * @param bytes component code, OS number, OS version, softmask number, softmask version, applet
	 *            version, global OS version, applet interface version, PKCS#1 support, key exchange
	 *            version, application life cycle, then the 4 token information bytes
	 */
	public IDVersion(byte[] bytes) {
		if (bytes.length != 15) {
			throw new IllegalArgumentException("15 version bytes expected, got " + bytes.length);
		}
		v = bytes.clone();
		tokenInformation = new TokenInformation();
	}

	public byte getComponentCode() {
		return v[0];
	}

	public byte getOSNumber() {
		return v[1];
	}

	public byte getOSVersion() {
		return v[2];
	}

	public byte getSoftmaskNumber() {
		return v[3];
	}

	public byte getSoftmaskVersion() {
		return v[4];
	}

	public byte getAppletVersion() {
		return v[5];
	}

	public byte getGlobalOSVersion() {
		return v[6];
	}

	public byte getAppletInterfaceVersion() {
		return v[7];
	}

	public byte getPKCS1Support() {
		return v[8];
	}

	public byte getKeyExchangeVersion() {
		return v[9];
	}

	public byte getApplicationLifeCycle() {
		return v[10];
	}

	public TokenInformation getTokenInformation() {
		return tokenInformation;
	}

	/**
	 * Personalisation versions of the card.
	 */
	public class TokenInformation {

		public byte getElecPerso() {
			return v[11];
		}

		public byte getElecPersoInterface() {
			return v[12];
		}

		public byte getGraphPerso() {
			return v[13];
		}

		public byte getReserved() {
			return v[14];
		}
	}
}
