/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.security;

/**
 * The certificates of a card: root CA, citizen CA, then the authentication and signature
 * certificates of the holder.
 */
public class CertificateChain {

	private final Certificate rootCert, certificateAuthorityCert, authenticationCert, signatureCert;

	public CertificateChain(Certificate rootCert, Certificate certificateAuthorityCert,
			Certificate authenticationCert, Certificate signatureCert) {
		this.rootCert = rootCert;
		this.certificateAuthorityCert = certificateAuthorityCert;
		this.authenticationCert = authenticationCert;
		this.signatureCert = signatureCert;
	}

	public Certificate getRootCert() {
		return rootCert;
	}

	public Certificate getCertificateAuthorityCert() {
		return certificateAuthorityCert;
	}

	public Certificate getAuthenticationCert() {
		return authenticationCert;
	}

	public Certificate getSignatureCert() {
		return signatureCert;
	}
}
