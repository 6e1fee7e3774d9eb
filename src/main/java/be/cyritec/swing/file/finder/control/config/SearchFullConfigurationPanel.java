/*
 * Builds the search screen: a start-directory chooser at the top, a progress panel and a
 * scrollable settings area in the middle, and a logo, start button and description at the bottom
 * left. A row of result buttons sits at the bottom right. Every child component is held in a
 * public field, so other code reads and wires them directly; this class only lays them out and
 * sets their initial text and enabled state. The constructor builds everything once through
 * initGUI. Later, setLanguage replaces the built-in French texts and passes the same bundle to the
 * nested panels that have their own labels.
 */
package be.cyritec.swing.file.finder.control.config;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.swingx.JXImageView;

public class SearchFullConfigurationPanel extends JPanel {
  public SearchProgressPanel progressPanel;
  public JButton cleanDTGButton;
  public JTextPane infoGenTextPane;
  public JButton startParseButton;
  public BrowseDirectoryPanel browseDirectoryPanel;
  public JLabel startPathLabel;
  public SearchFileTypePanel fileTypePanel;
  public SearchSettingsPanel findSettingsPanel;
  public SearchDirectoryPanel miscPanel;
  public JPanel advancedSettingsPanel;
  public JButton printButton;
  public JButton saveButton;
  public JScrollPane advancedSettingsScrollPane;
  public JXImageView logoImagePanel;
  public JTextPane searchResultsTextPane;

