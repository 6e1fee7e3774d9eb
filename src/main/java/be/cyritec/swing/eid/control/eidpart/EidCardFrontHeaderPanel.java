/*
 * Builds a two-row header of centered labels, the country name in four languages above the
 * document title in the same four languages. The constructor creates the labels in initGUI before
 * setFont enlarges them. setEidColors later recolors every label and rewrites the title row for a
 * given document type.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.eid.EidSwingHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EidCardFrontHeaderPanel extends JPanel implements IEidPart 	{
	
	private static final long serialVersionUID = -8852311407220264548L;

	/**
	 * Shows the panel alone in a packed window with its default generic colors.
	 */
	public static void main(final String[] args) {
		final JFrame frame = new JFrame();
		frame.getContentPane().add(new EidCardFrontHeaderPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Field initializers run before the constructor body, so addLabel already finds this color
	 * when initGUI creates the labels.
	 */
	private Color foreground = EidSwingHelper.getEidType(EidDocumentType.GENERIC).getEidTextForeground();
	private JLabel beFrLabel;
	private JLabel beNlLabel;
	private JLabel beEnLabel;
	private JLabel beDeLabel;
	private JLabel cFrLabel;
	private JLabel cNlLabel;
	private JLabel cDeLabel;
	private JLabel cEnLabel;

	public EidCardFrontHeaderPanel() {
		super();
		this.initData();
		this.initGUI();
		this.setFont();
	}
	
	private void initData() {
		//
		// Nothing to do
		//
	}
	
	/**
	 * Only the country row gets the 20-point size; deriveFont keeps the panel font's family and
	 * style, and the title row keeps the default size.
	 */
	private void setFont() {
		final Font beFont = this.getFont().deriveFont(20f);
		this.beFrLabel.setFont(beFont);
		this.beNlLabel.setFont(beFont);
		this.beEnLabel.setFont(beFont);
		this.beDeLabel.setFont(beFont);
	}
	
	/**
	 * Each label is added to the panel when it is created, so call order fixes its grid cell.
	 */
	private JLabel addLabel(final String text) {
		final JLabel label = new JLabel();
		this.add(label);
		label.setText(text);
		label.setForeground(this.foreground);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		return label;
	}

	private void initGUI() {
		try {
			// With a nonzero row count GridLayout derives the columns from the component count, so
			// 8 labels over 2 rows give 4 per row whatever setColumns says.
			final GridLayout thisLayout = new GridLayout(2, 4);
			thisLayout.setColumns(1);
			thisLayout.setHgap(5);
			thisLayout.setVgap(5);
			this.setLayout(thisLayout);
			this.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
			this.beFrLabel = this.addLabel("BELGIQUE");
			this.beNlLabel = this.addLabel("BELGI\u00cb");
			this.beDeLabel = this.addLabel("BELGIEN");
			this.beEnLabel = this.addLabel("BELGIUM");
			this.cFrLabel = this.addLabel("CARTE D'IDENTITE");
			this.cNlLabel = this.addLabel("IDENTITEITSKAART");
			this.cDeLabel = this.addLabel("PERSONALAUSWEIS");
			this.cEnLabel = this.addLabel("IDENTITY CARD");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setEidColors(final IEidDocumentType iEidDocumentType, final EidDocumentVersion version) {
		this.foreground = iEidDocumentType.getEidTextForeground();
		this.beFrLabel.setForeground(this.foreground);
		this.beNlLabel.setForeground(this.foreground);
		this.beEnLabel.setForeground(this.foreground);
		this.beDeLabel.setForeground(this.foreground);
		this.cFrLabel.setForeground(this.foreground);
		this.cNlLabel.setForeground(this.foreground);
		this.cDeLabel.setForeground(this.foreground);
		this.cEnLabel.setForeground(this.foreground);
		// A type with a long title shows the citizen title joined to it by a hyphen, e.g. long
		// title "X" gives the French label BELGIAN_CITIZEN.getFr() + "-X"; otherwise its own short
		// titles are used.
		final boolean longText = iEidDocumentType.getLongTitle() != null;
		this.cFrLabel.setText(longText ? EidDocumentType.BELGIAN_CITIZEN.getFr() + "-" + iEidDocumentType.getLongTitle() : iEidDocumentType.getFr());
		this.cNlLabel.setText(longText ? EidDocumentType.BELGIAN_CITIZEN.getNl() + "-" + iEidDocumentType.getLongTitle() : iEidDocumentType.getNl());
		this.cDeLabel.setText(longText ? EidDocumentType.BELGIAN_CITIZEN.getDe() + "-" + iEidDocumentType.getLongTitle() : iEidDocumentType.getDe());
		this.cEnLabel.setText(longText ? EidDocumentType.BELGIAN_CITIZEN.getEn() + "-" + iEidDocumentType.getLongTitle() : iEidDocumentType.getEn());
	}
	
	/**
	 * The labels hold only fixed or type-driven text, so there is no card data to reset.
	 */
	@Override
	public void clearData() {
		//
		// Nothing to do
		//
	}
	
	/**
	 * The panel is its own display component.
	 */
	@Override
	public JPanel getPanel() {
		return this;
	}

}
