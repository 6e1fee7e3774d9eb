package be.cyritec.model.eid;

import be.lorretia.eid.virtual.VirtualCard;
import be.lorretia.eid.virtual.VirtualTerminalProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Security;

/**
 * Puts a fresh copy of the specimen card (stubs/card) in the virtual eID reader, which the tests
 * select as the JVM's smart card terminal factory, as the README's start commands do.
 */
public final class SpecimenCard {

	static {
		Security.addProvider(new VirtualTerminalProvider());
		System.setProperty("javax.smartcardio.TerminalFactory.DefaultType", VirtualTerminalProvider.TYPE);
	}

	private SpecimenCard() {
	}

	/**
	 * @return the card's data file
	 */
	public static Path insert() throws IOException {
		Path dir = Files.createTempDirectory("eid-card");
		for (String f : new String[] { "specimen-card.properties", "specimen-keys.pem" }) {
			Files.copy(Paths.get("stubs/card", f), dir.resolve(f));
		}
		Path card = dir.resolve("specimen-card.properties");
		System.setProperty(VirtualCard.CARD_FILE_PROPERTY, card.toString());
		return card;
	}

	public static void remove() throws IOException {
		Path card = VirtualCard.getCardFile().toPath();
		Files.move(card, card.resolveSibling("out-of-the-reader.properties"));
	}

	public static void putBack() throws IOException {
		Path card = VirtualCard.getCardFile().toPath();
		Files.move(card.resolveSibling("out-of-the-reader.properties"), card);
	}
}
