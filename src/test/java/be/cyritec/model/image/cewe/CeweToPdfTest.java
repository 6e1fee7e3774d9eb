/*
 * Builds a two-page photo-book file with one image area and one text area. It converts that file
 * to XSL-FO with Mcf2FoConverter and then to PDF with PdfUtil, checking the text, the scaled image
 * and the page count. A last conversion with a different final argument checks that only one page
 * sequence is written.
 */
package be.cyritec.model.image.cewe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.media.MediaTestSupport.RowsWorker;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CeweToPdfTest {

	@TempDir
	Path dir;

	@Test
	void twoPageAlbumWithAnImageAndATextGivesATwoPagePdf() throws Exception {
		// The image folder is named after the album file and sits beside it; the safecontainer:
		// reference in the image element is found there.
		Path images = Files.createDirectories(dir.resolve("album_mcf-Dateien"));
		ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", images.resolve("photo.jpg").toFile());
		File mcf = Files.writeString(dir.resolve("album.mcf"), "<fotobook>"
				+ "<page pagenr=\"1\"><bundlesize width=\"2100\" height=\"2970\"/>"
				+ "<area areatype=\"imagearea\"><position left=\"200\" top=\"300\" width=\"1700\" height=\"1200\"/>"
				+ "<image filename=\"safecontainer:/photo.jpg\"/></area></page>"
				+ "<page pagenr=\"2\"><bundlesize width=\"2100\" height=\"2970\"/>"
				+ "<area areatype=\"textarea\"><position left=\"200\" top=\"200\" width=\"1700\" height=\"400\"/>"
				+ "<text>&lt;html&gt;&lt;body&gt;&lt;p&gt;Summer &amp;amp; sea&lt;/p&gt;&lt;/body&gt;&lt;/html&gt;</text></area></page>"
				+ "</fotobook>").toFile();
		File scaled = dir.resolve("work").toFile();
		RowsWorker<Integer> worker = new RowsWorker<Integer>();

		ByteArrayOutputStream fo = new ByteArrayOutputStream();
		new Mcf2FoConverter(worker, dir.toFile(), dir.toFile(), scaled).convert(mcf, fo, 72, false, -1);
		String foText = fo.toString(StandardCharsets.UTF_8);
		assertTrue(foText.contains("Summer &amp; sea"), foText);
		// the image is scaled down to fit its 170 x 120 mm area at 72 dpi
		BufferedImage page1 = ImageIO.read(new File(scaled, "page001_01.jpg"));
		// Positions are in tenths of a millimetre: 1200 is 120 mm, or 1200 / 254 = 4.72 inches,
		// which at 72 dpi gives 340 pixels, with one pixel of slack.
		assertEquals(Math.round(1200 / 254d * 72), page1.getHeight(), 1);

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		PdfUtil.convertFO2PDF(worker, new ByteArrayInputStream(fo.toByteArray()), pdf, 72);
		// Counts page objects; the word boundary and lookahead keep the /Pages tree node out.
		// ISO-8859-1 maps each byte to one char, so the binary streams decode without errors.
		Matcher pages = Pattern.compile("/Type /Page\\b(?!s)").matcher(pdf.toString(StandardCharsets.ISO_8859_1));
		int count = 0;
		while (pages.find()) {
			count++;
		}
		assertEquals(2, count);

		fo = new ByteArrayOutputStream();
		new Mcf2FoConverter(worker, dir.toFile(), dir.toFile(), scaled).convert(mcf, fo, 72, false, 1);
		// Splitting on the page-sequence tag gives one more piece than there are tags, so 1 as the
		// last argument yields a single sequence, against two pages with -1.
		assertEquals(1, fo.toString(StandardCharsets.UTF_8).split("<fo:page-sequence").length - 1);
	}
}
