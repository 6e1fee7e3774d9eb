/*
 * Outer Swing panel for the front of a foreigner's card: a header panel at the top, a separator,
 * and a ForeignerDataPanel filling the rest, all on an AnchorLayout. Identity data, photo,
 * load-action and refresh calls are passed to the data panel. Colors come from EidSwingHelper and
 * are applied to this panel and the data panel, while the header receives the requested type and
 * version directly. The constructor applies FOREIGNER_A colors.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.foreigner;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.component.BrolPanel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.eidpart.EidCardFrontHeaderPanel;
import be.cyritec.swing.eid.control.eidpart.IEidPart;
import be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

/**
 * Affiche les données contenues dans la puce de la carte d'identite Belge.
 * <ul>
 * <li>Nom
 * <li>Prénom
 * </ul>
 */
public class ForeignerFrontPanel extends BrolPanel implements
		IEidFrontPanel {

	private static final long serialVersionUID = -3898859606339288827L;

	/** Panel d'en-tete. */
	private IEidPart headerPanel;

	/** Panel principal : donnees de la carte. */
	private ForeignerDataPanel dataPanel;

	public ForeignerFrontPanel() {
		// setEidColors calls getDataPanel, so the data panel exists once this constructor returns.
		super(EidSwingHelper.EID_RESOURCE_PATH);
		this.setEidColors(EidDocumentType.FOREIGNER_A, null);
	}

	/**
	 * Lazy getter; the header is built once and reused by initGUI and setEidColors.
	 */
	private IEidPart getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = new EidCardFrontHeaderPanel();
		}
		return headerPanel;
	}

	/** For testing purposes. */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new ForeignerFrontPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/** Displays the name and firstname on the correct fields in the GUI. */
	@Override
	public void setIDData(IDData data) {
		// A null record goes to clearData, which does nothing if the data panel was never created.
		LogFactory.getLog(getClass()).debug("setIDData");
		if (data != null) {
			getDataPanel().setIDData(data);
		} else {
			clearData();
		}
	}

	@Override
	protected void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
				// pack in main sizes the frame from this 806x489 preferred size; the setSize call
				// below only sets the current size.
				this.setPreferredSize(new Dimension(806, 489));
			}

			setSize(638, 340);
			// The header is pinned at absolute offsets 0 to the top, left and right edges, and its
			// bottom is left free.
			this.add(getHeaderPanel().getPanel(), new AnchorConstraint(0, 0, 235,
					0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			// Non-opaque so the background that setEidColors sets on this panel shows through the
			// header.
			getHeaderPanel().getPanel().setOpaque(false);

			// The data panel starts 87 below the top and sits below the separator placed at 72.
			this.add(getDataPanel(), new AnchorConstraint(87, 3, 12, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));

			JSeparator jSeparator = new JSeparator();
			this.add(jSeparator, new AnchorConstraint(72, 2, 248, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			jSeparator.setPreferredSize(new Dimension(636, 4));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected ForeignerDataPanel getDataPanel() {
		if (dataPanel == null) {
			dataPanel = new ForeignerDataPanel();
		}
		return dataPanel;
	}

	@Override
	protected void setLanguage() {
		// Forwards only to an existing data panel, so a language change never creates one.
		if (dataPanel != null) {
			getDataPanel().setLanguage();
		}
	}

	@Override
	public void clearData() {
		if (dataPanel != null) {
			getDataPanel().clearData();
		}
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType,
			EidDocumentVersion version) {

		// This panel and the data panel use the type returned by getEidType, while the header
		// receives the original type and version.
		final IEidDocumentType safeType = EidSwingHelper
				.getEidType(iEidDocumentType);
		EidSwingHelper.customizeEIDComponent(this, safeType);
		EidSwingHelper.customizeEIDComponents(getDataPanel(), safeType);
		this.setBackground(safeType.getEidBackground());
		getHeaderPanel().setEidColors(iEidDocumentType, version);

	}

	
	
	/**
	 * These photo and load-action calls go to the data panel, creating it first if needed.
	 */
	@Override
	public void forcePhotoRefresh() {
		getDataPanel().forcePhotoRefresh();
	}

	@Override
	public void setLoadAction(AbstractAction loadAction) {
		getDataPanel().setLoadAction(loadAction);
	}

	@Override
	public void setEidPhoto(IDPhoto beIDPhoto) {
		getDataPanel().setEidPhoto(beIDPhoto);
	}

	@Override
	public void clearEidPhoto() {
		getDataPanel().clearEidPhoto();
	}
	@Override
	public IDPhoto getBeIDPhoto() {
		return getDataPanel().getBeIDPhoto();
	}
}
