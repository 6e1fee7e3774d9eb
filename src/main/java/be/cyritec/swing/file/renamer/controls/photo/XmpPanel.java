/*
 * A Swing panel that reads five rights and creator metadata values from a photo through ExifTool,
 * lets the user fill them from a preset, and writes them into a copy of the photo. The constructor
 * builds the preset model, lays out the components, attaches the model to the combo box and then
 * wires the fill button. customizeGUI needs both the model from initData and the combo box from
 * initGUI, so that order must hold. setPhotoOptionsPanel must be called before the first setFile,
 * because setFile asks that panel for the ExifTool path. The ExifTool instance is created once,
 * lazily, and setFile, save and getExtraTags all reuse it.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.meta.IPTCTag;
import be.cyritec.model.file.meta.PhotoTagsHelper;
import be.cyritec.model.file.meta.PhotoshopTag;
import be.cyritec.model.file.meta.XMPTag;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;
import com.thebuzzmedia.exiftool.ExifTool;
import com.thebuzzmedia.exiftool.ExifToolBuilder;
import com.thebuzzmedia.exiftool.Tag;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class XmpPanel extends JPanel {

	private static final long serialVersionUID = 7296295941562436309L;

	/**
	 * Entries of the preset combo box; toString returns the display text, so that text is what the
	 * combo box shows, and the fill action acts only when DEFAULT is selected.
	 */
	private enum XMPPreset {
		DEFAULT("Par défaut"),
		TEST("test");
		String display;
		XMPPreset(String display) { this.display = display; }
		public String toString() { return display; }
	}
	private JLabel copyrightLabel;
	JTextField copyrightTextField;
	private JComboBox<XmpPanel.XMPPreset> presetsComboBox;
	private JButton fillPresetButton;
	JTextField usageTermsTextField;
	private JLabel usageTermsLabel;
	JTextField creatorWebsiteTextField;
	private JLabel creatorWebsiteLabel;
	JTextField creatorFunctionTextField;
	private JLabel creatorFunctionLabel;
	/**
	 * When selected, the fill action replaces fields that already hold text; when cleared, it only
	 * fills empty fields.
	 */
	private JCheckBox overrideByPresetsCheckBox;
	JTextField creatorTextField;
	private JLabel creatorLabel;
	private ComboBoxModel<XmpPanel.XMPPreset> presetsComboBoxModel;
	/**
	 * Stays null until setFile finds a non-empty path; while null, save shows a warning and
	 * getExtraTags returns an empty string.
	 */
	private ExifTool exifTool;
	/**
	 * Gives the ExifTool path to setFile; if it is not set when setFile first runs, the call fails
	 * with a NullPointerException.
	 */
	private PhotoOptionsPanel photoOptionsPanel;
	/**
	 * The file last passed to setFile; while it is null, save does nothing and getExtraTags
	 * returns an empty string.
	 */
	private File originalFile;
	
	public XmpPanel() {
		super();
		initData();
		initGUI();
		customizeGUI();
		initListeners();
	}
	
	/**
	 * Closes the ExifTool instance when the panel is garbage-collected; nothing else in this class
	 * closes it.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if ( exifTool != null ) {
			exifTool.close();
		}
	}
	
	public void setPhotoOptionsPanel(PhotoOptionsPanel photoOptionsPanel) {
		this.photoOptionsPanel = photoOptionsPanel;
	}

	/**
	 * Copies the original file, then writes the five field values into the copy. An empty field is
	 * written as an empty string. An IOException from the copy or from setImageMeta reaches the
	 * caller, and a failure while writing leaves an unmodified copy behind.
	 */
	public void save() throws IOException {
		if ( originalFile != null ) {
			if ( exifTool != null ) {
				String extension = FileUtils.getFileExtension(originalFile);
				// The copy sits beside the original, and the original file is left untouched. For
				// example, photo.jpg with extension jpg gives photo.jpg_copy.jpg; a later save
				// replaces that copy.
				Path destination = Paths.get(originalFile.getParent(),originalFile.getName() + "_copy." + extension);
				Files.copy(originalFile.toPath(), destination, StandardCopyOption.REPLACE_EXISTING);
				// Keys of both XMPTag and IPTCTag share one Map<Tag,String>, so a single
				// setImageMeta call writes all five values.
				Map<Tag,String> tags = new HashMap<>();
				tags.put(XMPTag.RIGHTS_USAGE_TERMS, usageTermsTextField.getText());
				tags.put(XMPTag.IPTCCORE_CREATOR_WORK_URL, creatorWebsiteTextField.getText());
				tags.put(XMPTag.DC_RIGHTS, copyrightTextField.getText());
				tags.put(XMPTag.DC_CREATOR, creatorTextField.getText());
				tags.put(IPTCTag.APP_BYLINE_TITLE, creatorFunctionTextField.getText());
				exifTool.setImageMeta(destination.toFile(), tags);
			} else {
				JOptionPane.showMessageDialog(this, "Impossible de trouver ExifTool ", "Erreur de sauvegarde", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Builds a text report of every XMPTag, IPTCTag and PhotoshopTag value in the original file.
	 * Each group is read in its own try block, so a failure in one group appends the exception
	 * message in that group's place and the next group is still read. The output is the header,
	 * then for each group a banner line such as "************ XMP" followed by one "key : value"
	 * line per entry, in the map's iteration order.
	 */
	public String getExtraTags() {
		if ( exifTool != null && originalFile != null ) {
			StringBuilder metadata = new StringBuilder("Metadonnées v1");
			metadata.append("\n************ XMP\n");
			try {
				// Reads originalFile, not the copy made by save, so edits saved to the copy do not
				// show here.
				Map<Tag, String> data = exifTool.getImageMeta(originalFile, Arrays.asList(XMPTag.values()));
				for( Map.Entry<Tag, String> info : data.entrySet() ) {
					metadata.append(String.format("\n%s : %s",info.getKey(),info.getValue()));
				}
			} catch (IOException e) {
				metadata.append(e.getMessage());
				e.printStackTrace();
			}
			metadata.append("\n************ IPTC\n");
			try {
				Map<Tag, String> data = exifTool.getImageMeta(originalFile, Arrays.asList(IPTCTag.values()));
				for( Map.Entry<Tag, String> info : data.entrySet() ) {
					metadata.append(String.format("\n%s : %s",info.getKey(),info.getValue()));
				}
			} catch (IOException e) {
				metadata.append(e.getMessage());
				e.printStackTrace();
			}
			metadata.append("\n************ Photoshop\n");
			try {
				Map<Tag, String> data = exifTool.getImageMeta(originalFile, Arrays.asList(PhotoshopTag.values()));
				for( Map.Entry<Tag, String> info : data.entrySet() ) {
					metadata.append(String.format("\n%s : %s",info.getKey(),info.getValue()));
				}
			} catch (IOException e) {
				metadata.append(e.getMessage());
				e.printStackTrace();
			}
			return metadata.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Stores the file, builds ExifTool if needed, then loads the five tags into the fields. A tag
	 * missing from the result gives null, and setText(null) empties that field. If ExifTool is
	 * still unavailable, a dialog is shown and the fields keep the values of the previous file.
	 */
	public void setFile(File file) {
        originalFile = file;
        // Built only once: after the first successful build, a later change of the path in the
        // options panel is not picked up.
        if ( exifTool == null ) {
        	String exifToolPath = photoOptionsPanel.getExifToolPath();
        	System.out.println("XmpPanel.setFile() path = "+exifToolPath);
        	// A null or empty path leaves exifTool null, which leads to the dialog below.
        	if ( exifToolPath != null && ! exifToolPath.isEmpty() ) {
        		exifTool = new ExifToolBuilder().withPath(exifToolPath).build();
        	}
        }
        System.out.println("XmpPanel.setFile() exiftool==null? "+((exifTool == null)?"oui":"non"));
        if ( exifTool != null ) {
        	try {
        		System.out.println("XmpPanel.setFile() exifTool.getImageMeta");
				// The same five tags that save writes, so the fields round-trip with the written
				// copy.
				Collection<Tag> tagsToUse = Arrays.asList(new Tag[] {XMPTag.RIGHTS_USAGE_TERMS,XMPTag.DC_RIGHTS,XMPTag.DC_CREATOR,XMPTag.IPTCCORE_CREATOR_WORK_URL,IPTCTag.APP_BYLINE_TITLE});
				Map<Tag, String> data = exifTool.getImageMeta(file, tagsToUse);
				usageTermsTextField.setText(data.get(XMPTag.RIGHTS_USAGE_TERMS));
				creatorWebsiteTextField.setText(data.get(XMPTag.IPTCCORE_CREATOR_WORK_URL));
				copyrightTextField.setText(data.get(XMPTag.DC_RIGHTS));
				creatorTextField.setText(data.get(XMPTag.DC_CREATOR));
				creatorFunctionTextField.setText(data.get(IPTCTag.APP_BYLINE_TITLE));
			} catch (IOException e) {
				// Clearing every field on failure keeps values from the previously loaded file
				// from being shown for this one.
				usageTermsTextField.setText(null);
				creatorWebsiteTextField.setText(null);
				copyrightTextField.setText(null);
				creatorTextField.setText(null);
				creatorFunctionTextField.setText(null);
				e.printStackTrace();
			}
        } else {
        	JOptionPane.showMessageDialog(this, "Impossible de localiser ExifTool");
        }
	}

	private void initListeners() {
		// setAction also sets the button text from the action name, so the button reads "Ajouter".
		fillPresetButton.setAction(new AbstractAction("Ajouter") {
			private static final long serialVersionUID = 7296225921582436309L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// getSelectedItem is not null here because the model built in initData selects its
				// first entry; any preset other than DEFAULT does nothing.
				if ( presetsComboBoxModel.getSelectedItem().equals(XMPPreset.DEFAULT) ) {
					// Each field is filled only if overriding is checked or the field is empty.
					// For example, a usage terms field holding text keeps it when the box is
					// cleared and gets the default when it is checked. A null default leaves the
					// field unchanged in both cases.
					if ( overrideByPresetsCheckBox.isSelected() || usageTermsTextField.getText().isEmpty() ) {
						Object data = PhotoTagsHelper.getDefaultTag(XMPTag.RIGHTS_USAGE_TERMS);
						if ( data != null ) {
							usageTermsTextField.setText(data.toString());
						}
					}
					if ( overrideByPresetsCheckBox.isSelected() || creatorWebsiteTextField.getText().isEmpty() ) {
						Object data = PhotoTagsHelper.getDefaultTag(XMPTag.IPTCCORE_CREATOR_WORK_URL);
						if ( data != null ) {
							creatorWebsiteTextField.setText(data.toString());
						}
					}
					if ( overrideByPresetsCheckBox.isSelected() || copyrightTextField.getText().isEmpty() ) {
						Object data = PhotoTagsHelper.getDefaultTag(XMPTag.DC_RIGHTS);
						if ( data != null ) {
							copyrightTextField.setText(data.toString());
						}
					}
					if ( overrideByPresetsCheckBox.isSelected() || creatorTextField.getText().isEmpty() ) {
						Object data = PhotoTagsHelper.getDefaultTag(XMPTag.DC_CREATOR);
						if ( data != null ) {
							creatorTextField.setText(data.toString());
						}
					}
					if ( overrideByPresetsCheckBox.isSelected() || creatorFunctionTextField.getText().isEmpty() ) {
						Object data = PhotoTagsHelper.getDefaultTag(IPTCTag.APP_BYLINE_TITLE);
						if ( data != null ) {
							creatorFunctionTextField.setText(data.toString());
						}
					}
				}
			}
			
		});
	}

	/**
	 * Runs after initData and initGUI, since it needs both the model and the combo box.
	 */
	private void customizeGUI() {
		presetsComboBox.setModel(presetsComboBoxModel);
	}

	private void initData() {
		// A DefaultComboBoxModel built from an array selects its first element, so DEFAULT is
		// selected at startup.
		presetsComboBoxModel = new DefaultComboBoxModel<>(XMPPreset.values());
	}

	/**
	 * Adds each component with an AnchorConstraint and a preferred size: the override checkbox,
	 * the preset combo box and the fill button, then five label and text field pairs.
	 */
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new Dimension(547, 387));
			{
				overrideByPresetsCheckBox = new JCheckBox();
				add(overrideByPresetsCheckBox, new AnchorConstraint(922, 355, 20, 189, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
				overrideByPresetsCheckBox.setText("Ecraser les valeurs si présentes?");
				overrideByPresetsCheckBox.setPreferredSize(new java.awt.Dimension(266, 20));
				overrideByPresetsCheckBox.setHideActionText(true);
				// The checkbox text is placed before the box and the pair is aligned to the
				// trailing side.
				overrideByPresetsCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
				overrideByPresetsCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
			}
			{
				presetsComboBox = new JComboBox<>();
				add(presetsComboBox, new AnchorConstraint(920, 102, 18, 551, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
				presetsComboBox.setPreferredSize(new java.awt.Dimension(242, 23));
			}
			{
				fillPresetButton = new JButton();
				add(fillPresetButton, new AnchorConstraint(920, 11, 18, 884, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
				fillPresetButton.setPreferredSize(new java.awt.Dimension(78, 23));
			}
			{
				copyrightLabel = new JLabel();
				add(copyrightLabel, new AnchorConstraint(5, 336, 195, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				copyrightLabel.setText("Mention de copyright");
				copyrightLabel.setPreferredSize(new java.awt.Dimension(154, 26));
				copyrightLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				copyrightTextField = new JTextField();
				add(copyrightTextField, new AnchorConstraint(5, 17, 195, 175, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				copyrightTextField.setPreferredSize(new java.awt.Dimension(355, 26));
			}
			{
				creatorLabel = new JLabel();
				add(creatorLabel, new AnchorConstraint(43, 336, 395, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorLabel.setText("Créateur");
				creatorLabel.setPreferredSize(new java.awt.Dimension(154, 26));
				creatorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				creatorTextField = new JTextField();
				add(creatorTextField, new AnchorConstraint(43, 17, 395, 175, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorTextField.setPreferredSize(new java.awt.Dimension(355, 26));
			}
			{
				creatorFunctionLabel = new JLabel();
				add(creatorFunctionLabel, new AnchorConstraint(81, 336, 596, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorFunctionLabel.setText("Créateur : Fonction");
				creatorFunctionLabel.setPreferredSize(new java.awt.Dimension(154, 26));
				creatorFunctionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				creatorFunctionTextField = new JTextField();
				add(creatorFunctionTextField, new AnchorConstraint(81, 17, 596, 175, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorFunctionTextField.setPreferredSize(new java.awt.Dimension(355, 26));
			}
			{
				creatorWebsiteLabel = new JLabel();
				add(creatorWebsiteLabel, new AnchorConstraint(119, 336, 796, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorWebsiteLabel.setText("Créateur : site(s) Web");
				creatorWebsiteLabel.setPreferredSize(new java.awt.Dimension(154, 26));
				creatorWebsiteLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				creatorWebsiteTextField = new JTextField();
				add(creatorWebsiteTextField, new AnchorConstraint(119, 17, 796, 175, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				creatorWebsiteTextField.setPreferredSize(new java.awt.Dimension(355, 26));
			}
			{
				usageTermsLabel = new JLabel();
				add(usageTermsLabel, new AnchorConstraint(157, 336, 997, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				usageTermsLabel.setText("Conditions d'utilisation");
				usageTermsLabel.setPreferredSize(new java.awt.Dimension(154, 26));
				usageTermsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				usageTermsTextField = new JTextField();
				add(usageTermsTextField, new AnchorConstraint(157, 17, 997, 175, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				usageTermsTextField.setPreferredSize(new java.awt.Dimension(355, 26));
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so construction continues with whichever
			// components were created before it.
			e.printStackTrace();
		}
	}

}
