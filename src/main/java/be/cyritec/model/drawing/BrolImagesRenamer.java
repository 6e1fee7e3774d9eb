/*
 * Lists the renamer module's images as IBrolImage values; the constructor joins
 * be/cyritec/image/renamer/ with the file name.
 */
package be.cyritec.model.drawing;

/**
 * Images of the renamer module, under be/cyritec/image/renamer/.
 */
public enum BrolImagesRenamer implements IBrolImage {

    /**
     * All four are square icons, three at 32 pixels and one at 16, sized by the numbers passed
     * rather than by the file.
     */
    BROLMEDIACLEANER_ICON32("brolmediacleaner_icon32.png", 32, 32),
    BROLRENAMER_ICON16("brolrenamer_icon16.png", 16, 16),
    BROLRENAMER_ICON32("brolrenamer_icon32.png", 32, 32),
    BROLXBMC_ICON32("brolxbmc_icon32.png", 32, 32);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    BrolImagesRenamer(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/renamer/" + fileName;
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
