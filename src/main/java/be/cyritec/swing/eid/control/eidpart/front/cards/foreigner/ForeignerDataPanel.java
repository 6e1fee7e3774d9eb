/*
 * Swing panel that shows the identity data read from a foreigner's eID card: name, first names,
 * validity date, place and date of issue, document category and national register number, with a
 * photo and two fixed images. initGUI places every component on an AnchorLayout through lazy
 * getters. Each getter builds its component through the shared EidComponentsFactory on first call
 * and returns that same instance afterwards, so initGUI, setIDData and clearData all work on the
 * same fields. setIDData keeps the record it receives and fills the fields, or clears them on
 * null. setLanguage replays the kept record so locale-dependent text is rebuilt.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.foreigner;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Composant permettant d'afficher les informations principales présentes sur la puce de la cate d'identité electronique Belge.
 */
public class ForeignerDataPanel extends AbstractBeDataPanel {

	private static final long serialVersionUID = 650400985134962575L;
	// Composants considérés comme constants (qui ne dépendent pas de méthodes initFields) :
	private EidComponentsFactory componentsFactory = EidComponentsFactory.getInstance();

	private JLabel observationsLabel;

	private JLabel titleCategoryLabel;

	private JTextField deliveryTextField;

	private JLabel deliveryLabel;

	private JLabel identityValidityLabel;

	private JTextField identityValidityTextField;

	private ScaledImageLabel beBlasonLabel;


	private ScaledImageLabel pictureLabel;

	private JTextArea observationsTextArea;

	private JTextArea titleCategoryTextArea;

	private JTextField firstnameTextField;

	private JTextField nameTextField;

	private ScaledImageLabel chipLabel;

	/**
	 * Placeholder image for the photo label, always taken for FOREIGNER_A whatever document type
	 * the constructor receives.
	 */
	private Image defaultPhoto = EidComponentsFactory.getDefaultPhoto(EidDocumentType.FOREIGNER_A);
	/**
	 * Width given to the factory for the name, first-name and validity fields and for the validity
	 * and issue labels; the wider 451 goes to the issue field and the category and observations
	 * components.
	 */
	private final int inputWidthSmall = 325;
	private final int inputWidth = 451;
	/**
	 * Last record given to setIDData, replayed by setLanguage; a null call stores null here too.
	 */
	private IDData beIDData;

	/**
	 * Defaults the document type to FOREIGNER_A.
	 */
	public ForeignerDataPanel() {
		this(EidDocumentType.FOREIGNER_A);
	}

	public ForeignerDataPanel(IEidDocumentType iEidDocumentType) {
		super(iEidDocumentType);
	}

