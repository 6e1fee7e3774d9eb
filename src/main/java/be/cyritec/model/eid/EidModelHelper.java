/*
 * Converts between the eID card objects of the lorretia library (IDData, IDAddress, IDPhoto) and
 * the application's Person, PersonExt and Address model, in both directions. It also checks the
 * first smart-card terminal through javax.smartcardio, draws a one-page printout of a VirtualBeID,
 * and turns photo bytes into images and back with ImageIO and Base64. File loading and saving are
 * passed to one of two file handlers, chosen by file extension. It also builds text dumps of card
 * objects for debugging. The Base64 codecs and the two handlers are static fields created by their
 * getters on first use and reused afterwards.
 */
package be.cyritec.model.eid;

import be.lorretia.eid.eidcommon.ByteConverter;
import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.eid.file.EidBrolHandlerV2;
import be.cyritec.model.eid.file.EidFedictHandler;
import be.cyritec.model.person.Address;
import be.cyritec.model.person.EGender;
import be.cyritec.model.person.Person;
import be.cyritec.model.person.PersonExt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;

/**
 * Helper class to manage eID file format.<br>
 */
public class EidModelHelper {
	private static final String CERT_STATUS_NOT_VALIDATED = "BEID_CERTSTATUS_CERT_NOT_VALIDATED";
	/**
	 * Null until getB64Encoder first runs; read it only through that getter.
	 */
	private static Base64.Encoder encoder;
	/**
	 * Null until getB64Decoder first runs; decodeBase64 reaches it only through that getter.
	 */
	private static Base64.Decoder decoder;
	/**
	 * Null until getEidFedictHandler first runs; after that the same handler serves every load of
	 * a ".eid" file.
	 */
	private static EidFedictHandler eidFedictHandler;

	/**
	 * Null until getEidBrolHandler first runs; after that it serves every save and every load of a
	 * file not named ".eid".
	 */
	private static EidBrolHandlerV2 eidBrolHandler;

	public final static boolean DEBUG_ENABLED = false;

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private EidModelHelper() {
	}

	/**
	 * The result is a plain Person, not a BeIDPerson, so only name, first firstname, gender and
	 * birthdate are filled. A null idData gives null rather than an empty Person.
	 */
	public static Person getPerson(IDData idData) {
		if (idData == null) {
			return null;
		}
		Person person = new Person();
		idData2Person(idData, person);
		return person;
	}

	/**
	 * Returns false and leaves the person untouched when either argument is null. Otherwise it
	 * overwrites the fields, so a null value on the card also replaces an existing value on the
	 * person.
	 */
	public static boolean idData2Person(IDData idData, Person person) {
		if (idData == null || person == null) {
			return false;
		}

		person.setLastName(idData.getName());
		person.setFirstName(idData.get1stFirstname());
		char sexOnCard = idData.getSex();
		// Two card sex constants map to M and two to F. Any other character falls through to
		// UNDEFINED.
		if (sexOnCard == IDData.fgMALE || sexOnCard == IDData.fgREMALEEN) {
			person.setGender(EGender.M);
		} else if (sexOnCard == IDData.fgFEMALEOTHER || sexOnCard == IDData.fgFEMALEDUTCH) {
			person.setGender(EGender.F);
		} else {
			person.setGender(EGender.UNDEFINED);
		}

		person.setBirthdate(idData.getBirthDate());

		// A BeIDPerson also keeps the raw sex character from the card. person2IDData writes that
		// character back, so a card holding fgREMALEEN keeps it on a round trip instead of being
		// rebuilt from gender as fgMALE. The second firstname is reset to null, and the third is
		// copied.
		if (person instanceof BeIDPerson) {
			BeIDPerson idp = (BeIDPerson) person;
			idp.setGenderOnCard(sexOnCard);
			idp.setFirstname2(null);
			idp.setFirstname3(idData.get3rdFirstname());
		}

		return true;
	}

	/**
	 * Copies street, municipality and zip code, and always sets the country to "be" whatever the
	 * source holds. Returns false when either argument is null, and virtual2PersonExt uses that
	 * false to clear the person's address.
	 */
	public static boolean setIdAddress(IDAddress idAddress, Address address) {
		if (idAddress == null || address == null) {
			return false;
		}
		address.setStreet(idAddress.getStreet());
		address.setMunicipality(idAddress.getMunicipality());
		address.setCountry("be");
		address.setZipCode(idAddress.getZipCode());

		return true;
	}

	/**
	 * @return true if a reader is present.
	 * @throws BrolEidException if a reader is not available
	 */
	public static boolean isReaderAvailable() throws BrolEidException {
		// Every failure, whether a CardException, a missing smartcardio class or any other Error,
		// becomes a BrolEidException with NO_READER_FOUND, so callers handle one exception type.
		// NoClassDefFoundError is a subclass of Error, so its catch must stay before the general
		// Error catch or the code will not compile.
		try {
			TerminalFactory factory = TerminalFactory.getDefault();
			List<CardTerminal> terminals = null;
			terminals = factory.terminals().list();
			LogFactory.getLog(EidModelHelper.class).info("#isReaderAvailable; Terminals: " + terminals);
			// True as soon as at least one terminal is listed. No card needs to be inserted.
			return terminals != null && terminals.size() > 0;
		} catch (CardException e) {
			throw new BrolEidException(EidMessage.NO_READER_FOUND, e);
		} catch (NoClassDefFoundError ncd) {
			LogFactory.getLog(EidModelHelper.class).error("TerminalFactory is not in the classpath");
			throw new BrolEidException(EidMessage.NO_READER_FOUND, ncd);
		} catch (Error e) {
			throw new BrolEidException(EidMessage.NO_READER_FOUND, e);
		}
	}

