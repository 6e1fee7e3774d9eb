/*
 * Editor panel for a file's ID3v2 tag, adding a composer field and a free-text track field to the
 * common ones. setMusicFile loads the file's ID3v2 tag into the editor card, or shows the creator
 * card when the file has none, and sets initialized afterwards. data2view and view2data extend the
 * parent's copies with the composer and track. The track is kept as plain text without any number
 * check. The create and clean buttons show a not-implemented message.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.file.renamer.music.MusicFile;

import com.cloudgarden.layout.AnchorConstraint;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentListener;

import org.farng.mp3.id3.AbstractID3v2;

@SuppressWarnings("serial")
public class Id3v2EditorPanel extends Id3GenericEditorPanel<AbstractID3v2> implements DocumentListener {

	private JTextField composerTextField;
	private JLabel composerLabel;
	protected JTextField trackTextField;

	@Override
	protected void initData() {
		super.initData();
		this.id3Version = "v2";
	}

	@Override
	protected void customGUI() {
		super.customGUI();
		// an edit of the composer or the track also marks the tag as modified
		this.composerTextField.getDocument().addDocumentListener(this);
		this.trackTextField.getDocument().addDocumentListener(this);
	}

	@Override
	protected void initGUI() {
		// The composer row sits between the artist and album rows, and the track field goes on the
		// row of the parent's track label.
		super.initGUI();
		this.composerLabel = new JLabel();
		this.editorPanel.add(this.composerLabel, new AnchorConstraint(57, 538, 67, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		this.composerLabel.setText("Compositeur :");
		this.composerLabel.setPreferredSize(new Dimension(95, 15));
		this.composerTextField = new JTextField();
		this.editorPanel.add(this.composerTextField, new AnchorConstraint(53, 6, 255, 100, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		this.composerTextField.setPreferredSize(new Dimension(294, 23));
		this.trackTextField = new JTextField();
		this.editorPanel.add(this.trackTextField, new AnchorConstraint(132, 368, 715, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		this.trackTextField.setPreferredSize(new Dimension(65, 22));

	}

	@Override
	public void setMusicFile(final MusicFile musicFile) {
		super.setMusicFile(musicFile);
		// The parent has already reset the edit state. musicFile is used directly, so it must not
		// be null.
		if (musicFile.hasId3v2()) {
			this.tags = musicFile.getMp3file().getID3v2Tag();
			data2view();
			showCard(CARD_EDITOR);
		} else {
			showCard(CARD_CREATOR);
		}
		// Set after data2view, so that filling the composer and track fields does not mark the tag
		// modified.
		this.initialized = true;
	}

	@Override
	protected void data2view() {
		super.data2view();
		this.composerTextField.setText(this.tags.getAuthorComposer());
		// The track is shown exactly as the tag stores it, since this field is plain text.
		this.trackTextField.setText(this.tags.getTrackNumberOnAlbum());
	}

	@Override
	protected void view2data() {
		super.view2data();
		this.tags.setAuthorComposer(this.composerTextField.getText());
		// The track text is written back unchecked, so an empty field writes an empty track.
		this.tags.setTrackNumberOnAlbum(this.trackTextField.getText());
	}

	@Override
	protected void cleanTagButtonActionPerformed(final ActionEvent evt) {
		JOptionPane.showMessageDialog(this, "Cette action doit encore être implémentée");
	}

	@Override
	protected void createTagButtonActionPerformed(final ActionEvent evt) {
		JOptionPane.showMessageDialog(this, "Cette action doit encore être implémentée");
	}

	public static void main(final String[] args) {
		final JFrame frame = new JFrame();
		frame.getContentPane().add(new Id3v2EditorPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
