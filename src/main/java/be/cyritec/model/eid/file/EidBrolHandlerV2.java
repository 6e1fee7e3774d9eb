/*
 * Stores a VirtualBeID as one text file. save turns its identity, card, address, photo, version
 * bytes and certificates into XML, encrypts the UTF-8 bytes and writes a header line plus MIME
 * base 64. load checks the header, decodes and decrypts, parses the XML and rebuilds each part
 * present. Both use a fresh Cipher from getCipher, so load needs the key and algorithm used at
 * save, and element and attribute names must change in both methods together.
 */
package be.cyritec.model.eid.file;

import be.lorretia.eid.eidcommon.ByteConverter;
import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.Certificate;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.VirtualBeID;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The program's own eID data file, version 2: a header line, then an XML document of the card's
 * data, encrypted with the cipher key and algorithm of the settings and encoded in base 64.
 */
public class EidBrolHandlerV2 extends EidAbstractHandler {

	/**
	 * Marks the file type; load rejects any content that does not start with it.
	 */
	private static final String HEADER = "BrolEid V2";

	/**
	 * Decodes the base 64 key from getCipherKey and builds a Cipher for the given mode with
	 * getCipherAlgorithm; a null key or text that is not valid base 64 becomes a
	 * GeneralSecurityException with a hint to set the key.
	 */
	private Cipher getCipher(int mode) throws GeneralSecurityException {
		try {
			Cipher cipher = Cipher.getInstance(getCipherAlgorithm());
			cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(getCipherKey()), getCipherAlgorithm()));
			return cipher;
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new GeneralSecurityException("No valid cipher key: generate one and save it in the eID settings", e);
		}
	}

	public void save(File file, VirtualBeID virtualBeID) throws IOException {
		Element root = DocumentHelper.createDocument().addElement("brolEid");
		root.addAttribute("pseudo", virtualBeID.getPseudo());
		// Optional parts are written only when present, and load treats an absent element or
		// attribute as not set, so absent parts stay absent when read back.
		if (virtualBeID.getEidDocumentVersion() != null) {
			root.addAttribute("documentVersion", virtualBeID.getEidDocumentVersion().name());
		}
		IDData data = virtualBeID.getBeIDData();
		if (data != null) {
			// Dates go out as text through the inherited getFrDate and the photo hash as hex; load
			// turns them back with getFrDate and unhexify.
			root.addElement("identity").addAttribute("name", data.getName())
					.addAttribute("firstname1", data.get1stFirstname()).addAttribute("firstname3", data.get3rdFirstname())
					.addAttribute("sex", String.valueOf(data.getSex())).addAttribute("birthDate", getFrDate(data.getBirthDate()))
					.addAttribute("birthPlace", data.getBirthPlace()).addAttribute("nationality", data.getNationality())
					.addAttribute("nationalNumber", data.getNationalNumber())
					.addAttribute("nobleCondition", data.getNobleCondition())
					.addAttribute("whiteCane", String.valueOf(data.isWhiteCane()))
					.addAttribute("yellowCane", String.valueOf(data.isYellowCane()))
					.addAttribute("extendedMinority", String.valueOf(data.isExtendedMinority()))
					.addAttribute("hashPhoto", ByteConverter.hexify(data.getHashPhoto()));
			// documentType is written as decimal text; load parses it with Long.parseLong, which
			// throws NumberFormatException if the card element lacks it.
			root.addElement("card").addAttribute("number", data.getCardNumber())
					.addAttribute("chipNumber", data.getChipNumber()).addAttribute("validFrom", getFrDate(data.getValidFrom()))
					.addAttribute("validTo", getFrDate(data.getValidTo())).addAttribute("municipality", data.getMunicipality())
					.addAttribute("documentType", String.valueOf(data.getDocumentType()));
		}
		IDAddress address = virtualBeID.getBeIDAddress();
		if (address != null) {
			root.addElement("address").addAttribute("street", address.getStreet())
					.addAttribute("zipCode", address.getZipCode()).addAttribute("municipality", address.getMunicipality());
		}
		if (virtualBeID.getBeIDPhoto() != null) {
			root.addElement("photo").addText(EidModelHelper.getB64Encoder().encodeToString(virtualBeID.getBeIDPhoto().getPhoto()));
		}
		IDVersion version = virtualBeID.getBeIDVersionInfo();
		if (version != null) {
			// Packs fifteen version and token bytes into one hex string of thirty characters; load
			// hands the unhexified bytes straight to the IDVersion constructor, so this order must
			// match what that constructor reads.
			root.addElement("version").addText(ByteConverter.hexify(new byte[] { version.getComponentCode(),
					version.getOSNumber(), version.getOSVersion(), version.getSoftmaskNumber(),
					version.getSoftmaskVersion(), version.getAppletVersion(), version.getGlobalOSVersion(),
					version.getAppletInterfaceVersion(), version.getPKCS1Support(), version.getKeyExchangeVersion(),
					version.getApplicationLifeCycle(), version.getTokenInformation().getElecPerso(),
					version.getTokenInformation().getElecPersoInterface(),
					version.getTokenInformation().getGraphPerso(), version.getTokenInformation().getReserved() }));
		}
		CertificateChain chain = virtualBeID.getBeIDCertificateChain();
		if (chain != null) {
			// Certificates are written in the fixed order root, authority, authentication,
			// signature, each with its id and base 64 contents; load relies on that order to
			// rebuild the chain.
			for (Certificate cert : new Certificate[] { chain.getRootCert(), chain.getCertificateAuthorityCert(),
					chain.getAuthenticationCert(), chain.getSignatureCert() }) {
				root.addElement("certificate").addAttribute("id", "" + cert.getID())
						.addText(EidModelHelper.getB64Encoder().encodeToString(cert.getContents()));
			}
		}
		try {
			// Encrypts the whole XML text as UTF-8; Files.writeString then creates or overwrites
			// the file with the header, a newline and the MIME base 64 text, which is broken into
			// lines of 76 characters.
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(root.getDocument().asXML().getBytes(StandardCharsets.UTF_8));
			Files.writeString(file.toPath(), HEADER + "\n" + Base64.getMimeEncoder().encodeToString(encrypted), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public VirtualBeID load(File file) throws DocumentException {
		Document document;
		try {
			String content = Files.readString(file.toPath(), StandardCharsets.UTF_8);
			if (!content.startsWith(HEADER)) {
				throw new DocumentException(file.getName() + " is not a " + HEADER + " file");
			}
			// Drops the header and trims the newline; the MIME decoder skips the line breaks save
			// inserted, then the cipher restores the XML bytes.
			byte[] xml = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(content.substring(HEADER.length()).trim()));
			document = new SAXReader().read(new ByteArrayInputStream(xml));
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			// Read, decode and decrypt failures all surface as DocumentException; a parse error
			// from SAXReader already is one and passes through unchanged.
			throw new DocumentException("Unreadable " + HEADER + " file (wrong cipher key?): " + e.getMessage(), e);
		}
		Element root = document.getRootElement();
		VirtualBeID virtualBeID = new VirtualBeID(false);
		virtualBeID.setPseudo(root.attributeValue("pseudo"));
		if (root.attributeValue("documentVersion") != null) {
			virtualBeID.setEidDocumentVersion(EidDocumentVersion.valueOf(root.attributeValue("documentVersion")));
		}
		Element identity = root.element("identity");
		Element card = root.element("card");
		// Identity data needs both elements, since IDData mixes card and identity attributes; with
		// either absent, no IDData is set.
		if (identity != null && card != null) {
			// An absent sex attribute reads as empty and becomes the char 0; otherwise the first
			// letter is kept, e.g. "F" gives 'F'.
			String sex = identity.attributeValue("sex", "");
			virtualBeID.setBeIDData(new IDData(card.attributeValue("number"), card.attributeValue("chipNumber"),
					getFrDate(card.attributeValue("validFrom")), getFrDate(card.attributeValue("validTo")),
					card.attributeValue("municipality"), identity.attributeValue("nationalNumber"),
					identity.attributeValue("name"), identity.attributeValue("firstname1"),
					identity.attributeValue("firstname3"), identity.attributeValue("nationality"),
					identity.attributeValue("birthPlace"), getFrDate(identity.attributeValue("birthDate")),
					sex.isEmpty() ? '\0' : sex.charAt(0), identity.attributeValue("nobleCondition"),
					Long.parseLong(card.attributeValue("documentType")),
					Boolean.parseBoolean(identity.attributeValue("whiteCane")),
					Boolean.parseBoolean(identity.attributeValue("yellowCane")),
					Boolean.parseBoolean(identity.attributeValue("extendedMinority")),
					unhexify(identity.attributeValue("hashPhoto"))));
		}
		Element address = root.element("address");
		if (address != null) {
			virtualBeID.setBeIDAddress(new IDAddress(address.attributeValue("street"), address.attributeValue("zipCode"),
					address.attributeValue("municipality")));
		}
		if (root.element("photo") != null) {
			virtualBeID.setBeIDPhoto(new IDPhoto(EidModelHelper.decodeBase64(root.elementText("photo"))));
		}
		if (root.element("version") != null) {
			virtualBeID.setBeIDVersionInfo(new IDVersion(unhexify(root.elementText("version"))));
		}
		List<?> certs = root.elements("certificate");
		// The chain is rebuilt only when exactly four certificates are present, taken in the order
		// save wrote them; any other count leaves it unset.
		if (certs.size() == 4) {
			Certificate[] c = new Certificate[4];
			for (int i = 0; i < 4; i++) {
				Element cert = (Element) certs.get(i);
				c[i] = new Certificate(cert.attributeValue("id"), EidModelHelper.decodeBase64(cert.getText()));
			}
			virtualBeID.setBeIDCertificateChain(new CertificateChain(c[0], c[1], c[2], c[3]));
		}
		return virtualBeID;
	}
}
