/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.security;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * One certificate of a card (DER bytes) and its validation status.
 */
public class Certificate {

	/** Validation result; the virtual reader has no CRL/OCSP access, so it never validates. */
	public enum CertificateStatus {
		BEID_CERTSTATUS_CERT_NOT_VALIDATED
	}

	private final String id;
	private final byte[] contents;

	/**
	 * @param id what the certificate is on the card (root, CA, authentication, signature)
	 * @param contents the DER encoded certificate
	 */
	public Certificate(String id, byte[] contents) {
		this.id = id;
		this.contents = contents;
	}

	public String getID() {
		return id;
	}

	public byte[] getContents() {
		return contents;
	}

	public CertificateStatus getStatus() {
		return CertificateStatus.BEID_CERTSTATUS_CERT_NOT_VALIDATED;
	}

	public X509Certificate getX509Certificate() throws IOException, CertificateException {
		try (ByteArrayInputStream in = new ByteArrayInputStream(contents)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}
}
