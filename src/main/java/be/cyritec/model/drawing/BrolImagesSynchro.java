/*
 * Lists the synchro module's images as IBrolImage values; each constant stores the path the
 * constructor builds under be/cyritec/image/synchro/ and a declared size the getters return
 * unchanged.
 */
package be.cyritec.model.drawing;

/**
 * Images of the synchro module, under be/cyritec/image/synchro/.
 */
public enum BrolImagesSynchro implements IBrolImage {

    /**
     * All entries are 16 by 16 except SYNCHRO_ICON32, which is 32 by 32.
     */
    COMMIT("commit.png", 16, 16),
    COMMITALL("commitall.png", 16, 16),
    COMMIT_OR_UPDATE("commit_or_update.png", 16, 16),
    CONFLICT("conflict.png", 16, 16),
    DELETE_SOURCE("delete_source.png", 16, 16),
    DELETE_TARGET("delete_target.png", 16, 16),
    MARK_AS_MERGED("mark_as_merged.png", 16, 16),
    NO_FILTER("no_filter.png", 16, 16),
    OVERRIDE_AND_COMMIT("override_and_commit.png", 16, 16),
    OVERRIDE_AND_UPDATE("override_and_update.png", 16, 16),
    SHOW_DIFFERENCES("show_differences.png", 16, 16),
    START_UPDATE_SYNCHRO("start_update_synchro.png", 16, 16),
    STOP_UPDATE_SYNCHRO("stop_update_synchro.png", 16, 16),
    SYNCHRO_ICON32("synchro_icon32.png", 32, 32),
    UPDATE("update.png", 16, 16),
    UPDATEALL("updateall.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Paths are built once per constant at enum initialization; e.g. UPDATEALL gives
     * be/cyritec/image/synchro/updateall.png, without a leading slash.
     */
    BrolImagesSynchro(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/synchro/" + fileName;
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
