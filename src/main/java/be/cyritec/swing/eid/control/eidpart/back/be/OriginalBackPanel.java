/*
 * Lays out, for the Belgian citizen document type, a national number caption and field, place of
 * issue, authority, a barcode image at the top right, and an MRZ pane along the bottom. Each
 * component is built lazily by its own getter, and initGUI adds them through those getters. Their
 * right edges are anchored relative to the width, so the left column scales with the panel.
 * setIDData writes the formatted national number and the MRZ text. clearData empties each field
 * that already exists and then clears the photo through the base class.
 */
package be.cyritec.swing.eid.control.eidpart.back.be;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.DefaultFrontPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

/**
 * Page arrière de la carte d'identité belge originale
 *
 */
public class OriginalBackPanel extends AbstractBeDataPanel {
	private static final long serialVersionUID = 650400985134962575L;
	private JLabel nationalNumberLabel;
	private JTextField nationalNumberTextField;
	private JTextPane bottomTextArea;
	/**
	 * Width passed to the factory for the national number caption and field; each getter then
	 * overrides the preferred size with 290.
	 */
	private final int inputWidthSmall = 325;

	private JTextField issuerAuthorityTextField;
	private JLabel issuerAuthorityLabel;
	private JTextField issueLocationTextField;
	private JLabel issueLocationLabel;

	private final int inputWidth = 451;

	private ScaledImageLabel barcodeLabel;

	/**
	 * @wbp.parser.constructor
	 */
	public OriginalBackPanel() {
		super(EidDocumentType.BELGIAN_CITIZEN);
		// The background comes from the document type held by the base class, which is the type
		// given to super.
		this.setBackground(getIEidDocumentType().getEidBackground());
	}

	@Override
	public void setIDData(IDData beIDData) {
		LogFactory.getLog(getClass()).debug("setIDData");
		if (beIDData != null) {
			// Guarded, because the field exists only after its getter has run.
			if (nationalNumberTextField != null) {
				nationalNumberTextField.setText(EidSwingHelper.formatNationalRegisterNumber(beIDData.getNationalNumber()));
			}
		} else {
			clearData();
		}

		// Runs even for a null record: getMRZContainer creates the pane if needed, and the text
		// becomes whatever geMRZ returns for null.
		getMRZContainer().setText(
		        EidModelHelper.geMRZ(beIDData));
	}

