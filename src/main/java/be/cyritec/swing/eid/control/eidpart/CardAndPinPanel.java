/*
 * Shows card-level details (card number, chip number, validity, place of issue, card type and
 * version info) next to a form for changing the card's PIN. The constructor builds the components,
 * then the save action, then registers for locale changes and calls setLanguage. That order
 * matters, because setLanguage dereferences savePINAction, modifyPinBorder and chipLabel.
 * setIDData fills the fields and enables the PIN form, while clearData empties them and disables
 * it again. setEidColors stores the document type in docType and restyles the panel, and
 * setLanguage also reads docType to show the card-type name.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.exceptions.WrongPINException;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDVersion;
import be.cyritec.debug.ConsoleColors;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class CardAndPinPanel extends javax.swing.JPanel implements PropertyChangeListener, IEidPart {

	/**
	 * Filled in initGUI and used only there, to build the labels.
	 */
	private EidComponentsFactory componentsFactory = null;

	/**
	 * Reloaded on every setLanguage; the save action reads its dialog texts from it.
	 */
	private ResourceBundle lrb;
	JTextField identityValidityTextField;
	private JLabel municipaliryPlaceLabel;
	JTextField municipaliryPlaceTextField;
	private JLabel triesLabel;
	private JButton savePINButton;
	private JLabel confirmPINLabel;
	private JPasswordField confirmPINPasswordField;
	private JTextField cardTypeTextField;
	private JLabel cardTypeLabel;
	private JScrollPane cardInfoScrollPane;
	private JTextPane cardInfoPanel;
	private JPasswordField newPINPasswordField;
	private JLabel newPINLabel;
	private JPasswordField oldPINPasswordField;
	private JLabel oldPINLabel;
	private JPanel modifyPINPanel;
	private JLabel chipNumberLabel;
	JTextField chipNumberTextField;
	private ScaledImageLabel chipLabel;
	JFormattedTextField cardNumberTextField;
	private JLabel cardNumberLabel;

	private JLabel identityValidityLabel;
	private AutoLocalizedAction savePINAction;
	private TitledBorder modifyPinBorder;
	/**
	 * Starts as the GENERIC type so that setLanguage, called from the constructor, can show a
	 * card-type name before setEidColors is ever called.
	 */
	private IEidDocumentType docType = EidSwingHelper.getEidType(EidDocumentType.GENERIC);

	@Override
	protected void finalize() throws Throwable {
		// Removes this panel from the locale observers when the object is finalized.
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	public CardAndPinPanel() {
		super();
		// initGUI must run before initActions, because initActions binds the action to
		// savePINButton.
		initGUI();
		initActions();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
	public void setEidColors(final IEidDocumentType iEidDocumentType, final EidDocumentVersion version) {
		// Stored first so that later locale changes redisplay this type's localized name.
		docType = iEidDocumentType;
		cardTypeTextField.setText(docType.getLocalizedName());
		setBackground(docType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, docType);
		EidSwingHelper.customizeEIDComponents(savePINButton, docType);
		EidSwingHelper.customizeEIDTitledBorder(modifyPinBorder, docType);
	}

	public static void main(final String[] args) {
		JFrame frame = new JFrame();
		final CardAndPinPanel panel = new CardAndPinPanel();
		panel.setEidColors(EidDocumentType.BELGIAN_CITIZEN, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Each AnchorConstraint gives offsets for the top, right, bottom and left edges, with one
	 * anchor mode per edge: ANCHOR_ABS keeps a fixed pixel distance from that container edge, and
	 * ANCHOR_NONE leaves the edge to the preferred size.
	 */
	private void initGUI() {
		componentsFactory = EidComponentsFactory.getInstance();
		// An exception while building is printed and swallowed, so any component after the failing
		// one stays null.
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(638, 340));
			{
				cardInfoScrollPane = new JScrollPane();
				// All four edges are absolute, so the version pane stretches with the panel
				// between 181 px from the top and 13 px from the bottom.
				this.add(cardInfoScrollPane, new AnchorConstraint(181, 398, 13, 33, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				cardInfoScrollPane.setPreferredSize(new java.awt.Dimension(207, 246));
				{
					cardInfoPanel = new JTextPane();
					cardInfoScrollPane.setViewportView(cardInfoPanel);
					cardInfoPanel.setPreferredSize(new java.awt.Dimension(207, 167));
					// Read-only; only setIDVersion fills it and clearData empties it.
					cardInfoPanel.setEditable(false);
					cardInfoPanel.setOpaque(false);
				}
			}
			{
				modifyPINPanel = new JPanel();
				AnchorLayout modifyPINPanelLayout = new AnchorLayout();
				modifyPINPanel.setLayout(modifyPINPanelLayout);
				// The PIN form is anchored to the right and bottom edges only, so it keeps its
				// preferred size in the lower-right corner.
				this.add(modifyPINPanel, new AnchorConstraint(416, 36, 13, 18, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
				modifyPINPanel.setPreferredSize(new java.awt.Dimension(324, 152));
				modifyPINPanel.setOpaque(false);
				{

					// This French title is only the initial value; setLanguage replaces it with
					// the bundle text.
					modifyPinBorder = BorderFactory.createTitledBorder(null, "Modifier le code PIN",
							TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION);
					modifyPINPanel.setBorder(modifyPinBorder);

					triesLabel = new JLabel();
					modifyPINPanel.add(triesLabel, new AnchorConstraint(97, 134, 746, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
					triesLabel.setPreferredSize(new java.awt.Dimension(174, 16));
				}
				{
					savePINButton = new JButton();
					savePINButton.setName("savePINButton");
					modifyPINPanel.add(savePINButton, new AnchorConstraint(769, 16, 11, 683, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
					// Overwritten once initActions binds savePINAction, whose NAME is also "OK".
					savePINButton.setText("OK");
					savePINButton.setPreferredSize(new java.awt.Dimension(70, 22));
				}
				{
					oldPINPasswordField = new JPasswordField();
					modifyPINPanel.add(oldPINPasswordField, new AnchorConstraint(10, 16, 322, 550, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					oldPINPasswordField.setPreferredSize(new java.awt.Dimension(106, 21));
				}
				{
					oldPINLabel = componentsFactory.getLabel("Old PIN", "oldPINLabel", 174, "oldPIN");

					modifyPINPanel.add(oldPINLabel, new AnchorConstraint(13, 134, 303, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					oldPINLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				}
				{
					newPINLabel = componentsFactory.getLabel("New PIN", "newPINLabel", 174, "newPIN");

					modifyPINPanel.add(newPINLabel, new AnchorConstraint(41, 134, 506, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					newPINLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				}
				{
					newPINPasswordField = new JPasswordField();
					modifyPINPanel.add(newPINPasswordField, new AnchorConstraint(38, 16, 524, 550, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					newPINPasswordField.setPreferredSize(new java.awt.Dimension(106, 21));
				}
				{
					confirmPINPasswordField = new JPasswordField();
					modifyPINPanel.add(confirmPINPasswordField, new AnchorConstraint(66, 16, 659, 550, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					confirmPINPasswordField.setPreferredSize(new java.awt.Dimension(106, 21));
				}
				{
					confirmPINLabel = componentsFactory.getLabel("Confirm New PIN", "confirmPINLabel", 174,
							"confirmPIN");

					modifyPINPanel.add(confirmPINLabel, new AnchorConstraint(69, 134, 641, 16, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					confirmPINLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				}
			}
			{
				identityValidityTextField = new JTextField();
				this.add(identityValidityTextField, new AnchorConstraint(71, 38, 0, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				identityValidityTextField.setText("");
				identityValidityTextField.setEditable(false);
				identityValidityTextField.setPreferredSize(new java.awt.Dimension(378, 25));
				identityValidityTextField.setName("identityValidityTextField");
			}
			{
				identityValidityLabel = componentsFactory.getLabel("Valide du - au / Valid from - until",
						"identityValidityLabel", 200, "label.validity");
				this.add(identityValidityLabel, new AnchorConstraint(72, 160, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				cardNumberLabel = componentsFactory.getLabel("N° carte / Card number", "cardNumberLabel", 129,
						"label.card.number");

				this.add(cardNumberLabel, new AnchorConstraint(9, 160, 0, 72, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				// Read-only; setIDData writes text already formatted by
				// EidSwingHelper.formatCardNumber.
				cardNumberTextField = new JFormattedTextField(EidSwingHelper.CARD_NUMBER_FORMATTER);
				this.add(cardNumberTextField, new AnchorConstraint(37, 160, 0, 72, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				cardNumberTextField.setText("");
				cardNumberTextField.setEditable(false);
				cardNumberTextField.setPreferredSize(new java.awt.Dimension(219, 25));
				cardNumberTextField.setName("cardNumberTextField");
			}
			{
				chipLabel = new ScaledImageLabel();
				this.add(chipLabel, new AnchorConstraint(9, 0, 0, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));

				chipLabel.setImage(BrolImageUtils.getImage(BrolImagesEid.CHIP));
				chipLabel.setPreferredSize(new java.awt.Dimension(60, 57));
				// An English default that setLanguage replaces with the bundle text.
				chipLabel.setToolTipText("Reads the contents of the inserted eID card.");
				chipLabel.setOpaque(false);
				chipLabel.setName("chipLabelIcon");
			}
			{
				chipNumberTextField = new JTextField();
				this.add(chipNumberTextField, new AnchorConstraint(35, 38, 177, 316, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				chipNumberTextField.setText("");
				chipNumberTextField.setEditable(false);
				chipNumberTextField.setPreferredSize(new java.awt.Dimension(284, 25));
				chipNumberTextField.setName("chipNumberTextField");
			}
			{
				chipNumberLabel = componentsFactory.getLabel("N° puce / Chip number", "chipNumberLabel", 218,
						"label.chip.number");
				this.add(chipNumberLabel, new AnchorConstraint(7, 103, 86, 317, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				municipaliryPlaceTextField = new JTextField();
				this.add(municipaliryPlaceTextField, new AnchorConstraint(104, 38, 413, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				municipaliryPlaceTextField.setText("");
				municipaliryPlaceTextField.setEditable(false);
				municipaliryPlaceTextField.setPreferredSize(new java.awt.Dimension(378, 25));
				municipaliryPlaceTextField.setName("municipaliryPlaceTextField");
			}
			{
				municipaliryPlaceLabel = componentsFactory.getLabel("Lieu de délivrance / Place of issue",
						"municipaliryPlaceLabel", 200, "label.issue.place");
				this.add(municipaliryPlaceLabel, new AnchorConstraint(105, 333, 407, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
			{
				cardTypeTextField = new JTextField();
				this.add(cardTypeTextField, new AnchorConstraint(138, 38, 367, 222, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				cardTypeTextField.setText("");
				cardTypeTextField.setEditable(false);
				cardTypeTextField.setPreferredSize(new java.awt.Dimension(378, 25));
				cardTypeTextField.setName("cardTypeTextField");
			}
			{
				cardTypeLabel = componentsFactory.getLabel("Type de carte / Card type", "cardTypeLabel", 200, "label.card.type");
				this.add(cardTypeLabel, new AnchorConstraint(138, 228, 369, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only locale changes are handled; any other property event is ignored.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		}
	}

	protected void setLanguage() {
		try {
			// ResourceBundle.getBundle resolves against the current default locale, so fetching it
			// again here picks up the newly chosen language.
			lrb = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
			// Runs after lrb is assigned, because the action's setLanguage reads its texts from
			// lrb.
			savePINAction.setLanguage();
			modifyPinBorder.setTitle(lrb.getString("changePINButton.toolTipText"));
			chipLabel.setToolTipText(lrb.getString("chipLabel.toolTipText"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try block, so the card-type name is refreshed even when a bundle key is
		// missing.
		cardTypeTextField.setText(docType.getLocalizedName());
	}

	public void setIDData(final IDData data) {
		if (data != null) {
			cardNumberTextField.setText(EidSwingHelper.formatCardNumber(data.getCardNumber()));
			chipNumberTextField.setText(data.getChipNumber());
			// Validity is shown as one combined string built from the start and end dates.
			identityValidityTextField.setText(EidSwingHelper.formatCardValidity(data.getValidFrom(), data.getValidTo()));
			municipaliryPlaceTextField.setText(data.getMunicipality());
			// The PIN form is usable only while a card's data is displayed.
			enableModifyPINPanel(true);
		} else {
			clearData();
		}
	}

	public void setIDVersion(final IDVersion beIDVersion) {
		// Unlike setIDData, this leaves the PIN form alone; clearData empties this pane.
		cardInfoPanel.setText(ConsoleColors.getCleanMessage(EidModelHelper.debug(beIDVersion)));
	}

	private void enableModifyPINPanel(final boolean enabled) {
		// Disabling savePINAction also disables savePINButton, since the button is bound to that
		// action.
		oldPINPasswordField.setEnabled(enabled);
		newPINPasswordField.setEnabled(enabled);
		confirmPINPasswordField.setEnabled(enabled);
		savePINAction.setEnabled(enabled);
	}

	@Override
	public void clearData() {
		cardNumberTextField.setText("");
		chipNumberTextField.setText("");
		identityValidityTextField.setText("");
		municipaliryPlaceTextField.setText("");
		triesLabel.setText("");
		cardInfoPanel.setText("");
		enableModifyPINPanel(false);
	}

	private void initActions() {
		savePINAction = new AutoLocalizedAction() {

			// Opened on the first save and reused for later saves; if the BeID constructor throws,
			// eID stays null and the next click tries again.
			private BeID eID;
			// Both new-PIN entries must have exactly this many characters; the old PIN's length is
			// not checked here.
			private int pinLength = 4;
			private String saved;
			private String error;
			private String errorTries;
			private String title;

			@Override
			protected void finalize() throws Throwable {
				eID = null;
				super.finalize();
			}

			@Override
			public void actionPerformed(final ActionEvent e) {
				// For example, new "1234" with confirm "1234" goes on to the card, while "123",
				// "12345" or "1234" with "1243" shows the error message. Each getPassword call
				// returns a fresh array, so the comparison sees current contents.
				if (newPINPasswordField.getPassword().length == pinLength
						&& confirmPINPasswordField.getPassword().length == pinLength && Arrays.equals(
								newPINPasswordField.getPassword(), confirmPINPasswordField.getPassword())) {
					try {
						if (eID == null) {
							eID = new BeID(true);
						}
						// The card itself checks the old PIN; a wrong one arrives as
						// WrongPINException.
						eID.changePIN(new String(oldPINPasswordField.getPassword()),
								new String(newPINPasswordField.getPassword()));
						// The three fields are emptied only on success; every failure path leaves
						// them as typed.
						oldPINPasswordField.setText("");
						newPINPasswordField.setText("");
						confirmPINPasswordField.setText("");
						JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), saved, title,
								JOptionPane.INFORMATION_MESSAGE);
					} catch (WrongPINException ex) {
						// errorTries is a format pattern; the number of tries left reported by the
						// exception is substituted into it.
						JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
								String.format(errorTries, Integer.valueOf(ex.getNumberOfTriesLeft())), title,
								JOptionPane.ERROR_MESSAGE);
					} catch (Exception ex) {
						// Any other failure is printed and shown in an error dialog; the fields are
						// kept.
						ex.printStackTrace();
						// Falls back to toString when the exception has no localized message, so
						// the dialog never shows a null text.
						JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
								ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString(), title,
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					// Wrong length or mismatched entries: the card is never contacted.
					JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), error, title,
							JOptionPane.ERROR_MESSAGE);
				}
			}

			@Override
			public void setLanguage() {
				// The texts stay null until the outer setLanguage has loaded lrb, which it does
				// before calling this method.
				if (lrb != null) {
					// The button label is fixed at "OK" and is not taken from the bundle.
					this.putValue(NAME, "OK");
					this.putValue(SHORT_DESCRIPTION, lrb.getString("changePINButton.toolTipText"));
					saved = lrb.getString("msgPIN.ok");
					error = lrb.getString("msgPIN.noconfirm");
					errorTries = lrb.getString("msgPIN.tries");
					title = lrb.getString("changePIN");
				}
			}
		};
		// Binding the action copies its NAME and SHORT_DESCRIPTION to the button and ties the
		// button's enabled state to the action.
		savePINButton.setAction(savePINAction);
	}

	@Override
	public JPanel getPanel() {
		return this;
	}
}
