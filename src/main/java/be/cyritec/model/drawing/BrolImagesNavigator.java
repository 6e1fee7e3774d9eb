/*
 * Lists the navigator module's images: 48 by 48 drive, folder, computer and file-type pictures and
 * 16 by 16 operating-system and popup icons, each with its class-path location built by the
 * constructor.
 */
package be.cyritec.model.drawing;

/**
 * Images of the navigator module, under be/cyritec/image/navigator/.
 */
public enum BrolImagesNavigator implements IBrolImage {

    DRIVE_BIG("drive_big.png", 48, 48),
    /**
     * The FILE_ entries are one per file kind; this enum only names the pictures, and matching a
     * file to one of them is not done here.
     */
    FILE_ARCHIV_BIG("file_archiv_big.png", 48, 48),
    FILE_DLL_BIG("file_dll_big.png", 48, 48),
    FILE_GENERIC_BIG("file_generic_big.png", 48, 48),
    FILE_MSOFFICE_BIG("file_msoffice_big.png", 48, 48),
    FILE_MUSIC_BIG("file_music_big.png", 48, 48),
    FILE_OPENOFFICE_BIG("file_openoffice_big.png", 48, 48),
    FILE_SCRIPT_BIG("file_script_big.png", 48, 48),
    FILE_TEXT_BIG("file_text_big.png", 48, 48),
    FILE_VIDEO_BIG("file_video_big.png", 48, 48),
    FILE_WEB_BIG("file_web_big.png", 48, 48),
    FOLDER_BIG("folder_big.png", 48, 48),
    MYCOMPUTER_BIG("mycomputer_big.png", 48, 48),
    /**
     * The OS_ entries are the small icons; their names end in the size 16, unlike the _BIG ones.
     */
    OS_LINUX_16("os_linux_16.png", 16, 16),
    OS_MACOSX_16("os_macosx_16.png", 16, 16),
    OS_MAC_16("os_mac_16.png", 16, 16),
    OS_WINXP_16("os_winxp_16.png", 16, 16),
    POPUP_16("popup_16.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * FOLDER_BIG, for example, gives be/cyritec/image/navigator/folder_big.png.
     */
    BrolImagesNavigator(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/navigator/" + fileName;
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
