/*
 * Draws the back face of a Belgian citizen card at a preferred size of 635 by 371 pixels. It shows
 * an issue date label and field, a photo, the chip, chip logo, arrow, qCode and BEL images, and an
 * MRZ text pane along the bottom. Each component is built once by its getter and cached in a
 * field, and initGUI calls the getters and places the results with anchor constraints. setIDData
 * fills the issue date from the card's valid-from date and sets the MRZ text, clearData blanks
 * them, and setEidColors restyles the panel for a document type.
 */
package be.cyritec.swing.eid.control.eidpart.back.be;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.DefaultFrontPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.apache.commons.logging.LogFactory;

public class V2019BackPanel extends AbstractBeDataPanel {

	private static final long				serialVersionUID		= 650400985134962575L;
	/**
	 * Supplies the issue date label; initGUI assigns it again before building components, so the
	 * label getter does not depend on when this initializer runs.
	 */
	private EidComponentsFactory		componentsFactory		= EidComponentsFactory.getInstance();
	private JLabel									issueDateLabel;
	private JTextField							issueDateTextField;
	private ScaledImageLabel				pictureLabel;
	private JTextPane								bottomTextArea;
	/**
	 * Image handed to the photo label when it is created, taken for the Belgian citizen document
	 * type.
	 */
	private Image										defaultPhoto				= EidComponentsFactory.getDefaultPhoto(EidDocumentType.BELGIAN_CITIZEN);
	private final int						inputWidthSmall			= 325;
	private final int						inputWidth				= 451;
	private ScaledImageLabel				qCodeLabel;
	private ScaledImageLabel				chipLabel;
	private ScaledImageLabel				chipLogoLabel;
	private ScaledImageLabel				arrowLabel;
	private ScaledImageLabel				belLabel;
	
	public V2019BackPanel() {
		super(EidDocumentType.BELGIAN_CITIZEN);
		setBackground(getIEidDocumentType().getEidBackground());
	}
	
	@Override
	public void setIDData(IDData beIDData) {
		LogFactory.getLog(getClass()).debug("setIDData");
		// Only non-null data fills the issue date; null data goes through clearData instead.
		if (beIDData != null) {
			if (issueDateTextField != null) {
				// Shows the card's valid-from date as the issue date, formatted with the shared
				// card validity format.
				issueDateTextField.setText(EidSwingHelper.CARD_VALIDITY_DATE_FORMAT.format(beIDData.getValidFrom()));
			} else {
				LogFactory.getLog(getClass()).warn("no identityValidityTextField present");
			}
		} else {
			// Reset
			clearData();
		}
		
		// Runs on both branches, so after clearData the MRZ pane receives whatever geMRZ returns
		// for null data rather than staying blank.
		getMRZContainer().setText(EidModelHelper.geMRZ(beIDData));
	}
	
	@Override
	public void clearData() {
		// Expects initGUI to have created these components through their getters; unlike
		// setIDData, no null check is made here.
		issueDateTextField.setText("");
		bottomTextArea.setText("");
		getMRZContainer().setText("");
	}
	
	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
		// The superclass call comes first, so the background and component styling applied here
		// are the last to take effect.
		super.setEidColors(iEidDocumentType, version);
		setBackground(iEidDocumentType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
	}
	
	/**
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel#getPhotoLabel()
	 */
	@Override
	protected ScaledImageLabel getPhotoLabel() {
		if (pictureLabel == null) {
			// Built once and cached; the later preferred size of 132 by 170 is what the anchor
			// layout uses, because the photo's right and bottom sides are free.
			pictureLabel = DefaultFrontPanel.getImageView("pictureLabelIcon", new Dimension(142, 182), defaultPhoto);
			pictureLabel.setPreferredSize(new Dimension(132, 170));
		}
		return pictureLabel;
	}
	
