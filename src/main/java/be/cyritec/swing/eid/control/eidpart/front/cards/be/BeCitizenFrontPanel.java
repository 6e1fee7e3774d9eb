/*
 * Builds the front side of a Belgian citizen card: a header panel above a CardLayout that holds
 * one data panel per card version (original, 2016 and 2019), of which only the current one is
 * visible. setEidColors chooses the version, defaulting to ORIGINAL, then flips the card, recolors
 * the data components and the background, and passes the type and version on to the header. Data,
 * photo, load-action and clearing calls go to every version panel, so switching versions shows
 * data that is already filled in. forcePhotoRefresh and getBeIDPhoto go only to the panel of the
 * current version.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards.be;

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

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.commons.logging.LogFactory;

public class BeCitizenFrontPanel extends BrolPanel implements IEidFrontPanel {

	private static final long serialVersionUID = -3898859606339288827L;
	private IEidPart headerPanel;
	private JPanel dataPanel;
	private CardLayout dataLayout;
	private EidDocumentVersion currentVersion;
	/**
	 * Maps each version to its panel. It is created in initData and filled by addVersionPanel, and
	 * every broadcast method iterates its values.
	 */
	private Map<EidDocumentVersion, IEidFrontPanel> versionPanels;

	/**
	 * Constructor
	 */
	public BeCitizenFrontPanel() {
		this(EidDocumentType.BELGIAN_CITIZEN);
	}

	/**
	 * Constructor
	 */
	public BeCitizenFrontPanel(IEidDocumentType iEidDocumentType) {
		super(EidSwingHelper.EID_RESOURCE_PATH);
		// A null version makes setEidColors fall back to ORIGINAL. Because that call reaches
		// getDataPanel, the version map from initData must already exist at this point.
		setEidColors(iEidDocumentType, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// A fresh map per instance; getDataPanel puts three entries into it the first time it
		// runs.
		versionPanels=new HashMap<EidDocumentVersion, IEidFrontPanel>();
	}
	@Override
	protected void customizeGUI() {
		super.customizeGUI();
	}
	
	@Override
	protected void setLanguage() {
		// nothing to localize on this panel
	}

	private IEidPart getHeaderPanel() {
		if (headerPanel==null) {
			headerPanel= new EidCardFrontHeaderPanel();
		}
		return headerPanel;
	}

	
	public static void main(String[] args) {
		JFrame frame=new JFrame();
		Locale.setDefault(new Locale("de"));
		BeCitizenFrontPanel panel=new BeCitizenFrontPanel();
		panel.getHeaderPanel().getPanel().addMouseListener(new MouseAdapter(){
			// typesC stays at 1 and only feeds the printout; clicks cycle the versions alone.
			EidDocumentType[] types=EidDocumentType.values();
			int typesC=1;
			EidDocumentVersion[] versions=EidDocumentVersion.values();
			int versionsC=0;
			@Override
			public void mouseClicked(MouseEvent e) {
				// The pre-increment wraps past the last index back to 0. Since the counter starts
				// at 0, the first click shows index 1, then 2 and so on, before returning to 0.
				if (++versionsC>=versions.length) {
					versionsC=0;
				}
				System.out.println("FrontPanel.main() type["+typesC+"]="+types[typesC].name()+", version["+versionsC+"]="+versions[versionsC].name());
				// Cards are looked up by version name, matching the key addVersionPanel registers
				// them under.
				panel.dataLayout.show(panel.getDataPanel(), versions[versionsC].name());
			}
		});
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected void initGUI() {
		try {
			AnchorLayout thisLayout =  new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(806, 489));
			this.setSize(638, 340);
			// The header spans the full width at the top, with its bottom edge set to ANCHOR_NONE
			// so that it keeps its preferred height.
			add(getHeaderPanel().getPanel(), new AnchorConstraint(0, 0, 235, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			getHeaderPanel().getPanel().setOpaque(false);
			// The data panel is anchored on all four edges (87 px top, 3 right, 12 bottom, 0
			// left), so it resizes with this panel.
			this.add(getDataPanel(), new AnchorConstraint(87, 3, 12, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			
			JSeparator jSeparator=new JSeparator();
			// The separator sits at 72 px, between the header and the data panel, which starts at
			// 87 px.
			add(jSeparator, new AnchorConstraint(72, 2, 248, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			jSeparator.setPreferredSize(new Dimension(636, 4));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addVersionPanel(IEidFrontPanel fp, EidDocumentVersion version) {
		// A card is added only when versions are in use, but the map entry is always stored, so
		// broadcasts still reach the panel.
		if (usesVersion()) {
			// The card name is version.name(), the same string that setEidColors and main pass to
			// CardLayout.show.
			dataPanel.add(fp.getPanel(), version.name());
		}
		versionPanels.put(version, fp);
	}


	protected JPanel getDataPanel() {
			// Built once; the first card added, the original version, is the one CardLayout shows
			// until show is called.
			if (dataPanel==null) {
				dataPanel=new JPanel();
				dataLayout=new CardLayout();
				dataPanel.setLayout(dataLayout);
				currentVersion=EidDocumentVersion.ORIGINAL;
				addVersionPanel(new BeCitizenOriginalDataPanel(), currentVersion);
				addVersionPanel(new BeCitizen2016DataPanel(), EidDocumentVersion.V_2016);
				addVersionPanel(new BeCitizen2019DataPanel(), EidDocumentVersion.V_2019);
			}
			return dataPanel;
		}


	@Override
	public JPanel getPanel() {
		return this;
	}

	/**
	 * Always true here. When it returns false, no cards are added and setEidColors leaves the
	 * version unchanged.
	 */
	protected boolean usesVersion() {
		return true;
	}
	
	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
		LogFactory.getLog(getClass()).debug("setEidColors for "+iEidDocumentType+", and "+version);
		if (usesVersion()) {
			// Because null falls back to ORIGINAL, currentVersion is never null after this line,
			// so the check below depends only on dataLayout.
			currentVersion = (version != null ? version
					: EidDocumentVersion.ORIGINAL);
			// dataLayout stays null until getDataPanel has run. In that case only a warning is
			// logged, and the first card added remains the one shown.
			if (dataLayout!=null && currentVersion!=null) {
				dataLayout.show(dataPanel, currentVersion.name());
			} else {
				LogFactory.getLog(getClass()).warn("no version for "+iEidDocumentType);
			}
		} 
		// Colors come from the type returned by EidSwingHelper.getEidType, while the header still
		// receives the type exactly as passed in.
		IEidDocumentType safeType=EidSwingHelper.getEidType(iEidDocumentType);
		EidSwingHelper.customizeEIDComponents(getDataPanel(), safeType);
		setBackground(safeType.getEidBackground());
		getHeaderPanel().setEidColors(iEidDocumentType, currentVersion);
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#forcePhotoRefresh()
	 */
	@Override
	public void forcePhotoRefresh() {
		// Only the visible version's panel is refreshed, looked up by currentVersion.
		versionPanels.get(currentVersion).forcePhotoRefresh();
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#setLoadAction(javax.swing.AbstractAction)
	 */
	@Override
	public void setLoadAction(AbstractAction loadAction) {
		// Every version panel gets the same action, whether or not it is the visible one.
		for (IEidFrontPanel vp : versionPanels.values()) {
			vp.setLoadAction(loadAction);
		}
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#setEidPhoto(be.lorretia.eid.objects.IDPhoto)
	 */
	@Override
	public void setEidPhoto(IDPhoto beIDPhoto) {
		for (IEidFrontPanel vp : versionPanels.values()) {
			vp.setEidPhoto(beIDPhoto);
		}
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#clearEidPhoto()
	 */
	@Override
	public void clearEidPhoto() {
		for (IEidFrontPanel vp : versionPanels.values()) {
			vp.clearEidPhoto();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#clearData()
	 */
	@Override
	public void clearData() {
		for (Map.Entry<EidDocumentVersion, IEidFrontPanel> datas : versionPanels.entrySet() ) {
			datas.getValue().clearData();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#setIDData(be.lorretia.eid.objects.IDData)
	 */
	@Override
	public void setIDData(IDData beIDData) {
		for (IEidFrontPanel vp : versionPanels.values()) {
			vp.setIDData(beIDData);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.cyritec.swing.eid.control.eidpart.front.cards.IEidFrontPanel#getBeIDPhoto()
	 */
	@Override
	public IDPhoto getBeIDPhoto() {
		// A version with no registered panel yields null rather than an exception.
		IEidFrontPanel panel = versionPanels.get(currentVersion);
		return panel == null ? null : panel.getBeIDPhoto();
	}

}