	/** For testing purposes. */
	public static void main(String[] args) {
		// Shows the panel alone in a frame; DISPOSE_ON_CLOSE frees the window when it is closed.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new ForeignerDataPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/** Initialisation des composants graphiques. */
	@Override
	protected void initGUI() {
		// Field initializers run only after the superclass constructor returns, so if initGUI is
		// called from there the field is still null; assigning it here keeps the getters below
		// usable.
		componentsFactory = EidComponentsFactory.getInstance();
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);

			// Fixed 635x295 preferred and minimum size, the base against which the anchor values
			// below are laid out.
			this.setPreferredSize(new java.awt.Dimension(635, 295));
			this.setMinimumSize(new java.awt.Dimension(635, 295));
			
			
			// Each constraint lists top, right, bottom and left, then their anchor types; the text
			// components share right 783 and left 271 with relative anchors, which lines them up
			// in one column beside the photo.
			this.add(getObservationsTextArea(), new AnchorConstraint(869, 783, 17,
					271, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
			this.add(getTitleCategoryTextArea(), new AnchorConstraint(196, 783, 740,
					271, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
			this.add(getObservationsLabel(), new AnchorConstraint(788, 783, 842, 271,
					AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
			this.add(getTitleCategoryLabel(), new AnchorConstraint(177, 783, 539,
					271, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getDeliveryTextField(), new AnchorConstraint(142, 783, 460, 271,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getDeliveryLabel(), new AnchorConstraint(122, 783, 367, 271, AnchorConstraint.ANCHOR_ABS,
					AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getIdentityValidityTextField(), new AnchorConstraint(88, 783,
					311, 271, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getIdentityValidityLabel(), new AnchorConstraint(67, 783, 274,
					271, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getFirstnameTextField(), new AnchorConstraint(39, 783, 0, 271,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getNameTextField(), new AnchorConstraint(12, 783, 91, 271, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
					AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			// Chip and photo are anchored at an absolute left of 12, and the blason at an absolute
			// top and right of 12, so these stay at fixed offsets from the panel edges.
			this.add(getChipLabel(), new AnchorConstraint(12, 16, 27, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getPhotoLabel(), new AnchorConstraint(105, 243, 8, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS,
					AnchorConstraint.ANCHOR_ABS));
			this.add(getBeBlasonLabel(), new AnchorConstraint(12, 12, 449, 792, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
					AnchorConstraint.ANCHOR_REL));

		} catch (Exception e) {
			// An exception here is only printed; components after the failing add are not placed.
			e.printStackTrace();
		}
	}

	/**
	 * Built once as a 120x120 image view of the blason image, under the component name
	 * "beMapLabel".
	 */
	public ScaledImageLabel getBeBlasonLabel() {

		if (beBlasonLabel == null) {
			beBlasonLabel = componentsFactory.getImageView("beMapLabel",
					new Dimension(120, 120), BrolImageUtils
							.getImage(BrolImagesEid.FOREIGNER_BE_BLASON));
		}
		return beBlasonLabel;
	}

	/**
	 * Overrides the parent's chip view with a 142x71 image specific to foreigner cards.
	 */
	@Override
	public ScaledImageLabel getChipLabel() {

		if (chipLabel == null) {
			chipLabel = componentsFactory.getImageView("chipLabel", new Dimension(
					142, 71), BrolImageUtils.getImage(BrolImagesEid.FOREIGNER_BULL));
		}
		return chipLabel;
	}

	/**
	 * Lazy getter: the first call creates the field through the factory, later calls return the
	 * same instance.
	 */
	public JTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = componentsFactory.getTextField("nameTextField",
					inputWidthSmall);
		}
		return nameTextField;
	}

	public JTextField getFirstnameTextField() {
		if (firstnameTextField == null) {
			firstnameTextField = componentsFactory.getTextField("firstnameTextField",
					inputWidthSmall);

		}
		return firstnameTextField;
	}

	public JTextField getIdentityValidityTextField() {
		if (identityValidityTextField == null) {
			identityValidityTextField = componentsFactory.getTextField(
					"identityValidityTextField", inputWidthSmall);

		}
		return identityValidityTextField;
	}

	public JLabel getIdentityValidityLabel() {
		if (identityValidityLabel == null) {
			// The factory receives a French default text, a component name, the width and a
			// resource key.
			identityValidityLabel = componentsFactory.getLabel(
					"VALABLE JUSQU'AU", "identityValidityLabel", inputWidthSmall,
					"label.validity.fa");

		}
		return identityValidityLabel;
	}

	public JLabel getDeliveryLabel() {
		if (deliveryLabel == null) {
			deliveryLabel = componentsFactory.getLabel(
					"LIEU ET DATE DE DELIVRANCE", "deliveryLabel", inputWidthSmall,
					"label.issue.placeanddate.fa");

		}
		return deliveryLabel;
	}

	public JTextField getDeliveryTextField() {
		if (deliveryTextField == null) {
			deliveryTextField = componentsFactory.getTextField("deliveryTextField",
					inputWidth);
		}
		return deliveryTextField;
	}

	public JLabel getTitleCategoryLabel() {

		if (titleCategoryLabel == null) {
			titleCategoryLabel = componentsFactory.getLabel("CATEGORIE DE TITRE",
					"titleCategoryLabel", inputWidth, "label.fa.cat");

		}
		return titleCategoryLabel;
	}

	public JLabel getObservationsLabel() {

		if (observationsLabel == null) {
			observationsLabel = componentsFactory.getLabel("OBSERVATIONS",
					"observationsLabel", inputWidth, "label.fa.obs");

		}
		return observationsLabel;
	}

	public JTextArea getTitleCategoryTextArea() {
		if (titleCategoryTextArea == null) {
			titleCategoryTextArea = componentsFactory.getTextArea(
					"titleCategoryTextArea", inputWidth);
		}
		return titleCategoryTextArea;
	}

	public JTextArea getObservationsTextArea() {
		if (observationsTextArea == null) {
			observationsTextArea = componentsFactory.getTextArea(
					"observationsTextArea", inputWidth);
		}
		return observationsTextArea;
	}

	/**
	 * Builds "municipality date" from the record. With no municipality the text is only the date,
	 * with no space in front. With a null record or both values missing it is empty, which clears
	 * the field; clearData relies on this.
	 */
	private void setDeliveryInfos(IDData data) {

		String infos = "";
		if (data != null) {
			String municipality = data.getMunicipality();
			if (municipality != null) {
				infos = municipality;
			}

			Date validFrom = data.getValidFrom();
			if (validFrom != null) {
				// A separator is added only when a municipality already precedes the date.
				if (!infos.isEmpty()) {
					infos += " ";
				}
				infos += EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(validFrom);
			}
		}
		getDeliveryTextField().setText(infos);
	}

	/**
	 * Maps the card's numeric document type to an EidDocumentType and picks its text for the
	 * default locale's language: French, English, Dutch or German. Any other language leaves the
	 * text empty.
	 */
	private void setTitlecategory(long doctypeVal) {

		String info = "";
		EidDocumentType docType = EidDocumentType.fromCardValue(doctypeVal);
		// If docType is null, the call on it throws a NullPointerException that is caught here,
		// leaving the text empty; fromCardValue itself sits outside this try.
		try {
			Locale defLoc = Locale.getDefault();
			if (defLoc.getLanguage().equals(Locale.FRENCH.getLanguage())) {
				info = docType.getFr();
			} else if (defLoc.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
				info = docType.getEn();
			} else if (defLoc.getLanguage().equals(new Locale("nl").getLanguage())) {
				info = docType.getNl();
			} else if (defLoc.getLanguage().equals(new Locale("de").getLanguage())) {
				info = docType.getDe();
			}
		} catch (Exception e) {
		}
		// Set even when empty, so a previous card's category never lingers.
		getTitleCategoryTextArea().setText(info);
	}

	@Override
	public void setIDData(IDData beIDData) {

		// Stored before the null check, so setIDData(null) also forgets the previous record.
		this.beIDData = beIDData;

		if (beIDData != null) {
			getNameTextField().setText(beIDData.getName());
			// The shown first names are the first and third values joined by one space.
			getFirstnameTextField().setText(
					beIDData.get1stFirstname() + " " + beIDData.get3rdFirstname());
		getIdentityValidityTextField().setText(
				EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(beIDData
						.getValidTo()));

		// Localized label (key "nationalNumbert", French default) followed by the national number
		// formatted by EidSwingHelper.
		getObservationsTextArea().setText(
				getString("nationalNumbert", "N° d'identification au Registre national ")
						+ EidSwingHelper.formatNationalRegisterNumber(beIDData
								.getNationalNumber()));

		setDeliveryInfos(beIDData);

		setTitlecategory(beIDData.getDocumentType());
		
		}else{
			// A null record empties every field and the photo.
			clearData();
		}
		
		
	}

	@Override
	public void clearData() {
		// Empties each text component and the photo through the inherited clearEidPhoto. beIDData
		// is left unchanged, so a later setLanguage call refills the fields from it.
		getNameTextField().setText("");
		getFirstnameTextField().setText("");
		getIdentityValidityTextField().setText("");
		getObservationsTextArea().setText("");
		// Passing null makes setDeliveryInfos write an empty string.
		setDeliveryInfos(null);
		getTitleCategoryTextArea().setText("");

		clearEidPhoto();
	}

	@Override
	protected ScaledImageLabel getPhotoLabel() {
		// Created at 142x182 with the placeholder photo until a card photo replaces it.
		if (pictureLabel == null) {
			pictureLabel = componentsFactory.getImageView("pictureLabelIcon",
					new Dimension(142, 182), defaultPhoto);
		}
		return pictureLabel;
	}



	/**
	 * The parent updates its own texts first; replaying setIDData then rebuilds the category and
	 * observations text for the new locale.
	 */
	@Override
	public void setLanguage() {
		super.setLanguage();
		setIDData(beIDData);
	}
}
