/*
 * Swing panel that shows and edits the common ID3 fields of one music file's tag: title, artist,
 * album, year, comment and genre. The tag class is given by T. A CardLayout switches between two
 * cards: a creator card, shown when the file has no tag, and an editor card that holds the fields.
 * Subclasses load the tag in setMusicFile, copy it into the fields with data2view and then set
 * initialized. From then on, every document or genre-box event goes through setModified, which
 * fires a TAG_MODIFIED property change. save copies the fields back with view2data and writes the
 * file only when something changed.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.file.renamer.music.MusicFile;
import be.cyritec.swing.file.renamer.utils.ViewConstants;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.farng.mp3.TagConstant;
import org.farng.mp3.TagException;
import org.farng.mp3.id3.AbstractID3;
import org.farng.mp3.id3.ID3v1;

@SuppressWarnings("serial")
public class Id3GenericEditorPanel<T extends AbstractID3> extends JPanel implements DocumentListener {

	private JLabel albumLabel;
	private JTextField albumTextField;
	private JTextField artistTextField;
	private JTextField titleTextField;
	private JTextArea commentTextArea;
	private JLabel commentLabel;
	private JPanel creatorPanel;
	private JButton createTagButton;
	private JLabel noTagLabel;
	protected JPanel editorPanel;
	private JScrollPane commentScrollPane;
	private JButton cleanTagButton;
	private JComboBox genreComboBox;
	private JTextField yearTextField;
	private JLabel genreLabel;
	private JLabel yearLabel;
	private JLabel titleLabel;
	private JLabel artistLabel;
	private JLabel trackLabel;
	private ComboBoxModel genreComboBoxModel;
	private MusicFile musicFile;

	/**
	 * Names under which initGUI registers the creator and editor panels with the card layout;
	 * showCard chooses between them by these names.
	 */
	protected static final String CARD_CREATOR = "creator";
	protected static final String CARD_EDITOR = "editor";

	private CardLayout cardLayout;
	/**
	 * The tag being edited. Subclasses set it in setMusicFile, and data2view and view2data use it
	 * without a null check.
	 */
	protected T tags;
	/**
	 * Stays false while a file is being loaded, so the listener events fired by filling the fields
	 * do not count as edits. Subclasses set it to true at the end of setMusicFile.
	 */
	protected boolean initialized;
	/**
	 * Set by setModified after the first edit that follows loading, and reset to false by
	 * setMusicFile; prepareToSave reads it but does not clear it.
	 */
	private boolean modified;
	/**
	 * Suffix appended to the text of the clean button and the no-tag label. It is read only when
	 * those components are first built in initGUI, so subclasses must set it in initData.
	 */
	protected String id3Version;

	/**
	 * The order matters: initData sets id3Version before initGUI puts it into texts, and customGUI
	 * attaches listeners to components that initGUI created. Subclass overrides of these three
	 * methods also run from here, before subclass field initializers, so a subclass field given an
	 * initializer would overwrite what its override built.
	 */
	public Id3GenericEditorPanel() {
		initData();
		initGUI();
		customGUI();
	}

	protected void initData() {
		this.modified = false;
		this.initialized = false;
		this.id3Version = "";
	}

	/**
	 * Registers this panel as document listener on each common text component and wires the genre
	 * box, so every edit reaches setModified. It needs the components built by initGUI.
	 */
	protected void customGUI() {
		decore(this.titleTextField);
		decore(this.artistTextField);
		decore(this.albumTextField);
		decore(this.yearTextField);
		decore(this.commentTextArea);
		decoreGenreComboBox();
	}

	protected void showCard(final String cardName) {
		this.cardLayout.show(this, cardName);
	}

	/**
	 * Installs the sorted genre list. Every action event counts as an edit, including those fired
	 * by setSelectedItem in data2view, which setModified ignores until initialized is true.
	 */
	private void decoreGenreComboBox() {
		this.genreComboBox.setModel(getGenreComboBoxModel());
		this.genreComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setModified();
			}
		});
	}

	private void decore(final JTextComponent textComponent) {
		textComponent.getDocument().addDocumentListener(this);
	}

	/**
	 * Copies the fields into the tag only when there are edits, and returns whether it did so the
	 * caller knows whether the file needs writing.
	 */
	public boolean prepareToSave() {
		if (this.modified) {
			view2data();
			return true;
		}
		return false;
	}

	/**
	 * IO and tag errors are printed and the save then returns false, so the caller can tell a
	 * failed save from a successful one.
	 */
	public boolean save() {
		// With no edits, prepareToSave returns false and save returns true without touching the
		// file.
		if (prepareToSave()) {
			try {
				// Writes through the file's MP3 object, the same one from which the subclasses
				// took the tag in setMusicFile.
				this.musicFile.getMp3file().save();
			} catch (final IOException e) {
				e.printStackTrace();
				return false;
			} catch (final TagException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/* DocumentListener implementation */

	public void changedUpdate(final DocumentEvent e) {
		// All three document events count as an edit; setModified filters out the ones fired while
		// loading.
		setModified();
	}

	public void insertUpdate(final DocumentEvent e) {
		setModified();
	}

	public void removeUpdate(final DocumentEvent e) {
		setModified();
	}

	/**
	 * Hooks for the creator card's button and the clean button. They are empty here and the
	 * subclasses override them.
	 */
	protected void createTagButtonActionPerformed(final ActionEvent evt) {
	}

	protected void cleanTagButtonActionPerformed(final ActionEvent evt) {
	}

	/**
	 * Copies each common field from the view into tags, so a blank field writes an empty string.
	 */
	protected void view2data() {
		this.tags.setLeadArtist(this.artistTextField.getText());
		this.tags.setAlbumTitle(this.albumTextField.getText());
		this.tags.setSongTitle(this.titleTextField.getText());
		this.tags.setSongComment(this.commentTextArea.getText());

		this.tags.setYearReleased(this.yearTextField.getText());
		final Object genre = this.genreComboBox.getSelectedItem();
		// The id looked up for the selected name is concatenated with an empty string, so a Long
		// 17 is written as "17".
		if (genre != null) {
			// ID3v1 stores the genre id, ID3v2 its name
			this.tags.setSongGenre(this.tags instanceof ID3v1 ? "" + TagConstant.genreStringToId.get(genre) : "" + genre);
		}
	}

	/**
	 * Runs while initialized is false, so the events fired by setText and setSelectedItem do not
	 * mark the tag as modified. A genre name that is not in the combo list leaves no selection,
	 * so no genre is written back. ID3v1 gives the genre id ("17"), ID3v2 may give it as "(17)":
	 * both are shown by name.
	 */
	protected void data2view() {
		this.artistTextField.setText(this.tags.getLeadArtist());
		this.albumTextField.setText(this.tags.getAlbumTitle());
		this.titleTextField.setText(this.tags.getSongTitle());
		this.commentTextArea.setText(this.tags.getSongComment());
		this.yearTextField.setText(this.tags.getYearReleased());
		final String genre = this.tags.getSongGenre();
		Object genreName = genre;
		// The parentheses are stripped and the rest is parsed as a number. For example, "(17)"
		// becomes 17 and is then looked up in the id map. A text genre such as "Jazz", or a null
		// genre, makes this throw, and genreName keeps the raw value. A number with no entry in
		// the map gives null.
		try {
			genreName = TagConstant.genreIdToString.get(Long.valueOf(genre.replaceAll("[()]", "").trim()));
		} catch (Exception e) {
			// already a name
		}
		// Clearing the selection first keeps the previous file's genre from staying selected when
		// the new name is not in the list.
		this.genreComboBox.setSelectedIndex(-1);
		this.genreComboBox.setSelectedItem(genreName);
	}

	/**
	 * Does nothing until initialized is true. The event carries the previous flag, and
	 * firePropertyChange skips equal old and new values, so listeners hear only the first edit
	 * after each load.
	 */
	protected void setModified() {
		if (this.initialized) {
			final boolean oldValue = this.modified;
			this.modified = true;
			firePropertyChange(ViewConstants.TAG_MODIFIED, oldValue, this.modified);
		}
	}

	public boolean isModified() {
		return this.modified;
	}

	/**
	 * Resets the edit state for a new file. Subclasses call this first, then load their tag and
	 * set initialized back to true.
	 */
	public void setMusicFile(final MusicFile musicFile) {
		this.musicFile = musicFile;
		this.modified = false;
		this.initialized = false;
	}

	/**
	 * Built once, from all genre names in the library's id-to-name map sorted alphabetically. A
	 * genre's position in the list therefore has no relation to its id.
	 */
	private ComboBoxModel getGenreComboBoxModel() {
		if (this.genreComboBoxModel == null) {
			final List<String> genres = new ArrayList<String>();
			genres.addAll(TagConstant.genreIdToString.values());
			Collections.sort(genres);
			this.genreComboBoxModel = new DefaultComboBoxModel(genres.toArray());
		}
		return this.genreComboBoxModel;
	}

	private JButton getCleanTagButton() {
		if (this.cleanTagButton == null) {
			this.cleanTagButton = new JButton();
			// id3Version is read only here, when the button is first built; for example, "v1"
			// makes the text end in "ID3v1".
			this.cleanTagButton.setText("Effacer les tags ID3" + this.id3Version);
			this.cleanTagButton.setPreferredSize(new Dimension(165, 22));
			this.cleanTagButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					cleanTagButtonActionPerformed(evt);
				}
			});
		}
		return this.cleanTagButton;
	}

	/**
	 * Creates the comment text area together with its scroll pane. commentTextArea stays null
	 * until initGUI calls this, and customGUI relies on it.
	 */
	private JScrollPane getCommentScrollPane() {
		if (this.commentScrollPane == null) {
			this.commentScrollPane = new JScrollPane();
			this.commentTextArea = new JTextArea();
			this.commentScrollPane.setViewportView(this.commentTextArea);
		}
		return this.commentScrollPane;
	}

	/**
	 * Empty anchor-layout panel. initGUI and the subclasses' initGUI add the fields to it, which
	 * is why editorPanel is protected.
	 */
	private JPanel getEditorPanel() {
		if (this.editorPanel == null) {

			this.editorPanel = new JPanel();
			final AnchorLayout editorPanelLayout = new AnchorLayout();
			this.editorPanel.setLayout(editorPanelLayout);
			this.editorPanel.setPreferredSize(new Dimension(436, 245));
			this.editorPanel.setOpaque(false);
		}
		return this.editorPanel;
	}

	/**
	 * Card shown when the file has no tag of this panel's version: the no-tag message and the
	 * create button side by side.
	 */
	private JPanel getCreatorPanel() {
		if (this.creatorPanel == null) {
			this.creatorPanel = new JPanel();
			final FlowLayout creatorPanelLayout = new FlowLayout();
			this.creatorPanel.setLayout(creatorPanelLayout);
			this.creatorPanel.setOpaque(false);
			this.creatorPanel.add(getNoTagLabel());
			this.creatorPanel.add(getCreateTagButton());
		}
		return this.creatorPanel;
	}

	private JLabel getNoTagLabel() {
		if (this.noTagLabel == null) {
			this.noTagLabel = new JLabel();
			this.noTagLabel.setText("Ce fichier ne possède pas de tag ID3" + this.id3Version);
			this.noTagLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this.noTagLabel;
	}

	private JButton getCreateTagButton() {
		if (this.createTagButton == null) {
			this.createTagButton = new JButton();
			this.createTagButton.setText("Créer");
			this.createTagButton.setPreferredSize(new Dimension(86, 22));
			this.createTagButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					createTagButtonActionPerformed(evt);
				}
			});
		}
		return this.createTagButton;
	}

	/** Initializes the GUI. */
	protected void initGUI() {
		try {
			this.cardLayout = new CardLayout();
			setLayout(this.cardLayout);
			setPreferredSize(new Dimension(449, 245));
			// A CardLayout first shows the first card added, so a new panel starts on the creator
			// card until setMusicFile picks a card.
			add(getCreatorPanel(), CARD_CREATOR);
			add(getEditorPanel(), CARD_EDITOR);
			this.editorPanel.add(getCleanTagButton(), new AnchorConstraint(867, 358, 11, 5, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			this.genreComboBox = new JComboBox();
			this.editorPanel.add(this.genreComboBox, new AnchorConstraint(105, 6, 428, 221, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.editorPanel
					.add(getCommentScrollPane(), new AnchorConstraint(183, 6, 41, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			this.genreComboBox.setPreferredSize(new Dimension(222, 22));
			this.commentLabel = new JLabel();
			this.editorPanel.add(this.commentLabel, new AnchorConstraint(162, 251, 591, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.commentLabel.setText("Commentaire :");
			this.commentLabel.setPreferredSize(new Dimension(119, 15));
			this.titleLabel = new JLabel();
			this.editorPanel.add(this.titleLabel, new AnchorConstraint(5, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.titleLabel.setText("Titre :");
			this.titleLabel.setPreferredSize(new Dimension(74, 15));
			this.artistLabel = new JLabel();
			this.editorPanel.add(this.artistLabel, new AnchorConstraint(31, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.artistLabel.setText("Artiste :");
			this.artistLabel.setPreferredSize(new Dimension(74, 15));
			this.albumLabel = new JLabel();
			this.editorPanel.add(this.albumLabel, new AnchorConstraint(83, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.albumLabel.setText("Album :");
			this.albumLabel.setPreferredSize(new Dimension(74, 15));
			this.yearLabel = new JLabel();
			this.editorPanel.add(this.yearLabel, new AnchorConstraint(109, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.yearLabel.setText("Année :");
			this.yearLabel.setPreferredSize(new Dimension(74, 15));
			// Only the label is placed here. Each subclass adds its own track input on the same
			// row.
			this.trackLabel = new JLabel();
			this.editorPanel.add(this.trackLabel, new AnchorConstraint(135, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.trackLabel.setText("Piste :");
			this.trackLabel.setPreferredSize(new Dimension(74, 15));
			this.genreLabel = new JLabel();
			this.editorPanel.add(this.genreLabel, new AnchorConstraint(107, 538, 67, 154, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.genreLabel.setText("Genre :");
			this.genreLabel.setPreferredSize(new Dimension(61, 19));
			this.genreLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.titleTextField = new JTextField();
			this.editorPanel.add(this.titleTextField, new AnchorConstraint(2, 6, 81, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.titleTextField.setPreferredSize(new Dimension(359, 22));
			this.artistTextField = new JTextField();
			this.editorPanel.add(this.artistTextField, new AnchorConstraint(28, 6, 168, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.artistTextField.setPreferredSize(new Dimension(359, 22));
			this.albumTextField = new JTextField();
			this.editorPanel.add(this.albumTextField, new AnchorConstraint(80, 6, 341, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.albumTextField.setPreferredSize(new Dimension(359, 22));
			this.yearTextField = new JTextField();
			this.editorPanel.add(this.yearTextField, new AnchorConstraint(106, 353, 428, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.yearTextField.setPreferredSize(new Dimension(63, 22));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the bare panel on its creator card, with no file loaded.
	 */
	public static void main(final String[] args) {
		final JFrame frame = new JFrame();
		frame.getContentPane().add(new Id3GenericEditorPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
