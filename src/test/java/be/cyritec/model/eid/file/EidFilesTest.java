/*
 * Round-trips the virtual specimen card through the program's encrypted save format, and loads a
 * hand-written XML file in the other format it reads. The first test reads the card with a BeID
 * after SpecimenCard.insert has pointed the virtual reader at a fresh copy of the card. It then
 * saves the card under a newly generated AES key and compares each part after loading. The cipher
 * settings are static on EidAbstractHandler, so they stay set for whatever runs afterwards. The
 * second test needs no card and no key.
 */
package be.cyritec.model.eid.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.SpecimenCard;
import be.cyritec.model.eid.VirtualBeID;
import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.objects.IDData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.dom4j.DocumentException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EidFilesTest {

	/**
	 * JUnit makes a new empty folder for each test, so the saved files never collide between runs.
	 */
	@TempDir
	Path dir;

	@Test
	void theCardSavedInTheProgramsFormatLoadsBackEqual() throws Exception {
		SpecimenCard.insert();
		// Reads through the virtual reader, so insert must come first: it sets the reader type and
		// the path of the copied card file.
		BeID card = new BeID(true);
		VirtualBeID saved = new VirtualBeID(card.getIDData(), card.getIDAddress(), card.getIDPhoto(),
				card.getIDVersionInformation(), card.getCertificateChain(), true);
		saved.setPseudo("Ali");
		saved.setEidDocumentVersion(EidDocumentVersion.V_2019);
		// saveBeID encrypts with this algorithm and key, and load must see the same pair to read
		// the file back.
		EidAbstractHandler.setCipherAlgorithm("AES");
		EidAbstractHandler.setCipherKey(EidAbstractHandler.generateSecretKey());
		File file = dir.resolve("alice.beid").toFile();
		EidModelHelper.saveBeID(file, saved);
		// The saved text must not contain the word Specimen, a sign that the card's data are not
		// written out in the clear.
		assertFalse(Files.readString(file.toPath()).contains("Specimen"));

		VirtualBeID loaded = EidModelHelper.load(file);
		// debug gives a text form of each part, so the parts are compared by content rather than
		// by object identity.
		assertEquals(EidModelHelper.debug(saved.getBeIDData()), EidModelHelper.debug(loaded.getBeIDData()));
		assertEquals(EidModelHelper.debug(saved.getBeIDAddress()), EidModelHelper.debug(loaded.getBeIDAddress()));
		assertEquals(EidModelHelper.debug(saved.getBeIDVersionInfo()), EidModelHelper.debug(loaded.getBeIDVersionInfo()));
		assertEquals(EidModelHelper.debug(saved.getBeIDCertificateChain()), EidModelHelper.debug(loaded.getBeIDCertificateChain()));
		assertArrayEquals(saved.getBeIDPhoto().getPhoto(), loaded.getBeIDPhoto().getPhoto());
		assertEquals("Ali", loaded.getPseudo());
		assertEquals(EidDocumentVersion.V_2019, loaded.getEidDocumentVersion());

		// another key does not open it, and without a valid key nothing is saved
		EidAbstractHandler.setCipherKey(EidAbstractHandler.generateSecretKey());
		// A freshly generated key differs from the one used to save, so reading with it fails and
		// load reports a DocumentException.
		assertThrows(DocumentException.class, () -> EidModelHelper.load(file));
		EidAbstractHandler.setCipherKey("REPLACE_WITH_DEFAULT_CIPHER_KEY");
		// With this key string set, saving must fail with an IOException.
		assertThrows(IOException.class, () -> EidModelHelper.saveBeID(dir.resolve("other.beid").toFile(), saved));
	}

	@Test
	void loadsAnOfficialEidViewerFile() throws Exception {
		// The photo is four bytes beginning with the JPEG start-of-image marker, Base64-encoded in
		// the photo element; the last check expects the same bytes back.
		String photo = Base64.getEncoder().encodeToString(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2 });
		Path file = dir.resolve("bob.eid");
		Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<eid><identity nationalnumber=\"71071512345\" dateofbirth=\"19710715\" gender=\"male\""
				+ " noblecondition=\"\" specialstatus=\"YELLOW_CANE\"><name>Peeters</name><firstname>Bob Jan</firstname>"
				+ "<middlenames>K</middlenames><nationality>Belg</nationality><placeofbirth>Gent</placeofbirth>"
				+ "<photo>" + photo + "</photo></identity>"
				+ "<card documenttype=\"foreigner_c\" carddeliverymunicipality=\"Gent\" chipnumber=\"0123\""
				+ " validitydatebegin=\"20200102\" validitydateend=\"20300101\" cardnumber=\"B01234567890\"/>"
				+ "<address><streetandnumber>Veldstraat 1</streetandnumber><zip>9000</zip>"
				+ "<municipality>Gent</municipality></address></eid>");

		VirtualBeID loaded = EidModelHelper.load(file.toFile());
		IDData data = loaded.getBeIDData();
		assertEquals("Peeters", data.getName());
		assertEquals("Bob Jan", data.get1stFirstname());
		// The middlenames element fills the third first name, while firstname fills the first.
		assertEquals("K", data.get3rdFirstname());
		assertEquals(IDData.fgMALE, data.getSex());
		// The documenttype attribute is stored as a card value, and fromCardValue must map the
		// foreigner_c text back to FOREIGNER_C.
		assertEquals(EidDocumentType.FOREIGNER_C, EidDocumentType.fromCardValue(data.getDocumentType()));
		assertTrue(data.isYellowCane());
		assertFalse(data.isWhiteCane());
		// The yyyyMMdd attributes for birth and validity come back as dates, printed here
		// day/month/year so all three are compared in one string.
		assertEquals("15/07/1971 02/01/2020 01/01/2030", String.format("%1$td/%1$tm/%1$tY %2$td/%2$tm/%2$tY %3$td/%3$tm/%3$tY",
				data.getBirthDate(), data.getValidFrom(), data.getValidTo()));
		assertEquals("9000", loaded.getBeIDAddress().getZipCode());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2 }, loaded.getBeIDPhoto().getPhoto());
		// This format carries no certificates, and the loaded card is marked as not read from a
		// physical card.
		assertNull(loaded.getBeIDCertificateChain());
		assertFalse(loaded.isOriginalPhysicalCardData());
	}
}
