/*
 * Shows the front of a generic document by reusing the Belgian citizen front panel with one
 * original-layout data panel whose map image is swapped for a second background. The data panel is
 * built on first request and registered as the ORIGINAL version. Version use is switched off, and
 * language changes reach the data panel only once it exists.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.eidpart.front.cards.be.BeCitizenFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.be.BeCitizenOriginalDataPanel;

import javax.swing.JPanel;

public class GenericFrontPanel extends BeCitizenFrontPanel {

	private static final long serialVersionUID = -4610793818408014463L;
	private BeCitizenOriginalDataPanel dataPanel;

	public GenericFrontPanel() {
		super(EidSwingHelper.getEidType(EidDocumentType.GENERIC));
	}

	@Override
	protected JPanel getDataPanel() {
		// Built once and then cached, so addVersionPanel registers it a single time however often
		// this getter runs.
		if (dataPanel == null) {
			dataPanel = new BeCitizenOriginalDataPanel(EidDocumentType.GENERIC) {
				@Override
				protected void customizeGUI() {
					super.customizeGUI();
					getBeMapLabel().setImage(
							BrolImageUtils.getImage(BrolImagesEid.MAP_BG2));
				};
			};
			addVersionPanel(dataPanel, EidDocumentVersion.ORIGINAL);
		}
		return dataPanel;
	}


	@Override
	protected void setLanguage() {
		super.setLanguage();
		if (dataPanel!=null) {
			dataPanel.setLanguage();
		}
	}

	@Override
	protected boolean usesVersion() {
		return false;
	}

}