  /**
   * Shows the panel alone in a frame. pack() sizes the frame from the 413x500 preferred size set
   * in initGUI, and DISPOSE_ON_CLOSE releases only that frame.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new SearchFullConfigurationPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public SearchFullConfigurationPanel() {
    super();
    initGUI();
  }

  private void initGUI() {
    // Any exception while building is printed and swallowed. The panel is then left half built,
    // with the later fields still null, so setLanguage fails on the first null field and prints
    // again.
    try {
      this.setPreferredSize(new Dimension(413, 500));
      // AnchorConstraint takes top, right, bottom, left, then one type per edge. ANCHOR_ABS pins that
      // edge the given number of pixels from the container edge. ANCHOR_NONE leaves the edge free, so
      // the preferred size sets that dimension.
      AnchorLayout thisLayout = new AnchorLayout();
      this.setLayout(thisLayout);
      {
        progressPanel = new SearchProgressPanel();
        // The progress panel fills from 3 px below the top to 118 px above the bottom, inset 7 px
        // on the left. The scroll pane added next uses almost the same box (68 from the top, 122
        // from the bottom), so the two overlap.
        this.add(progressPanel, new AnchorConstraint(3, 0, 118, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        progressPanel.setPreferredSize(new Dimension(328, 379));
      }
      {
        advancedSettingsScrollPane = new JScrollPane();
        this.add(advancedSettingsScrollPane, new AnchorConstraint(68, 0, 122, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        advancedSettingsScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        {
          advancedSettingsPanel = new JPanel();
          BorderLayout advancedSettingsPanelLayout = new BorderLayout();
          advancedSettingsScrollPane.setViewportView(advancedSettingsPanel);
          // At the 500 px preferred height, the scroll pane spans y 68 to 378, about 310 px. The
          // 555 px preferred height of this panel therefore makes it scroll vertically.
          advancedSettingsPanel.setMinimumSize(new java.awt.Dimension(294, 530));
          advancedSettingsPanel.setPreferredSize(new java.awt.Dimension(294, 555));
          advancedSettingsPanel.setLayout(advancedSettingsPanelLayout);
          advancedSettingsPanel.setSize(290, 555);
          {
            miscPanel = new SearchDirectoryPanel();
            // BorderLayout gives the north and south panels their preferred heights, and the
            // centre file-type panel takes whatever height is left between them.
            advancedSettingsPanel.add(miscPanel, BorderLayout.NORTH);
          }
          {
            findSettingsPanel = new SearchSettingsPanel();
            advancedSettingsPanel.add(findSettingsPanel, BorderLayout.SOUTH);
          }
          {
            fileTypePanel = new SearchFileTypePanel();
            advancedSettingsPanel.add(fileTypePanel, BorderLayout.CENTER);
          }
        }
      }
      {
        searchResultsTextPane = new JTextPane();
        this.add(searchResultsTextPane, new AnchorConstraint(34, 3, 125, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        searchResultsTextPane.setText("Taille résultat");
        // Starts hidden, and nothing in this class makes it visible.
        searchResultsTextPane.setVisible(false);
        searchResultsTextPane.setPreferredSize(new Dimension(314, 28));
        searchResultsTextPane.setOpaque(false);
      }
      {
        logoImagePanel = new JXImageView();
        // Only the bottom and left edges are pinned, so the size comes from the preferred 139x102.
        // At 413x500 the logo covers x 12 to 151 and y 386 to 488, and the controls anchored at
        // left 157 sit just to its right.
        this.add(logoImagePanel, new AnchorConstraint(773, 442, 12, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        logoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesFinder.SEARCH_LOGO));
        logoImagePanel.setPreferredSize(new java.awt.Dimension(139, 102));
        logoImagePanel.setOpaque(false);
      }
      {
        startPathLabel = new JLabel();
        this.add(startPathLabel, new AnchorConstraint(9, 353, 57, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        startPathLabel.setText("Chercher dans:");
        startPathLabel.setPreferredSize(new java.awt.Dimension(124, 20));
      }
      {
        browseDirectoryPanel = new BrowseDirectoryPanel("searchMediaStartPath");
        // A right offset of -2 puts the chooser's right edge 2 px beyond the panel's edge. Its
        // height comes from the preferred 34 px.
        this.add(browseDirectoryPanel, new AnchorConstraint(2, -2, 67, 133, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        browseDirectoryPanel.setPreferencesKey("searchMediaStartPath");
        browseDirectoryPanel.setPreferredSize(new java.awt.Dimension(282, 34));
      }
      {
        startParseButton = new JButton();
        // With the bottom pinned at 33 and a preferred height of 25, at 500 px the button covers y
        // 442 to 467. Its width stretches from x 157 to 3 px short of the right edge.
        this.add(startParseButton, new AnchorConstraint(775, 3, 33, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        startParseButton.setHorizontalTextPosition(SwingConstants.LEFT);
        startParseButton.setPreferredSize(new java.awt.Dimension(253, 25));
      }
      {
        infoGenTextPane = new JTextPane();
        // Bottom 67 plus the preferred height of 48 places this text at y 385 to 433, above the
        // start button. Being disabled keeps the user from editing it.
        this.add(infoGenTextPane, new AnchorConstraint(825, 3, 67, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        infoGenTextPane.setText("Permet la recherche de media présents sur l'ordinateur");
        infoGenTextPane.setEnabled(false);
        infoGenTextPane.setPreferredSize(new java.awt.Dimension(253, 48));
        infoGenTextPane.setOpaque(false);
      }
      {
        cleanDTGButton = new JButton();
        // Worked at 413 px wide: this button spans x 157 to 334 (413 - 79), matching its preferred
        // 177 px width. The save button follows at x 345 to 374, and the print button at x 381 to
        // 410; those two get their width from the preferred 29 px.
        this.add(cleanDTGButton, new AnchorConstraint(931, 79, 3, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        // The three result buttons are created disabled, and nothing in this class enables them.
        cleanDTGButton.setEnabled(false);
        cleanDTGButton.setToolTipText("Nettoyer la grille des résultats");
        cleanDTGButton.setPreferredSize(new java.awt.Dimension(177, 25));
      }
      {
        saveButton = new JButton();
        this.add(saveButton, new AnchorConstraint(933, 39, 3, 855, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
        saveButton.setEnabled(false);
        saveButton.setToolTipText("Sauver les résultats");
        saveButton.setPreferredSize(new java.awt.Dimension(29, 25));
        saveButton.setOpaque(false);
      }
      {
        printButton = new JButton();
        this.add(printButton, new AnchorConstraint(937, 3, 3, 934, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
        printButton.setEnabled(false);
        printButton.setToolTipText("Imprimer les résultats");
        printButton.setPreferredSize(new java.awt.Dimension(29, 25));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * getString throws MissingResourceException for an absent key. The single catch then ends the
   * method, so every text and nested panel after the failing key keeps its previous language. Each
   * nested panel catches its own failures, so one of them failing does not stop the others.
   */
  public void setLanguage(ResourceBundle languageResourceBundle) {
    try {
      startPathLabel.setText(languageResourceBundle.getString("search.in"));
      infoGenTextPane.setText(languageResourceBundle.getString("search.description"));
      searchResultsTextPane.setText(languageResourceBundle.getString("search.result.size")+" : ");
      miscPanel.setLanguage(languageResourceBundle);
      fileTypePanel.setLanguage(languageResourceBundle);
      findSettingsPanel.setLanguage(languageResourceBundle);
      progressPanel.setLanguage(languageResourceBundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
