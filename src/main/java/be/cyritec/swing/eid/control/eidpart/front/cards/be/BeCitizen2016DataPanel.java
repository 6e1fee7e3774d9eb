/*
 * Fills and lays out the data side of a Belgian citizen card front: name, first name, sex, place
 * and date of birth, nationality, card number and validity, next to chip, arrow, map and photo
 * images. Each component is created lazily by its getter, mostly through the shared
 * EidComponentsFactory, and initGUI adds them all to a fixed-size AnchorLayout. setIDData then
 * writes card values into whichever fields exist, warning about each missing one, and depends on
 * the birth date format that initData creates. Null data, like clearData, blanks every field and
 * the photo.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.be;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BeCitizen2016DataPanel extends AbstractBeDataPanel {
	
	private EidComponentsFactory componentsFactory = EidComponentsFactory.getInstance();
	/**
	 * Pattern dd MMM yyyy in the default locale: a birth date of 3 March 1990 is shown as 03 Mar
	 * 1990 under an English locale. Created in initData.
	 */
	private SimpleDateFormat birthdateFormat;
	private ScaledImageLabel chipLabel;
	private ScaledImageLabel pictureLabel;
	private ScaledImageLabel beMapLabel;
	private ScaledImageLabel arrowLabel;
	private JLabel identityValidityLabel;
	private JTextField identityValidityTextField;
	private JFormattedTextField cardNumberTextField;
	private JLabel cardNumberLabel;
	private JTextField birthTextField;
	private JLabel birthdateLabel;
	private JTextField nationalityTextField;
	private JLabel nationalityLabel;
	private JTextField genderTextField;
	private JLabel genderLabel;
	private JLabel firstnamesLabel;
	private JLabel nameLabel;
	private JTextField firstnameTextField;
	private JTextField nameTextField;
	/**
	 * Width handed to the factory for the name, first name and validity components; each getter
	 * then sets its own preferred size, so this is not their final width.
	 */
	private final int inputWidthSmall = 325;
	private final int inputWidth = 451;

	public BeCitizen2016DataPanel() {
		super(EidDocumentType.BELGIAN_CITIZEN);
	}

	/**
	 * Sets the card data into the fields, or clears them when no data is given
	 */
    @Override
	public void setIDData(IDData beIDData) {
		// The logger is looked up on every call and named after the runtime class, so subclasses
		// log under their own name.
		Log log = LogFactory.getLog(getClass());
		log.debug("setIDData");
		// Each field is checked separately because it exists only once its getter has run; a
		// missing field is logged and skipped while the rest are still filled.
		if (beIDData != null) {
			if (nameTextField != null) {
				nameTextField.setText(beIDData.getName());
			} else {
				log.warn("no nameTextField present");
			}
			if (firstnameTextField != null) {
				firstnameTextField.setText(beIDData.get1stFirstname());
			} else {
				log.warn("no firstnameTextField present");
			}
			if (genderTextField != null) {
				// Concatenating with an empty string turns the sex value into text whatever its
				// type.
				genderTextField.setText("" + beIDData.getSex());
			} else {
				log.warn("no genderTextField present");
			}
			if (birthTextField != null) {
				// Place and formatted date are joined by one space, e.g. Brussels with 3 March
				// 1990 gives Brussels 03 Mar 1990; birthdateFormat is set only by initData, so
				// this line needs it to have run.
				birthTextField
						.setText(String.format("%s %s",
								beIDData.getBirthPlace(),
								birthdateFormat.format(beIDData
										.getBirthDate())));
			} else {
				log.warn("no birthTextField present");
			}
			if (nationalityTextField != null) {
				nationalityTextField.setText(beIDData.getNationality());
			} else {
				log.warn("no nationalityTextField present");
			}
			if (cardNumberTextField != null) {
				// setValue rather than setText, because this is a JFormattedTextField whose card
				// number formatter renders the value that EidSwingHelper.formatCardNumber
				// prepares.
				cardNumberTextField.setValue(EidSwingHelper
						.formatCardNumber(beIDData.getCardNumber()));
			} else {
				log.warn("no cardNumberTextField present");
			}
			if (identityValidityTextField != null) {
				identityValidityTextField
						.setText(EidSwingHelper.formatCardValidity(
								beIDData.getValidFrom(),
								beIDData.getValidTo()));
			} else {
				log.warn("no identityValidityTextField present");
			}
		} else {
			// Null data is handled by logging a warning and blanking the panel, photo included,
			// through clearData.
			log.warn("no data to set");
			clearData();
		}
	}

    /** Clears all the data and image from the panel */
    @Override
	public void clearData() {
		if (nameTextField != null) {
			nameTextField.setText("");
		}
		if (firstnameTextField != null) {
			firstnameTextField.setText("");
		}
		if (genderTextField != null) {
			genderTextField.setText("");
		}
		if (birthTextField != null) {
			birthTextField.setText("");
		}
		if (nationalityTextField != null) {
			nationalityTextField.setText("");
		}
		if (cardNumberTextField != null) {
			// The formatted field is emptied through setValue, the same way setIDData fills it.
			cardNumberTextField.setValue("");
		}
		if (identityValidityTextField != null) {
			identityValidityTextField.setText("");
		}
		// The photo is cleared through the inherited clearEidPhoto even when none of the text
		// fields exist yet.
		clearEidPhoto();
	}

	@Override
	protected ScaledImageLabel getChipLabel() {
		// Created once and cached, so initGUI and later callers share the same label; the
		// preferred size repeats the 125 by 102 given to the factory so the layout keeps it.
		if (chipLabel == null) {
			chipLabel = componentsFactory.getImageView("chipLabel",
					new Dimension(125, 102),
					BrolImageUtils.getImage(BrolImagesEid.CHIP));
			chipLabel.setPreferredSize(new Dimension(125, 102));
			chipLabel.setImage(BrolImageUtils
					.getImage(BrolImagesEid.CHIP));
		}
		return chipLabel;
	}

	@Override
	protected ScaledImageLabel getPhotoLabel() {
		if (pictureLabel == null) {
			// Starts with the factory's default photo at 142 by 182; the layout in initGUI
			// stretches it beyond that size.
			pictureLabel = componentsFactory.getImageView("pictureLabelIcon",
					new Dimension(142, 182),
					componentsFactory.getDefaultPhoto());
		}
		return pictureLabel;
	}

    @Override
	protected void initData() {
		// The superclass setup runs first; the date format created here is what setIDData needs to
		// show the birth date.
		super.initData();
		birthdateFormat = new SimpleDateFormat("dd MMM yyyy");
	}

    @Override
	protected void initGUI() {
		// Fetched again because field initialisers such as the one on componentsFactory run only
		// after the superclass constructor returns; if this method is reached from that
		// constructor, the field would still be null here.
		componentsFactory = EidComponentsFactory.getInstance();
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			// The panel is held at 635 by 377 as both preferred and minimum size, so the relative
			// anchors below, given in thousandths of the panel size, resolve against at least
			// these dimensions.
			this.setPreferredSize(new Dimension(635, 377));
			this.setMinimumSize(new Dimension(635, 377));
			// AnchorConstraint takes top, right, bottom and left, then an anchor type for each side.
			this.add(getCardNumberJTextField(),
					new AnchorConstraint(224, 569, 726, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getCardNumberLabel(),
					new AnchorConstraint(200, 569, 649, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getBirthdateTextField(),
					new AnchorConstraint(114, 807, 464, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getBirthdateLabel(), new AnchorConstraint(74, 807, 394, 222,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getNationalityTextField(),
					new AnchorConstraint(153, 643, 464, 327, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getNationalityLabel(),
					new AnchorConstraint(146, 507, 379, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// Gender field: left edge at 838 thousandths of the width, about 532 px at 635, right
			// edge 13 px from the right, about 622 px, leaving roughly the 90 px its preferred
			// size asks for.
			this.add(getGenderTextField(),
					new AnchorConstraint(114, 13, 464, 838, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getGenderLabel(), new AnchorConstraint(74, 980, 341, 838,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getFirstnamesLabel(), new AnchorConstraint(41, 304, 224, 12,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getNameLabel(), new AnchorConstraint(15, 304, 76, 12, AnchorConstraint.ANCHOR_ABS,
					AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getIdentityValidityTextField(),
					new AnchorConstraint(277, 567, 759, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getIdentityValidityLabel(),
					new AnchorConstraint(253, 567, 667, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getFirstnameTextField(), new AnchorConstraint(38, 981, 0, 221,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// Name field spans from 222 px to 981 thousandths of the width; at 635 px that ends
			// near 623 px, a width of about 401, close to the 400 its preferred size asks for.
			this.add(getNameTextField(), new AnchorConstraint(12, 981, 91, 222,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getBeMapLabel(), new AnchorConstraint(150, 714, 558, 597,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			// The photo is anchored on all four sides: in a 635 by 377 panel it runs from about
			// 450 px (709 thousandths) to 625 px across and from 150 px to 361 px down, so it
			// grows with the panel.
			this.add(getPhotoLabel(), new AnchorConstraint(150, 10, 16, 709,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
			// Right and bottom are ignored, so the chip and arrow keep their preferred
			// sizes from their top-left anchors.
			this.add(getChipLabel(), new AnchorConstraint(87, 304, 484, 67,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getArrowLabel(), new AnchorConstraint(87, 88, 484, 12,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Auto-generated main method 
	 */
	public static void main(String[] args) {
		// Shows the panel alone in a frame; no card data is set, so the fields keep their
		// placeholder text.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BeCitizen2016DataPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public ScaledImageLabel getBeMapLabel() {
		if (beMapLabel == null) {
			// The factory is asked for 77 by 58, then the preferred size is replaced with 51 by 50
			// before the label is laid out.
			beMapLabel = componentsFactory.getImageView("beMapLabel",
					new Dimension(77, 58),
					BrolImageUtils.getImage(BrolImagesEid.MAP_BG));
			beMapLabel.setPreferredSize(new Dimension(51, 50));
		}
		return beMapLabel;
	}

	public ScaledImageLabel getArrowLabel() {
		if (arrowLabel == null) {
			arrowLabel = componentsFactory.getImageView("arrowLabel",
					new Dimension(44, 102),
					BrolImageUtils.getImage(BrolImagesEid.ARROW_BE));
			arrowLabel.setPreferredSize(new Dimension(44, 102));
			arrowLabel.setImage(BrolImageUtils
					.getImage(BrolImagesEid.ARROW_BE));
		}
		return arrowLabel;
	}

	public JTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = componentsFactory.getTextField("nameTextField",
					inputWidthSmall);
			nameTextField.setPreferredSize(new Dimension(400, 22));
		}
		return nameTextField;
	}
	
	public JTextField getFirstnameTextField() {
		if (firstnameTextField == null) {
			firstnameTextField = componentsFactory.getTextField(
					"firstnameTextField", inputWidthSmall);
			firstnameTextField.setPreferredSize(new Dimension(401, 22));
		}
		return firstnameTextField;
	}
	
	public JTextField getIdentityValidityTextField() {
		if (identityValidityTextField == null) {
			identityValidityTextField = componentsFactory.getTextField(
					"identityValidityTextField", inputWidthSmall);
			identityValidityTextField.setPreferredSize(new Dimension(348, 22));
		}
		return identityValidityTextField;
	}
	
	public JLabel getIdentityValidityLabel() {
		if (identityValidityLabel == null) {
			// Unlike the other labels, this one is built by the factory with the key
			// label.validity besides its fixed French and English HTML text; the rest are plain
			// JLabels.
			identityValidityLabel = componentsFactory
					.getLabel(
							"<html>Valide du - au / <i>Valid from - until</i></html>",
							"identityValidityLabel", inputWidthSmall,
							"label.validity");
			identityValidityLabel.setPreferredSize(new Dimension(348, 16));
		}
		return identityValidityLabel;
	}
	
	public JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel();
			nameLabel.setText("<html>Nom / <i>Name</i></html>");
			nameLabel.setPreferredSize(new Dimension(181, 16));
		}
		return nameLabel;
	}
	
	public JLabel getFirstnamesLabel() {
		if (firstnamesLabel == null) {
			firstnamesLabel = new JLabel();
			firstnamesLabel.setText("<html>Prénoms / <i>Given names</i></html>");
			firstnamesLabel.setPreferredSize(new Dimension(181, 16));
		}
		return firstnamesLabel;
	}
	
	public JLabel getGenderLabel() {
		if (genderLabel == null) {
			genderLabel = new JLabel();
			genderLabel.setText("<html>Sexe / <i>Sex</i></html>");
			genderLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			genderLabel.setPreferredSize(new Dimension(90, 34));
		}
		return genderLabel;
	}
	
	public JTextField getGenderTextField() {
		if (genderTextField == null) {
			genderTextField = new JTextField();
			// The -- placeholder shows until setIDData or clearData overwrites it; clearData
			// leaves the field empty rather than restoring the placeholder.
			genderTextField.setText("--");
			genderTextField.setPreferredSize(new Dimension(90, 23));
		}
		return genderTextField;
	}
	
	public JLabel getNationalityLabel() {
		if (nationalityLabel == null) {
			nationalityLabel = new JLabel();
			nationalityLabel.setText("<html>Nationalité /<br>Nationality</html>");
			nationalityLabel.setPreferredSize(new Dimension(100, 38));
		}
		return nationalityLabel;
	}
	
	public JTextField getNationalityTextField() {
		if (nationalityTextField == null) {
			nationalityTextField = new JTextField();
			// Same placeholder rule as the gender field, here with ---.
			nationalityTextField.setText("---");
			nationalityTextField.setPreferredSize(new Dimension(81, 23));
		}
		return nationalityTextField;
	}
	
	public JLabel getBirthdateLabel() {
		if (birthdateLabel == null) {
			birthdateLabel = new JLabel();
			birthdateLabel
					.setText("<html>Lieu et date de naissance / <i>Place and date of birth</i></html>");
			birthdateLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			birthdateLabel.setPreferredSize(new Dimension(290, 34));
		}
		return birthdateLabel;
	}
	
	public JTextField getBirthdateTextField() {
		if (birthTextField == null) {
			birthTextField = new JTextField();
			birthTextField.setText("---");
			birthTextField.setPreferredSize(new Dimension(290, 23));
		}
		return birthTextField;
	}
	
	public JLabel getCardNumberLabel() {
		if (cardNumberLabel == null) {
			cardNumberLabel = new JLabel();
			cardNumberLabel.setText("<html>N° Carte / <i>Card N°</i></html>");
			cardNumberLabel.setPreferredSize(new Dimension(139, 16));
		}
		return cardNumberLabel;
	}
	
	public JFormattedTextField getCardNumberJTextField() {
		if (cardNumberTextField == null) {
			// Built directly with the shared CARD_NUMBER_FORMATTER rather than through
			// getTextField, then styled by the factory at width 139.
			cardNumberTextField = new JFormattedTextField(
					EidSwingHelper.CARD_NUMBER_FORMATTER);
			cardNumberTextField.setPreferredSize(new Dimension(139, 23));
			componentsFactory.customizeTextField(cardNumberTextField,
					"cardNumberTextField", 139);
		}
		return cardNumberTextField;
	}

}
