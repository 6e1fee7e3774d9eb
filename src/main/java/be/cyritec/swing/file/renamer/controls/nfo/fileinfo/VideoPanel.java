/*
 * Builds a titled "Video" panel and copies its contents into an NfoRenamerParser. The panel holds
 * codec and aspect enum selectors, free-text width and height fields, and a create-node checkbox.
 * The constructor builds the components, then sets their captions and tooltips, then preselects
 * NO_CHANGE with "---" in both text fields, and finally installs the shared tooltip renderer on
 * the two combo boxes. The three preset methods rewrite the selectors and text fields but not the
 * checkbox. setParserOptions reads what the widgets show when it is called.
 */
package be.cyritec.swing.file.renamer.controls.nfo.fileinfo;

import be.cyritec.model.file.nfo.constants.NfoVideoAspect;
import be.cyritec.model.file.nfo.constants.NfoVideoCodec;
import be.cyritec.model.file.renamer.parsers.NfoRenamerParser;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VideoPanel extends JPanel {

  private JLabel codecLabel, widthLabel, heightLabel, aspectLabel;
  private JComboBox<NfoVideoCodec> codecSelector;
  private JComboBox<NfoVideoAspect> aspectSelector;
  private JTextField widthTextField, heightTextField;
  private JCheckBox createNodeCheckBox;

  private Dimension labelsDimension = new Dimension(99, 29);
  private Dimension inputsDimension = new Dimension(269, 29);

  /**
* Auto-generated main method to display this 
* JPanel inside a new JFrame.
*/
  public static void main(String[] args) {
    // Standalone preview. pack sizes the frame from the 400 x 167 preferred size, and closing the
    // frame disposes only that frame.
    JFrame frame = new JFrame();
    frame.getContentPane().add(new VideoPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public VideoPanel() {
    super();
    // initGUI must come first, because setLanguage, setNoChangeValues and customizeGUI all
    // dereference the components it creates.
    initGUI();
    setLanguage();
    setNoChangeValues();
    customizeGUI();
  }

  private void setLanguage() {
    // Captions are applied here, after the components exist. The codec and aspect labels reuse
    // their type name as their tooltip.
    this.createNodeCheckBox.setText("Créer les valeurs si nécessaire");
    this.widthLabel.setText("Width");
    this.widthLabel.setToolTipText("Largeur de la video");
    this.heightLabel.setText("Height");
    this.heightLabel.setToolTipText("Hauteur de la video");
    this.aspectLabel.setText(NfoVideoAspect.getNfoType());
    this.aspectLabel.setToolTipText(NfoVideoAspect.getNfoType());
    this.codecLabel.setText(NfoVideoCodec.getNfoType());
    this.codecLabel.setToolTipText(NfoVideoCodec.getNfoType());
  }

  private void customizeGUI() {
    // Width and height are plain text fields, so only the two combo boxes get the enum renderer.
    NfoEnumToolTipRenderer renderer = new NfoEnumToolTipRenderer();
    this.codecSelector.setRenderer(renderer);
    this.aspectSelector.setRenderer(renderer);
  }

  public void setNoChangeValues() {
    this.codecSelector.setSelectedItem(NfoVideoCodec.NO_CHANGE);
    this.aspectSelector.setSelectedItem(NfoVideoAspect.NO_CHANGE);
    // With this preset left in place, the parser receives the "---" marker as the width and height
    // text.
    this.widthTextField.setText("---");
    this.heightTextField.setText("---");
  }
  public void setDefaultValues() {
    this.codecSelector.setSelectedItem(NfoVideoCodec.HEVC);
    this.aspectSelector.setSelectedItem(NfoVideoAspect.TWO_DOT_FOR);
    // Default resolution is 3840 by 1600, stored as text like any typed value.
    this.widthTextField.setText("3840");
    this.heightTextField.setText("1600");
  }
  public void cleanValues() {
    this.codecSelector.setSelectedItem(NfoVideoCodec.NONE);
    this.aspectSelector.setSelectedItem(NfoVideoAspect.NONE);
    // Cleared preset: empty strings, which setParserOptions forwards unchanged.
    this.widthTextField.setText("");
    this.heightTextField.setText("");
  }

  private void initGUI() {
    // Exceptions while building are printed, not rethrown, so construction continues with the
    // later steps.
    try {
      AnchorLayout thisLayout = new AnchorLayout();
      this.setLayout(thisLayout);
      {
        this.setBorder(
          BorderFactory.createTitledBorder("Video"));
        this.setPreferredSize(new Dimension(400, 167));
        {
          {
            codecLabel = new JLabel();
            // Rows step by 28 (tops 19, 47, 75, 103), with labels at left 12 and inputs at left
            // 108. The 84-pixel label width ends at 96, before the inputs start.
            this.add(codecLabel, new AnchorConstraint(19, 108, 254, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.codecLabel.setPreferredSize(new Dimension(84, 23));
          }
          {
            this.createNodeCheckBox = new JCheckBox();
            // The checkbox sits under the last row at top 125, with the same constraint as in
            // AudioPanel.
            this.add(createNodeCheckBox, new AnchorConstraint(125, 16, 838, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.createNodeCheckBox.setPreferredSize(new Dimension(372, 23));
          }
          {
            ComboBoxModel<NfoVideoCodec> codecComboBoxModel =
              new DefaultComboBoxModel<>(
                  NfoVideoCodec.values());
            codecSelector = new JComboBox<>();
            this.add(codecSelector, new AnchorConstraint(19, 8, 321, 108, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.codecSelector.setModel(codecComboBoxModel);
            this.codecSelector.setPreferredSize(new Dimension(284, 23));
          }
          {
            aspectLabel = new JLabel();
            this.add(aspectLabel, new AnchorConstraint(47, 223, 534, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.aspectLabel.setPreferredSize(new Dimension(84, 23));
          }
          {
            ComboBoxModel<NfoVideoAspect> aspectComboBoxModel =
              new DefaultComboBoxModel<>(
                  NfoVideoAspect.values());
            aspectSelector = new JComboBox<>();
            this.add(aspectSelector, new AnchorConstraint(47, 8, 534, 108, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.aspectSelector.setModel(aspectComboBoxModel);
            this.aspectSelector.setPreferredSize(new Dimension(284, 23));
          }
          {
            {
              widthLabel = new JLabel();
              this.add(widthLabel, new AnchorConstraint(75, 223, 746, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
              this.widthLabel.setPreferredSize(new Dimension(84, 23));
            }
            {
              widthTextField = new JTextField();
              this.add(widthTextField, new AnchorConstraint(75, 8, 746, 108, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
              this.widthTextField.setPreferredSize(new Dimension(284, 23));
            }
            {
              heightLabel = new JLabel();
              this.add(heightLabel, new AnchorConstraint(103, 223, 958, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
              this.heightLabel.setPreferredSize(new Dimension(84, 23));
            }
            {
              heightTextField = new JTextField();
              this.add(heightTextField, new AnchorConstraint(103, 8, 958, 108, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
              this.heightTextField.setPreferredSize(new Dimension(284, 23));
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setParserOptions(NfoRenamerParser<Integer> parser) {
    // Selections and texts go to the parser without checks. Width and height are passed as raw
    // strings, so "---", an empty string or any typed text reaches the parser, and its handling
    // decides the result.
    parser.setVideoCodec((NfoVideoCodec) codecSelector.getSelectedItem());
    parser.setVideoAspect((NfoVideoAspect) aspectSelector.getSelectedItem());
    parser.setVideoWidth(widthTextField.getText());
    parser.setVideoHeight(heightTextField.getText());
    parser.setCreateVideoNode(createNodeCheckBox.isSelected());
  }

}
