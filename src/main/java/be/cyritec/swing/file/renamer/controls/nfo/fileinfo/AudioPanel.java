/*
 * Builds a titled "Audio" panel and copies its values into an NfoRenamerParser. The panel holds
 * three enum selectors (codec, language, channels) and a create-node checkbox. The constructor
 * first builds the components, then preselects the NO_CHANGE entries, then installs the shared
 * tooltip renderer. The three preset methods change only the selectors and leave the checkbox as
 * it is. Callers can switch between the no-change, default and cleared presets at any time and
 * later call setParserOptions, which reads whatever the widgets show at that moment.
 */
package be.cyritec.swing.file.renamer.controls.nfo.fileinfo;

import be.cyritec.model.file.nfo.constants.NfoAudioChannels;
import be.cyritec.model.file.nfo.constants.NfoAudioCodec;
import be.cyritec.model.file.nfo.constants.NfoAudioLang;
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

public class AudioPanel extends JPanel {

  private static final long serialVersionUID = -7009266740532628545L;
  private JLabel codecLabel, channelsLabel, languageLabel;
  private JComboBox<NfoAudioCodec> codecSelector;
  private JComboBox<NfoAudioChannels> channelsSelector;
  private JComboBox<NfoAudioLang> languageSelector;
  private JCheckBox createNodeCheckBox;
  /**
   * Shared preferred sizes for every label and selector row. The 99-pixel label width fits between
   * the labels' left offset of 12 and the selectors' left offset of 118, since 12 + 99 = 111.
   */
  private Dimension labelsDimension = new Dimension(99, 29);
  private Dimension inputsDimension = new Dimension(269, 29);

  /**
* Auto-generated main method to display this 
* JPanel inside a new JFrame.
*/
  public static void main(String[] args) {
    // Standalone preview. pack sizes the frame from the panel's 400 x 167 preferred size, and
    // DISPOSE_ON_CLOSE releases only this frame when it is closed.
    JFrame frame = new JFrame();
    frame.getContentPane().add(new AudioPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public AudioPanel() {
    super();
    // Order matters: the selectors exist only after initGUI, so setNoChangeValues and customizeGUI
    // would meet null fields if they ran first.
    initGUI();
    setNoChangeValues();
    customizeGUI();
  }

  private void customizeGUI() {
    // One renderer instance is reused for every cell painted in all three combo boxes.
    NfoEnumToolTipRenderer nfoRenderer = new NfoEnumToolTipRenderer();
    this.codecSelector.setRenderer(nfoRenderer);
    this.languageSelector.setRenderer(nfoRenderer);
    this.channelsSelector.setRenderer(nfoRenderer);
  }

  public void setNoChangeValues() {
    // Each model is built from its enum's values(), so every constant, NO_CHANGE included, is a
    // listed entry and these selections always match one.
    this.codecSelector.setSelectedItem(NfoAudioCodec.NO_CHANGE);
    this.languageSelector.setSelectedItem(NfoAudioLang.NO_CHANGE);
    this.channelsSelector.setSelectedItem(NfoAudioChannels.NO_CHANGE);
  }
  /**
   * Preset for a typical file. Like the other two presets, it leaves the create-node checkbox
   * untouched.
   */
  public void setDefaultValues() {
    this.codecSelector.setSelectedItem(NfoAudioCodec.EAC3_ATMOS);
    this.languageSelector.setSelectedItem(NfoAudioLang.FRA);
    this.channelsSelector.setSelectedItem(NfoAudioChannels.DEFAULT);
  }
  /**
   * Selects the NONE entries, the third preset next to NO_CHANGE and the defaults.
   */
  public void cleanValues() {
    this.codecSelector.setSelectedItem(NfoAudioCodec.NONE);
    this.languageSelector.setSelectedItem(NfoAudioLang.NONE);
    this.channelsSelector.setSelectedItem(NfoAudioChannels.NONE);
  }
  
  private void initGUI() {
    // Any exception while building is printed rather than thrown, so the constructor still goes on
    // to its later steps.
    try {
      AnchorLayout thisLayout = new AnchorLayout();
      this.setLayout(thisLayout);
      this.setBorder(
          BorderFactory.createTitledBorder("Audio"));
      this.setPreferredSize(new Dimension(400, 167));
      {
        this.createNodeCheckBox = new JCheckBox();
        // The checkbox sits below the three selector rows at top 125 and spans the width, with
        // side offsets of 16 and 12.
        this.add(createNodeCheckBox, new AnchorConstraint(125, 16, 838, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.createNodeCheckBox.setText("Créer les valeurs si nécessaire");
        this.createNodeCheckBox.setPreferredSize(new Dimension(372, 23));
      }
      {
        codecLabel = new JLabel();
        // Each row pairs a label and a selector with the same top value. Rows step by 34 (18, 52,
        // 86), labels start at 12 and selectors at 118.
        this.add(codecLabel, new AnchorConstraint(18, 0, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        // The caption comes from the enum's own getNfoType, so it follows that type's naming.
        this.codecLabel.setText(NfoAudioCodec.getNfoType());
        this.codecLabel.setPreferredSize(labelsDimension);
      }
      {
        ComboBoxModel<NfoAudioCodec> codecComboBoxModel =
          new DefaultComboBoxModel<>(
              NfoAudioCodec.values());
        codecSelector = new JComboBox<>();
        this.add(codecSelector, new AnchorConstraint(18, 13, 0, 118, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.codecSelector.setModel(codecComboBoxModel);
        this.codecSelector.setPreferredSize(inputsDimension);
      }
      {
        languageLabel = new JLabel();
        this.add(languageLabel, new AnchorConstraint(52, 0, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.languageLabel.setText(NfoAudioLang.getNfoType());
        this.languageLabel.setPreferredSize(labelsDimension);
      }
      {
        ComboBoxModel<NfoAudioLang> languageComboBoxModel =
          new DefaultComboBoxModel<>(
              NfoAudioLang.values());
        languageSelector = new JComboBox<>();
        this.add(languageSelector, new AnchorConstraint(52, 13, 0, 118, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.languageSelector.setModel(languageComboBoxModel);
        this.languageSelector.setPreferredSize(inputsDimension);
      }
      {
        channelsLabel = new JLabel();
        this.add(channelsLabel, new AnchorConstraint(86, 0, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.channelsLabel.setText("Channels");
        this.channelsLabel.setPreferredSize(labelsDimension);
      }
      {
        ComboBoxModel<NfoAudioChannels> channelsComboBoxModel =
          new DefaultComboBoxModel<>(
              NfoAudioChannels.values());
        channelsSelector = new JComboBox<>();
        this.add(channelsSelector, new AnchorConstraint(86, 13, 0, 118, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        this.channelsSelector.setModel(channelsComboBoxModel);
        this.channelsSelector.setPreferredSize(inputsDimension);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setParserOptions(NfoRenamerParser<Integer> parser) {
    // Each model holds only its own enum's constants, so these casts match. The values are passed
    // as they stand, including NO_CHANGE or NONE, and the parser decides what they mean.
    parser.setAudioCodec((NfoAudioCodec) codecSelector.getSelectedItem());
    parser.setAudioLang((NfoAudioLang) languageSelector.getSelectedItem());
    parser.setAudioChannels((NfoAudioChannels) channelsSelector.getSelectedItem());
    parser.setCreateAudioNode(createNodeCheckBox.isSelected());
  }

}
