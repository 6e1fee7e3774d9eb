/*
 * Lists the schedule module's images, all 16 by 16, as IBrolImage values with their path and
 * declared size.
 */
package be.cyritec.model.drawing;

/**
 * Images of the schedule module, under be/cyritec/image/schedule/.
 */
public enum BrolImagesSchedule implements IBrolImage {

    CANCEL("cancel.png", 16, 16),
    COLLAPSE("collapse.png", 16, 16),
    DEFAULT_RESOURCE("default_resource.png", 16, 16),
    EXPAND("expand.png", 16, 16),
    LEAF_RESOURCE("leaf_resource.png", 16, 16),
    /**
     * The MOVE_ entries come in big and small steps, left and right, each its own file.
     */
    MOVE_BIG_LEFT("move_big_left.png", 16, 16),
    MOVE_BIG_RIGHT("move_big_right.png", 16, 16),
    MOVE_SMALL_LEFT("move_small_left.png", 16, 16),
    MOVE_SMALL_RIGHT("move_small_right.png", 16, 16),
    OK("ok.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Concatenates with no separator check, so a file name must not start with a slash; e.g. OK
     * gives be/cyritec/image/schedule/ok.png.
     */
    BrolImagesSchedule(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/schedule/" + fileName;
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
