/*
 * Wraps an audio file in the library's MP3File and, once at construction, records which of the
 * ID3v1, ID3v2 and Lyrics3 tags it carries. If opening or probing fails, mp3file is null and all
 * three flags are false, so the has... queries answer false instead of failing.
 */
package be.cyritec.model.file.renamer.music;

import java.io.File;

import org.farng.mp3.MP3File;

public class MusicFile {
    private File file;
    private MP3File mp3file;
    private boolean id3v1;
    private boolean id3v2;
    private boolean lyrics3;

    public MusicFile(File file) {
        // Starts from known empty values before the file is probed.
        reset();
        setFile(file);
    }



    /* === Getters & Setters =========================================== */
    public File getFile() {
        return file;
    }

    private void setFile(File file) {
        if (file == null) {
            reset();
        }
        this.file = file;

        try {
            mp3file = new MP3File(file);
            mp3file.seekMP3Frame();
            id3v1 = mp3file.hasID3v1Tag();
            id3v2 = mp3file.hasID3v2Tag();
            lyrics3 = mp3file.hasLyrics3Tag();
        } catch (Exception e) {
            // The file stays set while every flag is cleared, so a file that cannot be read looks
            // untagged.
            reset();
        }
    }

    public MP3File getMp3file() {
        return mp3file;
    }

    public boolean hasId3v1 () {
        return id3v1;
    }

    public boolean hasId3v2 () {
        return id3v2;
    }

    public boolean hasLyrics3 () {
        return lyrics3;
    }

    public boolean hasTags() {
        return id3v1 || id3v2 || lyrics3;
    }

    /**
     * Maps each enum constant to its cached flag; nothing is read from disk here.
     */
    public boolean hasTag(MusicTag tag) {
        switch (tag) {
            case ID3V1: return id3v1 ;
            case ID3V2: return id3v2 ;
            case LYRICS3: return lyrics3 ;
            default: return false;
        }
    }

    /**
     * Reads from both file and mp3file, so it needs a file that loaded; the labels are in French.
     */
    public String getInfos() {
        StringBuilder str = new StringBuilder();
        str.append("Chemin : ").append(file.getParent());
        str.append("\nNom : ").append(file.getName());
        str.append("\nVersion MPEG : ").append(mp3file.getMpegVersion());
        str.append("\nBitRate : ").append(mp3file.getBitRate()).append(mp3file.isVariableBitRate()?" variable":" non variable");
        str.append("\nFréquence : ").append(mp3file.getFrequency());
        str.append("\nCopyright : ").append(mp3file.isCopyProtected()?"Oui":"Non");
        return str.toString();
    }

    // ~ Private methods =============================================
    private void reset() {
        mp3file = null;
        id3v1 = false;
        id3v2 = false;
        lyrics3 = false;
    }
}
