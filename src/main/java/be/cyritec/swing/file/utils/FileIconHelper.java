package be.cyritec.swing.file.utils;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesNavigator;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.file.FileUtils;

import java.awt.Image;
import java.io.File;

import javax.swing.Icon;

/**
 * Helper qui permet de retourner l'image désirée de l'icône du système pour l'extension d'un fichier
 */
public final class FileIconHelper {
    /**
     * Est affectée avec l'image de l'os
     */
    private static IBrolImage osImage;

    /**
     * Icône modélisant le système d'exploitation
     */
    private static Icon osIcon;

    /**
     * @return an icon representing the current operating system.
     */
    public static Icon getSystemIcon() {
        // The icon is built once from getSystemImage() and reused on every later call.
        if (osIcon == null) {
            osIcon = BrolImageUtils.getIcon(getSystemImage());
        }
        return osIcon;
    }

    /**
     * @return an IBrolImage representing the current operating system.
     */
    public static IBrolImage getSystemImage() {
        // The first non-null result is cached in osImage, so the os.name property is read again
        // only while no image has been stored.
        if (osImage == null) {
            // Detect operating system
            final String os = System.getProperty("os.name");
            if (os != null) {
                // Any name starting with "Win" gets the same Windows icon, whatever the Windows
                // version.
                if (os.startsWith("Win")) {
                    osImage = BrolImagesNavigator.OS_WINXP_16;
                } else if (os.equals("Mac OS X")) {
                    osImage = BrolImagesNavigator.OS_MACOSX_16;
                } else if (os.startsWith("Mac")) {
                    osImage = BrolImagesNavigator.OS_MAC_16;
                } else if (os.equals("Linux")) {
                    osImage = BrolImagesNavigator.OS_LINUX_16;
                } else {
                    osImage = BrolImagesCore.UNDEFINED_VALUE_16;
                }
            } else {
                // A missing os.name property gets the undefined-value image.
                osImage = BrolImagesCore.UNDEFINED_VALUE_16;
            }
        }
        return osImage;
    }

    /**
     * Retourne l'icône du fichier passé en paramètre
     *
     * @param file le fichier dont on désire l'icône
     * @return l'icône du type de fichier passé en argument
     */
    public static Image getImage(File file) {
        // Plain files are tested first and picked by extension; directories come next; anything
        // else gets the drive image.
        if (file.isFile()) {
            // The extension is upper-cased, so the tests ignore case: "Clip.avi" and "CLIP.AVI"
            // both give "AVI" and the video image.
            final String ext = FileUtils.getFileExtension(file).toUpperCase();

            if (ext.equals("DLL")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_DLL_BIG);
            }

            if (ext.equals("AVI") || ext.equals("MPEG") || ext.equals("MPG")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_VIDEO_BIG);
            }

            if (ext.equals("MP3") || ext.equals("WAV")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_MUSIC_BIG);
            }

            if (ext.equals("HTML") || ext.equals("HTM") || ext.equals("MHT")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_WEB_BIG);
            }

            if (ext.equals("DOC") || ext.equals("XLS") || ext.equals("PPT") || ext.equals("PPS")
                    || ext.equals("MDB")
                    || ext.equals("DOCX") || ext.equals("XLSX")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_MSOFFICE_BIG);
            }

            if (ext.equals("TXT") || ext.equals("PROPERTIES")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_TEXT_BIG);
            }

            if (ext.equals("JAVA") || ext.equals("JAR") || ext.equals("CLASS")) {
                return BrolImageUtils.getImage(BrolImagesNavigator.FILE_SCRIPT_BIG);
            }
            // Any extension not listed above, including an empty one, gets the generic file image.
            return BrolImageUtils.getImage(BrolImagesNavigator.FILE_GENERIC_BIG);

        } else if (file.isDirectory()) {
            // A path that is neither a file nor a directory, including one that does not exist,
            // reaches the drive branch below.
            return BrolImageUtils.getImage(BrolImagesNavigator.FOLDER_BIG);
        } else {
            // disque dur
            return BrolImageUtils.getImage(BrolImagesNavigator.DRIVE_BIG);
        }
    }
}