	/**
	 * Verify if a card is available
	 * @return true if the card is available
	 * @throws BrolEidException if the card is not available.
	 */
	public static boolean isCardAvailable() throws BrolEidException {
		// getDefault is called outside the try, so only failures from list() are turned into
		// NO_READER_FOUND here.
		TerminalFactory factory = TerminalFactory.getDefault();
		List<CardTerminal> terminals = null;
		try {
			terminals = factory.terminals().list();
			LogFactory.getLog(EidModelHelper.class).debug("#isCardAvailable; Terminals: " + terminals);
		} catch (CardException e) {
			throw new BrolEidException(EidMessage.NO_READER_FOUND, e);
		}
		// No terminal at all is reported as NO_READER_FOUND with no cause attached.
		if (terminals.isEmpty()) {
			throw new BrolEidException(EidMessage.NO_READER_FOUND, null);
		}
		// Only the first reader is checked
		CardTerminal terminal = terminals.get(0);
		Card card = null;
		try {
			// Only the T=0 protocol is requested. Any card that connects under it counts as
			// available.
			card = terminal.connect("T=0");
			LogFactory.getLog(EidModelHelper.class).debug("#isCardAvailable; card: " + card + " connected on "+ terminal.getName());
			return true;
		} catch (CardNotPresentException e) {
			try {
				String message = String.format(EidMessage.NO_CARD_FOUND_FOR_TERMINAL.toString(), terminal.getName());
				LogFactory.getLog(EidModelHelper.class).info("#isCardAvailable; " + message);
				throw new BrolEidException(message, e);
			} catch (IllegalFormatException ex) {
				throw new BrolEidException(EidMessage.NO_CARD_FOUND_FOR_TERMINAL, e);
			}
		} catch (NullPointerException e) {
			throw new BrolEidException(EidMessage.PROTOCOL_INVALID, e);
		} catch (IllegalArgumentException e) {
			throw new BrolEidException(EidMessage.PROTOCOL_INVALID, e);
		} catch (SecurityException e) {
			throw new BrolEidException(EidMessage.NO_PERMISSION, e);
		} catch (CardException e) {
			throw new BrolEidException(EidMessage.PROTOCOL_NO_CONNECT, e);
		}
	}

	/* Printing functions */

	public static int printEidPanel(Graphics graphics, PageFormat pageFormat, int pageIndex, VirtualBeID virtualBeID)
			throws PrinterException {

		// Printable calls this once for each page index. Only page 0 exists, and NO_SUCH_PAGE ends
		// the job.
		if (pageIndex > 0) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) graphics;
		// Moves the origin to the printable area, so every coordinate below is relative to the
		// page margins.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// yPosition is the baseline of the current line. The "+=" inside the draw calls advance
		// it, so sections stack down the page in the order they are drawn.
		int yPosition = 20;

		int titlefontsize = 12, fontsize = 10;

		// Horizontal layout in page units: labels start at 10 and values at 230. The identity
		// block shifts both by 85 to clear the photo.
		int LEFTBORDER = 10;

		int SECONDCOLUMN = 230;

		// Vertical space added before each section after the first.
		int GAPSIZE = 35;

		graphics.setColor(Color.BLACK);
		graphics.setFont(new Font(graphics.getFont().getFamily(), Font.BOLD, titlefontsize));
		graphics.drawString("Identiteit / Identity information:", LEFTBORDER, yPosition);

		IDPhoto fPhoto = virtualBeID.getBeIDPhoto();
		if (fPhoto != null) {
			try {
				// The photo goes through a file in the working directory. It is written under the
				// base name "tmp", read back from "tmp.jpeg", and deleted in finally. Any failure
				// just leaves the photo off the page.
				fPhoto.writeToFile("tmp");
				// Drawn in a 77 by 110 box. The baseline moves down by titlefontsize + 2 = 14,
				// from 20 to 34, only when a photo is present.
				graphics.drawImage(ImageIO.read(new File("tmp.jpeg")), LEFTBORDER, yPosition += titlefontsize + 2, 77,
						110, null);
			} catch (Exception e) {
				// ignore
			} finally {
				new File("tmp.jpeg").delete();
			}
		}

