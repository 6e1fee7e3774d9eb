/*
 * Lists the meters module's images as IBrolImage values: path, width and height, fixed per
 * constant when the enum is initialized.
 */
package be.cyritec.model.drawing;

/**
 * Images of the meters module, under be/cyritec/image/meters/.
 */
public enum BrolImagesMeters implements IBrolImage {

    /**
     * Icons come in 16 and 32 pixel variants; METER_LOGO is the 64 by 64 entry and the rest are 16
     * by 16.
     */
    BROLMETER_ICON16("brolmeter_icon16.png", 16, 16),
    BROLMETER_ICON32("brolmeter_icon32.png", 32, 32),
    METERS("meters.png", 16, 16),
    METER_ADD("meter_add.png", 16, 16),
    METER_LOGO("meter_logo.png", 64, 64),
    METER_OPEN("meter_open.png", 16, 16),
    METER_STAT("meter_stat.png", 16, 16),
    METER_TABLE("meter_table.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * For example, METER_ADD resolves to be/cyritec/image/meters/meter_add.png.
     */
    BrolImagesMeters(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/meters/" + fileName;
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
