/*
 * Provides the options editor for NFO export and plugs into the renamer through IRenamerAdapter.
 * The constructor creates one NfoRenamerParser, builds the form and then sets the label texts.
 * When setParserOptions is called, it copies the search/replace text, the brand text, the episode
 * and season settings read from file names, and the clean-title and clean-plot flags into that
 * parser. It also lets the embedded NfoFileinfoPanel add its video and audio options. getParser
 * returns that same parser. isProcessOnlySelectedFiles reports which of the two file-selection
 * radio buttons is chosen. Most child components come from lazy getters that build them on first
 * use.
 */
package be.cyritec.swing.file.renamer.controls.nfo;

import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.file.renamer.parsers.NfoRenamerParser;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXHyperlink;

/**
 * This editor is used to customize export process to NFO files.
 */
public class NfoOptionsPanel extends JPanel implements IRenamerAdapter<Integer, AbstractFileParser<Integer>>{

	private static final long serialVersionUID = 5886792335012750619L;
	private JRadioButton processAllFilesRadioButton;
	private JTextField brandTextField;
	private JLabel brandLabel;
	private JXHyperlink replacementPatternInfoHyperlink;
	private JRadioButton processSelectedFilesRadioButton;
	private ButtonGroup fileSelectionButtonGroup;
	private JLabel searchTextLabel;
	private JCheckBox cleanPlotCB;
	private JCheckBox cleanEpisodTitleCB;
	private AdaptNumberFromFilenamePanel adaptSeasonPanel;
	private AdaptNumberFromFilenamePanel adaptEpisodePanel;
	private NfoFileinfoPanel nfoFileinfoPanel;
	private JTextField searchTextTextField;
	private JLabel replaceTextLabel;
	private JTextField replaceTextTextField;
	/**
	 * Created once in initData and never replaced, so getParser always returns the same object.
	 * Each setParserOptions call overwrites its settings in place rather than building a fresh
	 * parser.
	 */
	private NfoRenamerParser<Integer> parser;
	
	/**
	 * Order matters here. The parser must exist before anything uses it, and setLanguage writes
	 * text into labels and fields that only exist once initGUI has run. initListeners currently
	 * registers nothing.
	 */
	public NfoOptionsPanel() {
		super();
		initData();
		initGUI();
		setLanguage();
		initListeners();
	}
	
	

	private void initListeners() {
	}



	/**
	 * Initialise all data for future use
	 */
	private void initData() {
		parser = new NfoRenamerParser<Integer>();
	}

	/**
	 * Set language text for labels and others
	 */
	@Override
	public void setLanguage() {
		// The brand field is filled with a default value, so the parser receives that brand text
		// unless the user edits the field before setParserOptions is called.
		brandLabel.setText("Généré par");
		brandTextField.setText("brolMediaManager - www.media-home.example");
		searchTextLabel.setText("Remplacer...");
		replaceTextLabel.setText("...par");
		processSelectedFilesRadioButton.setText("Seulement les fichiers sélectionnés");
		processAllFilesRadioButton.setText("Tous les fichiers de la liste");
	}
	
