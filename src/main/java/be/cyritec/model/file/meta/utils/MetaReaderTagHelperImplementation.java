/*
 * Reads a file's metadata with the metadata-extractor library and answers TagHelper queries from
 * its EXIF directories. readMeta must succeed before the getters are used, because each getter
 * dereferences the stored Metadata. That field is null before the first read and after a failed
 * one. Dates are looked up in IFD0 and then in the SubIFD, while strings and presence checks look
 * only in IFD0.
 */
package be.cyritec.model.file.meta.utils;

import be.cyritec.model.file.meta.PhotoMetaTag;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.function.BiPredicate;

public class MetaReaderTagHelperImplementation implements TagHelper {

    /**
     * Replaced by each readMeta call, so the getters describe the file passed to the last readMeta
     * call.
     */
    private Metadata metadata;

    @Override
    public Date getDate(PhotoMetaTag exifTag) {
        Date date = null;
        ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        int tag = translateTag(exifTag);
        if (directory != null && directory.hasTagName(tag)) {
            date = directory.getDate(tag);
        }
        // Falls back to the SubIFD when IFD0 is missing, fails the hasTagName check, or holds no
        // date value for the tag.
        if (date == null) {
            ExifSubIFDDirectory exifSubIFDDirectory = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            if (exifSubIFDDirectory != null) {
                date = exifSubIFDDirectory.getDate(tag);
            }
        }
        return date;
    }

    @Override
    public String getString(PhotoMetaTag exifTag) {
        String str = null;
        ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        int tag = translateTag(exifTag);
        if (directory != null && directory.hasTagName(tag)) {
            str = directory.getString(tag);
        }
        return str;
    }

    @Override
    public boolean hasTag(PhotoMetaTag exifTag) {
        ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        return directory != null && directory.containsTag(translateTag(exifTag));
    }

    // No mapping to metadata-extractor tag ids yet: every tag maps to 0
    private int translateTag(PhotoMetaTag exifTag) {
        return 0;
    }

    @Override
    @SuppressWarnings("BroadCatchBlock")
    public boolean readMeta(File file, BiPredicate<File, Exception> errorConsumer) {
        boolean done = false;
        try {
            metadata = ImageMetadataReader.readMetadata(file);
            done = true;
        } catch (ImageProcessingException ipe) {
            // Clearing the field stops metadata from a previously read file from answering later
            // queries; the boolean returned by the consumer is ignored.
            this.metadata = null;
            errorConsumer.test(file, ipe);
        } catch (IOException ioe) {
            this.metadata = null;
            errorConsumer.test(file, ioe);
        }
        return done;
    }
}
