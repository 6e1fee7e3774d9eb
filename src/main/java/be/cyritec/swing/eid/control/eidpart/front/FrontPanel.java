/*
 * Holds one card-layout panel per document category and shows the one matching a document type.
 * setEidColors picks the category from the type's card value. On first use it creates that card,
 * registers it under its Cards name and remembers it as the current card. Data, photo, load-action
 * and refresh calls are forwarded to the current card only, and each logs a warning and does
 * nothing when no card is current. clearData instead reaches every card created so far, so a card
 * must be chosen through setEidColors before data is pushed to it.
 */
package be.cyritec.swing.eid.control.eidpart.front;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.eid.control.eidpart.IEidPart;
import be.cyritec.swing.eid.control.eidpart.front.cards.GenericFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.be.BeCitizenFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.foreigner.ForeignerFrontPanel;
import be.cyritec.swing.eid.control.eidpart.front.cards.kid.KidFrontPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * 
 * Swing Front view that permit to choose a design according to the category of the document (Belgian citizen, kids, foreigners, generic).
 * 
 *
 */
public class FrontPanel extends JPanel implements IEidPart {
	
	private static final long serialVersionUID = -4409025514820679205L;
	private BeCitizenFrontPanel beCitizenFrontPanel;
	private ForeignerFrontPanel foreignerFrontPanel;
	private KidFrontPanel kidFrontPanel;
	private GenericFrontPanel genericFrontPanel;
	private CardLayout cardsLayout;
	/** Simple list to keep references of loaded cards  */
	private List<IEidFrontPanel> loadedCards = new ArrayList<IEidFrontPanel>();
	/**
	 * Set by setEidColors and targeted by the forwarding methods; null until a document type is
	 * given, or after a null type.
	 */
	private IEidFrontPanel currentCard;
	/**
	 * Handed to each card as it is created; setLoadAction replaces it.
	 */
	private AbstractAction loadAction;
	
	/**
	 * Names used as CardLayout keys, both when a card is added and when it is shown.
	 */
	private static enum Cards {
		BE_CITIZEN, FOREIGNER, KID, DEFAULT
	}
	
	public FrontPanel() {
		initGUI();
	}
	
	private ForeignerFrontPanel getForeignerFrontPanel() {
		if (foreignerFrontPanel == null) {
			// Lazy creation: the card gets the load action stored at this moment, is added to the
			// layout under its key and is recorded for clearData; the other card getters follow
			// the same steps.
			foreignerFrontPanel = new ForeignerFrontPanel();
			foreignerFrontPanel.setLoadAction(loadAction);
			add(foreignerFrontPanel, Cards.FOREIGNER.name());
			loadedCards.add(foreignerFrontPanel);
		}
		return foreignerFrontPanel;
	}
	
	private KidFrontPanel getKidFrontPanel() {
		if (kidFrontPanel == null) {
			kidFrontPanel = new KidFrontPanel();
			kidFrontPanel.setLoadAction(loadAction);
			add(kidFrontPanel, Cards.KID.name());
			loadedCards.add(kidFrontPanel);
		}
		return kidFrontPanel;
	}
	
	private GenericFrontPanel getGenericFrontPanel() {
		if (genericFrontPanel == null) {
			genericFrontPanel = new GenericFrontPanel();
			genericFrontPanel.setLoadAction(loadAction);
			add(genericFrontPanel, Cards.DEFAULT.name());
			loadedCards.add(genericFrontPanel);
		}
		return genericFrontPanel;
	}
	
	private BeCitizenFrontPanel getBeCitizenFrontPanel() {
		if (beCitizenFrontPanel == null) {
			beCitizenFrontPanel = new BeCitizenFrontPanel();
			beCitizenFrontPanel.setLoadAction(loadAction);
			add(beCitizenFrontPanel, Cards.BE_CITIZEN.name());
			loadedCards.add(beCitizenFrontPanel);
		}
		return beCitizenFrontPanel;
	}
	
