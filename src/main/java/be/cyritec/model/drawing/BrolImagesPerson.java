/*
 * Lists the person module's 16 by 16 images, each with its path under be/cyritec/image/person/ and
 * its declared size.
 */
package be.cyritec.model.drawing;

/**
 * Images of the person module, under be/cyritec/image/person/.
 */
public enum BrolImagesPerson implements IBrolImage {

    /**
     * CONFIG and EDIT share file names with core entries but live in another folder, so they load
     * different files.
     */
    CONFIG("config.png", 16, 16),
    EDIT("edit.png", 16, 16),
    GROUP3("group3.png", 16, 16),
    PERSON("person.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    BrolImagesPerson(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/person/" + fileName;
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
