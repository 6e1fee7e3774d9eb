/*
 * A Swing panel that shows a Belgian citizen's identity card: name, given names, sex, birth place
 * and date, nationality, card number and validity, next to chip, arrow, map and photo images. Each
 * component is built lazily by its getter through the shared componentsFactory, and initGUI calls
 * every getter while placing the result with AnchorLayout constraints. setIDData copies an IDData
 * record into whichever text fields exist, and clearData blanks them. The getters need initGUI to
 * have assigned componentsFactory first, and setIDData needs initData to have created
 * birthdateFormat.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.be;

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
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

/**
 * JPanel used to display the contents of the electronic ID card for a Belgian citizen<br/>
 * See {@link AbstractBeDataPanel} for basic components
 */
public class BeCitizenOriginalDataPanel
		extends AbstractBeDataPanel
{
	/**
	 * Stays null until initGUI assigns the singleton; every lazy getter except getPhotoLabel
	 * dereferences it.
	 */
	private EidComponentsFactory componentsFactory = null;
	/**
	 * Created in initData with pattern "dd MMM yyyy", so a birth date of 5 March 1990 prints as
	 * "05 Mar 1990", with the month abbreviation in the default locale.
	 */
	private SimpleDateFormat birthdateFormat;
	private ScaledImageLabel arrowLabel; //icon pointing out the card Buffered image
	private ScaledImageLabel chipLabel; //chip icon
	private ScaledImageLabel beMapLabel;
	private JTextField identityValidityTextField;
	private JLabel identityValidityLabel;
	private JTextField genderTextField;
	private JLabel genderLabel;
	private JTextField nationalityTextField;
	private JLabel nationalityLabel;
	private JTextField birthTextField;
	private JLabel birthLabel;
	private JTextField nameTextField;
	private JLabel nameLabel;
	private JTextField firstnameTextField;
	private JLabel firstnameLabel;
	private JFormattedTextField cardNumberTextField;
	private JLabel cardNumberLabel;
	/**
	 * Laid out by initGUI, but setIDData and clearData never read or write it.
	 */
	private JTextField firstname2TextField;
	private JTextField firstname3TextField;

	/**
	 * The first call creates and caches the field; later calls return the same instance. setIDData
	 * and clearData therefore see only fields some getter has already created, which is why they
	 * test each field for null.
	 */
	public JTextField getIdentityValidityTextField()
	{
		if ( identityValidityTextField == null )
		{
			identityValidityTextField = componentsFactory.getTextField("identityValidityTextField", 617);
		}
		return identityValidityTextField;
	}

	public JLabel getIdentityValidityLabel()
	{
		if ( identityValidityLabel == null )
		{
			identityValidityLabel = componentsFactory.getLabel("Valide du - au / Valid from - until", "identityValidityLabel", 455,
					"label.validity");
		}
		return identityValidityLabel;
	}

	public JTextField getGenderTextField()
	{
		if ( genderTextField == null )
		{
			genderTextField = componentsFactory.getTextField("genderTextField", 57);
			// Overrides the preferred size the factory gave, so the narrow sex field is 68 by 22
			// pixels.
			genderTextField.setPreferredSize(new java.awt.Dimension(68, 22));
		}
		return genderTextField;
	}

	public JLabel getGenderLabel()
	{
		if ( genderLabel == null )
		{
			genderLabel = componentsFactory.getLabel("<html>Sexe / <br>Sex</html>", "genderLabel", 68, "label.gender");
			// 40 pixels high so both lines of the HTML label fit; it matches the field's width of
			// 68.
			genderLabel.setPreferredSize(new java.awt.Dimension(68, 40));
		}
		return genderLabel;
	}

	public ScaledImageLabel getBeMapLabel()
	{
		if ( beMapLabel == null )
		{
			// Starts with the background map image; customizeGUI later swaps in the Belgian map on
			// this same cached label.
			beMapLabel = componentsFactory.getImageView("beMapLabel", new Dimension(77, 58), BrolImageUtils.getImage(BrolImagesEid.MAP_BG));
		}
		return beMapLabel;
	}

	public JTextField getNationalityTextField()
	{
		if ( nationalityTextField == null )
		{
			nationalityTextField = componentsFactory.getTextField("nationalityTextField", 457);
			// Overrides the factory's preferred size to 173 by 22 pixels.
			nationalityTextField.setPreferredSize(new java.awt.Dimension(173, 22));
		}
		return nationalityTextField;
	}

	public JLabel getNationalityLabel()
	{
		if ( nationalityLabel == null )
		{
			nationalityLabel = componentsFactory.getLabel("<html>Nationalité / <br>Nationality</html>", "nationalityLabel", 457,
					"label.nationality");
			// Two-line label, kept 40 pixels high and aligned to the bottom so its text sits just
			// above the field.
			nationalityLabel.setPreferredSize(new java.awt.Dimension(109, 40));
			nationalityLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		}
		return nationalityLabel;
	}

	public JTextField getBirthTextField()
	{
		if ( birthTextField == null )
		{
			birthTextField = componentsFactory.getTextField("birthTextField", 457);
		}
		return birthTextField;
	}

	public JLabel getBirthLabel()
	{
		if ( birthLabel == null )
		{
			birthLabel = componentsFactory.getLabel("Lieu et date de naissance / Place and date of birth", "birthLabel", 457,
					"label.birth.placeanddate");
		}
		return birthLabel;
	}

	public JTextField getNameTextField()
	{
		if ( nameTextField == null )
		{
			nameTextField = componentsFactory.getTextField("nameTextField", 295);
		}
		return nameTextField;
	}

	public JLabel getNameLabel()
	{
		if ( nameLabel == null )
		{
			nameLabel = componentsFactory.getLabel("Nom / Name", "nameLabel", 90, "label.name");
		}
		return nameLabel;
	}

	public JTextField getFirstnameTextField()
	{
		if ( firstnameTextField == null )
		{
			firstnameTextField = componentsFactory.getTextField("firstnameTextField", 196);
			// Preferred width 121 keeps the first given name clear of the second and third
			// given-name fields placed to its right.
			firstnameTextField.setPreferredSize(new java.awt.Dimension(121, 22));
		}
		return firstnameTextField;
	}

	public JLabel getFirstnameLabel()
	{
		if ( firstnameLabel == null )
		{
			firstnameLabel = componentsFactory.getLabel("Prénoms / Given names", "firstnameLabel", 149, "label.firstnames");
		}
		return firstnameLabel;
	}

	public JFormattedTextField getCardNumberTextField()
	{
		if ( cardNumberTextField == null )
		{
			// this one respects mask, if not blank
			cardNumberTextField = new JFormattedTextField(EidSwingHelper.CARD_NUMBER_FORMATTER);
			componentsFactory.customizeTextField(cardNumberTextField, "cardNumberTextField", 456);
		}
		return cardNumberTextField;
	}

	public JLabel getCardNumberLabel()
	{
		if ( cardNumberLabel == null )
		{
			cardNumberLabel = componentsFactory.getLabel("N° carte / Card No", "cardNumberLabel", 457, "label.card.number");
		}
		return cardNumberLabel;
	}

	public JTextField getFirstname2TextField()
	{
		if ( firstname2TextField == null )
		{
			firstname2TextField = componentsFactory.getTextField("firstname2TextField", 139);
		}
		return firstname2TextField;
	}

	public JTextField getFirstname3TextField()
	{
		if ( firstname3TextField == null )
		{
			firstname3TextField = componentsFactory.getTextField("firstname3TextField", 110);
		}
		return firstname3TextField;
	}

	@Override
	public ScaledImageLabel getChipLabel()
	{
		if ( chipLabel == null )
		{
			Dimension chipDimension = new Dimension(85, 102);
			// The last argument is the tooltip-style text passed to the factory for the chip
			// image.
			chipLabel = componentsFactory.getImageView("chipLabelIcon", chipDimension, BrolImageUtils.getImage(BrolImagesEid.CHIP),
					"Reads the contents of the inserted eID card.");
		}
		return chipLabel;
	}

	public ScaledImageLabel getArrowLabel()
	{
		return getArrowLabel(false);
	}

	/**
	 * The kid flag only picks the image on the first call; once cached, the label is returned as
	 * is. initGUI calls getArrowLabel() first, so a later getArrowLabel(true) still returns the
	 * Belgian arrow.
	 */
	public ScaledImageLabel getArrowLabel(boolean kid)
	{
		if ( arrowLabel == null )
		{
			Dimension arrowDimension = new Dimension(44, 102);
			arrowLabel = componentsFactory.getImageView("arrowLabelIcon", arrowDimension, BrolImageUtils.getImage(kid ? BrolImagesEid.ARROW_KID
					: BrolImagesEid.ARROW_BE));
		}
		return arrowLabel;
	}

	@Override
	public ScaledImageLabel getPhotoLabel()
	{
		// Not cached in this panel: the factory supplies the photo label keyed by the runtime
		// class, so a subclass gets its own key.
		return EidComponentsFactory.getInstance().getPhotoLabel(getClass());
	}

	public BeCitizenOriginalDataPanel()
	{
		// Defaults the document type to a Belgian citizen card.
		this(EidDocumentType.BELGIAN_CITIZEN);
	}

	/**
	 * Lets a subclass show the same layout for another document type.
	 */
	public BeCitizenOriginalDataPanel(IEidDocumentType documentType)
	{
		super(documentType);
	}

	@Override
	public void setIDData(IDData beIDData)
	{
		LogFactory.getLog(getClass()).debug("setIDData");
		// A null record is treated as "no card" and empties every field and the photo.
		if ( beIDData != null )
		{
			if ( nameTextField != null )
			{
				nameTextField.setText(beIDData.getName());
			}
			if ( firstnameTextField != null )
			{
				// Only the first given name goes here; the third goes to its own field below, and
				// nothing writes the second.
				firstnameTextField.setText(beIDData.get1stFirstname());
			}
			else
			{
				LogFactory.getLog(getClass()).warn("no firstnameTextField present");
			}
			if ( firstname3TextField != null )
			{
				firstname3TextField.setText(beIDData.get3rdFirstname());
			}
			else
			{
				LogFactory.getLog(getClass()).warn("no firstname3TextField present");
			}
			if ( genderTextField != null )
			{
				// Concatenation with an empty string turns the sex value, whatever its type, into
				// text; a char 'M' becomes "M".
				genderTextField.setText("" + beIDData.getSex());
			}
			if ( birthTextField != null )
			{
				// Place and date are joined by one space, e.g. "Place 05 Mar 1990";
				// birthdateFormat must already exist, or this line fails.
				birthTextField.setText(String.format("%s %s", beIDData.getBirthPlace(), birthdateFormat.format(beIDData.getBirthDate())));
			}
			else
			{
				LogFactory.getLog(getClass()).warn("no birthTextField present");
			}
			if ( nationalityTextField != null )
			{
				nationalityTextField.setText(beIDData.getNationality());
			}
			if ( cardNumberTextField != null )
			{
				// setValue rather than setText so the value goes through the card-number
				// formatter's mask.
				cardNumberTextField.setValue(EidSwingHelper.formatCardNumber(beIDData.getCardNumber()));
			}
			else
			{
				LogFactory.getLog(getClass()).warn("no cardNumberTextField present");
			}
			if ( identityValidityTextField != null )
			{
				// The helper turns the two validity dates into one text for the single field.
				identityValidityTextField.setText(EidSwingHelper.formatCardValidity(beIDData.getValidFrom(), beIDData.getValidTo()));
			}
			else
			{
				LogFactory.getLog(getClass()).warn("no identityValidityTextField present");
			}
		}
		else
		{
			clearData();
		}
	}

	@Override
	public void clearData()
	{
		// Same null guards as setIDData, since a field may not have been created yet.
		if ( nameTextField != null )
		{
			nameTextField.setText("");
		}
		if ( firstnameTextField != null )
		{
			firstnameTextField.setText("");
		}
		if ( firstname3TextField != null )
		{
			firstname3TextField.setText("");
		}
		if ( genderTextField != null )
		{
			genderTextField.setText("");
		}
		if ( birthTextField != null )
		{
			birthTextField.setText("");
		}
		if ( nationalityTextField != null )
		{
			nationalityTextField.setText("");
		}
		if ( cardNumberTextField != null )
		{
			// Set through setValue like in setIDData, so the formatted field also resets its value
			// and not just its text.
			cardNumberTextField.setValue("");
		}
		if ( identityValidityTextField != null )
		{
			identityValidityTextField.setText("");
		}
		// The photo is cleared through the base class, because this panel does not hold the photo
		// label itself.
		clearEidPhoto();
	}

	@Override
	protected void customizeGUI()
	{
		super.customizeGUI();
		// Replaces the background map image set in getBeMapLabel with the Belgian map.
		getBeMapLabel().setImage(BrolImageUtils.getImage(BrolImagesEid.MAP_BE));
		getGenderLabel().setVerticalAlignment(SwingConstants.BOTTOM);
	}

	@Override
	protected void initData()
	{
		super.initData();
		// The parent's initialisation runs first; then the date format used by setIDData is
		// created.
		birthdateFormat = new SimpleDateFormat("dd MMM yyyy");
	}

	@Override
	public void initGUI()
	{
		// Must run before any getter below, since each getter uses the factory to build its
		// component.
		componentsFactory = EidComponentsFactory.getInstance();
		AnchorLayout dataPanelLayout = new AnchorLayout();
		setLayout(dataPanelLayout);
		// Preferred size 635 by 337 pixels is the reference the relative anchors scale against.
		setPreferredSize(new java.awt.Dimension(635, 337));
		setOpaque(false);
		// An exception here is printed and swallowed, leaving the panel with only the components
		// added before the failure.
		try
		{
			{
				// AnchorConstraint takes top, right, bottom, left; ANCHOR_ABS values are pixels,
				// ANCHOR_REL values are thousandths of the panel size, and ANCHOR_NONE leaves that
				// side to the preferred size. Here top is 230 pixels, left 14 pixels, and the
				// right edge is at 739/1000 of the width, about 469 pixels at 635 wide.
				add(getIdentityValidityTextField(), new AnchorConstraint(230, 739, 853, 14, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getIdentityValidityLabel(), new AnchorConstraint(206, 739, 750, 14, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getGenderTextField(), new AnchorConstraint(74, 12, 191, 914, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			}
			{
				add(getGenderLabel(), new AnchorConstraint(29, 12, 88, 900, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			}
			{
				add(getBeMapLabel(), new AnchorConstraint(50, 86, 342, 745, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			}
			{
				// Top, right and bottom are fixed in pixels and the left edge is at 758/1000 of
				// the width, about 481 pixels at 635 wide, so the photo grows with the panel's
				// height and width.
				add(getPhotoLabel(), new AnchorConstraint(121, 12, 12, 758, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
			}
			{
				add(getNationalityTextField(), new AnchorConstraint(122, 736, 598, 294, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getNationalityLabel(), new AnchorConstraint(99, 444, 501, 173, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getChipLabel(), new AnchorConstraint(85, 197, 612, 72, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getArrowLabel(), new AnchorConstraint(85, 52, 683, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getBirthTextField(), new AnchorConstraint(74, 737, 353, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getBirthLabel(), new AnchorConstraint(53, 737, 264, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getNameTextField(), new AnchorConstraint(2, 737, 83, 172, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getNameLabel(), new AnchorConstraint(5, 130, 72, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getFirstnameTextField(), new AnchorConstraint(28, 463, 187, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getFirstnameLabel(), new AnchorConstraint(31, 205, 175, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getCardNumberTextField(), new AnchorConstraint(172, 734, 860, 172, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getCardNumberLabel(), new AnchorConstraint(148, 737, 754, 173, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Both horizontal edges are relative (471 to 645 thousandths), so the second and
				// third given-name fields widen in step with the panel.
				add(getFirstname2TextField(), new AnchorConstraint(28, 645, 223, 471, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			}
			{
				add(getFirstname3TextField(), new AnchorConstraint(28, 737, 223, 653, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the panel alone in a frame for a visual check; no IDData is passed, so the text fields
	 * stay empty.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		BeCitizenOriginalDataPanel panel = new BeCitizenOriginalDataPanel();
		frame.getContentPane().add(panel);
		// Customises the panel itself for a Belgian citizen card, then its child components on the
		// next line.
		EidSwingHelper.customizeEIDComponent(panel, EidDocumentType.BELGIAN_CITIZEN);
		EidSwingHelper.customizeEIDComponents(panel, EidDocumentType.BELGIAN_CITIZEN);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
