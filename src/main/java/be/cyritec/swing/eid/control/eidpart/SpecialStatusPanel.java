/*
 * Displays four special-status values from an eid record: three check boxes and a noble-condition
 * text field placed with AnchorLayout. The constructor builds the widgets, applies the read-only
 * flag, registers for locale changes and then loads the captions. That order matters, because each
 * later step dereferences fields that initGUI creates. setIDData copies values from an IDData into
 * the widgets, and a null record goes to clearData instead.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDData;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.eid.EidSwingHelper;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class SpecialStatusPanel extends JPanel implements PropertyChangeListener, IEidPart {

	/**
	 * Reassigned on every setLanguage call and read only inside that method.
	 */
	private ResourceBundle lrb;

	JCheckBox extendedMinorityCheckBox;
	JCheckBox yellowCaneCheckBox;
	JCheckBox whiteCaneCheckBox;
	JTextField nobleConditionTextField;
	private JLabel nobleConditionLabel;
	/**
	 * Set once by the constructor; when true, customizeGui locks the widgets and setIDData keeps
	 * the check boxes disabled.
	 */
	private boolean readOnly;

	public SpecialStatusPanel() {
		// The no-argument form yields a read-only panel.
		this(true);
	}

	public SpecialStatusPanel(boolean readOnly) {
		super();
		this.readOnly = readOnly;
		initGUI();
		customizeGui();
		// Registered before setLanguage, so later locale changes also relabel the panel; finalize
		// removes the registration.
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	public void setEidColors(IEidDocumentType iEidDocumentType,
	        EidDocumentVersion version) {
		setBackground(iEidDocumentType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		final SpecialStatusPanel panel = new SpecialStatusPanel();
		panel
		        .setEidColors(EidDocumentType.GENERIC, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void customizeGui() {
		// The text field's editable and enabled state is set only here, because enableData touches
		// just the check boxes.
		extendedMinorityCheckBox.setEnabled(!readOnly);
		yellowCaneCheckBox.setEnabled(!readOnly);
		whiteCaneCheckBox.setEnabled(!readOnly);

		nobleConditionTextField.setEditable(!readOnly);
		nobleConditionTextField.setEnabled(!readOnly);
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new Dimension(400, 300));
			{
				nobleConditionTextField = new JTextField();
				// Top 97, right 12 and left 189 are pixel offsets and the bottom is left free, so
				// the height comes from the preferred 20.
				add(nobleConditionTextField, new AnchorConstraint(97, 12, 398,
				        189, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				nobleConditionTextField.setPreferredSize(new java.awt.Dimension(199,
				        20));
			}
			{
				nobleConditionLabel = new JLabel();
				// Shares the 97-pixel row at left 12 with only top and left anchored, so its
				// preferred 165 width ends at 177, before the field starting at 189.
				add(nobleConditionLabel, new AnchorConstraint(97, 443, 408, 12,
				        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				nobleConditionLabel.setText("Noble Condition");
				nobleConditionLabel.setPreferredSize(new java.awt.Dimension(165, 20));
			}
			{
				whiteCaneCheckBox = new JCheckBox();
				// The check boxes stack at tops 16, 42 and 68, a 26-pixel step, each spanning from
				// 12 pixels on the left to 11 on the right.
				add(whiteCaneCheckBox, new AnchorConstraint(16, 11, 286, 12,
				        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				whiteCaneCheckBox.setText("White Cane");
				whiteCaneCheckBox.setPreferredSize(new java.awt.Dimension(266, 20));
				// Not opaque, so the background set by setEidColors shows through.
				whiteCaneCheckBox.setOpaque(false);
			}
			{
				yellowCaneCheckBox = new JCheckBox();
				add(yellowCaneCheckBox, new AnchorConstraint(42, 11, 451, 12,
				        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				yellowCaneCheckBox.setText("Yellow Cane");
				yellowCaneCheckBox.setPreferredSize(new java.awt.Dimension(377, 20));
				yellowCaneCheckBox.setOpaque(false);
			}
			{
				extendedMinorityCheckBox = new JCheckBox();
				add(extendedMinorityCheckBox, new AnchorConstraint(68, 11, 295, 12,
				        AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				extendedMinorityCheckBox.setText("Extended Minority");
				extendedMinorityCheckBox.setPreferredSize(new java.awt.Dimension(377,
				        20));
				extendedMinorityCheckBox.setOpaque(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Any other property name is ignored; invalidate marks the layout stale after the captions
		// change.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			this.invalidate();
		}
	}

	protected void setLanguage() {
		try {
			// No locale is passed, so the JVM default locale picks the bundle. A missing key
			// throws and is caught below, leaving that caption and the ones after it unchanged;
			// for example, without exMin both cane captions keep their old text.
			lrb = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
			nobleConditionLabel.setText(lrb.getString("noblecondition"));
			extendedMinorityCheckBox.setText(lrb.getString("exMin"));
			whiteCaneCheckBox.setText(lrb.getString("whitecane"));
			yellowCaneCheckBox.setText(lrb.getString("yellowcane"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void enableData(boolean enabled) {
		whiteCaneCheckBox.setEnabled(enabled);
		yellowCaneCheckBox.setEnabled(enabled);
		extendedMinorityCheckBox.setEnabled(enabled);
	}

	public void setIDData(IDData data) {
		if (data != null) {

			whiteCaneCheckBox.setSelected(data.isWhiteCane());
			yellowCaneCheckBox.setSelected(data.isYellowCane());
			extendedMinorityCheckBox.setSelected(data.isExtendedMinority());
			nobleConditionTextField.setText(data.getNobleCondition());
			// Check boxes are enabled only when the panel is editable; with readOnly true they
			// stay disabled after loading.
			enableData(!readOnly);
		} else {
			clearData();
		}
	}

	/**
	 * Disables the check boxes whatever readOnly is; a later non-null setIDData re-enables them on
	 * an editable panel.
	 */
	public void clearData() {
		whiteCaneCheckBox.setSelected(false);
		yellowCaneCheckBox.setSelected(false);
		extendedMinorityCheckBox.setSelected(false);
		nobleConditionTextField.setText("");
		enableData(false);
	}

	public JPanel getPanel() {
		return this;
	}

}
