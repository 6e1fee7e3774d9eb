/*
 * Rewrites one .nfo file per rename call. The file is parsed with DOM, then the configured edits
 * run in a fixed order: regex replace in every text, season then episode numbers from the file
 * name, title and plot cleared, then video and audio stream details. Each real edit is logged in
 * changes and each configuration problem in errors; both lists are reset per file. The setters
 * must be called before rename. The file is written back only when something changed and test mode
 * is off, and the brand comment is set only in that changed case.
 */
package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.file.nfo.constants.INfoEnum;
import be.cyritec.model.file.nfo.constants.NfoAdaptNumber;
import be.cyritec.model.file.nfo.constants.NfoAudioChannels;
import be.cyritec.model.file.nfo.constants.NfoAudioCodec;
import be.cyritec.model.file.nfo.constants.NfoAudioLang;
import be.cyritec.model.file.nfo.constants.NfoVideoAspect;
import be.cyritec.model.file.nfo.constants.NfoVideoCodec;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites Kodi/XBMC .nfo files (episode XML): search/replace in the texts, season and episode
 * numbers taken from the file name, title and plot removed, stream details (fileinfo/streamdetails
 * video and audio) set, and the generator comment set to the brand. NO_CHANGE values (and "---"
 * sizes) keep the file's value, NONE (and "") writes an empty value.
 */
public class NfoRenamerParser<T> extends AbstractFileParser<T> {

	private String searchText = "";
	private String replaceText = "";
	private String brandText = "";
	private boolean readEpisodeFromFilename;
	private NfoAdaptNumber readEpisodeDisplayFromFilename = NfoAdaptNumber.NO_CHANGE;
	private String episodTitlePattern;
	/**
	 * The default of -1 makes adaptNumber report an invalid position until a group index is set.
	 */
	private int episodTitleMatchPsn = -1;
	private boolean readSeasonFromFilename;
	private NfoAdaptNumber readSeasonDisplayFromFilename = NfoAdaptNumber.NO_CHANGE;
	private String seasonTitlePattern;
	private int seasonTitleMatchPsn = -1;
	private boolean cleanEpisodTitle;
	private boolean cleanPlot;
	private INfoEnum videoCodec = NfoVideoCodec.NO_CHANGE;
	private INfoEnum videoAspect = NfoVideoAspect.NO_CHANGE;
	/**
	 * Width and height are plain strings; keeping INfoEnum.NO_CHANGE leaves the file's values
	 * untouched.
	 */
	private String videoWidth = INfoEnum.NO_CHANGE;
	private String videoHeight = INfoEnum.NO_CHANGE;
	/**
	 * When true, missing fileinfo, streamdetails, video and tag elements are appended; when false,
	 * only existing nodes are written.
	 */
	private boolean createVideoNode;
	private INfoEnum audioCodec = NfoAudioCodec.NO_CHANGE;
	private INfoEnum audioLang = NfoAudioLang.NO_CHANGE;
	private INfoEnum audioChannels = NfoAudioChannels.NO_CHANGE;
	private boolean createAudioNode;

	/** Changes made to the current file, reported in the log. */
	private List<String> changes;

	/** Configuration errors met on the current file, reported in the log. */
	private List<String> errors;

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setReplaceText(String replaceText) {
		this.replaceText = replaceText;
	}

	public void setBrandText(String brandText) {
		this.brandText = brandText;
	}

	public void setReadEpisodeFromFilename(boolean readEpisodeFromFilename) {
		this.readEpisodeFromFilename = readEpisodeFromFilename;
	}

	public void setReadEpisodeDisplayFromFilename(NfoAdaptNumber readEpisodeDisplayFromFilename) {
		this.readEpisodeDisplayFromFilename = readEpisodeDisplayFromFilename;
	}

	public void setEpisodTitlePattern(String episodTitlePattern) {
		this.episodTitlePattern = episodTitlePattern;
	}

	public void setEpisodTitleMatchPsn(int episodTitleMatchPsn) {
		this.episodTitleMatchPsn = episodTitleMatchPsn;
	}

	public void setReadSeasonFromFilename(boolean readSeasonFromFilename) {
		this.readSeasonFromFilename = readSeasonFromFilename;
	}

	public void setReadSeasonDisplayFromFilename(NfoAdaptNumber readSeasonDisplayFromFilename) {
		this.readSeasonDisplayFromFilename = readSeasonDisplayFromFilename;
	}

	public void setSeasonTitlePattern(String seasonTitlePattern) {
		this.seasonTitlePattern = seasonTitlePattern;
	}

	public void setSeasonTitleMatchPsn(int seasonTitleMatchPsn) {
		this.seasonTitleMatchPsn = seasonTitleMatchPsn;
	}

