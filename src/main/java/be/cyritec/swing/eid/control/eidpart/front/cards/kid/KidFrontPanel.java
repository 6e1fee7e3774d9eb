package be.cyritec.swing.eid.control.eidpart.front.cards.kid;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.swing.eid.control.eidpart.front.cards.be.BeCitizenFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.be.BeCitizenOriginalDataPanel;

import javax.swing.JPanel;

/**
 * Be-ID front panel for Kid's eid card
 */
public class KidFrontPanel extends BeCitizenFrontPanel {

    private static final long serialVersionUID = 1718885341584810454L;

    /** Data panel displayed in the middle of the ID card */
    private BeCitizenOriginalDataPanel dataPanel;

    public KidFrontPanel() {

        /* Super constructor specifying that we're managing the kids card */
        super(EidDocumentType.KIDS_CARD);
    }

    @Override
    protected JPanel getDataPanel() {

        // Built only on the first call and reused afterwards, so the ORIGINAL version panel is
        // registered once.
        if (dataPanel == null) {
            dataPanel = new BeCitizenOriginalDataPanel() {

                /** Same as the super method, hiding the Belgian map and using the kids arrow image */
                @Override
                protected void customizeGUI() {

                    super.customizeGUI();
                    getBeMapLabel().setVisible(false);
                    getArrowLabel().setImage(BrolImageUtils.getImage(BrolImagesEid.ARROW_KID));
                }
            };
            addVersionPanel(dataPanel, EidDocumentVersion.ORIGINAL);
        }
        return dataPanel;
    }

    @Override
    protected void setLanguage() {

        // The data panel may not exist yet, so it is only relabelled once getDataPanel() has built
        // it.
        super.setLanguage();
        if (dataPanel != null)
            dataPanel.setLanguage();
    }

    @Override
    protected boolean usesVersion() {

        return false;
    }
}
