/*
 * Stand-in (see README "Stand-ins"): the specimen card of the virtual eID card reader that replaces
 * a real reader and card. Its content lives in a data file a user can edit,
 * stubs/card/specimen-card.properties, or the file that the system property virtual.eid.card
 * names. The card is in the reader while that file exists.
 */
package be.lorretia.eid.virtual;

import be.lorretia.eid.exceptions.EIDException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Reads the card's data file, and writes back the PIN and its tries counter.
 */
public final class VirtualCard {

	public static final String CARD_FILE_PROPERTY = "virtual.eid.card";

	private final File file;
	private final Properties data = new Properties();

	private VirtualCard(File file) throws IOException {
		this.file = file;
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			data.load(in);
		}
	}

	public static File getCardFile() {
		return new File(System.getProperty(CARD_FILE_PROPERTY, "stubs/card/specimen-card.properties"));
	}

	public static boolean isInserted() {
		return getCardFile().isFile();
	}

	/**
	 * @return the card now in the reader
	 * @throws EIDException if there is none or its file can't be read
	 */
	public static VirtualCard read() throws EIDException {
		File f = getCardFile();
		if (!f.isFile()) {
			throw new EIDException("No card in the virtual eID reader (" + f.getAbsolutePath() + ")");
		}
		try {
			return new VirtualCard(f);
		} catch (IOException e) {
			throw new EIDException("Unreadable card: " + e.getMessage(), e);
		}
	}

	public String get(String key) {
		return data.getProperty(key, "").trim();
	}

	public Date getDate(String key) throws EIDException {
		try {
			return new SimpleDateFormat("dd.MM.yyyy").parse(get(key));
		} catch (ParseException e) {
			throw new EIDException("Unreadable date " + key + " on the card: " + get(key), e);
		}
	}

	public int getInt(String key) throws EIDException {
		try {
			return Integer.parseInt(get(key));
		} catch (NumberFormatException e) {
			throw new EIDException("Unreadable number " + key + " on the card: " + get(key), e);
		}
	}

	/**
	 * @return the JPEG of photo.file, or a plain drawn specimen picture when none is set
	 */
	public byte[] getPhoto() throws EIDException {
		try {
			if (!get("photo.file").isEmpty()) {
				return Files.readAllBytes(new File(file.getParentFile(), get("photo.file")).toPath());
			}
			BufferedImage img = new BufferedImage(140, 200, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(225, 228, 232));
			g.fillRect(0, 0, 140, 200);
			g.setColor(new Color(120, 126, 136));
			g.fillOval(40, 35, 60, 75);
			g.fillOval(10, 120, 120, 140);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new EIDException("Unreadable photo: " + e.getMessage(), e);
		}
	}

	/**
	 * @param type "CERTIFICATE" or "PRIVATE KEY"
	 * @return the DER content of the PEM blocks of that type in the keys file, in file order
	 */
	public List<byte[]> getPemBlocks(String type) throws EIDException {
		List<byte[]> blocks = new ArrayList<>();
		try {
			String pem = Files.readString(new File(file.getParentFile(), get("keys.file")).toPath());
			Matcher m = Pattern.compile("-----BEGIN " + type + "-----(.*?)-----END " + type + "-----", Pattern.DOTALL)
					.matcher(pem);
			while (m.find()) {
				blocks.add(Base64.getMimeDecoder().decode(m.group(1)));
			}
		} catch (IOException | IllegalArgumentException e) {
			throw new EIDException("Unreadable keys file: " + e.getMessage(), e);
		}
		return blocks;
	}

	/**
	 * @param index 0 for the authentication key, 1 for the signature key
	 */
	public PrivateKey getPrivateKey(int index) throws EIDException {
		try {
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(getPemBlocks("PRIVATE KEY").get(index)));
		} catch (GeneralSecurityException | IndexOutOfBoundsException e) {
			throw new EIDException("No usable private key on the card: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the PIN and its tries counter back into the card's file, keeping its other lines.
	 */
	public void setPin(String pin, int triesLeft) throws EIDException {
		try {
			String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
			text = text.replaceFirst("(?m)^pin=.*$", Matcher.quoteReplacement("pin=" + pin))
					.replaceFirst("(?m)^pin\\.triesLeft=.*$", "pin.triesLeft=" + triesLeft);
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
			data.setProperty("pin", pin);
			data.setProperty("pin.triesLeft", String.valueOf(triesLeft));
		} catch (IOException e) {
			throw new EIDException("The card did not take the PIN: " + e.getMessage(), e);
		}
	}
}
