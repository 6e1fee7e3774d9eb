/*
 * Tests the eID code against the simulated specimen card, which is inserted before each test.
 * readCard runs EidReader.loadFull in an AbstractBrolWorker, as the eID panel's worker does, and
 * collects every object passed to reportProgress. find then takes the first collected object of a
 * type. The tests check the identity, address, photo, version and certificate chain, and reading
 * with the card removed. They also cover PIN try counting, signature checks, the MRZ lines and
 * printing onto an image standing for the page.
 */
package be.cyritec.model.eid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.person.PersonExt;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.eidlib.BeID.SignatureType;
import be.lorretia.eid.exceptions.WrongPINException;
import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.CertificateChain;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EidCardTest {

	/**
	 * Every test starts with the card inserted; the removal test takes it out itself afterwards.
	 */
	@BeforeEach
	void insertCard() throws Exception {
		SpecimenCard.insert();
	}

	/** Reads the card as the eID panel's worker does, keeping what EidReader reports. */
	static List<Object> readCard() throws Exception {
		// reportProgress is called from the worker's background thread and the list is read on the
		// test thread, so a concurrent list is used.
		List<Object> results = new CopyOnWriteArrayList<>();
		AbstractBrolWorker<Integer> worker = new AbstractBrolWorker<>() {
			@Override
			protected Integer doInBackground() throws Exception {
				// The value returned by loadFull becomes the result of worker.get below.
				return new EidReader().loadFull(this);
			}

			@Override
			public void reportProgress(int infoPg, Object[] result) {
				results.addAll(Arrays.asList(result));
			}
		};
		worker.execute();
		// get waits at most 10 seconds; an exception thrown by loadFull comes out wrapped in
		// ExecutionException, which the removal test relies on.
		assertEquals(90, worker.get(10, TimeUnit.SECONDS));
		return results;
	}

	static <T> T find(List<Object> results, Class<T> type) {
		// orElseThrow fails the test with NoSuchElementException when no object of that type was
		// reported.
		return results.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	@Test
	void readsIdentityAddressPhotoVersionAndChainOfTheCardInTheReader() throws Exception {
		assertTrue(EidModelHelper.isReaderAvailable());
		List<Object> results = readCard();
		IDData data = find(results, IDData.class);
		assertEquals("Specimen", data.getName());
		assertEquals("85030502480", data.getNationalNumber());
		// fromCardValue maps the raw document type read from the card to the enum.
		assertEquals(EidDocumentType.BELGIAN_CITIZEN, EidDocumentType.fromCardValue(data.getDocumentType()));
		assertEquals("Rue de la Loi 16", find(results, IDAddress.class).getStreet());
		assertNotNull(EidModelHelper.decodeImage(find(results, IDPhoto.class).getPhoto()));
		// The version is also reported as a plain String among the results.
		assertTrue(results.contains("V_2019"));
		assertEquals((byte) 0xA5, find(results, IDVersion.class).getComponentCode());
		CertificateChain chain = find(results, CertificateChain.class);
		// verify throws when a certificate was not signed by the given key, so these calls need no
		// assertion: the signature certificate must come from the CA, and the CA from the root.
		assertTrue(chain.getAuthenticationCert().getX509Certificate().getSubjectX500Principal().getName().contains("(Authentication)"));
		chain.getSignatureCert().getX509Certificate().verify(chain.getCertificateAuthorityCert().getX509Certificate().getPublicKey());
		chain.getCertificateAuthorityCert().getX509Certificate().verify(chain.getRootCert().getX509Certificate().getPublicKey());
	}

	@Test
	void aCardTakenOutOfTheReaderIsNotRead() throws Exception {
		// With the card removed, the availability check throws, and the read fails inside the
		// worker.
		SpecimenCard.remove();
		assertThrows(BrolEidException.class, EidModelHelper::isCardAvailable);
		ExecutionException e = assertThrows(ExecutionException.class, EidCardTest::readCard);
		assertTrue(e.getCause() instanceof BrolEidException);
	}

	@Test
	void wrongPinsLowerTheTriesUntilThePinBlocksAndARightOneResetsThem() throws Exception {
		BeID card = new BeID(true);
		// Wrong old PIN: 2 tries left. The correct change to "5678" then resets the count, so
		// "1234" is now wrong and counts down 2, 1, 0.
		assertEquals(2, assertThrows(WrongPINException.class, () -> card.changePIN("0000", "5678")).getNumberOfTriesLeft());
		card.changePIN("1234", "5678");
		assertEquals(2, assertThrows(WrongPINException.class, () -> card.changePIN("1234", "4321")).getNumberOfTriesLeft());
		assertEquals(1, assertThrows(WrongPINException.class, () -> card.changePIN("1234", "4321")).getNumberOfTriesLeft());
		assertEquals(0, assertThrows(WrongPINException.class, () -> card.changePIN("1234", "4321")).getNumberOfTriesLeft());
		// blocked: even the right PIN is refused
		assertEquals(0, assertThrows(WrongPINException.class, () -> card.generateSignature(new byte[1], "5678", SignatureType.AUTHENTICATIONSIG))
				.getNumberOfTriesLeft());
	}

	@Test
	void aSignatureVerifiesOnlyForItsDataAndItsKey() throws Exception {
		BeID card = new BeID(true);
		byte[] data = "data to sign".getBytes();
		// The signature is made with the non-repudiation key; the checks below change the data,
		// the key type or the signature.
		byte[] signature = card.generateSignature(data, "1234", SignatureType.NONREPUDIATIONSIG);
		assertTrue(card.verifySignature(data, signature, SignatureType.NONREPUDIATIONSIG));
		// A changed last character, the other key type and bytes that are no signature each give
		// false rather than an exception.
		assertFalse(card.verifySignature("data to sigN".getBytes(), signature, SignatureType.NONREPUDIATIONSIG));
		assertFalse(card.verifySignature(data, signature, SignatureType.AUTHENTICATIONSIG));
		assertFalse(card.verifySignature(data, "not a signature".getBytes(), SignatureType.NONREPUDIATIONSIG));
	}

	@Test
	void theMrzOfTheCardHasItsThreeLinesAndCheckDigits() throws Exception {
		IDData data = new BeID(true).getIDData();
		// geMRZ returns three lines joined by "\n", compared here line by line.
		assertArrayEquals(new String[] { "IDBEL592123456<7329<<<<<<<<<<<", "8503057F3106017BEL850305024807",
				"SPECIMEN<<ALICE<GELDIG<B<<<<<<" }, EidModelHelper.geMRZ(data).split("\n"));
		IDData dutch = new IDData(data.getCardNumber(), null, data.getValidFrom(), data.getValidTo(), null,
				data.getNationalNumber(), "Specimen", "Alice", "", null, null, data.getBirthDate(), IDData.fgFEMALEDUTCH,
				null, 1, false, false, false, null);
		assertEquals('F', EidModelHelper.geMRZ(dutch).split("\n")[1].charAt(7));
	}

	@Test
	void printsTheCardDataOnOnePage() throws Exception {
		List<Object> results = readCard();
		VirtualBeID card = new VirtualBeID(find(results, IDData.class), find(results, IDAddress.class),
				find(results, IDPhoto.class), find(results, IDVersion.class), null, true);
		BufferedImage page = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
		PageFormat format = new PageFormat();
		// Page 0 exists and page 1 does not, so the card data fits on a single page.
		assertEquals(Printable.PAGE_EXISTS, EidModelHelper.printEidPanel(page.createGraphics(), format, 0, card));
		assertEquals(Printable.NO_SUCH_PAGE, EidModelHelper.printEidPanel(page.createGraphics(), format, 1, card));
		assertTrue(Arrays.stream(page.getRGB(0, 0, 600, 850, null, 0, 600)).anyMatch(rgb -> (rgb & 0xFFFFFF) != 0));
	}

	@Test
	void printsACardMadeFromAPersonWithoutCardData() throws Exception {
		// A PersonExt with only an id and a name becomes a VirtualBeID that still prints one page.
		VirtualBeID card = EidModelHelper.person2Virtual(new PersonExt(1, "Plain"));
		BufferedImage page = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, EidModelHelper.printEidPanel(page.createGraphics(), new PageFormat(), 0, card));
	}
}
