/*
 * Label that takes the icon and the shrink and enlarge settings of another ScaledImageLabel, and
 * adds a flag telling whether its image is still the default one.
 */
package be.cyritec.swing.component.image;

/**
 * keep track of img state (default or modified)
 * 
 */
@SuppressWarnings("serial")
public class ScaledDefaultImageLabel extends ScaledImageLabel {

    /**
     * Starts true, and only the two setters below change it; nothing here ties the flag to the
     * icon itself.
     */
    private boolean defaultImg = true;

    public ScaledDefaultImageLabel(ScaledImageLabel orig) {
        super(orig.getIcon(), orig.isDisableShrink());
        setDisableEnlarge(orig.isDisableEnlarge());
    }

    public boolean isDefaultImg() {
        return defaultImg;
    }

    public void setImgDefault() {
        this.defaultImg = true;
    }

    public void setImgModified() {
        this.defaultImg = false;
    }

}
