/*
 * Builds a Swing options panel for a regular-expression rename: a search pattern, a replacement, a
 * prefix, a suffix and a file extension, plus a choice between all files and only selected files.
 * It also exposes a SimpleRenamer that is configured from those fields. The constructor creates
 * the parser first, then lays out the components, then sets texts and hyperlink listeners, because
 * those later steps use component fields that exist only after layout. Callers must run
 * setParserOptions to copy the current field text into the shared parser before using getParser.
 * The file-scope choice is read separately through isProcessOnlySelectedFiles. A popup of
 * ready-made pattern pairs is shared by the search and replace fields, and picking one fills both
 * fields at once.
 */
package be.cyritec.swing.file.renamer.controls.simple;

import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.file.renamer.parsers.SimpleRenamer;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTitledSeparator;

public class SimpleRenamerOptionsPanel extends JPanel implements IRenamerAdapter<Integer, AbstractFileParser<Integer>>
{

	private JRadioButton processAllFilesRadioButton;
	private JTextField postfixTextField;
	private JLabel postfixLabel;
	private JTextField prefixTextField;
	private JLabel prefixLabel;
	private JTextField extensionTextField;
	private JLabel extensionLabel;
	private JXHyperlink replacementPatternInfoHyperlink;
	private JRadioButton processSelectedFilesRadioButton;
	private ButtonGroup fileSelectionButtonGroup;
	private JLabel locationSearchLabel;
	private JTextField locationSearchTextField;
	private JLabel locationReplaceLabel;
	private JTextField locationReplaceTextField;
	/**
	 * One menu instance shared by the search and replace fields, built once by getRegexpPopupMenu.
	 */
	private JPopupMenu regexpPopupMenu;
	private JXHyperlink validExtensionInfoHyperlink;

	/**
	 * Created once in initData and changed in place by setParserOptions, so every getParser call
	 * returns this same instance carrying the last copied options.
	 */
	private SimpleRenamer<Integer> parser;

	/**
	 * Constructeur
	 */
	public SimpleRenamerOptionsPanel()
	{
		super();
		// The order matters: setLanguage and initListeners call methods on fields that initGUI
		// assigns, so running either of them before initGUI would throw a NullPointerException.
		initData();
		initGUI();
		setLanguage();
		initListeners();
	}

