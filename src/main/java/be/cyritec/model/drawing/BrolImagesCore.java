/*
 * Lists the core module's images for callers that take an IBrolImage. Each constant stores its
 * class-path location, built once by the constructor from the module folder and a file name. It
 * also stores a declared pixel size that the getters hand back unchanged. Most entries are 16 by
 * 16, and larger art is marked only by its size arguments.
 */
package be.cyritec.model.drawing;

/**
 * Images of the core module, under be/cyritec/image/core/.
 */
public enum BrolImagesCore implements IBrolImage {

    /**
     * Constants are in alphabetical order; values() and ordinal() follow declaration order, so
     * inserting one shifts the ordinals of every constant after it.
     */
    ADD("add.png", 16, 16),
    ATTACHMENT("attachment.png", 16, 16),
    BROLDEV_ICON32("broldev_icon32.png", 32, 32),
    CLEAN("clean.png", 16, 16),
    CLEAN_TABLE("clean_table.png", 16, 16),
    CLOSE_PANEL_DARK_16("close_panel_dark_16.png", 16, 16),
    CONFIG("config.png", 16, 16),
    CONSOLE("console.png", 16, 16),
    COPY("copy.png", 16, 16),
    DATA_LOGO("data_logo.png", 64, 64),
    DATA_ZOOM_IN("data_zoom_in.png", 16, 16),
    DATA_ZOOM_OUT("data_zoom_out.png", 16, 16),
    EDIT("edit.png", 16, 16),
    EXPLORE("explore.png", 16, 16),
    EXPLORER32("explorer32.png", 32, 32),
    EXPLORE_TREE("explore_tree.png", 16, 16),
    EXPORT_SAVE("export_save.png", 16, 16),
    HELP("help.png", 16, 16),
    HOME("home.png", 16, 16),
    IMPORT("import.png", 16, 16),
    LAF16("laf16.png", 16, 16),
    LANGUAGE_DARK_16("language_dark_16.png", 16, 16),
    NEXT("next.png", 16, 16),
    NODE_COLLAPSED("node_collapsed.png", 16, 16),
    NODE_EXPANDED("node_expanded.png", 16, 16),
    /**
     * The two PHOTO_ entries are portrait sized, 140 wide by 200 high, unlike the square icons
     * around them.
     */
    PHOTO_CEWE("photo_cewe.png", 140, 200),
    PHOTO_TRANSFER("photo_transfer.png", 140, 200),
    PREVIOUS("previous.png", 16, 16),
    PRINT("print.png", 16, 16),
    PRINTER("printer.png", 16, 16),
    PROCESS_RESUME("process_resume.png", 16, 16),
    PROCESS_SUSPEND("process_suspend.png", 16, 16),
    REFRESH("refresh.png", 16, 16),
    REMOVE("remove.png", 16, 16),
    SAVE("save.png", 16, 16),
    SAVEALL("saveall.png", 16, 16),
    SHOW_DETAILS16("show_details16.png", 16, 16),
    START("start.png", 16, 16),
    START_RUNNABLE("start_runnable.png", 16, 16),
    STOP("stop.png", 16, 16),
    STOP_RUNNABLE("stop_runnable.png", 16, 16),
    TABLE16("table16.png", 16, 16),
    UNDEFINED_VALUE_16("undefined_value_16.png", 16, 16),
    ZOOM_IN("zoom_in.png", 16, 16),
    ZOOM_OUT("zoom_out.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Builds the path by plain concatenation, e.g. ADD gives be/cyritec/image/core/add.png; no
     * leading slash is added and the file's existence is not checked here.
     */
    BrolImagesCore(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/core/" + fileName;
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
