/*
 * Contract for reading one file's metadata with readMeta, then querying it per PhotoMetaTag as a
 * date, a string or presence.
 */
package be.cyritec.model.file.meta.utils;

import be.cyritec.model.file.meta.PhotoMetaTag;

import java.io.File;
import java.util.Date;
import java.util.function.BiPredicate;

public interface TagHelper {

    Date getDate(PhotoMetaTag exifTag);

    String getString(PhotoMetaTag exifTag);

    boolean hasTag(PhotoMetaTag exifTag);

    boolean readMeta(File file, BiPredicate<File, Exception> errorConsumer);

}