	/**
	* Main method to display this 
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new NfoOptionsPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Init GUI
	 */
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(726, 481));
			this.setOpaque(false);
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
				processAllFilesRadioButton = new JRadioButton();
				// These getters create their component on first call, so passing them straight to
				// add both builds and places the checkboxes, panels and radio button in one step.
				this.add(getCleanPlotCB(), new AnchorConstraint(135, 61, 323, 586, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				this.add(getCleanEpisodTitleCB(), new AnchorConstraint(101, 61, 240, 586, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				this.add(getAdaptEpisodePanel(), new AnchorConstraint(57, 481, 527, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// All four sides are absolute, so this panel stretches in both directions with the
				// form. At the preferred size of 726 x 481 it measures 726 - 12 - 19 = 695 by 481
				// - 225 - 34 = 222, which matches the preferred size set in getNfoFileinfoPanel.
				this.add(getNfoFileinfoPanel(), new AnchorConstraint(225, 19, 34, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				this.add(processAllFilesRadioButton, new AnchorConstraint(33, 61, 393, 586, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				this.add(getProcessSelectedFilesRadioButton(), new AnchorConstraint(67, 61, 393, 586, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				processAllFilesRadioButton.setPreferredSize(new java.awt.Dimension(240, 23));
				// "All files" starts selected, so isProcessOnlySelectedFiles returns false until
				// the user picks the other radio button.
				processAllFilesRadioButton.setSelected(true);
				getFileSelectionButtonGroup().add(processAllFilesRadioButton);
				getFileSelectionButtonGroup().add(processAllFilesRadioButton);
			}
			{
				brandTextField = new JTextField();
				this.add(brandTextField, new AnchorConstraint(32, 470, 576, 107, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				brandTextField.setPreferredSize(new java.awt.Dimension(234, 23));
			}
			{
				brandLabel = new JLabel();
				this.add(brandLabel, new AnchorConstraint(32, 335, 580, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				brandLabel.setPreferredSize(new java.awt.Dimension(93, 23));
			}
			{
				replacementPatternInfoHyperlink = new JXHyperlink();
				this.add(replacementPatternInfoHyperlink, new AnchorConstraint(6, 7, 204, 917, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				this.add(getSearchTextLabel(), new AnchorConstraint(6, 335, 580, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				this.add(getSearchTextTextField(), new AnchorConstraint(6, 470, 576, 107, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				this.add(getReplaceTextLabel(), new AnchorConstraint(6, 579, 580, 493, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				this.add(getReplaceTextTextField(), new AnchorConstraint(6, 61, 576, 586, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				this.add(getAdaptSeasonPanel(), new AnchorConstraint(141, 481, 456, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				replacementPatternInfoHyperlink.setText("Info");
				replacementPatternInfoHyperlink.setPreferredSize(new java.awt.Dimension(48, 23));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean setParserOptions() {
		parser.setSearchText(searchTextTextField.getText());
		parser.setReplaceText(replaceTextTextField.getText());
		parser.setBrandText(brandTextField.getText());
		nfoFileinfoPanel.setParserOptions(parser);
		parser.setReadEpisodeFromFilename(adaptEpisodePanel.isAdaptNumberFromFilename());
		parser.setReadEpisodeDisplayFromFilename(adaptEpisodePanel.getAdaptNumberDisplay());
		parser.setEpisodTitlePattern(adaptEpisodePanel.getFilenameRegex());
		// The position comes as text. For example "2" becomes 2, while an empty or non-numeric
		// entry throws NumberFormatException and is stored as -1. The season position below is
		// handled the same way.
		try {
			parser.setEpisodTitleMatchPsn(Integer.parseInt(adaptEpisodePanel.getFilenameNbrPosition()));
		} catch (NumberFormatException e) {
			parser.setEpisodTitleMatchPsn(-1);
		}

		parser.setReadSeasonFromFilename(adaptSeasonPanel.isAdaptNumberFromFilename());
		parser.setReadSeasonDisplayFromFilename(adaptSeasonPanel.getAdaptNumberDisplay());		
		parser.setSeasonTitlePattern(adaptSeasonPanel.getFilenameRegex());
		
		parser.setCleanEpisodTitle(getCleanEpisodTitleCB().isSelected());
		parser.setCleanPlot(getCleanPlotCB().isSelected());
		
		try {
			parser.setSeasonTitleMatchPsn(Integer.parseInt(adaptSeasonPanel.getFilenameNbrPosition()));
		} catch (NumberFormatException e) {
			parser.setSeasonTitleMatchPsn(-1);
		}
		return true;
	}
	
	@Override
	public NfoRenamerParser<Integer> getParser() {
		return parser;
	}

	@Override
	public boolean isProcessOnlySelectedFiles() {
		return processSelectedFilesRadioButton.isSelected();
	}

	
	//GETTERS 

	private JRadioButton getProcessSelectedFilesRadioButton() {
		// On first creation the button joins the shared file-selection group, which makes it
		// mutually exclusive with the "all files" button added to the group in initGUI.
		if(processSelectedFilesRadioButton == null) {
			processSelectedFilesRadioButton = new JRadioButton();
			processSelectedFilesRadioButton.setPreferredSize(new java.awt.Dimension(240, 23));
			getFileSelectionButtonGroup().add(processSelectedFilesRadioButton);
		}
		return processSelectedFilesRadioButton;
	}
	
	private ButtonGroup getFileSelectionButtonGroup() {
		// Created lazily so that whichever radio button asks first gets the same group instance as
		// the other.
		if(fileSelectionButtonGroup == null) {
			fileSelectionButtonGroup = new ButtonGroup();
		}
		return fileSelectionButtonGroup;
	}
	
	private JLabel getSearchTextLabel() {
		if(searchTextLabel == null) {
			searchTextLabel = new JLabel();
			searchTextLabel.setPreferredSize(new java.awt.Dimension(93, 23));
		}
		return searchTextLabel;
	}
	
	private JTextField getSearchTextTextField() {
		if(searchTextTextField == null) {
			searchTextTextField = new JTextField();
			searchTextTextField.setPreferredSize(new java.awt.Dimension(234, 23));
		}
		return searchTextTextField;
	}
	
	private JLabel getReplaceTextLabel() {
		if(replaceTextLabel == null) {
			replaceTextLabel = new JLabel();
			replaceTextLabel.setPreferredSize(new java.awt.Dimension(62, 23));
			replaceTextLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return replaceTextLabel;
	}
	
	private JTextField getReplaceTextTextField() {
		if(replaceTextTextField == null) {
			replaceTextTextField = new JTextField();
			replaceTextTextField.setPreferredSize(new java.awt.Dimension(240, 23));
		}
		return replaceTextTextField;
	}
	
	public NfoFileinfoPanel getNfoFileinfoPanel() {
		// Public, and it returns the same instance that initGUI placed in the layout, so callers
		// reach the live embedded panel rather than a copy.
		if(nfoFileinfoPanel == null) {
			nfoFileinfoPanel = new NfoFileinfoPanel();
			nfoFileinfoPanel.setPreferredSize(new java.awt.Dimension(695, 222));
		}
		return nfoFileinfoPanel;
	}
	
	private AdaptNumberFromFilenamePanel getAdaptEpisodePanel() {
		if(adaptEpisodePanel == null) {
			adaptEpisodePanel = new AdaptNumberFromFilenamePanel();
			adaptEpisodePanel.setPreferredSize(new java.awt.Dimension(337, 78));
		}
		return adaptEpisodePanel;
	}
	
	private AdaptNumberFromFilenamePanel getAdaptSeasonPanel() {
		// A separate AdaptNumberFromFilenamePanel from the episode one, built with the false
		// argument. setParserOptions reads its values into the season settings of the parser.
		if(adaptSeasonPanel == null) {
			adaptSeasonPanel = new AdaptNumberFromFilenamePanel(false);
			adaptSeasonPanel.setPreferredSize(new java.awt.Dimension(337, 78));
		}
		return adaptSeasonPanel;
	}
	
	private JCheckBox getCleanEpisodTitleCB() {
		if(cleanEpisodTitleCB == null) {
			cleanEpisodTitleCB = new JCheckBox();
			cleanEpisodTitleCB.setText("Supprimer le titre d'épisode");
			cleanEpisodTitleCB.setPreferredSize(new java.awt.Dimension(240, 20));
		}
		return cleanEpisodTitleCB;
	}
	
	private JCheckBox getCleanPlotCB() {
		if(cleanPlotCB == null) {
			cleanPlotCB = new JCheckBox();
			cleanPlotCB.setText("Supprimer le résumé");
			cleanPlotCB.setPreferredSize(new java.awt.Dimension(240, 20));
		}
		return cleanPlotCB;
	}
}
