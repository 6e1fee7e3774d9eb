/*
 * Shows the metadata of one photo file and lets the user edit and save it, inside a panel whose
 * center uses a CardLayout to switch between a no-selection card, an invalid-selection card and
 * the editor card. setFile is the entry point: it offers to save pending changes, wraps the file
 * in a PhotoFile, hands it to the XmpPanel tab, and fills the read-only file info and the misc
 * metadata pane. Saving, from the button or from the prompt, goes through xmpPanel.save. The save
 * button's enabled state doubles as the flag for unsaved work.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.renamer.photo.PhotoFile;
import be.cyritec.model.file.renamer.photo.PhotoTag;
import be.cyritec.swing.file.renamer.controls.music.NoFileSelectedPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXHeader;

public class PhotoExifPanel extends JPanel
{
	private static final long	serialVersionUID	= 7277899676867926095L;
	private JXHeader			titleHeader;
	private JPanel				editorPanel;
	private JPanel				exifPanel;
	private NoFileSelectedPanel	noFileSelectedPanel;
	private JLabel				fileInfoLabel;
	private JPanel				mainPanel;
	private JScrollPane			exifEditorScrollPane;
	private JTextArea			fileInfoTextArea;
	private JTabbedPane			tagsTabbedPane;
	/**
	 * Card keys: each is both the name under which a card is added to mainPanel in initGUI and the
	 * name showCard passes to CardLayout.show. Renaming one side alone makes show find no card,
	 * and the current card stays visible.
	 */
	private final String NO_SELECTION	= "no selection",
     INVALID_SELECTION	= "invalid selection",
     EDITOR				= "editor";
	private JScrollPane			xmpEditorScrollPane;
	private JScrollPane			miscMetaScrollPane;
	private JEditorPane			miscMetaEditorPane;
	private JScrollPane			fileInfoScrollPane;
	private JPanel				miscMetaPanel;
	XmpPanel					xmpPanel;
	private JButton				saveButton;
	private JTextPane			invalidSelectionInfoTextPane;
	private JPanel				invalidSelectionPanel;
	
	private PhotoFile			photoFile;
	private int					preferedSaveMode;
	
	public PhotoExifPanel()
	{
		initData();
		// initGUI creates every component field that setFile, save and showCard use, so it must
		// finish before any of them runs.
		initGUI();
	}
	
	private void initData()
	{
	}
	
	public void setFile(File file)
	{
		// Only a non-null file on a panel currently on screen loads the editor. A null file, or
		// any file while the panel is hidden, falls to the else branch, which clears the info,
		// disables saving and shows the no-selection card.
		if (file != null && this.isShowing())
		{
			// An enabled save button marks a loaded photo as not yet saved. The prompt therefore
			// comes before photoFile and xmpPanel switch to the new file, because save writes
			// through xmpPanel and names photoFile in its messages, which must still be the
			// previous photo. Closing the dialog returns neither option and skips the save.
			if (saveButton.isEnabled())
			{
				int result = JOptionPane.showConfirmDialog(this, "Sauver les modifications de la photo précédente ?", "Changement de sélection de fichier", JOptionPane.YES_NO_OPTION);
				switch (result)
				{
				case JOptionPane.YES_OPTION:
					save();
					break;
				case JOptionPane.NO_OPTION:
					break;
				}
			}
			photoFile = new PhotoFile(file);
			// Selects the XMP tab by index. This holds only while PhotoTag.XMP.getValue() equals
			// that tab's position, which the order of the insertTab calls in initGUI fixes.
			tagsTabbedPane.setSelectedIndex(PhotoTag.XMP.getValue());
			xmpPanel.setFile(file);
			fileInfoTextArea.setText(photoFile.getInfos());
			// Runs after xmpPanel.setFile, so the extra tags are read once the panel holds the new
			// file. Two empty lines separate them from the full metadata dump.
			miscMetaEditorPane.setText(xmpPanel.getExtraTags() + "\n\n\n" + photoFile.getAllMeta());
			// Enabled on every load, not only after an edit, so switching away from any loaded
			// photo brings up the save prompt.
			saveButton.setEnabled(true);
			
			showCard(EDITOR);
		}
		else
		{
			fileInfoTextArea.setText("");
			saveButton.setEnabled(false);
			showCard(NO_SELECTION);
		}
	}
	
	public void setPreferedSaveMode(int preferedSaveMode)
	{
		this.preferedSaveMode = preferedSaveMode;
	}
	
	private void showCard(String panel)
	{
		// The cast holds because initGUI gives mainPanel a CardLayout.
		CardLayout cl = (CardLayout) mainPanel.getLayout();
		cl.show(mainPanel, panel);
	}
	
	/**
	 * On success the button is disabled, which ends the pending state. On IOException it stays
	 * enabled, so the next selection change asks again. Other exceptions from xmpPanel.save are
	 * not caught here.
	 */
	private void save()
	{
		try
		{
			xmpPanel.save();
			JOptionPane.showMessageDialog(this, photoFile.getFile().getName() + " est correctement sauvé.", "Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
			saveButton.setEnabled(false);
		}
		catch (IOException e)
		{
			informSaveNotDone(e.getLocalizedMessage());
		}
	}
	
	private void informSaveNotDone(String msg)
	{
		JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de la sauvegarde de " + photoFile.getFile().getName() + ".\n" + msg, "Erreur de sauvegarde", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Tabs are appended, so the call order in initGUI decides each tag's index: EXIF 0, XMP 1,
	 * misc 2. The title set from toString is then replaced at once with getInfo at that last
	 * index.
	 */
	private void insertTab(PhotoTag tag, JPanel panel)
	{
		tagsTabbedPane.addTab(tag.toString(), panel);
		tagsTabbedPane.setTitleAt(tagsTabbedPane.getTabCount() - 1, tag.getInfo());
		
	}
	
	private void initGUI()
	{
		// Any exception during construction is printed and swallowed. The panel can then come up
		// partly built, and later calls that reach a null field fail.
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(531, 542));
			{
				titleHeader = new JXHeader();
				this.add(titleHeader, BorderLayout.NORTH);
				titleHeader.setTitle("Edition des meta données d'un fichier");
				titleHeader.setPreferredSize(new Dimension(474, 38));
			}
			{
				mainPanel = new JPanel();
				CardLayout mainPanelCardLayout = new CardLayout();
				mainPanel.setLayout(mainPanelCardLayout);
				this.add(mainPanel, BorderLayout.CENTER);
				{
					noFileSelectedPanel = new NoFileSelectedPanel();
					// Added first, so CardLayout shows the no-selection card until setFile
					// switches it.
					mainPanel.add(noFileSelectedPanel, NO_SELECTION);
				}
				{
					invalidSelectionPanel = new JPanel();
					BorderLayout invalidSelectionPanelLayout = new BorderLayout();
					invalidSelectionPanel.setLayout(invalidSelectionPanelLayout);
					mainPanel.add(invalidSelectionPanel, INVALID_SELECTION);
					{
						invalidSelectionInfoTextPane = new JTextPane();
						invalidSelectionPanel.add(invalidSelectionInfoTextPane, BorderLayout.CENTER);
						invalidSelectionInfoTextPane.setOpaque(false);
					}
				}
				{
					editorPanel = new JPanel();
					mainPanel.add(editorPanel, EDITOR);
					AnchorLayout editorPanelLayout = new AnchorLayout();
					editorPanel.setLayout(editorPanelLayout);
					{
						saveButton = new JButton();
						editorPanel.add(saveButton, new AnchorConstraint(745, 11, 107, 861, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
						saveButton.setText("Sauver");
						saveButton.setPreferredSize(new java.awt.Dimension(87, 22));
						// Starts disabled: nothing is loaded yet, so there is nothing to save and
						// no prompt on the first selection.
						saveButton.setEnabled(false);
						saveButton.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent evt)
							{
								save();
							}
						});
					}
					{
						fileInfoScrollPane = new JScrollPane();
						editorPanel.add(fileInfoScrollPane, new AnchorConstraint(851, 7, 6, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
						fileInfoScrollPane.setPreferredSize(new java.awt.Dimension(519, 89));
						{
							fileInfoTextArea = new JTextArea();
							fileInfoScrollPane.setViewportView(fileInfoTextArea);
							fileInfoTextArea.setEditable(false);
						}
					}
					{
						fileInfoLabel = new JLabel();
						editorPanel.add(fileInfoLabel, new AnchorConstraint(808, 336, 107, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
						fileInfoLabel.setText("Informations sur le fichier :");
						fileInfoLabel.setPreferredSize(new Dimension(410, 22));
						fileInfoLabel.setFont(new java.awt.Font("AlArabiya", java.awt.Font.BOLD, 12));
					}
					{
						tagsTabbedPane = new JTabbedPane();
						editorPanel.add(tagsTabbedPane, new AnchorConstraint(12, 6, 141, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
						tagsTabbedPane.setPreferredSize(new java.awt.Dimension(463, 351));
						{
							exifPanel = new JPanel();
							BorderLayout exifPanelLayout = new BorderLayout();
							exifPanel.setLayout(exifPanelLayout);
							exifPanel.setOpaque(false);
							insertTab(PhotoTag.EXIF, exifPanel);
							{
								exifEditorScrollPane = new JScrollPane();
								exifPanel.add(exifEditorScrollPane, BorderLayout.CENTER);
								exifEditorScrollPane.setPreferredSize(new java.awt.Dimension(458, 365));
							}
						}
						{
							xmpPanel = new XmpPanel();
							insertTab(PhotoTag.XMP, xmpPanel);
							{
								xmpEditorScrollPane = new JScrollPane();
								xmpPanel.add(xmpEditorScrollPane, BorderLayout.CENTER);
								xmpEditorScrollPane.setPreferredSize(new java.awt.Dimension(458, 365));
							}
						}
						{
							miscMetaPanel = new JPanel();
							BorderLayout miscMetaPanelLayout = new BorderLayout();
							miscMetaPanel.setLayout(miscMetaPanelLayout);
							miscMetaPanel.setOpaque(false);
							{
								miscMetaScrollPane = new JScrollPane();
								miscMetaPanel.add(miscMetaScrollPane, BorderLayout.CENTER);
								miscMetaScrollPane.setPreferredSize(new java.awt.Dimension(515, 324));
								{
									miscMetaEditorPane = new JEditorPane();
									miscMetaScrollPane.setViewportView(miscMetaEditorPane);
								}
							}
							insertTab(PhotoTag.MISC, miscMetaPanel);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Displays this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		// Standalone preview: no file is ever set, so the frame shows the no-selection card.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PhotoExifPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
}
