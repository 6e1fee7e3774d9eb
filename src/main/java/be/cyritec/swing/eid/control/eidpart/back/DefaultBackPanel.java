/*
 * Lays out national number, place of issue and issuing authority captions with their text fields
 * above a machine-readable-zone pane pinned to the bottom edge. Captions and fields come from the
 * shared EidComponentsFactory, while getMRZContainer creates the MRZ pane once and every later
 * call reuses it. setIDData fills fields from an IDData record, or clears them on null, and then
 * rewrites the MRZ text in both cases. setEidColors lays this panel's background and component
 * styling over the base class's.
 */
package be.cyritec.swing.eid.control.eidpart.back;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

/**
 * Page d'eid Inconnue (incomplete ?)
 *
 */
public class DefaultBackPanel extends AbstractBeDataPanel {
	/**
	 * Fetched at the start of initGUI for the label and field factory calls that follow.
	 */
	private EidComponentsFactory componentsFactory = null;
	private JTextField issuerAuthorityTextField;
	private JLabel issuerAuthorityLabel;
	private JTextField issueLocationTextField;
	private JLabel issueLocationLabel;
	private JLabel nationalNumberLabel;
	private JTextField nationalNumberTextField;
	/**
	 * MRZ pane; null until getMRZContainer first runs.
	 */
	private JTextPane bottomTextArea;

	public DefaultBackPanel() {
		super(EidDocumentType.BELGIAN_CITIZEN);
	}

	@Override
    protected void initGUI() {
		try {
			componentsFactory = EidComponentsFactory.getInstance();
			// Such as "DefaultBackPanel.", prepended to each label name.
			String namePrefix = this.getClass().getSimpleName() + ".";
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new Dimension(400, 371));
			setMinimumSize(new Dimension(400, 295));
			{
				// The top is free while right, bottom and left are pinned at 0 pixels, so the pane
				// spans the full width along the bottom and takes its height from the preferred
				// 107.
				add(getMRZContainer(), new AnchorConstraint(712, 0, 0, 0,
				        AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			}
			{

				// Tall label with bottom-aligned text, so the caption, one line or wrapped, ends
				// at 76, just above the field that starts at 82.
				nationalNumberLabel = componentsFactory.getLabel("N° d'identification du Registre national / Identification number of the National Register", namePrefix + "nationalNumberLabel", 374, "label.regnum.back");
				this.add(nationalNumberLabel, new AnchorConstraint(8, 12, 101,
				        14,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				nationalNumberLabel.setPreferredSize(new java.awt.Dimension(374,68));
				nationalNumberLabel.setSize(new java.awt.Dimension(374,68));
				nationalNumberLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			}
			{
				nationalNumberTextField = componentsFactory
				        .getTextField("nationalNumberTextField", 374);
				add(nationalNumberTextField, new AnchorConstraint(82, 11, 181,
				        14, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				nationalNumberTextField.setPreferredSize(new java.awt.Dimension(
				        375, 23));
			}
			{
				// Components are not added in visual order; only the tops decide placement, with
				// this field at 134 under its caption at 110.
				issueLocationTextField = componentsFactory.getTextField("issueLocationTextField", 374);
				add(issueLocationTextField, new AnchorConstraint(134, 13, 355,
				        12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				issueLocationTextField.setPreferredSize(new java.awt.Dimension(
				        375, 23));
			}
			{
				issueLocationLabel = componentsFactory
				        .getLabel("Lieu de délivrance / Place of issue", namePrefix + "issueLocationLabel", 374,"label.issue.place");
				add(issueLocationLabel, new AnchorConstraint(110, 13, 275, 12,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				issueLocationLabel.setPreferredSize(new java.awt.Dimension(375,
				        23));
			}
			{
				issuerAuthorityTextField = componentsFactory
				        .getTextField("issuerAuthorityTextField", 374);
				// The authority row repeats the issue row 58 pixels lower: caption at 168, field
				// at 192.
				add(issuerAuthorityTextField, new AnchorConstraint(192, 13, 548,
				        12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				issuerAuthorityTextField.setPreferredSize(new java.awt.Dimension(
				        375, 23));
			}
			{
				issuerAuthorityLabel = componentsFactory.getLabel("Autorité / Authority", namePrefix + "issuerAuthorityLabel", 374,"label.authority");
				add(issuerAuthorityLabel, new AnchorConstraint(168, 13, 468,
				        12, AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_ABS,
				        AnchorConstraint.ANCHOR_NONE,
				        AnchorConstraint.ANCHOR_ABS));
				issuerAuthorityLabel.setPreferredSize(new java.awt.Dimension(
				        375, 23));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initGUI, setIDData and clearData all come through here, so they act on the same pane.
	 */
	private JTextPane getMRZContainer() {
		if (bottomTextArea == null) {
			bottomTextArea = EidComponentsFactory.getMRZContainer();
			bottomTextArea.setPreferredSize(new java.awt.Dimension(635, 107));
		}
		return bottomTextArea;
	}

	/**
	 * Preview in a frame with generic colours.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		final DefaultBackPanel panel = new DefaultBackPanel();
		panel
		        .setEidColors(EidDocumentType.GENERIC, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	/**
	 * This panel supplies no chip or photo view and returns null to the base class.
	 */
	@Override
	protected ScaledImageLabel getChipLabel() {
		return null;
	}

	@Override
	protected ScaledImageLabel getPhotoLabel() {
		return null;
	}

	@Override
	public void setIDData(IDData beIDData) {
		// Only the formatted national number and the municipality, shown as place of issue, are
		// copied; the authority field keeps its current text.
		LogFactory.getLog(getClass()).debug("setIDData");
		if (beIDData != null) {
			nationalNumberTextField.setText(EidSwingHelper.formatNationalRegisterNumber(beIDData.getNationalNumber()));
			issueLocationTextField.setText(beIDData.getMunicipality());
		} else {
			clearData();
		}
		// Runs in both branches, so after a null record the MRZ pane holds whatever geMRZ returns
		// for null, not the empty text clearData wrote.
		getMRZContainer().setText(EidModelHelper.geMRZ(beIDData));
	}

	@Override
	public void clearData() {
		nationalNumberTextField.setText("");
		issueLocationTextField.setText("");
		issuerAuthorityTextField.setText("");
		getMRZContainer().setText("");
	}

	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType,
	        EidDocumentVersion version) {
		// Base styling runs first, then this panel's background and EidSwingHelper's component
		// styling are applied over it.
		super.setEidColors(iEidDocumentType, version);
		setBackground(iEidDocumentType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
	}
}