	/**
	 * @see be.cyritec.swing.eid.control.eidpart.IEidPart#setEidColors(be.cyritec.model.eid.IEidDocumentType, be.cyritec.model.eid.EidDocumentVersion)
	 */
	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
		if (iEidDocumentType != null) {
			LogFactory.getLog(getClass()).debug("Show " + iEidDocumentType.getEn() + " card with " + version + " version");
			// The card value picks the category; for example, a kids card value fails the first
			// two tests and shows the KID card.
			Long dt = iEidDocumentType.getCardValue();
			if (EidDocumentType.BELGIAN_CITIZEN.getCardValue() == dt.longValue()) {
				currentCard = getBeCitizenFrontPanel();
				// Only this branch passes the type and version on to the card; the other cards are
				// shown without them.
				currentCard.setEidColors(iEidDocumentType, version);
				cardsLayout.show(this, Cards.BE_CITIZEN.name());
			} else if (EidDocumentType.GENERIC.getCardValue() == dt.longValue()) {
				currentCard = getGenericFrontPanel();
				cardsLayout.show(this, Cards.DEFAULT.name());
			} else if (EidDocumentType.KIDS_CARD.getCardValue() == dt.longValue()) {
				currentCard = getKidFrontPanel();
				cardsLayout.show(this, Cards.KID.name());
			} else {
				// Could be EidDocumentType.FOREIGNER.getCardValue() == dt
				currentCard = getForeignerFrontPanel();
				cardsLayout.show(this, Cards.FOREIGNER.name());
			}
		} else {
			// With no type, the card already shown stays on screen, but the forwarding methods
			// stop reaching it.
			currentCard = null;
			LogFactory.getLog(getClass()).warn("No IEidDocumentType defined");
		}
		
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		FrontPanel frontPanel = new FrontPanel();
		// A type must be chosen first; otherwise no card is created and the panel stays empty.
		frontPanel.setEidColors(EidDocumentType.BELGIAN_CITIZEN, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(frontPanel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	private void initGUI() {
		try {
			cardsLayout = new CardLayout();
			setLayout(cardsLayout);
			
			// pack in main sizes the frame from the 806 by 489 preferred size; the 638 by 340 size
			// holds only until a parent layout resizes the panel.
			setPreferredSize(new java.awt.Dimension(806, 489));
			setSize(638, 340);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reset value in sub cards
	 * @see be.cyritec.swing.eid.control.eidpart.IEidPart#clearData()
	 */
	@Override
	public void clearData() {
		// Cards never created are skipped, since only created cards are in the list.
		for (IEidFrontPanel iEidFrontPanel : loadedCards) {
			iEidFrontPanel.clearData();
		}
	}
	
	@Override
	public JPanel getPanel() {
		return this;
	}
	
	public void setEidPhoto(IDPhoto beIDPhoto) {
		if (currentCard != null) {
			currentCard.setEidPhoto(beIDPhoto);
		} else {
			LogFactory.getLog(getClass()).warn("setEidPhoto: No current card defined");
		}
	}
	
	public void setIDData(IDData beIDData) {
		if (currentCard != null) {
			currentCard.setIDData(beIDData);
		} else {
			LogFactory.getLog(getClass()).warn("setIDData: No current card defined");
		}
	}
	
	public void clearEidPhoto() {
		if (currentCard != null) {
			currentCard.clearEidPhoto();
		} else {
			LogFactory.getLog(getClass()).warn("clearEidPhoto: No current card defined");
		}
	}
	
	public void setLoadAction(AbstractAction loadAction) {
		this.loadAction = loadAction;
		// Cards created later receive the stored action through their getters, but cards already
		// created, other than the current one, keep the action they had.
		if (currentCard != null) {
			currentCard.setLoadAction(loadAction);
		} else {
			LogFactory.getLog(getClass()).warn("setLoadAction: No current card defined");
		}
	}

	
	public IDPhoto getBeIDPhoto() {
		if (currentCard != null) {
			return currentCard.getBeIDPhoto();
		}
		LogFactory.getLog(getClass()).warn("getBeIDPhoto: No current card defined");
		// Null here means that no card is current, not only that the card holds no photo.
		return null;
	}

	
	public void forcePhotoRefresh() {
		if (currentCard != null) {
			currentCard.forcePhotoRefresh();
		} else {
			LogFactory.getLog(getClass()).warn("forcePhotoRefresh: No current card defined");
		}
	}
	
}
