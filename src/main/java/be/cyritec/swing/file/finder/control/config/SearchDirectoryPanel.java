/*
 * Builds a titled panel of file search criteria: a name filter with its checkbox, a minimum size
 * field in Mo with its checkbox, and checkboxes for hidden files and subfolders. The constructor
 * first lays out the components with an anchor layout, then attaches a key listener to the name
 * field. That listener keeps the name checkbox in step with the field's text and runs a
 * caller-supplied action on Enter. The components are public fields, so other classes can read and
 * change their state directly, and setLanguage replaces the built-in French labels from a resource
 * bundle.
 */
package be.cyritec.swing.file.finder.control.config;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class SearchDirectoryPanel extends JPanel
{
	/**
	 * Each component field stays null until initGUI assigns it; the border is kept as a field so
	 * setLanguage can retitle it after construction.
	 */
	public JLabel criterion_sizeUnitLabel;
	public JTextField criterion_filesizeTextField;
	public JCheckBox criterion_includeHiddenFilesCheckBox;
	public JCheckBox criterion_includeSubFoldersCheckBox;
	public JCheckBox criterion_filesizeCheckBox;
	public JCheckBox criterion_filenameCheckBox;
	public JTextField criterion_filenameTextField;
	public TitledBorder miscPanelBorder;
	/**
	 * Run when Enter is released in the name field; while it is null, Enter does nothing.
	 */
	private AbstractAction onFileNameTFEnterAction;

	/**
	 * Shows the panel alone in a packed frame, so the layout can be viewed without the rest of the
	 * program.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SearchDirectoryPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public SearchDirectoryPanel()
	{
		super();
		// initListeners must run after initGUI, because it attaches to the name field that initGUI
		// creates.
		initGUI();
		initListeners();
	}

	/**
	 * Replaces any earlier action; passing null turns the Enter handling off.
	 */
	public void setOnFileNameTFEnterAction(AbstractAction onFileNameTFEnterAction)
	{
		this.onFileNameTFEnterAction = onFileNameTFEnterAction;
	}

	/**
	 * Enter in the file name field runs the configured action; any other key
	 * checks the file name criterion when the field is not blank.
	 */
	private void initListeners()
	{
		criterion_filenameTextField.addKeyListener(new KeyListener()
		{
			
			public void keyTyped(KeyEvent ke)
			{
			}
			
			// keyReleased is used because keyTyped events carry no key code, so Enter could not be
			// recognized there; on release the field also already holds the new text.
			public void keyReleased(KeyEvent ke)
			{
				if (ke.getKeyCode()==KeyEvent.VK_ENTER) {
					if (onFileNameTFEnterAction != null) {
						// The action receives a null event, so it must not rely on its event
						// argument.
						onFileNameTFEnterAction.actionPerformed(null);
					}
				} else {
					// This both checks and unchecks the box: once the trimmed text is empty, for
					// example after deleting the last letter or typing only spaces, the name
					// criterion is turned off again.
					criterion_filenameCheckBox.setSelected(criterion_filenameTextField.getText().trim().length()>0);
				}
			}
			
			public void keyPressed(KeyEvent ke)
			{
			}
		});
	}

	private void initGUI()
	{
		try
		{
			this.setPreferredSize(new java.awt.Dimension(402, 150));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setMinimumSize(new Dimension(10, 123));
			miscPanelBorder = BorderFactory.createTitledBorder(null, "Fichiers", TitledBorder.LEADING, TitledBorder.TOP);
			this.setBorder(miscPanelBorder);
			this.setLayout(thisLayout);
			{
				this.setSize(280, 150);
			}
			{
				criterion_sizeUnitLabel = new JLabel();
				this.add(criterion_sizeUnitLabel, new AnchorConstraint(50, 786, 569, 340, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_sizeUnitLabel.setText("Mo");
				// The unit label starts disabled, and nothing in this class enables it.
				criterion_sizeUnitLabel.setEnabled(false);
				criterion_sizeUnitLabel.setPreferredSize(new java.awt.Dimension(31, 20));
			}
			{
				criterion_filesizeTextField = new JTextField();
				this.add(criterion_filesizeTextField, new AnchorConstraint(50, 700, 608, 284, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// The size field starts at 500, read in the unit shown by the label beside it,
				// while its checkbox starts unchecked.
				criterion_filesizeTextField.setText("500");
				criterion_filesizeTextField.setPreferredSize(new java.awt.Dimension(45, 22));
			}
			{
				criterion_filenameTextField = new JTextField();
				// Unlike the other components, the name field anchors its right edge as well as
				// its top and left, so its width follows the panel's width.
				this.add(criterion_filenameTextField, new AnchorConstraint(22, 11, 371, 167, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_filenameTextField.setPreferredSize(new java.awt.Dimension(224, 22));
			}
			{
				criterion_filenameCheckBox = new JCheckBox();
				this.add(criterion_filenameCheckBox, new AnchorConstraint(22, 498, 351, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_filenameCheckBox.setText("Le nom contient :");
				criterion_filenameCheckBox.setPreferredSize(new java.awt.Dimension(145, 20));
			}
			{
				criterion_filesizeCheckBox = new JCheckBox();
				this.add(criterion_filesizeCheckBox, new AnchorConstraint(50, 498, 589, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_filesizeCheckBox.setText("Taille minimum du fichier :");
				criterion_filesizeCheckBox.setPreferredSize(new java.awt.Dimension(233, 20));
			}
			{
				criterion_includeHiddenFilesCheckBox = new JCheckBox();
				this.add(criterion_includeHiddenFilesCheckBox, new AnchorConstraint(78, 498, 826, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_includeHiddenFilesCheckBox.setText("Inclure les fichiers cachés");
				criterion_includeHiddenFilesCheckBox.setPreferredSize(new java.awt.Dimension(214, 20));
			}
			{
				criterion_includeSubFoldersCheckBox = new JCheckBox();
				this.add(criterion_includeSubFoldersCheckBox, new AnchorConstraint(106, 538, 800, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				criterion_includeSubFoldersCheckBox.setText("Inclure les sous-répertoires");
				// Subfolders are the only criterion selected when the panel is built.
				criterion_includeSubFoldersCheckBox.setSelected(true);
				criterion_includeSubFoldersCheckBox.setPreferredSize(new java.awt.Dimension(214, 20));
			}
		}
		catch (Exception e)
		{
			// A failure during layout is only printed, and construction carries on with
			// initListeners.
			e.printStackTrace();
		}
	}

	/**
	 * Keys are looked up in order. If one is missing, getString throws, the labels set before it
	 * keep their new text and the rest keep their previous text. The size unit label is not
	 * translated here.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle)
	{
		try
		{
			this.miscPanelBorder.setTitle(languageResourceBundle.getString("criterion.title"));
			this.criterion_filenameCheckBox.setText(languageResourceBundle.getString("criterion.filename"));
			this.criterion_filesizeCheckBox.setText(languageResourceBundle.getString("criterion.minsize"));
			this.criterion_includeHiddenFilesCheckBox.setText(languageResourceBundle.getString("criterion.include.hidden"));
			this.criterion_includeSubFoldersCheckBox.setText(languageResourceBundle.getString("criterion.include.subdirs"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
