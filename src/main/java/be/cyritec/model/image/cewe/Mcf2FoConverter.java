package be.cyritec.model.image.cewe;

import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts a CEWE photo book (.mcf, XML) into XSL-FO: one FO page per album page (its size from
 * <code>bundlesize</code>), each image area (<code>area areatype="imagearea"</code> with its
 * <code>position</code> in tenths of mm and its <code>image filename</code>) and each text area
 * (<code>text</code>, rich text reduced to plain lines) placed at its position. The images are
 * looked up beside the album, in its image folder (<i>album</i>_mcf-Dateien) and in the CEWE temp
 * folder, then scaled to the dpi into the images folder.
 * <p>
 * Left out, because they need the installed CEWE program: backgrounds, clip-art, frames, masks and
 * fonts of its Resources folder, and the product catalogue; the install folder is not read. Image
 * rotation and cut-outs are not applied: an image is fitted into its area.
 */
public class Mcf2FoConverter {

	private static final String FO_NS = "http://www.w3.org/1999/XSL/Format";
	private static final Pattern FONT_SIZE = Pattern.compile("font-size:\\s*([0-9.]+)pt");

	private final AbstractBrolWorker<?> worker;
	private final File ceweInstallDir;
	private final File ceweTempDir;
	private final File tempImagesDir;

	public Mcf2FoConverter(AbstractBrolWorker<?> worker, File ceweInstallDir, File ceweTempDir, File tempImagesDir) {
		this.worker = worker;
		this.ceweInstallDir = ceweInstallDir;
		this.ceweTempDir = ceweTempDir;
		this.tempImagesDir = tempImagesDir;
	}

	/**
	 * @param xslFoOut where the XSL-FO goes; null renders the images only
	 * @param binding draws the fold line in the middle of double pages (wider than high)
	 * @param maxPageNo number of pages to convert, -1 for all
	 */
	public void convert(File mcfFile, OutputStream xslFoOut, int dpi, boolean binding, int maxPageNo) throws Exception {
		Document mcf = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mcfFile);
		List<Element> pages = getChildren(mcf.getDocumentElement(), "page");
		if (maxPageNo > 0 && pages.size() > maxPageNo) {
			pages = pages.subList(0, maxPageNo);
		}
		if (tempImagesDir != null) {
			tempImagesDir.mkdirs();
		}
		String albumName = mcfFile.getName().replaceFirst("\\.[^.]*$", "");
		List<File> imageDirs = new ArrayList<File>();
		imageDirs.add(mcfFile.getAbsoluteFile().getParentFile());
		imageDirs.add(new File(mcfFile.getAbsoluteFile().getParentFile(), albumName + "_mcf-Dateien"));
		if (ceweTempDir != null) {
			imageDirs.add(ceweTempDir);
		}

