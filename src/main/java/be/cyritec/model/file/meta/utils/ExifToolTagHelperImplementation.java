/*
 * Implements TagHelper without reading any file: readMeta returns false and never calls the error
 * consumer, hasTag answers false, and both getters return null.
 */
package be.cyritec.model.file.meta.utils;

import be.cyritec.model.file.meta.PhotoMetaTag;

import java.io.File;
import java.util.Date;
import java.util.function.BiPredicate;

public class ExifToolTagHelperImplementation implements TagHelper {

    @Override
    public Date getDate(PhotoMetaTag exifTag) {
        return null;
    }

    @Override
    public String getString(PhotoMetaTag exifTag) {
        return null;
    }

    @Override
    public boolean hasTag(PhotoMetaTag exifTag) {
        return false;
    }

    @Override
    public boolean readMeta(File file, BiPredicate<File, Exception> errorConsumer) {
        return false;
    }
}
