/*
 * Lists the chart module's images, each pairing a file name with a declared width and height; the
 * constructor prefixes the module folder, so CURVES16 answers be/cyritec/image/chart/curves16.png.
 */
package be.cyritec.model.drawing;

/**
 * Images of the chart module, under be/cyritec/image/chart/.
 */
public enum BrolImagesChart implements IBrolImage {

    CURVES16("curves16.png", 16, 16),
    HISTOGRAM16("histogram16.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Sizes are stored as given and are never read from or checked against the image file.
     */
    BrolImagesChart(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/chart/" + fileName;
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
