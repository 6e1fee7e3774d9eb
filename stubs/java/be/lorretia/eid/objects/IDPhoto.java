/*
 * Stand-in for the eID card library of the same name, which no Maven registry serves: part of a
 * small virtual card reader holding one specimen card (see README "Stand-ins"). Written for this
 * project from the way its classes call it; only the members they call.
 */
package be.lorretia.eid.objects;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The photo file of a card (JPEG bytes).
 */
public class IDPhoto {

	private final byte[] photo;

	public IDPhoto(byte[] photo) {
		this.photo = photo;
	}

	public byte[] getPhoto() {
		return photo;
	}

	/**
	 * Writes the photo to baseName + ".jpeg".
	 */
	public void writeToFile(String baseName) throws IOException {
		try (OutputStream out = new FileOutputStream(baseName + ".jpeg")) {
			out.write(photo);
		}
	}
}
