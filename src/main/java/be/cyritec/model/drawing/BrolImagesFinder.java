/*
 * Lists the finder module's images as IBrolImage values, with their class-path location and
 * declared size.
 */
package be.cyritec.model.drawing;

/**
 * Images of the finder module, under be/cyritec/image/finder/.
 */
public enum BrolImagesFinder implements IBrolImage {

    /**
     * Two 64 by 64 logos, 16 and 32 pixel icons, and 16 by 16 start and stop search images.
     */
    ABOUT_LOGO("about_logo.png", 64, 64),
    FINDER_ICON16("finder_icon16.png", 16, 16),
    FINDER_ICON32("finder_icon32.png", 32, 32),
    SEARCH_LOGO("search_logo.png", 64, 64),
    START_SEARCH("start_search.png", 16, 16),
    STOP_SEARCH("stop_search.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Builds the path once per constant, e.g. START_SEARCH becomes
     * be/cyritec/image/finder/start_search.png.
     */
    BrolImagesFinder(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/finder/" + fileName;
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
