/*
 * Builds a VirtualBeID from an eID XML file. load parses the file with a dom4j SAXReader whose
 * entity resolver answers every external entity with empty input. It then fills the identity data
 * only when both identity and card elements exist, the address when an address element exists, and
 * the certificate chain when certificates holds a signing child. Any part missing from the file
 * leaves its setter uncalled; getXmlDate and getCertificate are helpers for load.
 */
package be.cyritec.model.eid.file;

import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.security.Certificate;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.EidSpecialStatus;
import be.cyritec.model.eid.VirtualBeID;

import java.io.File;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the ".eid" XML files saved by the official eID viewer: identity (with the photo in base
 * 64), card, address and certificates.
 */
public class EidFedictHandler extends EidAbstractHandler {

	/**
	 * A null or empty value gives null, so a missing date reaches IDData as null; any other text
	 * must be eight digits for year, month and day, or a ParseException leaves load.
	 */
	private Date getXmlDate(String date) throws ParseException {
		// dates are written yyyyMMdd
		return date == null || date.isEmpty() ? null : new SimpleDateFormat("yyyyMMdd").parse(date);
	}

	@Override
	public VirtualBeID load(File file) throws ParseException, DocumentException {
		SAXReader reader = new SAXReader();
		// Every external entity, such as a DTD, is resolved to an empty string, so reading never
		// fetches a resource named in the file.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// A file that is not well-formed XML throws DocumentException out of load.
		Document document = reader.read(file);
		Element eid = document.getRootElement();
		Element identity = eid.element("identity");
		Element card = eid.element("card");
		VirtualBeID virtualBeID = new VirtualBeID(false);

		// IDData mixes card and identity attributes, so both elements are needed; if either is
		// missing, identity and photo stay unset while address and certificates are still read.
		if (identity != null && card != null) {
			EidDocumentType docType = EidDocumentType.fromXMLValue(card.attributeValue("documenttype"));
			String status = identity.attributeValue("specialstatus");
			// A non-empty specialstatus must match an EidSpecialStatus constant name exactly, or
			// valueOf throws IllegalArgumentException.
			EidSpecialStatus specialStatus = status == null || status.isEmpty() ? EidSpecialStatus.NO_STATUS
					: EidSpecialStatus.valueOf(status);
			// Only the gender "female" maps to fgFEMALEOTHER and every other or missing value to
			// fgMALE; an unknown document type falls back to GENERIC, and noblecondition defaults
			// to empty.
			virtualBeID.setBeIDData(new IDData(card.attributeValue("cardnumber"), card.attributeValue("chipnumber"),
					getXmlDate(card.attributeValue("validitydatebegin")), getXmlDate(card.attributeValue("validitydateend")),
					card.attributeValue("carddeliverymunicipality"), identity.attributeValue("nationalnumber"),
					identity.elementText("name"), identity.elementText("firstname"), identity.elementText("middlenames"),
					identity.elementText("nationality"), identity.elementText("placeofbirth"),
					getXmlDate(identity.attributeValue("dateofbirth")),
					"female".equals(identity.attributeValue("gender")) ? IDData.fgFEMALEOTHER : IDData.fgMALE,
					identity.attributeValue("noblecondition", ""),
					(docType == null ? EidDocumentType.GENERIC : docType).getCardValue(), specialStatus.isWhitecane(),
					specialStatus.isYellowcane(), specialStatus.isExtendedminority(), new byte[0]));
			// The trimmed text is decoded, so whitespace around the base 64 never reaches the
			// decoder.
			if (identity.elementText("photo") != null) {
				virtualBeID.setBeIDPhoto(new IDPhoto(EidModelHelper.decodeBase64(identity.elementTextTrim("photo"))));
			}
		}
		Element address = eid.element("address");
		if (address != null) {
			virtualBeID.setBeIDAddress(new IDAddress(address.elementText("streetandnumber"), address.elementText("zip"),
					address.elementText("municipality")));
		}
		Element certificates = eid.element("certificates");
		// Only signing is checked; the other three certificates go through getCertificate even if
		// their elements are absent.
		if (certificates != null && certificates.element("signing") != null) {
			virtualBeID.setBeIDCertificateChain(new CertificateChain(getCertificate(certificates, "root"),
					getCertificate(certificates, "citizenca"), getCertificate(certificates, "authentication"),
					getCertificate(certificates, "signing")));
		}
		return virtualBeID;
	}

	/**
	 * elementTextTrim gives null for a missing child, and that null is what gets passed to
	 * decodeBase64.
	 */
	private Certificate getCertificate(Element certificates, String name) {
		return new Certificate(name, EidModelHelper.decodeBase64(certificates.elementTextTrim(name)));
	}
}
