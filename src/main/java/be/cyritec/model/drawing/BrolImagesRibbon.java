/*
 * Holds the ribbon module's single image, a 32 by 32 icon whose path the constructor builds as
 * be/cyritec/image/ribbon/show_app32.png.
 */
package be.cyritec.model.drawing;

/**
 * Images of the ribbon module, under be/cyritec/image/ribbon/.
 */
public enum BrolImagesRibbon implements IBrolImage {

    SHOW_APP32("show_app32.png", 32, 32);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Follows the same pattern as the other image enums: folder plus file name, with the size
     * stored unchecked.
     */
    BrolImagesRibbon(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/ribbon/" + fileName;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getImageResourcePath() {
        return imageResourcePath;
    }
}
