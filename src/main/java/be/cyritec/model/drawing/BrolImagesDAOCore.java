/*
 * Lists the dao module's database images as IBrolImage values, each holding its class-path
 * location and declared size.
 */
package be.cyritec.model.drawing;

/**
 * Images of the dao module, under be/cyritec/image/dao/.
 */
public enum BrolImagesDAOCore implements IBrolImage {

    /**
     * DB32 is the single 32 by 32 entry; the rest are 16 by 16.
     */
    DB32("db32.png", 32, 32),
    DB_ACTION("db_action.png", 16, 16),
    DB_CHECK("db_check.png", 16, 16),
    DB_CONF("db_conf.png", 16, 16),
    DB_CREATE("db_create.png", 16, 16),
    DB_DELETE("db_delete.png", 16, 16),
    DB_IMPORT("db_import.png", 16, 16),
    DB_INFO("db_info.png", 16, 16),
    DB_LOAD("db_load.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Prefixes the folder once per constant, so DB_LOAD resolves to
     * be/cyritec/image/dao/db_load.png, with no leading slash.
     */
    BrolImagesDAOCore(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/dao/" + fileName;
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