		StringBuilder masters = new StringBuilder();
		StringBuilder sequences = new StringBuilder();
		double pageWidth = 2100, pageHeight = 2970;
		for (int p = 0; p < pages.size(); p++) {
			Element page = pages.get(p);
			report(10 + 70 * p / pages.size(), String.format("Page %d/%d", p + 1, pages.size()));
			Element size = getChild(page, "bundlesize");
			if (size != null) {
				pageWidth = getDouble(size, "width", pageWidth);
				pageHeight = getDouble(size, "height", pageHeight);
			}
			masters.append(String.format(Locale.ROOT,
					"<fo:simple-page-master master-name=\"page%d\" page-width=\"%smm\" page-height=\"%smm\"><fo:region-body/></fo:simple-page-master>",
					p, mm(pageWidth), mm(pageHeight)));
			sequences.append(String.format("<fo:page-sequence master-reference=\"page%d\"><fo:flow flow-name=\"xsl-region-body\">", p));
			// an empty page still needs a block
			sequences.append("<fo:block/>");
			int imageCount = 0;
			for (Element area : getChildren(page, "area")) {
				Element position = getChild(area, "position");
				if (position == null) {
					continue;
				}
				String box = String.format(Locale.ROOT,
						"<fo:block-container absolute-position=\"absolute\" left=\"%smm\" top=\"%smm\" width=\"%smm\" height=\"%smm\">",
						mm(getDouble(position, "left", 0)), mm(getDouble(position, "top", 0)),
						mm(getDouble(position, "width", 0)), mm(getDouble(position, "height", 0)));
				Element image = getChild(area, "image");
				Element text = getChild(area, "text");
				if (image != null) {
					File imageFile = findImage(image.getAttribute("filename"), imageDirs);
					if (imageFile == null) {
						report(EProgressInfo.WARNING_MSG.getValue(), "Image introuvable : " + image.getAttribute("filename"));
						continue;
					}
					imageFile = scaleImage(imageFile, getDouble(position, "width", 0), getDouble(position, "height", 0),
							dpi, String.format("page%03d_%02d.jpg", p + 1, ++imageCount));
					sequences.append(box).append(String.format(Locale.ROOT,
							"<fo:block line-height=\"0\"><fo:external-graphic src=\"url('%s')\" width=\"%smm\" height=\"%smm\" content-width=\"scale-to-fit\" content-height=\"scale-to-fit\" scaling=\"uniform\"/></fo:block></fo:block-container>",
							escape(imageFile.toURI().toString()), mm(getDouble(position, "width", 0)), mm(getDouble(position, "height", 0))));
				} else if (text != null) {
					String html = text.getTextContent();
					Matcher fontSize = FONT_SIZE.matcher(html);
					String fontSizeStr = fontSize.find() ? fontSize.group(1) : "12";
					sequences.append(box);
					for (String line : toPlainLines(html)) {
						sequences.append(String.format("<fo:block font-size=\"%spt\">%s</fo:block>", fontSizeStr,
								line.isEmpty() ? "&#160;" : escape(line)));
					}
					sequences.append("</fo:block-container>");
				}
			}
			if (binding && pageWidth > pageHeight) {
				sequences.append(String.format(Locale.ROOT,
						"<fo:block-container absolute-position=\"absolute\" left=\"%smm\" top=\"0mm\" width=\"0.2mm\" height=\"%smm\" background-color=\"#808080\"><fo:block/></fo:block-container>",
						mm(pageWidth / 2), mm(pageHeight)));
			}
			sequences.append("</fo:flow></fo:page-sequence>");
		}
		if (pages.isEmpty()) {
			throw new IOException("Aucune page dans l'album " + mcfFile.getName());
		}
		if (xslFoOut != null) {
			Writer writer = new OutputStreamWriter(xslFoOut, StandardCharsets.UTF_8);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fo:root xmlns:fo=\"" + FO_NS + "\"><fo:layout-master-set>");
			writer.write(masters.toString());
			writer.write("</fo:layout-master-set>");
			writer.write(sequences.toString());
			writer.write("</fo:root>\n");
			writer.flush();
		}
	}

	private void report(int progress, String info) {
		if (worker != null) {
			worker.reportProgress(progress, info);
		}
	}

	/**
	 * The album names its images "safecontainer:/name.jpg", by a path relative to the album or by
	 * an absolute path.
	 */
	private File findImage(String fileName, List<File> imageDirs) {
		String name = fileName.replaceFirst("^safecontainer:/*", "");
		File file = new File(name);
		if (file.isAbsolute() && file.isFile()) {
			return file;
		}
		for (File dir : imageDirs) {
			File candidate = new File(dir, name);
			if (candidate.isFile()) {
				return candidate;
			}
			candidate = new File(dir, file.getName());
			if (candidate.isFile()) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Writes the image scaled to the area size at the dpi into the images folder; the original is
	 * kept when it is smaller, unreadable, or when there is no images folder.
	 */
	private File scaleImage(File imageFile, double widthTenthMm, double heightTenthMm, int dpi, String outName) throws IOException {
		if (tempImagesDir == null || !tempImagesDir.isDirectory()) {
			return imageFile;
		}
		BufferedImage source = ImageIO.read(imageFile);
		if (source == null) {
			return imageFile;
		}
		double maxWidth = widthTenthMm / 254d * dpi;
		double maxHeight = heightTenthMm / 254d * dpi;
		double ratio = Math.min(1d, Math.min(maxWidth / source.getWidth(), maxHeight / source.getHeight()));
		int width = Math.max(1, (int) Math.round(source.getWidth() * ratio));
		int height = Math.max(1, (int) Math.round(source.getHeight() * ratio));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		File out = new File(tempImagesDir, outName);
		ImageIO.write(scaled, "jpg", out);
		return out;
	}

	/**
	 * CEWE keeps texts as rich text (HTML); each paragraph or line break gives one line.
	 */
	private static List<String> toPlainLines(String html) {
		String text = html.replaceAll("(?is)<head.*?</head>", "")
				.replaceAll("(?i)<br\\s*/?>|</p>", "\n")
				.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
		List<String> lines = new ArrayList<String>();
		for (String line : text.trim().split("\r?\n")) {
			lines.add(line.trim());
		}
		return lines;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String mm(double tenthMm) {
		return String.format(Locale.ROOT, "%.1f", tenthMm / 10d);
	}

	private static double getDouble(Element element, String attribute, double defaultValue) {
		try {
			return Double.parseDouble(element.getAttribute(attribute));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static Element getChild(Element parent, String name) {
		List<Element> children = getChildren(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	private static List<Element> getChildren(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE && name.equals(nodes.item(i).getNodeName())) {
				children.add((Element) nodes.item(i));
			}
		}
		return children;
	}
}