	private void initListeners()
	{
		replacementPatternInfoHyperlink.addActionListener(new ActionListener()
		{
			
			// Kept across clicks, so the help panel is built only on the first click of this
			// hyperlink.
			private JPanel helpPatternPanel;

			/*
			 * (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e)
			{
				if (helpPatternPanel == null){
					helpPatternPanel = new HelpPatternPanel();
					// Keeps the panel's natural width but fixes its height at 400 pixels, so the
					// message dialog does not stretch to fit the whole help content.
					helpPatternPanel.setPreferredSize(new Dimension(helpPatternPanel.getPreferredSize().width, 400));
				}
				JOptionPane.showMessageDialog(replacementPatternInfoHyperlink, helpPatternPanel, "Patterns à utiliser", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		
		validExtensionInfoHyperlink.addActionListener(new ActionListener()
		{
			
			/*
			 * (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e)
			{
				JOptionPane.showMessageDialog(validExtensionInfoHyperlink, "Limiter le remplacement aux seuls fichiers dont l'extension correspond. Spécifier l'extension de fichier sans le point qui précède.", "Extension", JOptionPane.INFORMATION_MESSAGE );
			}
		});
	}

	private void initData()
	{
		this.parser = new SimpleRenamer<Integer>();
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.file.renamer.controls.IRenamerAdapter#setLanguage()
	 */
	public void setLanguage()
	{
		this.locationSearchLabel.setText("Remplacer...");
		this.locationReplaceLabel.setText("...par");
		this.validExtensionInfoHyperlink.setText("Info");
		this.processSelectedFilesRadioButton.setText("Seulement les fichiers sélectionnés");
		this.processAllFilesRadioButton.setText("Tous les fichiers de la liste");
		// The tooltip example counts capture groups from 1: on "Show12rest" the pattern gives $1
		// "Show", $2 "12" and $3 "rest".
		this.locationSearchTextField.setToolTipText("<HTML><B><U>Exemple :</U></B><BR>([^0-9]*)([0-9]{1,2})(.*)<UL><LI>$1 Tout ce qui ne comporte pas des chiffres</LI><LI>$2 Suivi de 1 ou 2 chiffres</LI><LI>$3 Suivi du reste du nom de fichier (extension comprise)</LI></UL><BR><BR><B>Remarque:</B><BR>Les captures débutent à 1 et non 0</HTML>");
	}

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SimpleRenamerOptionsPanel());
		// DISPOSE_ON_CLOSE frees only this preview frame when it is closed.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Builds lazily the popup menu of regular expression examples.
	 */
	private JPopupMenu getRegexpPopupMenu()
	{
		// Built on first use. The assignment below must come before any addReplacement call,
		// because addReplacement appends to this field rather than to a parameter.
		if(this.regexpPopupMenu == null){
			regexpPopupMenu=new JPopupMenu();
			regexpPopupMenu.add(new JLabel("Exemples à insérer"));		
			regexpPopupMenu.add(new JXTitledSeparator("Plex"));
			// Traced on "Show[S01E02]x": the greedy (.*) takes "Show", (\s*) stays empty, $3 is
			// "01", $4 is "02" and $5 is "x", giving "Show - s01e02 - x".
			addReplacement("Plex: aaa[S01E02]bbb => aaa - s01e02 - bbb", "(.*)(\\s*)\\[S([0-9]{1,2})E([0-9]{1,2})\\](.*)", "$1 - s$3e$4 - $5");
			// The reluctant (.*?) leaves trailing blanks to the last group, so "  abc  " yields $2
			// = "abc".
			addReplacement("Trim", "^(\\s*)(.*?)(\\s*)$", "$2");
			addReplacement("Supprimer les - - ", "-(\\s*)-", "-");
			addReplacement("Adapter répertoire (..._S01)","(.*)_S([0-9]{2})","Saison $2");
			addReplacement("Multi espaces","(\\s+)"," ");
			regexpPopupMenu.add(new JXTitledSeparator("Préserver l'extension"));
			// Traced on "Shows01e02End.mkv": $1 "Show", $2 "01", $3 "02", $4 "End", $5 "mkv",
			// giving "Show - s01e02 - End.mkv" with the extension kept after the last dot.
			addReplacement("aaas01e01bbb.ext => aaa [S01E01].ext","([^0-9]*)[sS]([0-9]{2})[eE]([0-9]{2})(.*)\\.(.*)", "$1 - s$2e$3 - $4.$5");
			regexpPopupMenu.add(new JXTitledSeparator("Divers"));
			addReplacement("aaa01e01bbb.ext => aaa [S01E01]bbb.ext","([^0-9]*)s([0-9]{2})e([0-9]{2})(.*)", "$1 [S$2E$3]$4");
			addReplacement("aaa + 1 ou 2 chiffres + bbb => aaa [S01Echiffres]bbb", "([^0-9]*)([0-9]{1,2})(.*)", "$1 [S01E$2]$3");
			addReplacement("aaa + [ + 1 ou 2 chiffres + x + 1 ou 2 chiffres + ] + bbb", "([^0-9]*)([\\[]{1})([0-9]{1,2})([x]{1})([0-9]{1,2})([\\]]{1})(.*)", "$1_S$3E$5$7");
			addReplacement("[1x02] aaa.ext => bbb [S01E01]aaa.ext", "([\\[]{1})([0-9]{1,2})([x]{1})([0-9]{1,2})([\\]]{1})(.*)", "bbb [S0$2E$4]$6");
			addReplacement("aaa[1X02]bbb.ext => aaa [S01E02]bbb.ext","(.*)\\[([0-9]{1})X([0-9]{2})\\](.*)","$1 [S0$2E$3]$4");
			addReplacement("aaa01X02bbb.ext => ccc [S01E02]bbb.ext","(.*)([0-9]{2})X([0-9]{2})(.*)","ccc [S$2E$3]$4");
		}
		return regexpPopupMenu;
	}

	/**
	 * Adds a menu item which fills the search and replace fields.
	 */
	private void addReplacement(String title, final String search, final String replace)
	{
		JMenuItem regexpMenuItem = new JMenuItem();
		regexpMenuItem.setText(title);
		// The listener reads the two text-field fields when clicked, not when created, so they
		// only need to exist by the time the menu is shown, and initGUI creates both before that.
		regexpMenuItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				locationSearchTextField.setText(search);
				locationReplaceTextField.setText(replace);
			}
		});
		this.regexpPopupMenu.add(regexpMenuItem);
	}

	private JXHyperlink getValidExtensionInfoHyperlink()
	{
		if(this.validExtensionInfoHyperlink == null){
			validExtensionInfoHyperlink = new JXHyperlink();
			validExtensionInfoHyperlink.setPreferredSize(new Dimension(48, 23));
		}
		return validExtensionInfoHyperlink;
	}

	private JRadioButton getProcessSelectedFilesRadioButton()
	{
		if(this.processSelectedFilesRadioButton == null){
			processSelectedFilesRadioButton = new JRadioButton();
			processSelectedFilesRadioButton.setPreferredSize(new Dimension(240, 23));
			// Joining the group here makes this button mutually exclusive with
			// processAllFilesRadioButton, which initGUI adds to the same group.
			getFileSelectionButtonGroup().add(this.processSelectedFilesRadioButton);
		}
		return processSelectedFilesRadioButton;
	}

	private ButtonGroup getFileSelectionButtonGroup()
	{
		if(this.fileSelectionButtonGroup == null){
			fileSelectionButtonGroup = new ButtonGroup();
		}
		return fileSelectionButtonGroup;
	}

	private JLabel getLocationSearchLabel()
	{
		if(this.locationSearchLabel == null){
			locationSearchLabel = new JLabel();
			locationSearchLabel.setPreferredSize(new Dimension(93, 23));
		}
		return locationSearchLabel;
	}

	private JTextField getLocationSearchTextField()
	{
		if(this.locationSearchTextField == null){
			locationSearchTextField = new JTextField();
			locationSearchTextField.setPreferredSize(new Dimension(234, 23));
			// The search field gets its popup through this class's mouse-listener helper, while
			// the replace field below uses JComponent's built-in popup support. Both show the same
			// menu instance.
			setComponentPopupMenu(locationSearchTextField, getRegexpPopupMenu());
		}
		return locationSearchTextField;
	}

	private JLabel getLocationReplaceLabel()
	{
		if(this.locationReplaceLabel == null){
			locationReplaceLabel = new JLabel();
			locationReplaceLabel.setPreferredSize(new Dimension(62, 23));
			locationReplaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return locationReplaceLabel;
	}

	private JTextField getLocationReplaceTextField()
	{
		if(this.locationReplaceTextField == null){
			locationReplaceTextField = new JTextField();
			locationReplaceTextField.setPreferredSize(new Dimension(240, 23));
			locationReplaceTextField.setComponentPopupMenu(getRegexpPopupMenu());
		}
		return locationReplaceTextField;
	}

	/**
	 * Shows the given popup menu on the component when the platform popup trigger occurs.
	 */
	private void setComponentPopupMenu(final Component parent, final JPopupMenu menu)
	{
		// Both press and release are checked because which of the two events reports
		// isPopupTrigger differs between platforms.
		parent.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
					menu.show(parent, e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
					menu.show(parent, e.getX(), e.getY());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initGUI()
	{
		try
		{
			// This fixed preferred size is the panel's natural size when a window packs it, as
			// main does.
			setPreferredSize(new Dimension(726, 126));
			setOpaque(false);
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
				processAllFilesRadioButton = new JRadioButton();
				// ANCHOR_ABS edges keep a fixed pixel distance from the panel side, ANCHOR_REL
				// edges scale with the panel, and ANCHOR_NONE edges leave that extent to the
				// preferred size set on the component.
				add(processAllFilesRadioButton, new AnchorConstraint(33, 61, 393, 586, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				add(getProcessSelectedFilesRadioButton(), new AnchorConstraint(58, 61, 393, 586, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				processAllFilesRadioButton.setPreferredSize(new Dimension(240, 23));
				// Selected by default, so isProcessOnlySelectedFiles returns false until the user
				// picks the other button.
				processAllFilesRadioButton.setSelected(true);
				getFileSelectionButtonGroup().add(processAllFilesRadioButton);
				getFileSelectionButtonGroup().add(processAllFilesRadioButton);
			}
			{
				postfixTextField = new JTextField();
				add(postfixTextField, new AnchorConstraint(59, 470, 535, 107, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				postfixTextField.setPreferredSize(new Dimension(234, 23));
			}
			{
				postfixLabel = new JLabel();
				add(postfixLabel, new AnchorConstraint(59, 300, 523, 8, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// The prefix, suffix and extension labels get their text here, unlike the search
				// and replace labels, which setLanguage fills in.
				postfixLabel.setText("Terminer par");
				postfixLabel.setPreferredSize(new Dimension(93, 23));
			}
			{
				prefixTextField = new JTextField();
				add(prefixTextField, new AnchorConstraint(32, 470, 576, 107, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				prefixTextField.setPreferredSize(new Dimension(234, 23));
			}
			{
				prefixLabel = new JLabel();
				add(prefixLabel, new AnchorConstraint(32, 335, 580, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				prefixLabel.setText("Précéder par");
				prefixLabel.setPreferredSize(new Dimension(93, 23));
			}
			{
				extensionTextField = new JTextField();
				add(extensionTextField, new AnchorConstraint(86, 61, 466, 833, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				extensionTextField.setPreferredSize(new Dimension(90, 23));
			}
			{
				extensionLabel = new JLabel();
				add(extensionLabel, new AnchorConstraint(87, 169, 450, 586, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				extensionLabel.setText("Extension à chercher");
				extensionLabel.setPreferredSize(new Dimension(132, 23));
			}
			{
				// Created directly rather than through a lazy getter; initListeners depends on
				// this field being non-null once initGUI returns.
				replacementPatternInfoHyperlink = new JXHyperlink();
				add(replacementPatternInfoHyperlink, new AnchorConstraint(6, 7, 204, 917, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				add(getLocationSearchLabel(), new AnchorConstraint(6, 335, 580, 8, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				add(getLocationSearchTextField(), new AnchorConstraint(6, 470, 576, 107, AnchorConstraint.ANCHOR_ABS, 
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				add(getLocationReplaceLabel(), new AnchorConstraint(6, 579, 580, 493, AnchorConstraint.ANCHOR_ABS, 
						AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				add(getLocationReplaceTextField(), new AnchorConstraint(6, 61, 576, 586, AnchorConstraint.ANCHOR_ABS, 
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				add(getValidExtensionInfoHyperlink(), new AnchorConstraint(86, 7, 204, 917, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				replacementPatternInfoHyperlink.setText("Info");
				replacementPatternInfoHyperlink.setPreferredSize(new Dimension(48, 23));
			}
		}
		catch (Exception e)
		{
			// Layout exceptions are only printed, so the constructor still goes on to setLanguage
			// and initListeners.
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.file.renamer.controls.IRenamerAdapter#setParserOptions()
	 */
	public boolean setParserOptions()
	{
		// Copies the raw field text, so an empty field reaches the parser as an empty string
		// rather than null, because JTextField.getText returns "" for an empty document.
		this.parser.setExtension(this.extensionTextField.getText());
		this.parser.setSearchText(this.locationSearchTextField.getText());
		this.parser.setReplaceText(this.locationReplaceTextField.getText());
		this.parser.setPrefix(this.prefixTextField.getText());
		this.parser.setSuffix(this.postfixTextField.getText());
		// The result is always true, and no pattern checking happens here; any invalid regex
		// surfaces only when the parser uses it.
		return true;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.file.renamer.controls.IRenamerAdapter#getParser()
	 */
	public SimpleRenamer<Integer> getParser()
	{
		// The returned parser reflects only the options copied by the latest setParserOptions
		// call, not later edits in the fields.
		return this.parser;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.file.renamer.controls.IRenamerAdapter#isProcessOnlySelectedFiles()
	 */
	public boolean isProcessOnlySelectedFiles()
	{
		// Reads the button state live; because both buttons share one ButtonGroup, this returns
		// false while the default all-files button stays selected.
		return this.processSelectedFilesRadioButton.isSelected();
	}

}
