/*
 * Builds an earlier variant of the Belgian citizen front panel on top of DefaultFrontPanel.
 * initGUI lets the parent build its layout first, then places this card's fields on the parent's
 * data panel with fixed anchors, including three given-name fields, a map label, a chip label and
 * the photo. After the parent constructor returns, customizeBeGUI adds an arrow label and loads
 * the Belgian map image. The header panel is created lazily, and main previews a FrontPanel rather
 * than an instance of this class.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.be;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.eid.control.eidpart.EidCardFrontHeaderPanel;
import be.cyritec.swing.eid.control.eidpart.IEidPart;
import be.cyritec.swing.eid.control.eidpart.front.FrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.DefaultFrontPanel;

import com.cloudgarden.layout.AnchorConstraint;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class BeCitizenFrontPanel_Old extends DefaultFrontPanel {

	private static final long serialVersionUID = -3898859606339288827L;
	private IEidPart headerPanel;

	/**
	 * Constructor
	 */
	public BeCitizenFrontPanel_Old() {
		this(EidDocumentType.BELGIAN_CITIZEN);
	}

	/**
	 * Constructor
	 */
	public BeCitizenFrontPanel_Old(IEidDocumentType iEidDocumentType) {
		// The parent constructor receives the document type; customizeBeGUI runs only after that
		// constructor has returned.
		super(iEidDocumentType);
		customizeBeGUI();
	}

	protected void customizeBeGUI() {
		try {
			// The arrow label is pinned 59 px down and 12 px from the left. Its right and bottom
			// edges are ANCHOR_NONE, so it keeps its preferred size.
			getDataPanel().add(getArrowLabel(false), new AnchorConstraint(59, 52, 683, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		} catch (Exception exception) {
			// A failure to add the arrow is only printed; the map image is still set on the next
			// line.
			exception.printStackTrace();
		}
		// The map label gets the Belgian map image from BrolImagesEid.MAP_BE through
		// BrolImageUtils.
		getBeMapLabel().setImage(BrolImageUtils.getImage(BrolImagesEid.MAP_BE));
	}
	@Override
	protected IEidPart getHeaderPanel() {
		// Overrides the parent's header with a lazily created EidCardFrontHeaderPanel that is
		// reused on later calls.
		if (headerPanel==null) {
			headerPanel=new EidCardFrontHeaderPanel();
		}
		return headerPanel;
	}
	
	public static void main(String[] args) {
		JFrame frame=new JFrame();
		FrontPanel frontPanel = new FrontPanel();
		// The preview uses FrontPanel, colored for the Belgian citizen type and its original
		// version.
		frontPanel.setEidColors(EidDocumentType.BELGIAN_CITIZEN, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(frontPanel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected void initGUI() {
		// The parent builds its layout first, so the additions below land on the data panel it
		// supplies.
		super.initGUI();
		try {
			getDataPanel().add(getIdentityValidityTextField(), new AnchorConstraint(230, 166, 853, 14, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getIdentityValidityLabel(), new AnchorConstraint(206, 266, 750, 14, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// The sex field is anchored 35 px down and 12 px from the right. Its left and bottom
			// edges are ANCHOR_NONE, so it keeps its preferred width at the right edge.
			getDataPanel().add(getSexTextField(), new AnchorConstraint(35, 12, 191, 914, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			getDataPanel().add(getSexLabel(), new AnchorConstraint(10, 12, 88, 900, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			// The map label starts one pixel above the data panel's top and 77 px from the right,
			// and keeps its preferred size otherwise.
			getDataPanel().add(getBeMapLabel(), new AnchorConstraint(-1, 77, 957, 171, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			getDataPanel().add(getPhotoLabel(), new AnchorConstraint(69, 12, 957, 808, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			getDataPanel().add(getNationalityTextField(), new AnchorConstraint(122, 167, 598, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getNationalityLabel(), new AnchorConstraint(99, 167, 501, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getChipLabel(), new AnchorConstraint(59, 197, 612, 43, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getBirthTextField(), new AnchorConstraint(74, 167, 353, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getBirthLabel(), new AnchorConstraint(53, 167, 264, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getNameTextField(), new AnchorConstraint(2, 167, 83, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getNameLabel(), new AnchorConstraint(5, 130, 72, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// The given-name row is split into three fields using relative edges in thousandths of
			// the width. The first field's right edge is at 463, the second runs from 471 to 645,
			// and the third starts at 653 and ends 167 px from the right.
			getDataPanel().add(getFirstnameTextField(), new AnchorConstraint(28, 463, 187, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getFirstnameLabel(), new AnchorConstraint(31, 205, 175, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getCardNumberTextField(), new AnchorConstraint(172, 169, 860, 172, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getCardNumberLabel(), new AnchorConstraint(148, 167, 754, 173, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getDataPanel().add(getFirstname2TextField(), new AnchorConstraint(28, 645, 223, 471, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			getDataPanel().add(getFirstname3TextField(), new AnchorConstraint(28, 167, 223, 653, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this panel itself as the component to embed.
	 */
	@Override
	public JPanel getPanel() {
		return this;
	}

}
