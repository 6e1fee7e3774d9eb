/*
 * Shows the back-side panel that matches the document type given to setEidColors. Each back panel
 * is created on first use and registered both in the CardLayout and in loadedCards. setEidColors
 * picks the panel, shows it and stores it as currentCard. setEidPhoto, setIDData with non-null
 * data, clearEidPhoto and setLoadAction forward to currentCard, and only log a warning when none
 * is chosen, so setEidColors must be called first. clearData instead clears every panel created so
 * far.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.eid.control.eidpart.back.DefaultBackPanel;
import be.cyritec.swing.eid.control.eidpart.back.be.OriginalBackPanel;
import be.cyritec.swing.eid.control.eidpart.back.be.V2019BackPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.AbstractBeDataPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

/**
 * eID Card painting<br>
 **/
public class BackPanel extends JPanel implements IEidPart {

    /**
     * Names used as CardLayout keys; the getters here register only BE_CITIZEN, BE_CITIZEN2019 and
     * DEFAULT.
     */
    private static enum Cards {
	BE_CITIZEN, BE_CITIZEN2016, BE_CITIZEN2019, FOREIGNER, KID, DEFAULT;
    }

    private CardLayout cardsLayout;
    /**
     * Every lazily created panel, in creation order; clearData walks this list, so panels that are
     * hidden are cleared too.
     */
    private List<AbstractBeDataPanel> loadedCards = new ArrayList<>();
    /**
     * Null until setEidColors selects a panel, and set back to null when setEidColors receives a
     * null type.
     */
    private IEidFrontPanel currentCard;
    /**
     * Kept so that a 2019 panel created after setLoadAction still receives the action.
     */
    private AbstractAction loadAction;

    /**
     * @return the beOriginalCard
     */
    private OriginalBackPanel getBeOriginalBackPanel() {
	// The null check makes each panel get added to the layout and to loadedCards at most once,
	// however often setEidColors asks for it.
	if (beOriginalBackPanel == null) {
	    beOriginalBackPanel = new OriginalBackPanel();
	    add(beOriginalBackPanel, Cards.BE_CITIZEN.name());
	    loadedCards.add(beOriginalBackPanel);
	}
	return beOriginalBackPanel;
    }

    private OriginalBackPanel beOriginalBackPanel;

    /**
     * @return the bE2019Card
     */
    private V2019BackPanel getBe2019BackPanel() {
	if (be2019BackPanel == null) {
	    be2019BackPanel = new V2019BackPanel();
	    // Only the 2019 panel is handed the stored load action at creation; if setLoadAction has
	    // not run yet, this passes null.
	    be2019BackPanel.setLoadAction(loadAction);
	    add(be2019BackPanel, Cards.BE_CITIZEN2019.name());
	    loadedCards.add(be2019BackPanel);
	}
	return be2019BackPanel;
    }

    private V2019BackPanel be2019BackPanel;

    /**
     * @return the defaultCard
     */
    private DefaultBackPanel getDefaultBackPanel() {
	if (defaultBackPanel == null) {
	    defaultBackPanel = new DefaultBackPanel();
	    add(defaultBackPanel, Cards.DEFAULT.name());
	    loadedCards.add(defaultBackPanel);
	}
	return defaultBackPanel;
    }

    private DefaultBackPanel defaultBackPanel;

    public BackPanel() {
	initGUI();
    }

    @Override
    public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
	if (iEidDocumentType != null) {
	    LogFactory.getLog(getClass())
		    .debug("Show " + iEidDocumentType.getEn() + " card with " + version + " version");
	    Long dt = iEidDocumentType.getCardValue();
	    // Only the Belgian citizen value selects between versioned backs; every other type,
	    // including GENERIC, shows the default back.
	    if (EidDocumentType.BELGIAN_CITIZEN.getCardValue() == dt.longValue()) {
		// A null version is handled here because a switch on a null enum would throw
		// NullPointerException; it shows the original back.
		if (version == null) {
		    currentCard = getBeOriginalBackPanel();
		    currentCard.setEidColors(iEidDocumentType, version);
		    cardsLayout.show(BackPanel.this, Cards.BE_CITIZEN.name());
		} else {
		    switch (version) {
			case V_2019:
			    currentCard = getBe2019BackPanel();
			    currentCard.setEidColors(iEidDocumentType, version);
			    cardsLayout.show(BackPanel.this, Cards.BE_CITIZEN2019.name());
			    break;
			case ORIGINAL:
			// Any version other than V_2019 falls through to the original back.
			default:
			    currentCard = getBeOriginalBackPanel();
			    currentCard.setEidColors(iEidDocumentType, version);
			    cardsLayout.show(BackPanel.this, Cards.BE_CITIZEN.name());
		    }
		}
	    } else {
		currentCard = getDefaultBackPanel();
		currentCard.setEidColors(iEidDocumentType, version);
		cardsLayout.show(BackPanel.this, Cards.DEFAULT.name());
	    }
	} else {
	    // With currentCard cleared, later data calls log warnings instead of writing into the
	    // previously shown panel.
	    currentCard = null;
	    LogFactory.getLog(getClass()).warn("No IEidDocumentType defined");
	}
    }

    /**
     * Standalone preview; GENERIC is not the Belgian citizen type, so the default back is shown.
     */
    public static void main(String[] args) {
	JFrame frame = new JFrame();
	final BackPanel panel = new BackPanel();
	panel.setEidColors(EidDocumentType.GENERIC, EidDocumentVersion.ORIGINAL);
	frame.getContentPane().add(panel);
	frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	frame.pack();
	frame.setVisible(true);
    }

    private void initGUI() {
	try {
	    cardsLayout = new CardLayout();
	    setLayout(cardsLayout);
	    setPreferredSize(new java.awt.Dimension(400, 300));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void setEidPhoto(IDPhoto beIDPhoto) {
	if (currentCard != null) {
	    currentCard.setEidPhoto(beIDPhoto);
	} else {
	    LogFactory.getLog(this.getClass()).warn("setEidPhoto: No current card defined");
	}
    }

    public void setIDData(IDData beIDData) {
	// Null data clears all loaded panels rather than just the current one.
	if (beIDData != null) {
	    if (currentCard != null) {
		currentCard.setIDData(beIDData);
	    } else {
		LogFactory.getLog(this.getClass()).warn("setIDData: No current card defined");
	    }
	} else {
	    clearData();
	}
    }

    public void clearEidPhoto() {
	if (currentCard != null) {
	    currentCard.clearEidPhoto();
	} else {
	    LogFactory.getLog(this.getClass()).warn("clearEidPhoto: No current card defined");
	}
    }

    @Override
    public void clearData() {
	for (IEidFrontPanel iEidFrontPanel : loadedCards) {
	    iEidFrontPanel.clearData();
	}
    }

    @Override
    public JPanel getPanel() {
	return this;
    }

    public void setLoadAction(AbstractAction loadAction) {
	// Stored even when no card is current, so a 2019 panel created later can receive it; a panel
	// that already exists gets it only if it is current now.
	this.loadAction = loadAction;
	if (currentCard != null) {
	    currentCard.setLoadAction(loadAction);
	    LogFactory.getLog(getClass()).warn("setLoadAction for " + currentCard.getClass().getName());
	} else {
	    LogFactory.getLog(this.getClass()).warn("setLoadAction: No current card defined");
	}
    }

}
