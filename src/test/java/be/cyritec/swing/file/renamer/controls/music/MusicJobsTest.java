/*
 * Tests the music editors and helpers against a real MP3 built in a temporary folder. mp3() writes
 * raw frames and an ID3v1 tag, then adds an ID3v2 tag through the org.farng.mp3 library. The
 * editor panels are filled by setMusicFile, edited by finding text fields by their current text,
 * and committed with prepareToSave before the shared MP3File is saved; the test then reopens the
 * file to check both tags. Other tests cover a failed save, the frame info text, panel choices
 * kept in user Preferences, and an M3U write and read round trip.
 */
package be.cyritec.swing.file.renamer.controls.music;

import static be.cyritec.media.MediaTestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.model.file.renamer.music.M3U;
import be.cyritec.model.file.renamer.music.MusicFile;
import be.cyritec.model.file.renamer.music.MusicTag;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v2_3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicJobsTest {

	@TempDir
	Path dir;

	/** MPEG frames followed by an ID3v1.1 tag (title, year 1999, track 3, genre 17 = Rock). */
	private File mp3() throws Exception {
		File file = dir.resolve("song.mp3").toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes twenty identical 417-byte blocks, each starting with the three header bytes
			// set below and filled with zeros after them.
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			for (int i = 0; i < 20; i++) {
				out.write(frame);
			}
			// Builds the 128-byte trailing tag: the TAG marker at offset 0, the title from offset
			// 3, the year at offset 93, and the last two bytes set to the track and genre values.
			byte[] tag = new byte[128];
			System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
			System.arraycopy("Old Title".getBytes(), 0, tag, 3, 9);
			System.arraycopy("1999".getBytes(), 0, tag, 93, 4);
			tag[126] = 3;
			tag[127] = 17;
			out.write(tag);
		}
		// Reopens the file and adds an ID3v2 tag with the same title and the composer Old, so the
		// v2 editor has a field with the text Old to find.
		MP3File mp3 = new MP3File(file);
		mp3.setID3v2Tag(new ID3v2_3());
		mp3.getID3v2Tag().setSongTitle("Old Title");
		mp3.getID3v2Tag().setAuthorComposer("Old");
		mp3.save();
		return file;
	}

	/**
	 * Searches the component tree depth first for the first JTextField whose text equals the given
	 * text, and returns null when none matches.
	 */
	private static JTextField textField(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField && text.equals(((JTextField) component).getText())) {
				return (JTextField) component;
			}
			if (component instanceof Container) {
				JTextField found = textField((Container) component, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void id3EditorsSaveTheEditedTitleYearGenreAndComposer() throws Exception {
		File file = mp3();
		MusicFile music = new MusicFile(file);
		Id3v1EditorPanel v1 = new Id3v1EditorPanel();
		v1.setMusicFile(music);
		assertEquals("Rock", ((JComboBox<?>) field(v1, "genreComboBox")).getSelectedItem());
		textField(v1, "Old Title").setText("New Title");
		textField(v1, "1999").setText("2005");
		((JComboBox<?>) field(v1, "genreComboBox")).setSelectedItem("Jazz");
		// prepareToSave only moves the panel's edits into the tag; nothing reaches disk until the
		// save call on the shared MP3File below.
		v1.prepareToSave();
		Id3v2EditorPanel v2 = new Id3v2EditorPanel();
		v2.setMusicFile(music);
		textField(v2, "Old").setText("Bach");
		v2.prepareToSave();
		// One save on the MP3File shared by both panels writes the v1 and v2 edits together.
		music.getMp3file().save(2);

		MP3File saved = new MP3File(file);
		assertEquals("New Title", saved.getID3v1Tag().getSongTitle());
		assertEquals("2005", saved.getID3v1Tag().getYearReleased());
		// Jazz comes back as the genre string 8, so the v1 tag stores the genre by its number.
		assertEquals("8", saved.getID3v1Tag().getSongGenre());
		assertEquals("Bach", saved.getID3v2Tag().getAuthorComposer());
		// no genre in the ID3v2 tag: none is written by an unrelated edit
		String genre = saved.getID3v2Tag().getSongGenre();
		assertTrue(genre == null || genre.isEmpty(), genre);
	}

	@Test
	void id3EditorTellsWhenTheTagCannotBeSaved() throws Exception {
		File file = mp3();
		Id3v1EditorPanel v1 = new Id3v1EditorPanel();
		v1.setMusicFile(new MusicFile(file));
		textField(v1, "Old Title").setText("New Title");
		// a folder now stands where the file was, so nothing can be written there
		Files.delete(file.toPath());
		Files.createDirectory(file.toPath());
		// A failed write shows up as a false return from save, not as an exception.
		assertFalse(v1.save());
	}

	@Test
	void fileInformationShowsTheFrameValuesOfA128kbps44kHzMp3() throws Exception {
		String infos = new MusicFile(mp3()).getInfos();
		// MusicFile derives both values from the frame headers written in mp3(); if the check
		// fails, the message shows the whole text.
		assertTrue(infos.contains("BitRate : 128") && infos.contains("Fréquence : 44.1"), infos);
	}

	@Test
	void preferredTagAndSaveModeComeBackInTheNextPanel() throws Exception {
		// Handle on the user preferences node, removed in finally so the chosen tag and save mode
		// do not carry over to later runs.
		Preferences node = Preferences.userRoot().node("broldev/view/renamer");
		try {
			MusicsPanel first = new MusicsPanel();
			((JComboBox<?>) field(first, "optionPreferedTagComboBox")).setSelectedItem(MusicTag.ID3V1);
			((JComboBox<?>) field(first, "optionPreferedSaveModeComboBox")).setSelectedIndex(2);
			// A fresh panel must show the earlier selections, so they are stored as soon as the
			// combo boxes change.
			MusicsPanel next = new MusicsPanel();
			assertEquals(MusicTag.ID3V1, ((JComboBox<?>) field(next, "optionPreferedTagComboBox")).getSelectedItem());
			assertEquals(2, ((JComboBox<?>) field(next, "optionPreferedSaveModeComboBox")).getSelectedIndex());
		} finally {
			node.removeNode();
		}
	}

	@Test
	void playlistWrittenThenReadKeepsItsAccentedEntries() throws Exception {
		File file = dir.resolve("list.m3u").toFile();
		// The text contains é, which takes one byte in ISO-8859-1; the last assertion checks that
		// the raw bytes decode to the same text in that charset.
		String content = "#EXTM3U\n#EXTINF:1,Chanson été\n/musique/été.mp3\n";
		M3U m3u = new M3U();
		m3u.setContent(content);
		m3u.write(file);
		assertEquals(content, new M3U(file).getContent());
		assertEquals(content, new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
	}
}
