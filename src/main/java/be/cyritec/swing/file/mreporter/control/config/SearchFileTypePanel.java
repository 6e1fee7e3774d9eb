/*
 * Builds a titled group of controls for choosing which video file types a search covers: five
 * video checkboxes, a "Tous" button that checks or unchecks those five together, and an "other
 * extension" checkbox with a text field for a free extension. Every widget is a public field, and
 * the panel itself reads none of the checkbox states or the text. Texts start in French, and
 * setLanguage replaces four of them from a ResourceBundle, so it must be called after the
 * constructor has built the widgets.
 */
package be.cyritec.swing.file.mreporter.control.config;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchFileTypePanel extends JPanel {
	public JTextField findOtherTextField;
	/**
	 * Acts as a toggle: its own selected flag, not the checkboxes, records whether the last click
	 * checked or unchecked the video boxes.
	 */
	public JButton selectAllFilmsButton;
	public JCheckBox findDVDCheckBox;
	public JCheckBox findAVICheckBox;
	public JCheckBox findOtherVideoCheckBox;
	public JCheckBox findMKVCheckBox;
	public JCheckBox findMPEGCheckBox;
	public JCheckBox findOtherCheckBox;
	/**
	 * Shared by the button and the first four video checkboxes so that they all get the same 76x20
	 * preferred size; the "Autres" box sets its own 79x17.
	 */
	private Dimension preferedButtonDimension = new Dimension(76, 20);
	public TitledBorder fileTypePanelBorder;
	
	/**
	* Auto-generated main method to display this
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SearchFileTypePanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public SearchFileTypePanel() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setMinimumSize(new java.awt.Dimension(10, 250));
			fileTypePanelBorder = BorderFactory.createTitledBorder(null, "Types", TitledBorder.LEADING, TitledBorder.TOP);
			this.setBorder(fileTypePanelBorder);
			this.setLayout(thisLayout);
			{
				findOtherTextField = new JTextField();
				// Only top and left are anchored, at fixed pixel offsets. Right and
				// bottom are ANCHOR_NONE, so their values are ignored and the preferred size sets the
				// extent.
				this.add(findOtherTextField, new AnchorConstraint(181, 634, 698, 251, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// With right and bottom unanchored, this 58x22 is the field's actual size, placed
				// at x=251, y=181, to the right of the checkbox that starts at x=114 on the same
				// row.
				findOtherTextField.setPreferredSize(new Dimension(58, 22));
			}
			{
				findOtherCheckBox = new JCheckBox();
				this.add(findOtherCheckBox, new AnchorConstraint(182, 393, 704, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findOtherCheckBox.setText("Autre extension :");
				findOtherCheckBox.setPreferredSize(new Dimension(129, 20));
			}
			{
				selectAllFilmsButton = new JButton();
				// The left column sits at x=19, with tops at 24, 48, 69, 90, 112 and 135 for the
				// button and the five video boxes. The bottom and right numbers are ignored
				// because those sides are ANCHOR_NONE.
				this.add(selectAllFilmsButton, new AnchorConstraint(24, 294, 124, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				selectAllFilmsButton.setText("Tous");
				selectAllFilmsButton.setPreferredSize(preferedButtonDimension);
				selectAllFilmsButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						selectAllFilmsButtonActionPerformed(evt);
					}
				});
			}
			{
				findDVDCheckBox = new JCheckBox();
				this.add(findDVDCheckBox, new AnchorConstraint(48, 294, 190, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findDVDCheckBox.setText("DVD");
				findDVDCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findAVICheckBox = new JCheckBox();
				this.add(findAVICheckBox, new AnchorConstraint(69, 294, 247, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findAVICheckBox.setText("AVI");
				findAVICheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findMPEGCheckBox = new JCheckBox();
				this.add(findMPEGCheckBox, new AnchorConstraint(90, 294, 304, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findMPEGCheckBox.setText("MPEG");
				findMPEGCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findMKVCheckBox = new JCheckBox();
				this.add(findMKVCheckBox, new AnchorConstraint(112, 294, 363, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findMKVCheckBox.setText("MKV");
				findMKVCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findOtherVideoCheckBox = new JCheckBox();
				this.add(findOtherVideoCheckBox, new AnchorConstraint(135, 294, 363, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findOtherVideoCheckBox.setText("Autres");
				findOtherVideoCheckBox.setPreferredSize(new java.awt.Dimension(79, 17));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Flips the button's selected flag and copies the new value to the five video checkboxes, so
	 * the first click checks them all and the next one unchecks them all. Changing a box by hand
	 * does not update the flag: if the user unchecks AVI after a check-all, the next click still
	 * unchecks everything. The other-extension checkbox and text field are left unchanged.
	 */
	private void selectAllFilmsButtonActionPerformed(ActionEvent evt) {
		boolean selected = !selectAllFilmsButton.isSelected();
		selectAllFilmsButton.setSelected(selected);
		findDVDCheckBox.setSelected(selected);
		findAVICheckBox.setSelected(selected);
		findMPEGCheckBox.setSelected(selected);
		findMKVCheckBox.setSelected(selected);
		findOtherVideoCheckBox.setSelected(selected);
	}
	
	/**
	 * Applies four keys in order, and the DVD, AVI, MPEG and MKV labels are never translated. A
	 * missing key makes getString throw, the stack trace is printed, and the texts after that key
	 * keep their earlier values.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle) {
		try {
			fileTypePanelBorder.setTitle(languageResourceBundle.getString("select.title"));
			selectAllFilmsButton.setText(languageResourceBundle.getString("select.all.video"));
			findOtherVideoCheckBox.setText(languageResourceBundle.getString("select.video.others"));
			findOtherCheckBox.setText(languageResourceBundle.getString("select.other"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
