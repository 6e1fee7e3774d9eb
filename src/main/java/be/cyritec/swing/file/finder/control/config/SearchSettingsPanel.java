/*
 * Offers three display options for the search as checkboxes inside a titled border, two of them
 * ticked by default. The constructor lays them out once, and other code reads their state through
 * the public fields. setLanguage swaps the French captions and the border title for texts from a
 * bundle, all under "misc." keys.
 */
package be.cyritec.swing.file.finder.control.config;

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
  public JCheckBox criterion_systemIconsCheckBox;
  public JCheckBox fitColumnsCheckBox;
  public JCheckBox criterion_calcProgressCheckBox;
  public TitledBorder findSettingsPanelBorder;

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
      // Inside SearchFullConfigurationPanel this panel sits in BorderLayout.SOUTH. There it gets
      // its 122 px preferred height and the full width, so the 280x100 size set next is replaced
      // at the first layout.
      this.setPreferredSize(new java.awt.Dimension(385, 122));
      this.setSize(280, 100);
      this.setMinimumSize(new java.awt.Dimension(10, 87));
      findSettingsPanelBorder = BorderFactory.createTitledBorder(null, "Paramètres", TitledBorder.LEADING, TitledBorder.TOP);
      this.setBorder(findSettingsPanelBorder);
      this.setLayout(thisLayout);
      {
        criterion_systemIconsCheckBox = new JCheckBox();
        // Vertical order follows the top offsets, not the order of creation: fitColumns at 22,
        // calcProgress at 45, systemIcons at 68. Each is 20 px tall with a 3 px gap, and each
        // width stretches between 8 px on the left and 13 px on the right.
        this.add(criterion_systemIconsCheckBox, new AnchorConstraint(68, 13, 778, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        criterion_systemIconsCheckBox.setText("Afficher les icônes système");
        criterion_systemIconsCheckBox.setSelected(true);
        criterion_systemIconsCheckBox.setPreferredSize(new java.awt.Dimension(364, 20));
      }
      {
        criterion_calcProgressCheckBox = new JCheckBox();
        this.add(criterion_calcProgressCheckBox, new AnchorConstraint(45, 13, 575, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        // Unlike the other two checkboxes, this one starts unselected.
        criterion_calcProgressCheckBox.setText("Précalculer la progression");
        criterion_calcProgressCheckBox.setPreferredSize(new java.awt.Dimension(364, 20));
      }
      {
        fitColumnsCheckBox = new JCheckBox();
        this.add(fitColumnsCheckBox, new AnchorConstraint(22, 13, 575, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        fitColumnsCheckBox.setText("Adapter les colonnes");
        fitColumnsCheckBox.setSelected(true);
        fitColumnsCheckBox.setPreferredSize(new java.awt.Dimension(364, 20));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setLanguage(ResourceBundle languageResourceBundle) {
    try {
      // A missing key stops the method there, so the captions after it keep their French text.
      findSettingsPanelBorder.setTitle(languageResourceBundle.getString("misc.title"));
      criterion_systemIconsCheckBox.setText(languageResourceBundle.getString("misc.systemicons"));
      criterion_calcProgressCheckBox.setText(languageResourceBundle.getString("misc.precalcprogress"));
      fitColumnsCheckBox.setText(languageResourceBundle.getString("misc.fitcolumns"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
