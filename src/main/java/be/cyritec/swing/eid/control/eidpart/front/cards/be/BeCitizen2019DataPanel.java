/*
 * Shows the front-side identity fields of a Belgian citizen card in its 2019 layout, on a panel
 * that uses an AnchorLayout. Each label and field is created lazily by its getter, mostly through
 * the shared EidComponentsFactory, and initGUI places them on the panel. setIDData copies values
 * from an IDData into whichever fields already exist, formatting the birth date, card number,
 * validity date and national number along the way. A null IDData routes to clearData, which blanks
 * every field and clears the photo through the inherited clearEidPhoto. The photo label is also
 * built lazily, and getChipLabel supplies no chip.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.be;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.IEidDocumentType;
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

import org.apache.commons.logging.LogFactory;

public class BeCitizen2019DataPanel extends AbstractBeDataPanel {

	/**
	 * Java runs field initializers only after the superclass constructor returns, so initGUI
	 * fetches the singleton again itself before any getter uses this field.
	 */
	private EidComponentsFactory componentsFactory=EidComponentsFactory.getInstance();
	/**
	 * Created in initData and used by setIDData without a null check, so initData must have run
	 * before a birth date can be shown.
	 */
	private SimpleDateFormat birthdateFormat;
	private static final long serialVersionUID = 650400985134962575L;
	private JLabel identityValidityLabel;
	private JTextField identityValidityTextField;
	private ScaledImageLabel pictureLabel;
	private JFormattedTextField cardNumberTextField;
	private JLabel cardNumberLabel;
	private JLabel nationalNumberLabel;
	private JTextField birthTextField;
	private JLabel birthdateLabel;
	private JTextField nationalityTextField;
	private JLabel nationalityLabel;
	private JTextField genderTextField;
	private JLabel genderLabel;
	private JTextField nationalNumberTextField;
	private JLabel firstnamesLabel;
	private JLabel nameLabel;
	private JTextField firstnameTextField;
	private JTextField nameTextField;
	private final int inputWidthSmall=325;
	private final int inputWidth=451;
	private IEidDocumentType iEidDocumentType;

	/**
	 * Constructor
	 */
	public BeCitizen2019DataPanel() {
		// The panel is fixed to the Belgian citizen document type, whatever card data is later
		// shown.
		super(EidDocumentType.BELGIAN_CITIZEN);
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#setIDData(be.lorretia.eid.objects.IDData)
	 */
	@Override
	public void setIDData(IDData beIDData) {
		LogFactory.getLog(getClass()).debug("setIDData");
		// A null IDData is treated as "no card" and blanks the panel rather than leaving stale
		// values.
		if (beIDData!=null) {
			// Each field is null-checked because the getters create components lazily; a field
			// that was never built is skipped instead of being created here.
			if (nameTextField!=null) nameTextField.setText(beIDData.getName());
			// Only the first given name is shown, not the full list of given names.
			if (firstnameTextField!=null) firstnameTextField.setText(beIDData.get1stFirstname());
			// Concatenating with an empty string turns whatever getSex returns into text, so a
			// null value would show as "null".
			if (genderTextField!=null) genderTextField.setText(""+beIDData.getSex());
			if (birthTextField!=null) {
				// The pattern is "dd MMM yyyy", so a birth date of 5 March 1980 becomes "05 Mar
				// 1980" in an English default locale; the month abbreviation follows the JVM
				// default locale.
				birthTextField.setText(birthdateFormat.format(beIDData.getBirthDate()));
			}
			if (nationalityTextField!=null) nationalityTextField.setText(beIDData.getNationality());
			// The formatted field takes its content through setValue, using the string built by
			// EidSwingHelper.formatCardNumber, so its formatter sees the already formatted number.
			if (cardNumberTextField!=null) cardNumberTextField.setValue(EidSwingHelper.formatCardNumber(beIDData.getCardNumber()));
			if (identityValidityTextField!=null) {
				// The validity date uses the shared card-validity pattern from EidSwingHelper, not
				// the panel's own birth date pattern.
				identityValidityTextField.setText(EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(beIDData.getValidTo()));
			}
			if (nationalNumberTextField!=null) nationalNumberTextField.setText(EidSwingHelper.formatNationalRegisterNumber(beIDData.getNationalNumber()));
		} else {
			clearData();
		}
		
	}

	@Override
	public void clearData() {
		if (nameTextField!=null) nameTextField.setText("");
		if (firstnameTextField!=null) firstnameTextField.setText("");
		if (genderTextField!=null) genderTextField.setText("");
		if (birthTextField!=null) birthTextField.setText("");
		if (nationalityTextField!=null) nationalityTextField.setText("");
		// The formatted field is reset with setValue so that its value and the text it displays
		// stay in step.
		if (cardNumberTextField!=null) cardNumberTextField.setValue("");
		if (identityValidityTextField!=null) identityValidityTextField.setText("");
		if (nationalNumberTextField!=null) nationalNumberTextField.setText("");

		// Clearing data also drops the displayed photo, so an absent card leaves no image from a
		// previous card.
		clearEidPhoto();
	}

	@Override
	protected ScaledImageLabel getChipLabel() {
		// no chip label on this card version
		return null;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel#getPhotoLabel()
	 */
	@Override
	protected ScaledImageLabel getPhotoLabel() {
		// Built once on first call; later calls, including the one from initGUI, return the same
		// label.
		if (pictureLabel==null) {
			// The factory view starts at 142 by 182 and shows the default citizen photo until a
			// real one is set.
			pictureLabel = componentsFactory.getImageView("pictureLabelIcon", new Dimension(142, 182),
					EidComponentsFactory.getDefaultPhoto(EidDocumentType.BELGIAN_CITIZEN));

			// The preferred size is overridden after creation to 238 by 226 (236+2 by 265-39),
			// which the layout then uses in place of the factory size.
			pictureLabel.setPreferredSize(new Dimension(236+2, 265-39));
		}
		return pictureLabel;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel#initData()
	 */
	@Override
	protected void initData() {
		super.initData();
		// The parent's initialization runs first; the birth date formatter is then created for
		// setIDData to use.
		birthdateFormat=new SimpleDateFormat("dd MMM yyyy");
	}

	@Override
	protected void initGUI() {
		componentsFactory=EidComponentsFactory.getInstance();
		try {
			AnchorLayout thisLayout =  new AnchorLayout();
			this.setLayout(thisLayout);
			// The preferred height is 371 and the minimum is 295, while the width is 635 in both,
			// so only the height can shrink.
			this.setPreferredSize(new Dimension(635, 371));
			this.setMinimumSize(new Dimension(635, 295));
			// AnchorConstraint takes top, right, bottom and left values followed by their anchor
			// types. ANCHOR_ABS means pixels from that edge, ANCHOR_REL means thousandths of the
			// parent size, and ANCHOR_NONE leaves that edge to the preferred size. Here the card
			// number field sits 278 px down and 12 px from the right, with its left edge at
			// 413/1000 of the width, which is about 262 px on a 635 px panel.
			this.add(getCardNumberJTextField(), new AnchorConstraint(278, 12, 726, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getCardNumberLabel(), new AnchorConstraint(256, 12, 649, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getNationalNumberLabel(), new AnchorConstraint(203, 12, 532, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getBirthdateTextField(), new AnchorConstraint(168, 13, 464, 682, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getBirthdateLabel(), new AnchorConstraint(124, 13, 394, 682, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			// Nationality and gender share the birth date row at 168 px. Their right edges are
			// relative, so the row's split moves with the panel width.
			this.add(getNationalityTextField(), new AnchorConstraint(168, 673, 464, 515, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getNationalityLabel(), new AnchorConstraint(124, 673, 379, 515, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getGenderTextField(), new AnchorConstraint(168, 506, 464, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getGenderLabel(), new AnchorConstraint(124, 507, 341, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getNationalNumberTextField(), new AnchorConstraint(225, 12, 598, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			// The name and given-name rows start 12 px from the left edge and sit above the photo,
			// which begins at 129 px.
			this.add(getFirstnamesLabel(), new AnchorConstraint(76, 394, 224, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getNameLabel(), new AnchorConstraint(15, 394, 76, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getIdentityValidityTextField(), new AnchorConstraint(333, 12, 981, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getIdentityValidityLabel(), new AnchorConstraint(311, 12, 274, 413, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getFirstnameTextField(), new AnchorConstraint(95, 394, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(getNameTextField(), new AnchorConstraint(39, 394, 91, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// The photo is anchored absolutely at top 129, bottom 16 and left 12, so it stretches
			// vertically as the panel grows. Its right edge is relative to the width.
			this.add(getPhotoLabel(), new AnchorConstraint(129, 394, 16, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a standalone frame showing the empty panel; the frame is disposed of on close.
	 */
	public static void main(String[] args) {
		JFrame frame=new JFrame();
		frame.getContentPane().add(new BeCitizen2019DataPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Gets the nameTextField
	 * @return nameTextField
	 */
	public JTextField getNameTextField() {
		if (this.nameTextField==null) {
			// The factory builds the field with a component name and a width of 238.
			nameTextField=componentsFactory.getTextField("nameTextField", 238);
		}
		return nameTextField;
	}

	/**
	 * Gets the firstnameTextField
	 * @return firstnameTextField
	 */
	public JTextField getFirstnameTextField() {
		if (this.firstnameTextField==null) {
			firstnameTextField=componentsFactory.getTextField("firstnameTextField", 238);
		}
		return firstnameTextField;
	}
	
	/**
	 * Gets the identityValidityTextField
	 * @return identityValidityTextField
	 */
	public JTextField getIdentityValidityTextField() {
		if (this.identityValidityTextField==null) {
			identityValidityTextField=componentsFactory.getTextField("identityValidityTextField", 361);
		}
		return identityValidityTextField;
	}
	
	/**
	 * Gets the identityValidityLabel
	 * @return identityValidityLabel
	 */
	public JLabel getIdentityValidityLabel() {
		if (this.identityValidityLabel==null) {
			// Factory labels take a default bilingual HTML text, a component name, a width and a
			// key string. Several keys on this 2019 panel end in "2016".
			identityValidityLabel=componentsFactory.getLabel("<html>Expire le / <i>Expires on</i></html>",
					"identityValidityLabel",
					361,
					"label.validity.2016");
		}
		return identityValidityLabel;
	}
	
	/**
	 * Gets the nameLabel
	 * @return nameLabel
	 */
	public JLabel getNameLabel() {
		if (this.nameLabel==null) {
			nameLabel=componentsFactory.getLabel("<html>Nom / <i>Name</i></html>",
					"nameLabel",
					238,
					"label.name");
		}
		return nameLabel;
	}

	/**
	 * Gets the firstnamesLabel
	 * @return firstnamesLabel
	 */
	public JLabel getFirstnamesLabel() {
		if (this.firstnamesLabel==null) {
			firstnamesLabel=componentsFactory.getLabel("<html>Pr\u00e9noms / <i>Given names</i></html>",
					"firstnamesLabel",
					238,
					"label.firstnames");
		}
		return firstnamesLabel;
	}

	/**
	 * Gets the nationalNumberTextField
	 * @return nationalNumberTextField
	 */
	public JTextField getNationalNumberTextField() {
		if (this.nationalNumberTextField==null) {
			nationalNumberTextField=componentsFactory.getTextField("nationalNumberTextField", 361);
		}
		return nationalNumberTextField;
	}
	
	/**
	 * Gets the genderLabel
	 * @return genderLabel
	 */
	public JLabel getGenderLabel() {
		if (this.genderLabel==null) {
			genderLabel=componentsFactory.getLabel("<html>Sexe /<br><i>Sex</i></html>",
					"genderLabel",
					60,
					"label.gender.2016");
			// The height of 38 leaves room for the two lines that the HTML line break creates.
			genderLabel.setPreferredSize(new Dimension(60, 38));
		}
		return genderLabel;
	}

	/**
	 * Gets the genderTextField
	 * @return genderTextField
	 */
	public JTextField getGenderTextField() {
		if (this.genderTextField==null) {
			// Gender, nationality and birth date use plain JTextFields rather than factory ones.
			// Each starts with dash placeholder text until setIDData or clearData overwrites it.
			genderTextField=new JTextField();
			genderTextField.setText("--");
			genderTextField.setPreferredSize(new Dimension(59, 23));
		}
		return genderTextField;
	}

	/**
	 * Gets the nationalityLabel
	 * @return nationalityLabel
	 */
	public JLabel getNationalityLabel() {
		if (this.nationalityLabel==null) {
			nationalityLabel=componentsFactory.getLabel("<html>Nationalit\u00e9 /<br>Nationality</html>",
					"nationalityLabel",
					100,
					"label.nationality");
			nationalityLabel.setPreferredSize(new Dimension(100, 38));
		}
		return nationalityLabel;
	}

	/**
	 * Gets the nationalityTextField
	 * @return nationalityTextField
	 */
	public JTextField getNationalityTextField() {
		if (this.nationalityTextField==null) {
			nationalityTextField=new JTextField();
			nationalityTextField.setText("---");
			nationalityTextField.setPreferredSize(new Dimension(100, 23));
		}
		return nationalityTextField;
	}

	/**
	 * Gets the birthdateLabel
	 * @return birthdateLabel
	 */
	public JLabel getBirthdateLabel() {
		if (this.birthdateLabel==null) {
			birthdateLabel=componentsFactory.getLabel("<html>Date de naissance /<br><i>Date of birth</i></html>",
					"birthdateLabel",
					189,
					"label.birth.date2016");
			birthdateLabel.setPreferredSize(new Dimension(189, 38));
		}
		return birthdateLabel;
	}

	/**
	 * Gets the birthdateTextField
	 * @return birthdateTextField
	 */
	public JTextField getBirthdateTextField() {
		// The getter is named for "birthdate", but the field it fills is birthTextField, which
		// setIDData and clearData use.
		if (this.birthTextField==null) {
			birthTextField=new JTextField();
			birthTextField.setText("---");
			birthTextField.setPreferredSize(new Dimension(189, 23));
		}
		return birthTextField;
	}
	
	/**
	 * Gets the nationalNumberLabel
	 * @return nationalNumberLabel
	 */
	public JLabel getNationalNumberLabel() {
		if (this.nationalNumberLabel==null) {
			nationalNumberLabel=componentsFactory.getLabel("<html>N\u00b0 Registre national / <i>National Register N\u00b0</i></html>",
					"nationalNumberLabel",
					361,
					"label.regnum.2016");
		}
		return nationalNumberLabel;
	}

	/**
	 * Gets the cardNumberLabel
	 * @return cardNumberLabel
	 */
	public JLabel getCardNumberLabel() {
		if (this.cardNumberLabel==null) {
			cardNumberLabel=componentsFactory.getLabel("<html>N\u00b0 Carte / <i>Card N\u00b0</i></html>",
					"cardNumberLabel",
					361,
					"label.card.number");
		}
		return cardNumberLabel;
	}

	/**
	 * Gets the cardNumberTextField
	 * @return cardNumberTextField
	 */
	public JFormattedTextField getCardNumberJTextField() {
		if (this.cardNumberTextField==null) {
			// The card-number formatter is attached first; the factory then applies the same
			// naming and width customization used by the other 361-wide fields.
			cardNumberTextField=new JFormattedTextField(EidSwingHelper.CARD_NUMBER_FORMATTER);
			componentsFactory.customizeTextField(cardNumberTextField, "cardNumberTextField", 361);
		}
		return cardNumberTextField;
	}

}