	@Override
	public void clearData() {
		if (issueLocationTextField != null) {
			issueLocationTextField.setText("");
		}

		if (issuerAuthorityTextField != null) {
			issuerAuthorityTextField.setText("");
		}

		if (bottomTextArea != null) {
			bottomTextArea.setText("");
		}

		if (nationalNumberTextField != null) {
			nationalNumberTextField.setText("");
		}
		clearEidPhoto();
	}

	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType,
	        EidDocumentVersion version) {
		super.setEidColors(iEidDocumentType, version);
		setBackground(iEidDocumentType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
	}

	protected void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new Dimension(635, 371));
			setMinimumSize(new Dimension(635, 295));
			{

				// Rows read top down: national number caption at 9 and field at 63, place-of-issue
				// caption at 104 and field at 126, authority caption at 166 and field at 188.
				add(getIssuerAuthorityTextField(), new AnchorConstraint(188, 476,
				        570, 12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_REL,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));

			}
			{

				add(getIssuerAuthorityLabel(), new AnchorConstraint(166, 476, 491,
				        12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_REL,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));

			}

			{
				add(getIssueLocationTextField(), new AnchorConstraint(126, 476,
				        402, 12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_REL,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getIssueLocationLabel(), new AnchorConstraint(104, 476, 324,
				        12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_REL,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Pinned at 0 to the left, right and bottom edges with the top free, so it spans
				// the width at its preferred 107-pixel height.
				add(getMRZContainer(), new AnchorConstraint(712, 0, 0, 0,
				        AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Right offset 476 is in thousandths of the width: at the preferred 635 pixels it
				// leaves about 302 on the right, so the field runs from x 12 to about 333.
				add(getNationalNumberTextField(), new AnchorConstraint(63, 476,
				        981, 12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_REL,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
			}
			{
				add(getNationalNumberLabel(),
				        new AnchorConstraint(9, 476, 274, 12,
				                AnchorConstraint.ANCHOR_ABS,
				                AnchorConstraint.ANCHOR_REL,
				                AnchorConstraint.ANCHOR_NONE,
				                AnchorConstraint.ANCHOR_ABS));
			}

			// Top 9 and right 13 are in pixels, left is 495 thousandths of the width, and the
			// bottom sits 288 pixels above the panel bottom. At the preferred 371 height that
			// gives y 9 to 83, matching the 74-pixel preferred height.
			add(getBarcodeLabel(), new AnchorConstraint(9, 13, 288, 495,
			        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
			        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();

		frame.getContentPane().add(new OriginalBackPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

	}

	/**
	 * Built once with a 142 by 182 size, the barcode image and top alignment; the preferred size
	 * is then reset to 308 by 74 for the layout.
	 */
	public ScaledImageLabel getBarcodeLabel() {
		if (barcodeLabel == null) {

			barcodeLabel = DefaultFrontPanel.getImageView("barcodeLabel",
			        new Dimension(142, 182),
			        BrolImageUtils
			                .getImage(BrolImagesEid.BARCODE_BROLDEV),
			        SwingConstants.TOP);
			barcodeLabel.setPreferredSize(new java.awt.Dimension(308, 74));
		}
		return barcodeLabel;
	}

	public JTextField getNationalNumberTextField() {
		if (nationalNumberTextField == null) {
			nationalNumberTextField = DefaultFrontPanel.getTextField(
			        "nationalNumberTextField", inputWidthSmall);

			nationalNumberTextField
			        .setPreferredSize(new java.awt.Dimension(290, 20));
		}
		return nationalNumberTextField;
	}

	/**
	 * Two-line HTML caption, 46 pixels high with bottom-aligned text, so it ends at 55, just above
	 * the field at 63.
	 */
	public JLabel getNationalNumberLabel() {
		if (nationalNumberLabel == null) {
			nationalNumberLabel = DefaultFrontPanel
			        .getLabel(
			                "<html>N° d'identification du Registre national /<br/><i>Identification number of the National Register</i></html>",
			                "nationalNumberLabel", inputWidthSmall);
			nationalNumberLabel
			        .setPreferredSize(new java.awt.Dimension(290, 46));
			nationalNumberLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		}
		return nationalNumberLabel;
	}

	/**
	 * initGUI and setIDData share this pane; clearData reads the field directly and skips it while
	 * it is still null.
	 */
	private JTextPane getMRZContainer() {
		if (bottomTextArea == null) {
			bottomTextArea = EidComponentsFactory.getMRZContainer();
			bottomTextArea.setPreferredSize(new Dimension(635, 107));
		}
		return bottomTextArea;
	}

	/**
	 * A plain JLabel with an HTML caption, not a factory label like the national number caption.
	 */
	public JLabel getIssueLocationLabel() {
		if (issueLocationLabel == null) {
			issueLocationLabel = new JLabel();
			issueLocationLabel
			        .setText("<html>Lieu de délivrance / <i>Place of issue</i></html>");
			issueLocationLabel.setPreferredSize(new Dimension(290, 16));
		}
		return issueLocationLabel;
	}

	public JTextField getIssueLocationTextField() {
		if (issueLocationTextField == null) {
			issueLocationTextField = new JTextField();
			issueLocationTextField.setPreferredSize(new Dimension(290, 23));
		}
		return issueLocationTextField;
	}

	public JLabel getIssuerAuthorityLabel() {
		if (issuerAuthorityLabel == null) {
			issuerAuthorityLabel = new JLabel();
			issuerAuthorityLabel
			        .setText("<html>Autorité / <i>Authority</i></html>");
			issuerAuthorityLabel.setPreferredSize(new Dimension(290, 16));
		}
		return issuerAuthorityLabel;
	}

	public JTextField getIssuerAuthorityTextField() {
		if (issuerAuthorityTextField == null) {
			issuerAuthorityTextField = new JTextField();
			issuerAuthorityTextField.setPreferredSize(new Dimension(290, 23));
		}
		return issuerAuthorityTextField;
	}

	/**
	 * This panel has no chip or photo view and returns null to the base class.
	 */
	@Override
	protected ScaledImageLabel getChipLabel() {
		return null;
	}

	@Override
	protected ScaledImageLabel getPhotoLabel() {
		return null;
	}
}
