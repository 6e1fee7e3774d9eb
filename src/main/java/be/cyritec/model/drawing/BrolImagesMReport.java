/*
 * Lists the mreport module's images; each constant keeps the path built from
 * be/cyritec/image/mreport/ and its file name, plus a declared width and height.
 */
package be.cyritec.model.drawing;

/**
 * Images of the mreport module, under be/cyritec/image/mreport/.
 */
public enum BrolImagesMReport implements IBrolImage {

    /**
     * File names repeat the brol_report_ prefix while also sitting in the mreport folder, so the
     * full path holds both.
     */
    BROL_REPORT_FINDER_ICON16("brol_report_finder_icon16.png", 16, 16),
    BROL_REPORT_ICON32("brol_report_icon32.png", 32, 32),
    BROL_REPORT_SEARCH_LOGO("brol_report_search_logo.png", 64, 64),
    BROL_REPORT_START_SEARCH("brol_report_start_search.png", 16, 16),
    BROL_REPORT_STOP_SEARCH("brol_report_stop_search.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * The folder and file name are joined with no leading slash, and the size is kept unchecked.
     */
    BrolImagesMReport(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/mreport/" + fileName;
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
