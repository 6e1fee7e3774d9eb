/*
 * Holds the search options in a titled panel: a single checkbox for precalculating progress,
 * exposed as a public field whose state this panel never reads. setLanguage translates the border
 * title and the checkbox text.
 */
package be.cyritec.swing.file.mreporter.control.config;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SearchSettingsPanel extends JPanel {
	public JCheckBox criterion_calcProgressCheckBox;
	public TitledBorder findSettingsPanelBorder;
	
	/**
	* Auto-generated main method to display this
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SearchSettingsPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public SearchSettingsPanel() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setPreferredSize(new java.awt.Dimension(385, 122));
			// A parent layout manager replaces this size. In SearchFullConfigurationPanel's
			// BorderLayout SOUTH slot, the panel gets its preferred height of 122 and the parent's
			// full width.
			this.setSize(280, 100);
			this.setMinimumSize(new java.awt.Dimension(10, 87));
			findSettingsPanelBorder = BorderFactory.createTitledBorder(null, "Param\u00e8tres", TitledBorder.LEADING, TitledBorder.TOP);
			this.setBorder(findSettingsPanelBorder);
			this.setLayout(thisLayout);
			{
				criterion_calcProgressCheckBox = new JCheckBox();
				// Stretches horizontally 8 px from the left and 13 px from the right, with its top
				// 45 px below the panel's top; its height is the preferred 20 px.
				this.add(criterion_calcProgressCheckBox, new AnchorConstraint(45, 13, 575, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_calcProgressCheckBox.setText("Pr\u00e9calculer la progression");
				criterion_calcProgressCheckBox.setPreferredSize(new Dimension(364, 20));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the title first, then the checkbox text, so a missing "misc.title" key leaves both
	 * texts unchanged.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle) {
		try {
			findSettingsPanelBorder.setTitle(languageResourceBundle.getString("misc.title"));
			criterion_calcProgressCheckBox.setText(languageResourceBundle.getString("misc.precalcprogress"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
