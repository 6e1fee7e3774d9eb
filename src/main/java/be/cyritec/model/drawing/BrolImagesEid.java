/*
 * Lists the eid module's images, each constant holding a path under be/cyritec/image/eid/ and a
 * declared size returned by the IBrolImage getters.
 */
package be.cyritec.model.drawing;

/**
 * Images of the eid module, under be/cyritec/image/eid/.
 */
public enum BrolImagesEid implements IBrolImage {

    ARROW_BE("arrow_be.png", 16, 16),
    ARROW_KID("arrow_kid.png", 16, 16),
    BARCODE_BROLDEV("barcode_broldev.png", 64, 64),
    CHIP("chip.png", 16, 16),
    CHIPSET_LOGO_BE("chipset_logo_be.png", 64, 64),
    /**
     * The DEFAULT_PICTURE entries, plain and dark, come per language suffix and all share the 140
     * by 200 portrait size; this enum holds no rule for choosing among them.
     */
    DARK_DEFAULT_PICTURE_DE("dark_default_picture_de.png", 140, 200),
    DARK_DEFAULT_PICTURE_EN("dark_default_picture_en.png", 140, 200),
    DARK_DEFAULT_PICTURE_FR("dark_default_picture_fr.png", 140, 200),
    DARK_DEFAULT_PICTURE_NL("dark_default_picture_nl.png", 140, 200),
    DEFAULT_PICTURE("default_picture.png", 140, 200),
    DEFAULT_PICTURE_DE("default_picture_de.png", 140, 200),
    DEFAULT_PICTURE_EN("default_picture_en.png", 140, 200),
    DEFAULT_PICTURE_FR("default_picture_fr.png", 140, 200),
    DEFAULT_PICTURE_NL("default_picture_nl.png", 140, 200),
    EID32("eid32.png", 32, 32),
    FOREIGNER_BE_BLASON("foreigner_be_blason.png", 64, 64),
    FOREIGNER_BULL("foreigner_bull.png", 64, 64),
    LOGO_BEL("logo_bel.png", 64, 64),
    MAP_BE("map_be.png", 64, 64),
    MAP_BG("map_bg.png", 64, 64),
    MAP_BG2("map_bg2.png", 64, 64),
    NODE_CERTIFICATE("node_certificate.png", 16, 16),
    NODE_ROOT("node_root.png", 16, 16),
    /**
     * NO_PHOTO is the only .jpg file here; the extension is part of the name passed in, so the
     * path keeps it: be/cyritec/image/eid/no_photo.jpg.
     */
    NO_PHOTO("no_photo.jpg", 140, 200),
    QCODE_BROLDEV("qcode_broldev.png", 64, 64),
    START_LISTENING("start_listening.png", 16, 16),
    STOP_LISTENING("stop_listening.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Nothing checks that the file exists; a wrong name only shows when the resource is looked up.
     */
    BrolImagesEid(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/eid/" + fileName;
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
