package be.cyritec.model.file.renamer.music;

/**
 * value equals each constant's ordinal, 0 to 2.
 */
public enum MusicTag {
    ID3V1(0, "ID3 v1", "ID3 v1, ID3 v1.1"),
    ID3V2(1, "ID3 v2", "ID3 v2.2, ID3 v2.3, ID3 v2.4"),
    LYRICS3(2, "Lyrics3", "Lyrics3 v1, Lyrics3 v2");
    
    int value;
    String display;
    String info;
    
    private MusicTag(int value, String display, String info) {
    	this.value = value;
    	this.display = display;
    	this.info = info;
    }
    
    /**
     *
     * @return the position of the tag in Tableau/array
     */
    public int getValue() {
    	return value;
    }
    
    @Override
    public String toString() {
        return display ;
    }
    
    /**
     *
     * @return The tag public name
     */
    public String getName() {
    	// toString is overridden to give display text, so super.toString() is needed for the
    	// constant name, such as "ID3V1".
    	return super.toString();
    }

    /**
     *
     * @return The tag description (like real tag names)
     */
    public String getInfo() {
    	return info;
    }
}