	/**
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel#getChipLabel()
	 */
	@Override
	protected ScaledImageLabel getChipLabel() {
		if (chipLabel == null) {
			// Cached like the photo; its 108 by 102 preferred size is what the layout gives it in
			// the left column.
			chipLabel = DefaultFrontPanel.getImageView("chipLabel", new Dimension(142, 182), BrolImageUtils.getImage(BrolImagesEid.CHIP));
			chipLabel.setPreferredSize(new Dimension(108, 102));
		}
		return chipLabel;
	}
	
	@Override
	protected void initGUI() {
		// Set before the getters below run, since getIssueDateLabel reads this field.
		componentsFactory = EidComponentsFactory.getInstance();
		try {
			{
				AnchorLayout thisLayout = new AnchorLayout();
				setLayout(thisLayout);
				// The photo ends at 75 + 170 = 245 pixels and the 107-pixel MRZ starts at 371 -
				// 107 = 264, so the image rows and the MRZ do not overlap at this height.
				this.setPreferredSize(new java.awt.Dimension(635, 371));
				this.setMinimumSize(new java.awt.Dimension(635, 295));
				
				// AnchorConstraint takes the top, right, bottom and left values, then their anchor
				// types. ANCHOR_REL values are thousandths of the container and ANCHOR_ABS values
				// are pixels from the container's side; a free (ANCHOR_NONE) side leaves the
				// preferred size. The MRZ keeps to the bottom edge, over the full width.
				add(getMRZContainer(), new AnchorConstraint(712, 0, 0, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS));
				
				// Left 328 and right 9 are both fixed, so the field stretches: at the 635 width it
				// is 635 - 328 - 9 = 298 pixels wide, while its free bottom keeps the 20-pixel
				// height.
				add(getIssueDateTextField(), new AnchorConstraint(48, 9, 0, 328, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
				// The 36-pixel label starting at y 6 ends at 42, leaving a 6-pixel gap above the
				// field at 48; both use the same left and right anchors.
				add(getIssueDateLabel(), new AnchorConstraint(6, 9, 0, 328, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
				
				// The photo shares the 328-pixel left edge with the issue date column and starts
				// just under the field, which ends at 48 + 20 = 68.
				add(getPhotoLabel(), new AnchorConstraint(75, 0, 0, 328, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// The left column starts here: the 104-pixel-tall qCode image spans y 12 to 116,
				// and the chip below it starts at 130.
				add(getQCodeLabel(), new AnchorConstraint(12, 0, 0, 20, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
				
				add(getChipLabel(), new AnchorConstraint(130, 0, 0, 20, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				
				// The chip spans x 20 to 128, so the logo at 140 sits 12 pixels to its right and
				// 20 pixels below the chip's top.
				add(getChipLogoLabel(), new AnchorConstraint(150, 0, 0, 140, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				add(getArrowLabel(), new AnchorConstraint(12, 0, 0, 200, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// At x 470 the 137-pixel image ends at 607, inside the 635 width and to the right
				// of the photo, which ends at 328 + 132 = 460.
				add(getBELLabel(), new AnchorConstraint(100, 0, 0, 470, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				
			}
		} catch (Exception e) {
			// Layout failures are only printed; the panel keeps whatever was added before the
			// exception.
			e.printStackTrace();
		}
	}
	
	/**
	 * Demo launcher that shows the panel in a frame; each click on the photo switches the
	 * application locale.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		V2019BackPanel panel = new V2019BackPanel();
		frame.getContentPane().add(panel);
		
		// Reads the field directly, so it relies on construction having already created the photo
		// label.
		panel.pictureLabel.addMouseListener(new MouseAdapter() {
			
			List<Locale>	locales	= new ArrayList<Locale>(Arrays.asList(java.util.Locale.ENGLISH, new Locale("de"), new Locale("nl"), java.util.Locale.FRENCH));
			// Index of the current locale; it starts at English, so the first click moves to
			// German.
			int						i		= 0;
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
				// Pre-increment then wrap: from French at index 3 the next click gives 4, which
				// resets to 0, English.
				if (++i >= locales.size()) {
					i = 0;
				}
				
				LanguageHelper.setLocale(locales.get(i));
				System.out.println("Demo click... " + Locale.getDefault().getDisplayLanguage());
				
			}
		});
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * 
	 * @return qCodeLabel lazy load instance
	 */
	public ScaledImageLabel getQCodeLabel() {
		if (qCodeLabel == null) {
			// Cached image view with a 108 by 104 preferred size, placed by initGUI at the top of
			// the left column.
			qCodeLabel = DefaultFrontPanel.getImageView("qCodeLabel", new Dimension(142, 182), BrolImageUtils.getImage(BrolImagesEid.QCODE_BROLDEV));
			qCodeLabel.setPreferredSize(new Dimension(108, 104));
		}
		return qCodeLabel;
	}
	
	public ScaledImageLabel getChipLogoLabel() {
		if (chipLogoLabel == null) {
			chipLogoLabel = DefaultFrontPanel.getImageView("chipLogoLabel", new Dimension(142, 182), BrolImageUtils.getImage(BrolImagesEid.CHIPSET_LOGO_BE));
			chipLogoLabel.setPreferredSize(new Dimension(58, 32));
		}
		return chipLogoLabel;
	}

	public ScaledImageLabel getArrowLabel() {
		if (arrowLabel == null) {
			// Arrow image, 54 by 96, placed by initGUI at x 200, to the right of the qCode image,
			// which ends at x 128.
			arrowLabel = DefaultFrontPanel.getImageView("chipLogoLabel", new Dimension(142, 182), BrolImageUtils.getImage(BrolImagesEid.ARROW_BE));
			arrowLabel.setPreferredSize(new Dimension(54, 96));
		}
		return arrowLabel;
	}

	public ScaledImageLabel getBELLabel() {
		if (belLabel == null) {
			belLabel = DefaultFrontPanel.getImageView("belLabel", new Dimension(142, 182), BrolImageUtils.getImage(BrolImagesEid.LOGO_BEL));
			belLabel.setPreferredSize(new Dimension(137, 64));
		}
		return belLabel;
	}

	
	/**
	 * 
	 * @return issueDateTextField lazy load instance
	 */
	public JTextField getIssueDateTextField() {
		if (issueDateTextField == null) {
			// inputWidthSmall goes to the factory, but the preferred size set next and the anchors
			// in initGUI decide the shown size; only the 20-pixel height survives the stretch to
			// 298 pixels.
			issueDateTextField = DefaultFrontPanel.getTextField("identityValidityTextField", inputWidthSmall);
			issueDateTextField.setPreferredSize(new Dimension(418, 20));
		}
		return issueDateTextField;
	}
	
	/**
	 * 
	 * @return issueDateLabel lazy load instance
	 */
	public JLabel getIssueDateLabel() {
		if (issueDateLabel == null) {
			// HTML lets one label show both languages, with the English part in italics; the
			// component name, the 418 width and the last argument go to the factory together with
			// this text.
			issueDateLabel = componentsFactory.getLabel("<html>Date et lieu de délivrance / <i>Date and place of issue</i></html>", "identityValidityLabel",
					418, "label.issue.dateandplace");
			issueDateLabel.setPreferredSize(new Dimension(418, 36));
			// Bottom alignment keeps the text against the lower edge of its 36-pixel box, next to
			// the field below.
			issueDateLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		}
		return issueDateLabel;
	}
	
	/**
	 * 
	 * @return bottomTextArea (MRZ container) lazy load instance
	 */
	private JTextPane getMRZContainer() {
		if (bottomTextArea == null) {
			// Its 635 by 107 preferred size gives the MRZ the height the layout keeps, because the
			// pane's top side is free.
			bottomTextArea = EidComponentsFactory.getMRZContainer();
			bottomTextArea.setPreferredSize(new Dimension(635, 107));
		}
		return bottomTextArea;
	}
	
}
