/*
 * Checks the fallbacks of BrolImageUtils: an image that cannot be loaded gives a MissingIcon of
 * the declared size, and bytes that are no image give null.
 */
package be.cyritec.model.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class BrolImageUtilsTest {

    @Test
    void absentImageGivesBlankIconAndImageOfDeclaredSize() {
        Icon icon = BrolImageUtils.getIcon(BrolImagesCore.BROLDEV_ICON32);
        // The icon is a MissingIcon, yet it still reports the 32-pixel size of the requested
        // constant.
        assertTrue(icon instanceof MissingIcon);
        assertEquals(32, icon.getIconWidth());
        assertEquals(32, icon.getIconHeight());
        Image image = BrolImageUtils.getImage(BrolImagesCore.BROLDEV_ICON32);
        assertEquals(32, image.getWidth(null));
    }

    @Test
    void bytesThatAreNoImageGiveNull() {
        // Undecodable bytes and a null array both give null rather than an exception.
        assertNull(BrolImageUtils.getImage(new byte[] { 1, 2, 3 }));
        assertNull(BrolImageUtils.getImage((byte[]) null));
    }
}