		IDData beIDData = virtualBeID.getBeIDData();
		if (beIDData != null) {
			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.PLAIN, fontsize));
			// Example with a photo: y goes 20, 34, 44. Labels are drawn at x = 95 and values at x
			// = 315, right of the photo, which spans x 10 to 87.
			yPosition += 10;
			graphics.drawString("Naam / Name: ", LEFTBORDER + 85, yPosition);
			// printable turns null name parts into "", so a missing third firstname leaves only
			// spaces.
			graphics.drawString(printable(beIDData.get1stFirstname()) + " " + printable(beIDData.getName()) + " "
					+ printable(beIDData.get3rdFirstname()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Geboorteplaats / Birthplace:", LEFTBORDER + 85, yPosition += fontsize + 1);
			graphics.drawString(printable(beIDData.getBirthPlace()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Geboortedatum / Birthdate:", LEFTBORDER + 85, yPosition += fontsize + 2);
			graphics.drawString(printable(beIDData.getBirthDate()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Nationaliteit / Nationality:", LEFTBORDER + 85, yPosition += fontsize + 2);
			graphics.drawString(printable(beIDData.getNationality()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Geslacht / Sex:", LEFTBORDER + 85, yPosition += fontsize + 2);
			// The raw sex character is drawn as it is, not mapped to a gender.
			graphics.drawString(new Character(beIDData.getSex()).toString(), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Titel / Title:", LEFTBORDER + 85, yPosition += fontsize + 2);
			graphics.drawString(printable(beIDData.getNobleCondition()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Nationaal nr. / National number:", LEFTBORDER + 85, yPosition += fontsize + 2);
			graphics.drawString(printable(beIDData.getNationalNumber()), SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Geldigheidsperiode / Valid from - until:", LEFTBORDER + 85, yPosition += fontsize + 2);
			graphics.drawString(
					printable(beIDData.getValidFrom())
							+ " - "
							+ printable(beIDData.getValidTo()),
					SECONDCOLUMN + 85, yPosition);

			graphics.drawString("Extra / Special status:", LEFTBORDER + 85, yPosition += fontsize + 2);
			// The flags are joined with ", ". For example, white cane plus extended minority gives
			// "white cane, extended minority". When no flag is set, "-" is drawn.
			String extra = "";
			if (beIDData.isWhiteCane()) {
				extra += "white cane";
			}
			if (beIDData.isYellowCane()) {
				if (!extra.equals("")) {
					extra += ", ";
				}
				extra += "yellow cane";
			}
			if (beIDData.isExtendedMinority()) {
				if (!extra.equals("")) {
					extra += ", ";
				}
				extra += "extended minority";
			}

			if (extra.equals("")) {
				graphics.drawString("-", SECONDCOLUMN + 85, yPosition);
			} else {
				graphics.drawString(extra, SECONDCOLUMN + 85, yPosition);
			}
		}

		IDAddress beIDAddress = virtualBeID.getBeIDAddress();
		if (beIDAddress != null) {
			// Each later section starts GAPSIZE = 35 below the last row. Its heading is bold 12,
			// the first row sits 12 + 5 = 17 lower, and each further row 10 + 2 = 12 lower.
			yPosition += GAPSIZE;
			graphics.setColor(Color.BLACK);
			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.BOLD, titlefontsize));
			graphics.drawString("Address / Address:", LEFTBORDER, yPosition);

			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.PLAIN, fontsize));
			drawTuple(graphics, "Straat / Street:", beIDAddress.getStreet(), LEFTBORDER, SECONDCOLUMN,
					yPosition += titlefontsize + 5);

			drawTuple(graphics, "Woonplaats / City (Municipality):",
					beIDAddress.getZipCode() + " " + beIDAddress.getMunicipality(), LEFTBORDER, SECONDCOLUMN,
					yPosition += fontsize + 2);
		}

		// The card section is drawn from the same IDData as the identity block, so it appears only
		// when that data is present.
		if (beIDData != null) {
			yPosition += GAPSIZE;
			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.BOLD, titlefontsize));
			graphics.drawString("Informatie over de kaart / Card information:", LEFTBORDER, yPosition);

			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.PLAIN, fontsize));
			drawTuple(graphics, "Chip nummer / Chip number:", beIDData.getChipNumber(), LEFTBORDER, SECONDCOLUMN,
					yPosition += titlefontsize + 5);
			drawTuple(graphics, "Kaartnr. / Card number:", beIDData.getCardNumber(), LEFTBORDER, SECONDCOLUMN,
					yPosition += fontsize + 2);

			drawTuple(graphics, "Gemeente / Issuing municipality", beIDData.getMunicipality(), LEFTBORDER,
					SECONDCOLUMN, yPosition += fontsize + 2);
		}

		// The version fields are single bytes, shown as hexadecimal through ByteConverter.hexify.
		IDVersion beIDVersionInfo = virtualBeID.getBeIDVersionInfo();
		if (beIDVersionInfo != null) {
			yPosition += GAPSIZE;
			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.BOLD, titlefontsize));
			graphics.drawString("Informatie over de kaart / Card information:", LEFTBORDER, yPosition);

			graphics.setFont(new Font(graphics.getFont().getFamily(), Font.PLAIN, fontsize));
			drawTuple(graphics, "Component Code", ByteConverter.hexify(beIDVersionInfo.getComponentCode()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (titlefontsize + 5));
			drawTuple(graphics, "OS Number", ByteConverter.hexify(beIDVersionInfo.getOSNumber()), LEFTBORDER,
					SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "OS Version", ByteConverter.hexify(beIDVersionInfo.getOSVersion()), LEFTBORDER,
					SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Softmask Number", ByteConverter.hexify(beIDVersionInfo.getSoftmaskNumber()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Softmask Version", ByteConverter.hexify(beIDVersionInfo.getSoftmaskVersion()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Applet Version", ByteConverter.hexify(beIDVersionInfo.getAppletVersion()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Global OS Version", ByteConverter.hexify(beIDVersionInfo.getGlobalOSVersion()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Applet Interface Version",
					ByteConverter.hexify(beIDVersionInfo.getAppletInterfaceVersion()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "PKCS1 Support", ByteConverter.hexify(beIDVersionInfo.getPKCS1Support()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Key Exchange Version", ByteConverter.hexify(beIDVersionInfo.getKeyExchangeVersion()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Application Life Cycle",
					ByteConverter.hexify(beIDVersionInfo.getApplicationLifeCycle()),
					LEFTBORDER, SECONDCOLUMN, yPosition += (fontsize + 2));
			// The last three rows read from the token information object that the version info
			// holds.
			drawTuple(graphics, "Graphical Personalisation",
					ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getGraphPerso()), LEFTBORDER,
					SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Electrical Personalisation",
					ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getElecPerso()), LEFTBORDER,
					SECONDCOLUMN, yPosition += (fontsize + 2));
			drawTuple(graphics, "Electrical Personalisation Interface", ByteConverter
					.hexify(beIDVersionInfo.getTokenInformation().getElecPersoInterface()), LEFTBORDER, SECONDCOLUMN,
					yPosition += (fontsize + 2));

		}

		// Separation line.

		((Graphics2D) graphics).setStroke(new BasicStroke());
		// The separator sits 20 below the last drawn row and spans the full printable width. The
		// width is rounded to a long, then narrowed to an int.
		graphics.drawLine(0, yPosition += 20, new Long(Math.round(pageFormat.getImageableWidth())).intValue(),
				yPosition);

		// Tells the printing system that page 0 was rendered.
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Draws a label and its value on one baseline. Callers pass LEFTBORDER and SECONDCOLUMN here
	 * without the 85 offset, so these rows line up at the left edge below the photo.
	 */
	private static void drawTuple(Graphics g, String title, String description, int firstX, int secondX, int yPosition) {
		g.drawString(title, firstX, yPosition);
		// Graphics.drawString throws NullPointerException on a null string, so an empty card field
		// is printed as "".
		g.drawString(printable(description), secondX, yPosition);
	}

	/**
	 * @return the printed text of a card field: "" when it is null, a date as dd/MM/yyyy
	 */
	private static String printable(Object value) {
		if (value == null) {
			return "";
		}
		// A new SimpleDateFormat is built for each call. A Date gives day, month and four-digit
		// year separated by slashes, and any other object gives its toString.
		return value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value) : value.toString();
	}

	/**
	 *
	 * @param photoStr The string representation of the original photo
	 * @return The photo formatted for display
	 */
	private static BufferedImage readOriginalPhoto(String photoStr) {
		// A null string decodes to an empty array, for which decodeImage returns null. Malformed
		// Base64 makes the decoder throw IllegalArgumentException, which is not caught here.
		return decodeImage(decodeBase64(photoStr));
	}

	/**
	 *
	 * @param photoData The photo string representation decoded as byte array
	 * @return The photo formatted for display
	 */
	public static BufferedImage decodeImage(byte[] photoData) {
		// Returns null for null or empty input, and also when reading fails. ImageIO.read itself
		// returns null for bytes in a format it does not recognise. Exceptions are logged and
		// swallowed.
		BufferedImage image = null;

		if (photoData != null && photoData.length > 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(photoData);
			try {
				image = ImageIO.read(bis);
				bis.close();
				System.out.println("Read IDPhoto from virtualBeID.getBeIDPhoto()");
			} catch (Exception e) {
				image = null;
				LogFactory.getLog(EidModelHelper.class).error(
						"#decode; Error on Read photo... " + e.getMessage());
			}
		}
		return image;
	}

	/**
	 *
	 * @param image the image to encode
	 * @return The png bytes of the image to save
	 */
	public static byte[] encodeImage(Image image) {
		// Never returns null: a null image or a failed write gives an empty array.
		byte[] imageBytes = new byte[0];

		if (image != null) {
			BufferedImage bimage = null;

			// A BufferedImage is written directly. Any other Image is first painted onto an ARGB
			// canvas of its own size, because ImageIO.write needs a RenderedImage. The width and
			// height must already be known. For an image still loading they are -1, and the
			// BufferedImage constructor rejects them.
			if (image instanceof BufferedImage) {
				bimage = (BufferedImage) image;
				LogFactory.getLog(EidModelHelper.class).debug("#encode; encode photo from BufferedImage");
			} else {
				LogFactory.getLog(EidModelHelper.class).debug("#encode; encode photo from non BufferedImage");
				// Create a buffered image with transparency
				bimage = new BufferedImage(image.getWidth(null), image.getHeight(null),
						BufferedImage.TYPE_INT_ARGB);
				LogFactory.getLog(EidModelHelper.class)
						.debug("#save; encode photo using base 64 from the JXImageView simple Image");
				// Draw the image on to the buffered image
				Graphics2D bGr = bimage.createGraphics();
				bGr.drawImage(image, 0, 0, null);
				bGr.dispose();
			}
			// Encode the image in png format
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// The output is always PNG, whatever the source format was. The bytes are taken
				// before flush and close, which have no effect on a ByteArrayOutputStream.
				ImageIO.write(bimage, "png", baos);
				imageBytes = baos.toByteArray();
				baos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		} else {
			LogFactory.getLog(EidModelHelper.class).error("#encode; Error on Read null photo... ");
		}
		return imageBytes;
	}

	/**
	 * Decode a string representation of a photo. This is used in the .eid file and
	 * similar file format where the photo data is encoded in base 64.
	 * @param encoded the photo string.
	 * @return the decoded photo
	 */
	public static byte[] decodeBase64(String encoded) {
		// Null gives an empty array rather than null, and decodeImage treats an empty array as no
		// photo.
		if (encoded == null) {
			return new byte[0];
		}
		// The basic Base64 decoder throws IllegalArgumentException on line breaks or characters
		// outside the Base64 alphabet.
		return getB64Decoder().decode(encoded);
	}

	/**
	 * Transform the photo string into an Image object.
	 * @param photoStr the base64 image representation.
	 * @return a Image instance of the photo string.
	 */
	private static Image transformPhotoXmlToImage(String photoStr) {
		// Returns the decoded BufferedImage as a plain Image, or null when there is no photo.
		return readOriginalPhoto(photoStr);
	}

	/**
	 * Created on first call and then reused. java.util.Base64 encoders keep no per-call state, so
	 * one instance serves every caller.
	 */
	public static Base64.Encoder getB64Encoder() {
		if (encoder == null) {
			encoder = Base64.getEncoder();
		}
		return encoder;
	}

	private static Base64.Decoder getB64Decoder() {
		if (decoder == null) {
			decoder = Base64.getDecoder();
		}
		return decoder;
	}

	/**
	 * Every save goes through EidBrolHandlerV2, even for a name ending in ".eid". load, however,
	 * reads ".eid" files with the Fedict handler, so saving to such a name and loading it again
	 * uses two different handlers.
	 */
	public static void saveBeID(File file, VirtualBeID virtualBeID) throws IOException {
		getEidBrolHandler().save(file, virtualBeID);
	}

	private static EidBrolHandlerV2 getEidBrolHandler() {
		if (eidBrolHandler == null) {
			eidBrolHandler = new EidBrolHandlerV2();
		}
		return eidBrolHandler;
	}

	/**
	 * Reads the file directly with the Fedict handler, without the extension check that load
	 * makes.
	 */
	public static VirtualBeID loadOriginalFile(File file) throws ParseException, DocumentException {
		return getEidFedictHandler().load(file);
	}

	private static EidFedictHandler getEidFedictHandler() {
		if (eidFedictHandler == null) {
			eidFedictHandler = new EidFedictHandler();
		}
		return eidFedictHandler;
	}

	/**
	 * Dispatches on the file name. Null gives an empty VirtualBeID(false) and a log entry. A name
	 * ending in ".eid" goes to the Fedict handler; the check is case-sensitive, so "card.EID" goes
	 * to EidBrolHandlerV2. Any other name, such as "card.xml", also goes to EidBrolHandlerV2.
	 */
	public static VirtualBeID load(File file) throws ParseException, DocumentException {
		if (file == null) {
			LogFactory.getLog(EidModelHelper.class).error("Impossible to read EID data from a null file");
			return new VirtualBeID(false);
		}
		if (file.getName().endsWith(".eid")) {
			LogFactory.getLog(EidModelHelper.class).debug("Read EID data from an original BeEID file...");
			return loadOriginalFile(file);
		}
		return getEidBrolHandler().load(file);
	}


	/**
	 * Converts a gender into the sex character used on the eID card.
	 * @param gender the gender to convert
	 * @return the eID sex character, or '\0' if the gender has no eID value
	 */
	private static char eGender2EidGender(EGender gender) {
		// Only M and F have a card value; UNDEFINED or any other gender is logged and falls
		// through. A null gender makes the switch throw NullPointerException.
		switch (gender) {
			case M:
				return IDData.fgMALE;
			case F:
				return IDData.fgFEMALEOTHER;
			default:
				LogFactory.getLog(EidModelHelper.class).error("#eGender2EidGender; Invalid sex value for virtual BeID : " + gender);
		}
		// '\0' also equals the char default 0, which person2IDData treats as "no sex on card".
		return '\0';
	}


	/**
	 * A plain Person fills only name, first firstname, birthdate and a sex derived from gender.
	 * Every other IDData argument stays null, 0 or false. A BeIDPerson fills all card fields. The
	 * card municipality is taken from the person's address, and the second firstname is not
	 * carried over.
	 */
	public static IDData person2IDData(Person person) {
		if (person == null) {
			return null;
		}
		String cardNumber = null, chipNumber = null;
		Date validFrom = null, validTo = null;
		String municipality = null, nationalNumber = null, name, firstname1, firstname3 = null, nationality = null, birthPlace = null;
		Date birthDate = null;
		char sex = 0;
		String nobleCondition = null;
		long documentType = 0;
		boolean isWhiteCane = false, isYellowCane = false, isExtendedMinority = false;
		byte[] pictureHash = null;

		name = person.getLastName();
		firstname1 = person.getFirstName();
		birthDate = person.getBirthdate();

		if (!(person instanceof BeIDPerson)) {
			sex = eGender2EidGender(person.getGender());
		} else {
			BeIDPerson idp = (BeIDPerson) person;
			cardNumber = idp.getCardNumber();
			chipNumber = idp.getChipNumber();
			validFrom = idp.getValidFrom(); // Date
			validTo = idp.getValidTo(); // Date
			municipality = idp.getAddress() == null  ? null : idp.getAddress().getMunicipality();
			nationalNumber = idp.getNationalNumber();

			firstname3 = idp.getFirstname3();
			nationality = idp.getNationality();
			birthPlace = idp.getBirthLocation();

			nobleCondition = idp.getNobleCondition();
			documentType = idp.getDocumentType();
			isWhiteCane = idp.isWhiteCane();
			isYellowCane = idp.isYellowCane();
			isExtendedMinority = idp.isExtendedMinority();

			pictureHash = idp.getPictureHash();
			sex = idp.getGenderOnCard();
			// 0 means no raw card character was stored, so the sex is derived from the gender
			// instead. For example, a BeIDPerson with gender F and no card character gets
			// fgFEMALEOTHER.
			if (sex == 0) {
				sex = eGender2EidGender(person.getGender());
			}
		}

		// The values are positional, so their order must match the IDData constructor exactly.
		return new IDData(cardNumber, chipNumber, validFrom, validTo, municipality, nationalNumber,
				name, firstname1, firstname3, nationality, birthPlace, birthDate,
				sex, nobleCondition, documentType, isWhiteCane, isYellowCane, isExtendedMinority, pictureHash);
	}

	public static IDAddress address2IDAddress(Address address) {
		// IDAddress takes only street, zip code and municipality, so the Address country is
		// dropped.
		return address == null ? null : new IDAddress(address.getStreet(), address.getZipCode(), address.getMunicipality());
	}

	/**
	 * Transform a tuple Person/PersonExt into a VirtualBeID instance
	 * @param person the person data
	 * @return the Virtual, or null if the person is null
	 */
	public static VirtualBeID person2Virtual(PersonExt person) {
		// Fills only data, photo and address. Version info and certificates are left as the new
		// VirtualBeID(false) sets them. The picture bytes are wrapped as IDPhoto as they are, with
		// no re-encoding.
		if (person == null) {
			return null;
		}

		VirtualBeID virtualBeID = new VirtualBeID(false);
		virtualBeID.setBeIDData(person2IDData(person));
		if (person.getPicture() == null) {
			virtualBeID.setBeIDPhoto(null);
		} else {
			virtualBeID.setBeIDPhoto(new IDPhoto(person.getPicture()));
		}
		virtualBeID.setBeIDAddress(address2IDAddress(person.getAddress()));

		return virtualBeID;
	}

	/**
	 * virtual must not be null. A null IDData is skipped by idData2Person, but the BeIDPerson
	 * block below reads data directly, so for a BeIDPerson it must be present.
	 */
	public static void virtual2PersonExt(VirtualBeID virtual, PersonExt person) {
		IDData data = virtual.getBeIDData();
		idData2Person(data, person);

		// A new Address replaces the person's address, or the address is set to null when the
		// virtual has none. Nothing from the old address is kept.
		Address address = new Address();
		if (!setIdAddress(virtual.getBeIDAddress(), address)) {
			person.setAddress(null);
		} else {
			person.setAddress(address);
		}

		if (virtual.getBeIDPhoto() != null) {
			person.setPicture(virtual.getBeIDPhoto().getPhoto());
		} else {
			person.setPicture(null);
		}
		
		// The card-only fields are copied only into a BeIDPerson. person2IDData reads these same
		// fields back, including the photo hash, so a round trip keeps them.
		if (person instanceof BeIDPerson) {
			BeIDPerson idp = (BeIDPerson) person;
			idp.setBirthLocation(data.getBirthPlace());
			idp.setNationalNumber(data.getNationalNumber());
			idp.setNationality(data.getNationality());
			idp.setCardNumber(data.getCardNumber());
			idp.setChipNumber(data.getChipNumber());
			idp.setValidFrom(data.getValidFrom());
			idp.setValidTo(data.getValidTo());

			idp.setNobleCondition(data.getNobleCondition());
			idp.setDocumentType(data.getDocumentType());

			idp.setWhiteCane(data.isWhiteCane());
			idp.setYellowCane(data.isYellowCane());
			idp.setExtendedMinority(data.isExtendedMinority());
			idp.setPictureHash(data.getHashPhoto());
		}
	}

	/**
	 * With no data, TD1 specimen values are returned, with the current date as both birthdate and
	 * expiry and sex 'M'. Otherwise nationality is always "BEL". The first firstname and the third
	 * are joined with a space when both are non-blank, and names are upper-cased. For example, Jan
	 * and Pieter give "JAN PIETER".
	 */
	public static String geMRZ(IDData beIDData) {
		if (beIDData == null) {
			Date d = new Date();
			return MRZHelper.generateTD1("ID", "BEL", "000000387", d, 'M', d,
					"BEL", null, "SPECIMEN", "SPECIMEN");
		}

		String nationality = "BEL";

		String firstnames = "";
		firstnames += beIDData.get1stFirstname();
		// String.isBlank needs Java 11 or later.
		if (!firstnames.isBlank() && !beIDData.get3rdFirstname().isBlank()) {
			firstnames += " " + beIDData.get3rdFirstname();
		}
		firstnames = firstnames.toUpperCase();

		String lastname = "";
		lastname += beIDData.getName();
		lastname = lastname.toUpperCase();

		return MRZHelper.generateTD1("ID", "BEL", beIDData.getCardNumber(), beIDData.getBirthDate(), beIDData.getSex(),
				beIDData.getValidTo(), nationality, beIDData.getNationalNumber(), lastname, firstnames);
	}

	/* =========Low level helper Debug Functions. ========= */

	/**
	 * Get the msg according the current locale.
	 */
	private static String getEmptyInfoMsg() {
		// Chooses the message by the language of the default locale: French, Dutch, German, or
		// otherwise English. ANSI escape sequences colour the text and reset it after; outside an
		// ANSI terminal they show as raw characters.
		Locale defLocale = Locale.getDefault();
		if (defLocale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
			return "\033[0;33m" + "Aucune information disponible" + "\033[0m";
		}
		if (defLocale.getLanguage().equals(new Locale("nl").getLanguage())) {
			return "\033[0;33m" + "geen beschikbare informatie" + "\033[0m";
		}
		if (defLocale.getLanguage().equals(new Locale("de").getLanguage())) {
			return "\033[0;33m" + "keine verfügbaren Informationen" + "\033[0m";
		}
		return "\033[0;33m" + "No available information" + "\033[0m";
	}

	/**
	 * Prints each version byte in hex, then a "Computed" part that packs the eleven version bytes
	 * and the four token bytes into two arrays and prints each array as one hex string. A null
	 * argument gives the heading plus the localized empty message.
	 */
	public static String debug(IDVersion beIDVersionInfo) {
		String s = "\nbeIDVersion";
		if (beIDVersionInfo == null) {
			return (s + "\n\t" + getEmptyInfoMsg());
		}
		s += "\n\tComponentCode: " + ByteConverter.hexify(beIDVersionInfo.getComponentCode());
		s += "\n\tOSNumber: " + ByteConverter.hexify(beIDVersionInfo.getOSNumber());
		s += "\n\tOSVersion: " + ByteConverter.hexify(beIDVersionInfo.getOSVersion());
		s += "\n\tSoftmaskNumber: " + ByteConverter.hexify(beIDVersionInfo.getSoftmaskNumber());
		s += "\n\ttSoftmaskVersion: " + ByteConverter.hexify(beIDVersionInfo.getSoftmaskVersion());
		s += "\n\tAppletVersion: " + ByteConverter.hexify(beIDVersionInfo.getAppletVersion());
		s += "\n\tGlobalOSVersion: " + ByteConverter.hexify(beIDVersionInfo.getGlobalOSVersion());
		s += "\n\tAppletInterfaceVersion: " + ByteConverter.hexify(beIDVersionInfo.getAppletInterfaceVersion());
		s += "\n\tPKCS1Support: " + ByteConverter.hexify(beIDVersionInfo.getPKCS1Support());
		s += "\n\tKeyExchangeVersion: " + ByteConverter.hexify(beIDVersionInfo.getKeyExchangeVersion());
		s += "\n\tApplicationLifeCycle: " + ByteConverter.hexify(beIDVersionInfo.getApplicationLifeCycle());
		s += "\n\tTokenInformation";
		s += "\n\t\tElecPerso: "
				+ ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getElecPerso());
		s += "\n\t\tElecPersoInterface: "
				+ ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getElecPersoInterface());
		s += "\n\t\tGraphPerso: "
				+ ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getGraphPerso());
		s += "\n\t\tReserved: "
				+ ByteConverter.hexify(beIDVersionInfo.getTokenInformation().getReserved());
		s += "\n\tComputed";
		byte[] codes = new byte[] { beIDVersionInfo.getComponentCode(), beIDVersionInfo.getOSNumber(),
				beIDVersionInfo.getOSVersion(), beIDVersionInfo.getSoftmaskNumber(),
				beIDVersionInfo.getSoftmaskVersion(), beIDVersionInfo.getAppletVersion(),
				beIDVersionInfo.getGlobalOSVersion(), beIDVersionInfo.getAppletInterfaceVersion(),
				beIDVersionInfo.getPKCS1Support(), beIDVersionInfo.getKeyExchangeVersion(),
				beIDVersionInfo.getApplicationLifeCycle() };

		byte[] tokeninfo = new byte[] { beIDVersionInfo.getTokenInformation().getElecPerso(),
				beIDVersionInfo.getTokenInformation().getElecPersoInterface(),
				beIDVersionInfo.getTokenInformation().getGraphPerso(),
				beIDVersionInfo.getTokenInformation().getReserved() };

		s += "\n\t\tcodes: " + ByteConverter.hexify(codes);
		s += "\n\t\tcodes: " + ByteConverter.hexify(tokeninfo);

		return s;
	}

	/**
	 * The photo bytes are printed re-encoded as one Base64 string, which can be long.
	 */
	public static String debug(IDPhoto beIDPhoto) {
		String s = "\n\r**********\n\rIDPhoto";
		if (beIDPhoto == null) {
			return (s + "\n\r\t" + getEmptyInfoMsg());
		}

		s += "\n\r\tDecoded bytes: : " + getB64Encoder().encodeToString(beIDPhoto.getPhoto());
		return s;
	}

	/**
	 * Walks the root, CA, authentication and signature certificates in that order and stops at the
	 * first missing one. For example, with a root but no CA certificate, the output ends with the
	 * cacert heading and the empty message, and the later two are never printed.
	 */
	public static String debug(CertificateChain beIDCertificateChain) {
		String s = "\n\r**********\n\rCertificateChain";
		if (beIDCertificateChain == null) {
			return (s + "\n\r\t" + getEmptyInfoMsg());
		}
		s += "\n\r\trootcert";
		if (beIDCertificateChain.getRootCert() == null) {
			return (s + "\n\r\t\t" + getEmptyInfoMsg());
		}
		s += "\n\r\t\tid: " + beIDCertificateChain.getRootCert().getID();
		s += "\n\r\t\tcontents:" + ByteConverter.hexify(beIDCertificateChain.getRootCert().getContents());
		s += "\n\r\t\tstatus:" + beIDCertificateChain.getRootCert().getStatus();
		s += "\n\r\tcacert";
		if (beIDCertificateChain.getCertificateAuthorityCert() == null) {
			return (s + "\n\r\t\t" + getEmptyInfoMsg());
		}
		s += "\n\r\t\tid:" + beIDCertificateChain.getCertificateAuthorityCert().getID();
		s += "\n\r\t\tcontents:" + ByteConverter.hexify(beIDCertificateChain.getCertificateAuthorityCert().getContents());
		s += "\n\r\t\tstatus:" + beIDCertificateChain.getCertificateAuthorityCert().getStatus();
		s += "\n\r\tauthcert";
		if (beIDCertificateChain.getAuthenticationCert() == null) {
			return (s + "\n\r\t\t" + getEmptyInfoMsg());
		}
		s += "\n\r\t\tid:" + beIDCertificateChain.getAuthenticationCert().getID();
		s += "\n\r\t\tcontents:" + ByteConverter.hexify(beIDCertificateChain.getAuthenticationCert().getContents());
		s += "\n\r\t\tstatus:" + beIDCertificateChain.getAuthenticationCert().getStatus();
		s += "\n\r\tsigcert";
		if (beIDCertificateChain.getSignatureCert() == null) {
			return (s + "\n\r\t\t" + getEmptyInfoMsg());
		}
		s += "\n\r\t\tid:" + beIDCertificateChain.getSignatureCert().getID();
		s += "\n\r\t\tcontents:" + ByteConverter.hexify(beIDCertificateChain.getSignatureCert().getContents());
		s += "\n\r\t\tstatus:" + beIDCertificateChain.getSignatureCert().getStatus();

		return s;
	}

	/**
	 * Fields are joined as they are, so a null field shows as the text "null".
	 */
	public static String debug(IDAddress beIDAddress) {
		String s = "\n\r**********\n\rIDAddress";
		if (beIDAddress == null) {
			return (s + "\n\r\t" + getEmptyInfoMsg());
		}
		s += "\n\r\tStreet: : " + beIDAddress.getStreet();
		s += "\n\r\tMunicipality: " + beIDAddress.getMunicipality();
		s += "\n\r\tZipCode: " + beIDAddress.getZipCode();

		return s;
	}

	/**
	 * Lists every IDData field, with the photo hash in hex and dates in Date.toString form rather
	 * than the dd/MM/yyyy used for printing.
	 */
	public static String debug(IDData beIDData) {
		String s = "\n\r**********\n\rIDData";
		if (beIDData == null) {
			return (s + "\n\r\t" + getEmptyInfoMsg());
		}
		s += "\n\r\tName: " + beIDData.getName();
		s += "\n\r\t1stFirstname: " + beIDData.get1stFirstname();
		s += "\n\r\t3rdFirstname: " + beIDData.get3rdFirstname();
		s += "\n\r\tGender: " + beIDData.getSex();
		s += "\n\r\tBirthDate: " + beIDData.getBirthDate();
		s += "\n\r\tMunicipality: " + beIDData.getMunicipality();
		s += "\n\r\tBirthLocation: " + beIDData.getBirthPlace();
		s += "\n\r\tNationalNumber: " + beIDData.getNationalNumber();
		s += "\n\r\tNationality: " + beIDData.getNationality();
		s += "\n\r\tCardNumber: " + beIDData.getCardNumber();
		s += "\n\r\tChipNumber: " + beIDData.getChipNumber();
		s += "\n\r\tValidFrom: " + beIDData.getValidFrom();
		s += "\n\r\tValidTo: " + beIDData.getValidTo();
		s += "\n\r\tNobleCondition: " + beIDData.getNobleCondition();
		s += "\n\r\tDocumentType: " + beIDData.getDocumentType();
		s += "\n\r\tWhiteCane: " + beIDData.isWhiteCane();
		s += "\n\r\tYellowCane: " + beIDData.isYellowCane();
		s += "\n\r\tExtendedMinority: " + beIDData.isExtendedMinority();
		s += "\n\r\tPictureHash: " + ByteConverter.hexify(beIDData.getHashPhoto());

		return s;
	}


}
