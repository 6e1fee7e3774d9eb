/*
 * Assembles the search screen: a start-directory picker at the top, a scroll pane holding the
 * file-type and settings panels, a progress panel over the same area, and a bottom row with a
 * logo, a start button, a description and the clean, save and print buttons, which start disabled.
 * Every child is a public field, and this panel registers no listeners on any of them. setLanguage
 * first updates this panel's own texts and then passes the same ResourceBundle to the three
 * sub-panels.
 */
package be.cyritec.swing.file.mreporter.control.config;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesMReport;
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
	public JPanel advancedSettingsPanel;
	public JButton printButton;
	public JButton saveButton;
	public JScrollPane advancedSettingsScrollPane;
	public JXImageView logoImagePanel;
	public JTextPane searchResultsTextPane;
	
	/**
	* Auto-generated main method to display this
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SearchFullConfigurationPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * This call must come after initGUI, which creates browseDirectoryPanel. If initGUI fails
	 * before that point, the exception is only printed, and this line then throws a
	 * NullPointerException.
	 */
	public SearchFullConfigurationPanel() {
		super();
		initGUI();
		browseDirectoryPanel.setPreferencesKey("mReporterStartPath");
	}
	
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(413, 500));
			{
				AnchorLayout thisLayout = new AnchorLayout();
				this.setLayout(thisLayout);
				{
					progressPanel = new SearchProgressPanel();
					// All four sides are anchored, so the panel stretches with this container at 7
					// px from the left, 3 px from the top and 118 px from the bottom. The 118
					// clears the bottom row: the description pane's top is 67+48=115 px above the
					// bottom edge, and the logo's top is 12+102=114 px.
					this.add(progressPanel, new AnchorConstraint(3, 0, 118, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					progressPanel.setPreferredSize(new Dimension(328, 379));
				}
				{
					advancedSettingsScrollPane = new JScrollPane();
					// Occupies nearly the same rectangle as progressPanel (top 68 instead of 3,
					// bottom 122 instead of 118). Swing paints the earlier-added child on top, so
					// wherever both are visible, the opaque progress panel covers the scroll pane.
					this.add(advancedSettingsScrollPane, new AnchorConstraint(68, 0, 122, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					advancedSettingsScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
					{
						advancedSettingsPanel = new JPanel();
						BorderLayout advancedSettingsPanelLayout = new BorderLayout();
						advancedSettingsScrollPane.setViewportView(advancedSettingsPanel);
						// At the 413x500 preferred size, the viewport is about 500-68-122=310 px
						// high, less the bevel border, so a 555 px tall view gets a vertical
						// scroll bar. BorderLayout gives the settings panel its preferred 122 px
						// at the bottom and leaves the remaining 433 px to the file-type panel.
						advancedSettingsPanel.setMinimumSize(new Dimension(294, 530));
						advancedSettingsPanel.setPreferredSize(new Dimension(294, 555));
						advancedSettingsPanel.setLayout(advancedSettingsPanelLayout);
						advancedSettingsPanel.setSize(290, 555);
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
					searchResultsTextPane.setText("Taille r\u00e9sultat");
					// Hidden from the start; nothing in this panel makes it visible again.
					searchResultsTextPane.setVisible(false);
					searchResultsTextPane.setPreferredSize(new Dimension(314, 28));
					searchResultsTextPane.setOpaque(false);
				}
				{
					logoImagePanel = new JXImageView();
					// Top and right are unanchored, so the logo keeps its 139x102 preferred size
					// and is pinned 12 px from the left and bottom edges. The bottom-row widgets
					// start at x=157, 6 px past the logo's right edge at 151.
					this.add(logoImagePanel, new AnchorConstraint(773, 442, 12, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					logoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesMReport.BROL_REPORT_SEARCH_LOGO));
					logoImagePanel.setPreferredSize(new Dimension(139, 102));
					logoImagePanel.setOpaque(false);
				}
				{
					startPathLabel = new JLabel();
					this.add(startPathLabel, new AnchorConstraint(9, 353, 57, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					startPathLabel.setText("Chercher dans:");
					startPathLabel.setPreferredSize(new Dimension(124, 20));
				}
				{
					browseDirectoryPanel = new BrowseDirectoryPanel("searchMediaStartPath");
					this.add(browseDirectoryPanel, new AnchorConstraint(2, -2, 67, 133, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					browseDirectoryPanel.setPreferredSize(new Dimension(282, 34));
				}
				{
					startParseButton = new JButton();
					// Stretches from x=157 to 3 px short of the right edge. Its bottom sits 33 px
					// above the panel's bottom, and its height is the preferred 25 px.
					this.add(startParseButton, new AnchorConstraint(775, 3, 33, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					startParseButton.setHorizontalTextPosition(SwingConstants.LEFT);
					startParseButton.setPreferredSize(new Dimension(253, 25));
				}
				{
					infoGenTextPane = new JTextPane();
					this.add(infoGenTextPane, new AnchorConstraint(825, 3, 67, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					infoGenTextPane.setText("Permet la recherche de media pr\u00e9sents sur l'ordinateur");
					infoGenTextPane.setEnabled(false);
					infoGenTextPane.setPreferredSize(new Dimension(253, 48));
					infoGenTextPane.setOpaque(false);
				}
				{
					cleanDTGButton = new JButton();
					// The clean, save and print buttons share a 3 px bottom margin. Measured from
					// the right edge, clean ends at 79, save spans 68 to 39 (29 px wide) and print
					// spans 32 to 3, which leaves gaps of 11 px and 7 px between them.
					this.add(cleanDTGButton, new AnchorConstraint(931, 79, 3, 157, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					cleanDTGButton.setEnabled(false);
					cleanDTGButton.setToolTipText("Nettoyer la grille des r\u00e9sultats");
					cleanDTGButton.setPreferredSize(new Dimension(177, 25));
				}
				{
					saveButton = new JButton();
					// The top value 933 and the left value 855 are ignored because those sides use
					// ANCHOR_NONE; only the right and bottom offsets place the button.
					this.add(saveButton, new AnchorConstraint(933, 39, 3, 855, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
					saveButton.setEnabled(false);
					saveButton.setToolTipText("Sauver les r\u00e9sultats");
					saveButton.setPreferredSize(new java.awt.Dimension(29, 25));
					saveButton.setOpaque(false);
				}
				{
					printButton = new JButton();
					this.add(printButton, new AnchorConstraint(937, 3, 3, 934, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
					printButton.setEnabled(false);
					printButton.setToolTipText("Imprimer les r\u00e9sultats");
					printButton.setPreferredSize(new Dimension(29, 25));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing key throws before the sub-panels are reached, so they also keep their old texts.
	 * The start, clean, save and print buttons get no text from the bundle.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle) {
		try {
			startPathLabel.setText(languageResourceBundle.getString("search.in"));
			infoGenTextPane.setText(languageResourceBundle.getString("search.description"));
			searchResultsTextPane.setText(languageResourceBundle.getString("search.result.size")+" : ");
			fileTypePanel.setLanguage(languageResourceBundle);
			findSettingsPanel.setLanguage(languageResourceBundle);
			progressPanel.setLanguage(languageResourceBundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
