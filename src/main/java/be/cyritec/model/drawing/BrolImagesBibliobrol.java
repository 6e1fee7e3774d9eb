/*
 * Constants for the bibliobrol images, each holding its class-path resource and a declared width
 * and height in pixels. BrolImageUtils uses the declared size to paint a blank MissingIcon when
 * the file is absent.
 */
package be.cyritec.model.drawing;

/**
 * Images of the bibliobrol module, under be/cyritec/image/bibliobrol/.
 */
public enum BrolImagesBibliobrol implements IBrolImage {

    ABOUT("about.png", 16, 16),
    BIBLIOBROL_ICON32("bibliobrol_icon32.png", 32, 32),
    BOOK_18("book_18.png", 18, 18),
    BROLS_32("brols_32.png", 32, 32),
    BROL_LOGO("brol_logo.png", 64, 64),
    FILMS_18("films_18.png", 18, 18),
    NO_PHOTO("no_photo.png", 140, 200),
    USER_LOGO("user_logo.png", 64, 64),
    VIDEO("video.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    BrolImagesBibliobrol(String fileName, int width, int height) {
        // The path is relative to the class-path root because BrolImageUtils passes it to the
        // class loader.
        this.imageResourcePath = "be/cyritec/image/bibliobrol/" + fileName;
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
