/*
 * Editor panel for a file's ID3v1 tag. On top of the common fields, it adds a track spinner and a
 * button labelled for copying to ID3v2. setMusicFile fills the editor card from the file's ID3v1
 * tag, or shows the creator card when there is none. Only after that does it set initialized, so
 * loading does not count as an edit. The track number is read and written only when the tag is an
 * ID3v1_1. The create, clean and copy buttons each show a not-implemented message.
 */
package be.cyritec.swing.file.renamer.controls.music;

import be.cyritec.model.file.renamer.music.MusicFile;

import com.cloudgarden.layout.AnchorConstraint;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

import org.farng.mp3.id3.ID3v1;
import org.farng.mp3.id3.ID3v1_1;

@SuppressWarnings("serial")
public class Id3v1EditorPanel extends Id3GenericEditorPanel<ID3v1> implements DocumentListener {

	private JButton copyToV2Button;
	protected JSpinner trackSpinner;
	/**
	 * Bounded from 0 to 255, the range of the single track byte in ID3v1.1.
	 */
	private SpinnerNumberModel trackSpinnerModel;

	@Override
	protected void initData() {
		super.initData();
		this.id3Version = "v1";
	}

	@Override
	protected void customGUI() {
		super.customGUI();
		// Runs after the parent has wired the common fields, and needs the trackSpinner that
		// initGUI creates.
		decoreTrackNumberOnAlbumSpinner();
	}

	/** Copying id3 v1 tags to id3 v2 is not implemented yet. */
	private void copyToV2() {
		JOptionPane.showMessageDialog(this, "Cette action doit encore être implémentée");
	}

	private SpinnerNumberModel getTrackNumberOnAlbumModel() {
		if (this.trackSpinnerModel == null) {
			// The no-argument model starts at 0 with a step of 1; only the bounds are added here.
			this.trackSpinnerModel = new SpinnerNumberModel();
			this.trackSpinnerModel.setMinimum(Integer.valueOf(0));
			this.trackSpinnerModel.setMaximum(Integer.valueOf(255));
		}
		return this.trackSpinnerModel;
	}

	private void decoreTrackNumberOnAlbumSpinner() {
		this.trackSpinner.setModel(getTrackNumberOnAlbumModel());
		// Spinner changes count as edits, including the one data2view's setValue fires, which
		// setModified ignores while initialized is false.
		this.trackSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				setModified();
			}
		});
	}

	private JButton getCopyToV2Button() {
		if (this.copyToV2Button == null) {
			this.copyToV2Button = new JButton();
			this.copyToV2Button.setText("ID3v1 -> ID3v2 ");
			this.copyToV2Button.setPreferredSize(new Dimension(132, 22));
			this.copyToV2Button.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					copyToV2();
				}
			});
		}
		return this.copyToV2Button;
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// The parent's initGUI has already built editorPanel, so the copy button can be added next
		// to the clean button.
		this.editorPanel.add(getCopyToV2Button(), new AnchorConstraint(867, 651, 11, 177, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
		// ============= TRACK SPINNER ============================
		this.trackSpinner = new JSpinner();
		this.editorPanel.add(this.trackSpinner, new AnchorConstraint(132, 368, 715, 84, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		this.trackSpinner.setPreferredSize(new Dimension(65, 22));

		this.trackSpinner.getEditor().setPreferredSize(new Dimension(44, 18));

	}

	@Override
	public void setMusicFile(final MusicFile musicFile) {
		super.setMusicFile(musicFile);
		// The parent has already reset modified and initialized. musicFile is used directly, so it
		// must not be null.
		if (musicFile.hasId3v1()) {
			this.tags = musicFile.getMp3file().getID3v1Tag();
			data2view();
			showCard(CARD_EDITOR);
		} else {
			showCard(CARD_CREATOR);
		}
		// Set last, so the events from data2view are ignored. It is set even when the creator card
		// is shown.
		this.initialized = true;
	}

	@Override
	protected void data2view() {
		super.data2view();
		// A track string that is not a plain integer, including an empty one, makes valueOf throw
		// NumberFormatException. A plain ID3v1 tag leaves the spinner at its previous value.
		if (this.tags instanceof ID3v1_1) {
			this.trackSpinner.setValue(Integer.valueOf(((ID3v1_1) this.tags).getTrackNumberOnAlbum()));
		}
	}

	@Override
	protected void view2data() {
		super.view2data();
		if (this.tags instanceof ID3v1_1) {
			// The spinner holds an Integer, written as its decimal text; for example, 7 becomes
			// "7". A plain ID3v1 tag gets no track.
			this.tags.setTrackNumberOnAlbum(this.trackSpinner.getValue().toString());
		}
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
		frame.getContentPane().add(new Id3v1EditorPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