	public void setCleanEpisodTitle(boolean cleanEpisodTitle) {
		this.cleanEpisodTitle = cleanEpisodTitle;
	}

	public void setCleanPlot(boolean cleanPlot) {
		this.cleanPlot = cleanPlot;
	}

	public void setVideoCodec(NfoVideoCodec videoCodec) {
		this.videoCodec = videoCodec;
	}

	public void setVideoAspect(NfoVideoAspect videoAspect) {
		this.videoAspect = videoAspect;
	}

	public void setVideoWidth(String videoWidth) {
		this.videoWidth = videoWidth;
	}

	public void setVideoHeight(String videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void setCreateVideoNode(boolean createVideoNode) {
		this.createVideoNode = createVideoNode;
	}

	public void setAudioCodec(NfoAudioCodec audioCodec) {
		this.audioCodec = audioCodec;
	}

	public void setAudioLang(NfoAudioLang audioLang) {
		this.audioLang = audioLang;
	}

	public void setAudioChannels(NfoAudioChannels audioChannels) {
		this.audioChannels = audioChannels;
	}

	public void setCreateAudioNode(boolean createAudioNode) {
		this.createAudioNode = createAudioNode;
	}

	/**
	 * Always returns true, even for unreadable or unwritable files; failures are reported only
	 * through bgw.
	 */
	@Override
	protected boolean rename(AbstractBrolWorker<T> bgw, File file, int percent) {
		changes = new ArrayList<String>();
		errors = new ArrayList<String>();
		Document doc;
		try {
			// Any parse failure, such as a missing file or malformed XML, is reported and the file
			// is left untouched.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
					"[" + percent + "%] Fichier nfo illisible : " + file.getName() + " (" + e.getMessage() + ")");
			return true;
		}
		Element root = doc.getDocumentElement();
		// searchText is a regular expression passed to replaceAll, so "." matches any character
		// and replaceText may use group references like $1.
		if (searchText != null && searchText.length() > 0) {
			replaceInTexts(root);
		}
		// Only the last extension is stripped: "Show.S01E02.nfo" becomes "Show.S01E02", which the
		// patterns must match as a whole.
		String baseName = file.getName().replaceFirst("\\.[^.]*$", "");
		if (readSeasonFromFilename) {
			adaptNumber(root, baseName, seasonTitlePattern, seasonTitleMatchPsn, "season", readSeasonDisplayFromFilename);
		}
		if (readEpisodeFromFilename) {
			adaptNumber(root, baseName, episodTitlePattern, episodTitleMatchPsn, "episode", readEpisodeDisplayFromFilename);
		}
		if (cleanEpisodTitle) {
			// With create false, a missing title is not added; an existing one is emptied and
			// logged only if it was not already empty.
			setValue(root, "title", "", false);
		}
		if (cleanPlot) {
			setValue(root, "plot", "", false);
		}
		// Each call does nothing for a NO_CHANGE value; otherwise it walks
		// fileinfo/streamdetails/stream and writes one child.
		setStreamValue(root, "video", "codec", videoCodec, createVideoNode);
		setStreamValue(root, "video", "aspect", videoAspect, createVideoNode);
		setStreamValue(root, "video", "width", videoWidth, createVideoNode);
		setStreamValue(root, "video", "height", videoHeight, createVideoNode);
		setStreamValue(root, "audio", "codec", audioCodec, createAudioNode);
		setStreamValue(root, "audio", "language", audioLang, createAudioNode);
		setStreamValue(root, "audio", "channels", audioChannels, createAudioNode);
		// Errors are reported but do not stop the write, so edits already made are still saved.
		if (!errors.isEmpty()) {
			bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
					"[" + percent + "%] " + file.getName() + " : " + String.join(", ", errors));
		}
		// next is read before removal so detaching a comment does not cut the walk short; only
		// prolog nodes before root are visited.
		if (!changes.isEmpty() && brandText != null && brandText.trim().length() > 0) {
			// the generator comments before the root element are replaced by the brand
			for (Node node = doc.getFirstChild(); node != null && node != root;) {
				Node next = node.getNextSibling();
				if (node.getNodeType() == Node.COMMENT_NODE) {
					doc.removeChild(node);
				}
				node = next;
			}
			// The new comment sits directly before root and is not itself counted as a change.
			doc.insertBefore(doc.createComment("created on "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " - " + brandText.trim()), root);
		}
		// An unchanged file is neither written nor branded; only a remark is reported.
		if (changes.isEmpty()) {
			bgw.reportProgress(EProgressInfo.REMARK.getValue(), "[" + percent + "%] Non modifié : " + file.getName());
			return true;
		}
		boolean done = true;
		// In test mode the change list is still reported with done true, so a dry run shows what
		// would be written.
		if (!isTestOnly()) {
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
				// The source file is overwritten in place, encoded as UTF-8.
				transformer.transform(new DOMSource(doc), new StreamResult(file));
			} catch (Exception e) {
				bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(),
						"[" + percent + "%] Erreur d'écriture de " + file.getName() + " : " + e.getMessage());
				done = false;
			}
		}
		// The report carries the file name, the joined changes, and done, which is false after a
		// failed write.
		bgw.reportProgress(percent, new Object[]{ file.getName(), String.join(", ", changes), done });
		return true;
	}

	/**
	 * Recurses depth-first through elements; each changed text or CDATA node adds
	 * "parentName=newText", so an element with several text children may add several entries.
	 */
	private void replaceInTexts(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				String text = child.getNodeValue();
				String newText = text.replaceAll(searchText, replaceText);
				if (!newText.equals(text)) {
					child.setNodeValue(newText);
					changes.add(node.getNodeName() + "=" + newText.trim());
				}
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				replaceInTexts(child);
			}
		}
	}

	/**
	 * Takes the season or episode number from the file name (group matchPsn of the pattern) and
	 * writes it with its display value (displayseason/displayepisode).
	 */
	private void adaptNumber(Element root, String baseName, String pattern, int matchPsn, String tag, NfoAdaptNumber display) {
		// A missing pattern or a negative group index is logged as an error; group 0, the whole
		// match, is accepted.
		if (pattern == null || matchPsn < 0) {
			errors.add(tag + " : position invalide");
			return;
		}
		Matcher matcher = Pattern.compile(pattern).matcher(baseName);
		// A name that does not match, or a group index beyond the pattern's groups, is skipped
		// silently.
		if (!matcher.matches() || matchPsn > matcher.groupCount()) {
			return;
		}
		String number;
		try {
			// Parsing then printing normalises the number: a group " 05" gives "5"; non-numeric
			// text is skipped silently.
			number = Integer.toString(Integer.parseInt(matcher.group(matchPsn).trim()));
		} catch (NumberFormatException e) {
			return;
		}
		// create is true, so a missing season or episode element is appended under root.
		setValue(root, tag, number, true);
		// DEFAULT writes -1 into display plus tag, USE_NUMBER copies the number, and any other
		// value leaves it; e.g. episode 5 with USE_NUMBER sets displayepisode to 5.
		if (NfoAdaptNumber.DEFAULT.equals(display)) {
			setValue(root, "display" + tag, "-1", true);
		} else if (NfoAdaptNumber.USE_NUMBER.equals(display)) {
			setValue(root, "display" + tag, number, true);
		}
	}

	/**
	 * Compares the constant's name, so each enum type's own NO_CHANGE constant is skipped; a null
	 * value also does nothing.
	 */
	private void setStreamValue(Element root, String stream, String tag, INfoEnum value, boolean create) {
		if (value != null && !"NO_CHANGE".equals(value.name())) {
			setStreamValue(root, stream, tag, value.getNfoValue(), create);
		}
	}

	private void setStreamValue(Element root, String stream, String tag, String value, boolean create) {
		// An empty string is not skipped here and writes an empty element.
		if (value == null || INfoEnum.NO_CHANGE.equals(value)) {
			return;
		}
		// With create false, a missing level yields null and nothing below it is written.
		Element fileinfo = getChild(root, "fileinfo", create);
		Element details = (fileinfo == null) ? null : getChild(fileinfo, "streamdetails", create);
		Element streamNode = (details == null) ? null : getChild(details, stream, create);
		if (streamNode != null) {
			setValue(streamNode, tag, value, create);
		}
	}

	private void setValue(Element parent, String tag, String value, boolean create) {
		Element element = getChild(parent, tag, create);
		// value must not be null; rewriting an identical text logs nothing.
		if (element != null && !value.equals(element.getTextContent())) {
			element.setTextContent(value);
			// Stream tags get their stream as prefix, e.g. "audio/channels=6"; others appear as
			// "season=2".
			changes.add(("video".equals(parent.getNodeName()) || "audio".equals(parent.getNodeName())
					? parent.getNodeName() + "/" : "") + tag + "=" + value);
		}
	}

	/**
	 * Only direct children are searched and the first match wins; with create true an empty
	 * element is appended last, otherwise null is returned.
	 */
	private Element getChild(Element parent, String tag, boolean create) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE && tag.equals(children.item(i).getNodeName())) {
				return (Element)children.item(i);
			}
		}
		if (!create) {
			return null;
		}
		Element element = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(element);
		return element;
	}
}
