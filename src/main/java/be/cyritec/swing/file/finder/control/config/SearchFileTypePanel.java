/*
 * Builds a titled panel of file type checkboxes in four groups (video, images, books and audio),
 * each headed by a button, plus a free extension field and an all-extensions checkbox. Each group
 * button flips its own selected flag and copies the new value to every checkbox of its group. As a
 * result, the checkboxes follow the button's flag rather than their own current state. The
 * components are public fields for other classes to read. setLanguage replaces the fixed labels of
 * the buttons and of the non-extension checkboxes from a resource bundle, while the extension
 * names such as AVI or PDF stay as written.
 */
package be.cyritec.swing.file.finder.control.config;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class SearchFileTypePanel extends JPanel
{
	/**
	 * Free text for an extension outside the fixed lists. It sits beside findOtherCheckBox, and no
	 * group button touches either of them, nor the all-extensions checkbox.
	 */
	public JTextField findOtherTextField;
	public JCheckBox findAllExtensionsCheckBox;
	public JButton selectAllFilmsButton;
	public JCheckBox findDVDCheckBox;
	public JCheckBox findAVICheckBox;
	public JCheckBox findJPEGCheckBox;
	public JCheckBox findOtherVideoCheckBox;
	public JCheckBox findMP3CheckBox;
	public JCheckBox findWAVCheckBox;
	public JButton selectAllMusicsButton;
	public JCheckBox findPPSCheckBox;
	public JCheckBox findTXTCheckBox;
	public JCheckBox findDOCCheckBox;
	public JCheckBox findPDFCheckBox;
	public JButton selectAllBooksButton;
	public JCheckBox findBMPCheckBox;
	public JCheckBox findPNGCheckBox;
	public JCheckBox findGIFCheckBox;
	public JButton selectAllImagesButton;
	public JCheckBox findMKVCheckBox;
	public JCheckBox findMPEGCheckBox;
	public JCheckBox findOtherCheckBox;
	/**
	 * One Dimension shared as the preferred size of the video, image and book buttons and their
	 * checkboxes; the audio group and its boxes get separate Dimension objects of the same 76 by
	 * 20 size.
	 */
	private Dimension preferedButtonDimension=new Dimension(76, 20);
	public TitledBorder fileTypePanelBorder;

	/**
	 * Shows the panel alone in a packed frame, so the layout can be viewed without the rest of the
	 * program.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SearchFileTypePanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public SearchFileTypePanel()
	{
		super();
		// The button listeners are wired inside initGUI, so the constructor needs no separate
		// listener step.
		initGUI();
	}

	private void initGUI()
	{
		try
		{
			// Components sit in three columns at left offsets 19, 114 and 210 pixels. Video rows
			// run from top 24 to 135, and the audio group continues the first column below them
			// from 159 to 207.
			AnchorLayout thisLayout = new AnchorLayout();
			this.setMinimumSize(new Dimension(10, 250));
			// Kept as a field so setLanguage can change the title after construction.
			fileTypePanelBorder = BorderFactory.createTitledBorder(null, "Types", TitledBorder.LEADING, TitledBorder.TOP);
			this.setBorder(fileTypePanelBorder);
			this.setLayout(thisLayout);
			{
				findOtherTextField = new JTextField();
				// Placed at top 181 to the right of the other-extension checkbox, on the same row.
				this.add(findOtherTextField, new AnchorConstraint(181, 634, 698, 251, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findOtherTextField.setPreferredSize(new java.awt.Dimension(58, 22));
			}
			{
				findAllExtensionsCheckBox = new JCheckBox();
				// Sits at top 207, on the row of the WAV box, directly under the other-extension
				// checkbox.
				this.add(findAllExtensionsCheckBox, new AnchorConstraint(207, 455, 758, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findAllExtensionsCheckBox.setText("Toutes les extensions");
				findAllExtensionsCheckBox.setPreferredSize(new java.awt.Dimension(192, 20));
			}
			{
				findOtherCheckBox = new JCheckBox();
				this.add(findOtherCheckBox, new AnchorConstraint(182, 393, 704, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findOtherCheckBox.setText("Autre extension :");
				findOtherCheckBox.setPreferredSize(new java.awt.Dimension(129, 20));
			}
			{
				selectAllFilmsButton = new JButton();
				this.add(selectAllFilmsButton, new AnchorConstraint(24, 294, 124, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				selectAllFilmsButton.setText("Video");
				selectAllFilmsButton.setPreferredSize(preferedButtonDimension);
				// Each group button forwards its click to the matching handler below, and none of
				// the handlers reads the event it receives.
				selectAllFilmsButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						selectAllFilmsButtonActionPerformed(evt);
					}
				});
			}
			{
				findDVDCheckBox = new JCheckBox();
				this.add(findDVDCheckBox, new AnchorConstraint(48, 294, 190, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findDVDCheckBox.setText("DVD");
				findDVDCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findAVICheckBox = new JCheckBox();
				this.add(findAVICheckBox, new AnchorConstraint(69, 294, 247, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findAVICheckBox.setText("AVI");
				findAVICheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findMPEGCheckBox = new JCheckBox();
				this.add(findMPEGCheckBox, new AnchorConstraint(90, 294, 304, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findMPEGCheckBox.setText("MPEG");
				findMPEGCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findMKVCheckBox = new JCheckBox();
				this.add(findMKVCheckBox, new AnchorConstraint(112, 294, 363, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findMKVCheckBox.setText("MKV");
				findMKVCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				selectAllImagesButton = new JButton();
				this.add(selectAllImagesButton, new AnchorConstraint(25, 587, 124, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				selectAllImagesButton.setText("Images");
				selectAllImagesButton.setPreferredSize(preferedButtonDimension);
				selectAllImagesButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						selectAllImagesButtonActionPerformed(evt);
					}
				});
			}
			{
				findJPEGCheckBox = new JCheckBox();
				this.add(findJPEGCheckBox, new AnchorConstraint(48, 587, 190, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findJPEGCheckBox.setText("JPEG");
				findJPEGCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findGIFCheckBox = new JCheckBox();
				this.add(findGIFCheckBox, new AnchorConstraint(69, 587, 247, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findGIFCheckBox.setText("GIF");
				findGIFCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findPNGCheckBox = new JCheckBox();
				this.add(findPNGCheckBox, new AnchorConstraint(90, 587, 304, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findPNGCheckBox.setText("PNG");
				findPNGCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findBMPCheckBox = new JCheckBox();
				this.add(findBMPCheckBox, new AnchorConstraint(112, 587, 363, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findBMPCheckBox.setText("BMP");
				findBMPCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				selectAllBooksButton = new JButton();
				this.add(selectAllBooksButton, new AnchorConstraint(24, 884, 127, 210, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				selectAllBooksButton.setText("Livres");
				selectAllBooksButton.setPreferredSize(preferedButtonDimension);
				selectAllBooksButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						selectAllBooksButtonActionPerformed(evt);
					}
				});
			}
			{
				findPDFCheckBox = new JCheckBox();
				this.add(findPDFCheckBox, new AnchorConstraint(48, 884, 190, 210, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findPDFCheckBox.setText("PDF");
				findPDFCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findDOCCheckBox = new JCheckBox();
				this.add(findDOCCheckBox, new AnchorConstraint(69, 884, 247, 210, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findDOCCheckBox.setText("DOC");
				findDOCCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findTXTCheckBox = new JCheckBox();
				this.add(findTXTCheckBox, new AnchorConstraint(90, 884, 304, 210, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findTXTCheckBox.setText("TXT");
				findTXTCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				findPPSCheckBox = new JCheckBox();
				this.add(findPPSCheckBox, new AnchorConstraint(112, 884, 363, 210, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findPPSCheckBox.setText("PPS");
				findPPSCheckBox.setPreferredSize(preferedButtonDimension);
			}
			{
				selectAllMusicsButton = new JButton();
				// Audio starts below the video column at top 159; MP3 at 182 is placed above WAV
				// at 207 even though WAV is added first.
				this.add(selectAllMusicsButton, new AnchorConstraint(159, 294, 468, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				selectAllMusicsButton.setText("Audio");
				selectAllMusicsButton.setPreferredSize(new java.awt.Dimension(76, 20));
				selectAllMusicsButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						selectAllMusicsButtonActionPerformed(evt);
					}
				});
			}
			{
				findWAVCheckBox = new JCheckBox();
				this.add(findWAVCheckBox, new AnchorConstraint(207, 294, 601, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findWAVCheckBox.setText("WAV");
				findWAVCheckBox.setPreferredSize(new java.awt.Dimension(76, 20));
			}
			{
				findMP3CheckBox = new JCheckBox();
				this.add(findMP3CheckBox, new AnchorConstraint(182, 294, 533, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findMP3CheckBox.setText("MP3");
				findMP3CheckBox.setPreferredSize(new java.awt.Dimension(76, 20));
			}
			{
				findOtherVideoCheckBox = new JCheckBox();
				// Added last but placed at top 135 under MKV, which ends the video column; it is
				// the only video box with translated label text and a 79 by 17 size.
				this.add(findOtherVideoCheckBox, new AnchorConstraint(135, 294, 363, 19, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				findOtherVideoCheckBox.setText("Autres");
				findOtherVideoCheckBox.setPreferredSize(new java.awt.Dimension(79, 17));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The button's selected flag, not the checkboxes, holds the group state. Clicking a JButton
	 * does not change that flag, so only this handler flips it. On the first click the flag is
	 * false, selected becomes true and all five video boxes are checked. If the user then unchecks
	 * AVI by hand, the next click still computes false and clears all five.
	 */
	private void selectAllFilmsButtonActionPerformed(ActionEvent evt)
	{
		boolean selected = !selectAllFilmsButton.isSelected();
		this.selectAllFilmsButton.setSelected(selected);
		this.findDVDCheckBox.setSelected(selected);
		this.findAVICheckBox.setSelected(selected);
		this.findMPEGCheckBox.setSelected(selected);
		this.findMKVCheckBox.setSelected(selected);
		this.findOtherVideoCheckBox.setSelected(selected);
	}

	/**
	 * Same toggle as the video group, applied to the four image boxes; it also ignores any boxes
	 * the user changed by hand.
	 */
	private void selectAllImagesButtonActionPerformed(ActionEvent evt)
	{
		boolean selected = !selectAllImagesButton.isSelected();
		this.selectAllImagesButton.setSelected(selected);
		this.findJPEGCheckBox.setSelected(selected);
		this.findGIFCheckBox.setSelected(selected);
		this.findPNGCheckBox.setSelected(selected);
		this.findBMPCheckBox.setSelected(selected);
	}

	/**
	 * Same toggle, applied to the four book boxes PDF, DOC, TXT and PPS.
	 */
	private void selectAllBooksButtonActionPerformed(ActionEvent evt)
	{
		boolean selected = !selectAllBooksButton.isSelected();
		this.selectAllBooksButton.setSelected(selected);
		this.findPDFCheckBox.setSelected(selected);
		this.findDOCCheckBox.setSelected(selected);
		this.findTXTCheckBox.setSelected(selected);
		this.findPPSCheckBox.setSelected(selected);
	}

	/**
	 * The audio group toggles only the MP3 and WAV boxes, so a first click checks both and a
	 * second clears both.
	 */
	private void selectAllMusicsButtonActionPerformed(ActionEvent evt)
	{
		boolean selected = !selectAllMusicsButton.isSelected();
		this.selectAllMusicsButton.setSelected(selected);
		this.findMP3CheckBox.setSelected(selected);
		this.findWAVCheckBox.setSelected(selected);
	}
	
	/**
	 * Keys are read in order. A missing key makes getString throw; the error is printed, and every
	 * label after it keeps its previous text. The extension checkboxes such as DVD or PDF are
	 * never relabelled, and the Autres video box is the only extension-group checkbox with a key.
	 */
	public void setLanguage(ResourceBundle languageResourceBundle)
	{
		try
		{
			this.fileTypePanelBorder.setTitle(languageResourceBundle.getString("select.title"));
			this.selectAllFilmsButton.setText(languageResourceBundle.getString("select.all.video"));
			this.selectAllImagesButton.setText(languageResourceBundle.getString("select.all.images"));
			this.selectAllBooksButton.setText(languageResourceBundle.getString("select.all.books"));
			this.selectAllMusicsButton.setText(languageResourceBundle.getString("select.all.audio"));
			this.findOtherVideoCheckBox.setText(languageResourceBundle.getString("select.video.others"));
			this.findAllExtensionsCheckBox.setText(languageResourceBundle.getString("select.all"));
			this.findOtherCheckBox.setText(languageResourceBundle.getString("select.other"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
