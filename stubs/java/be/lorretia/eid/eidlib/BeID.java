/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: the virtual
 * card reader (see README "Stand-ins"). It reads the specimen card kept in a data file
 * (be.lorretia.eid.virtual.VirtualCard), checks its PIN with a tries counter and signs with its
 * keys. Written for this project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.eidlib;

import be.lorretia.eid.eidcommon.ByteConverter;
import be.lorretia.eid.event.CardAdapter;
import be.lorretia.eid.exceptions.EIDException;
import be.lorretia.eid.exceptions.WrongPINException;
import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.Certificate;
import be.lorretia.eid.security.CertificateChain;
import be.lorretia.eid.virtual.VirtualCard;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;

import javax.swing.Timer;

/**
 * The card in the reader: its files, its PIN, its keys, and the insertion/removal events.
 */
public class BeID {

	public enum SignatureType {
		AUTHENTICATIONSIG, NONREPUDIATIONSIG
	}

	private static final int MAX_PIN_TRIES = 3;
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	private Timer cardListener;
	private boolean cardInserted;

	/**
	 * @param enableTestCard whether test cards are accepted; the virtual card is a specimen card
	 *            and is always read
	 */
	public BeID(boolean enableTestCard) {
	}

	public IDData getIDData() throws EIDException {
		VirtualCard c = VirtualCard.read();
		try {
			return new IDData(c.get("card.number"), c.get("card.chipNumber"), c.getDate("card.validFrom"),
					c.getDate("card.validTo"), c.get("card.municipality"), c.get("holder.nationalNumber"),
					c.get("holder.name"), c.get("holder.firstNames"), c.get("holder.thirdFirstName"),
					c.get("holder.nationality"), c.get("holder.birthPlace"), c.getDate("holder.birthDate"),
					c.get("holder.sex").isEmpty() ? '\0' : c.get("holder.sex").charAt(0), c.get("holder.nobleCondition"),
					c.getInt("card.documentType"), Boolean.parseBoolean(c.get("holder.whiteCane")),
					Boolean.parseBoolean(c.get("holder.yellowCane")), Boolean.parseBoolean(c.get("holder.extendedMinority")),
					MessageDigest.getInstance("SHA-1").digest(c.getPhoto()));
		} catch (GeneralSecurityException e) {
			throw new EIDException(e.getMessage(), e);
		}
	}

	public IDAddress getIDAddress() throws EIDException {
		VirtualCard c = VirtualCard.read();
		return new IDAddress(c.get("address.street"), c.get("address.zipCode"), c.get("address.municipality"));
	}

	public IDPhoto getIDPhoto() throws EIDException {
		return new IDPhoto(VirtualCard.read().getPhoto());
	}

	/**
	 * @return the card's version name (ORIGINAL, V_2016 or V_2019)
	 */
	public Object getCardVersion() throws EIDException {
		return VirtualCard.read().get("card.version");
	}

	public IDVersion getIDVersionInformation() throws EIDException {
		try {
			return new IDVersion(ByteConverter.unhexify(VirtualCard.read().get("chip.version")));
		} catch (IllegalArgumentException e) {
			throw new EIDException("Unreadable chip version: " + e.getMessage(), e);
		}
	}

	public CertificateChain getCertificateChain() throws EIDException {
		List<byte[]> certs = VirtualCard.read().getPemBlocks("CERTIFICATE");
		if (certs.size() < 4) {
			throw new EIDException("The card holds " + certs.size() + " certificates instead of 4");
		}
		return new CertificateChain(new Certificate("Root", certs.get(0)), new Certificate("CA", certs.get(1)),
				new Certificate("Authentication", certs.get(2)), new Certificate("Signature", certs.get(3)));
	}

	public Certificate getNationalRegisterCertificate() throws EIDException {
		throw new EIDException("The virtual card holds no national register certificate");
	}

	public boolean verifyCRL(CertificateChain chain, Certificate nationalRegisterCertificate) throws EIDException {
		throw new EIDException("No CRL service for the virtual card");
	}

	public boolean verifyOCSP(CertificateChain chain) throws EIDException {
		throw new EIDException("No OCSP service for the virtual card");
	}

	/**
	 * Checks the PIN: a wrong one costs a try, and with no tries left the PIN is blocked.
	 */
	private void verifyPIN(VirtualCard c, String pin) throws EIDException {
		int triesLeft = c.getInt("pin.triesLeft");
		if (triesLeft <= 0) {
			throw new WrongPINException(0);
		}
		if (!c.get("pin").equals(pin)) {
			c.setPin(c.get("pin"), triesLeft - 1);
			throw new WrongPINException(triesLeft - 1);
		}
		if (triesLeft < MAX_PIN_TRIES) {
			c.setPin(c.get("pin"), MAX_PIN_TRIES);
		}
	}

	public void changePIN(String oldPin, String newPin) throws EIDException {
		VirtualCard c = VirtualCard.read();
		verifyPIN(c, oldPin);
		if (newPin == null || !newPin.matches("\\d{4,12}")) {
			throw new EIDException("A PIN has 4 to 12 digits");
		}
		c.setPin(newPin, MAX_PIN_TRIES);
	}

	/**
	 * Signs the data with the authentication or signature key, once the PIN is checked.
	 */
	public byte[] generateSignature(byte[] data, String pin, SignatureType type) throws EIDException {
		VirtualCard c = VirtualCard.read();
		verifyPIN(c, pin);
		try {
			Signature s = Signature.getInstance(SIGNATURE_ALGORITHM);
			s.initSign(c.getPrivateKey(type == SignatureType.AUTHENTICATIONSIG ? 0 : 1));
			s.update(data);
			return s.sign();
		} catch (GeneralSecurityException e) {
			throw new EIDException("Signature failed: " + e.getMessage(), e);
		}
	}

	/**
	 * @return whether the signature of the data is the card's, checked with the authentication or
	 *         signature certificate
	 */
	public boolean verifySignature(byte[] data, byte[] signature, SignatureType type) throws EIDException {
		CertificateChain chain = getCertificateChain();
		Certificate cert = type == SignatureType.AUTHENTICATIONSIG ? chain.getAuthenticationCert() : chain.getSignatureCert();
		try {
			Signature s = Signature.getInstance(SIGNATURE_ALGORITHM);
			s.initVerify(cert.getX509Certificate().getPublicKey());
			s.update(data);
			return s.verify(signature);
		} catch (SignatureException e) {
			return false;
		} catch (GeneralSecurityException | IOException e) {
			throw new EIDException("Verification failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Watches the reader: the adapter gets cardInserted/cardRemoved on the event dispatch thread.
	 * It replaces an adapter given before.
	 */
	public void enableCardListener(final CardAdapter adapter) {
		disableCardListener();
		cardListener = new Timer(500, e -> {
			if (VirtualCard.isInserted() != cardInserted) {
				cardInserted = !cardInserted;
				if (cardInserted) {
					adapter.cardInserted();
				} else {
					adapter.cardRemoved();
				}
			}
		});
		cardListener.start();
	}

	public void disableCardListener() {
		if (cardListener != null) {
			cardListener.stop();
			cardListener = null;
		}
	}
}
