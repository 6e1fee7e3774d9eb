package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.meta.ExifTag;
import be.cyritec.model.file.meta.NikonTag;
import be.cyritec.model.file.meta.PhotoTagsHelper;
import be.cyritec.model.file.meta.XMPTag;
import be.cyritec.model.file.renamer.photo.date.DateHelper;
import be.cyritec.model.file.renamer.photo.date.PhotoDateFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDateType;
import be.cyritec.model.file.renamer.photo.date.PhotoZone;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import com.thebuzzmedia.exiftool.ExifTool;
import com.thebuzzmedia.exiftool.Tag;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Map;

public class PhotoByDateRenamer<T> extends AbstractPhotoMetaParser<T> {
    private boolean insertDefaultMeta = false;
    private String prefix;
    private String suffix;

    /**
     * Holds the date type, format and time zone given through the setters, and builds the
     * date-based name.
     */
    private DateHelper<T> dateHelper;

    // ~ Constructor =================================================
    public PhotoByDateRenamer() {
        super();
        prefix = "";
        suffix = "";
        dateHelper = new DateHelper<T>();
    }

    // ~ Getters & Setters ===========================================
    public void setPrefix(String prefix) {
        this.prefix = prefix;
        setValidReplacement();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        setValidReplacement();
    }

    public void setDateType(PhotoDateType dateType) {
        dateHelper.setDateType(dateType);
        setValidReplacement();
    }

    public void setDateFormat(PhotoDateFormat dateFormat) {
        dateHelper.setDateFormat(dateFormat);
        setValidReplacement();
    }

    public void setTimezone(PhotoZone timezone) {
        dateHelper.setTimezone(timezone);
        setValidReplacement();
    }

    // ~ Methods =====================================================
    private void setValidReplacement() {
    }

    @Override
    protected boolean rename(AbstractBrolWorker<T> bgw, File file, int progressPercent) {
        // Becomes true when a date-based name was found or a prefix or suffix is set; only then is
        // a rename tried.
        boolean modified = false;
        LocalDateTime creationDate = null;
        String oldName = file.getName();
        int extSeparatorPsn = oldName.lastIndexOf('.');
        // The extension needs a dot after the first character and at least one character after the
        // dot. "IMG_1.jpg" has its dot at 5 and length 9, so it gives "jpg", while "photo." gives
        // "".
        String fileExtension = (0 < extSeparatorPsn && extSeparatorPsn <= oldName.length()-2) ? oldName.substring(extSeparatorPsn+1) : "";
        // With no dot in the name, lastIndexOf gives -1 and the whole name is the root.
        String oldNameRoot = (extSeparatorPsn >= 0) ? oldName.substring(0, extSeparatorPsn) : oldName;
        String newName = null;
        // Null when no ExifTool path is configured, in which case the metadata step is skipped.
        ExifTool exifTool = getExifTool(bgw);
        if (exifTool != null) {
            try {
                // Tags missing from the file are absent from the map, not mapped to empty values.
                Map<Tag, String> metadataMap = exifTool.getImageMeta(file, Arrays.asList(new Tag[]{
                        XMPTag.EXIF_GPSDATETIME,
                        ExifTag.OFFSET_TIME,
                        ExifTag.OFFSET_TIME_ORIGINAL,
                        ExifTag.OFFSET_TIME_DIGITIZED,
                        NikonTag.TIME_ZONE,
                        ExifTag.DATETIME_ORIGINAL
                }));
                // The capture date also gives the year of the default copyright.
                if (metadataMap.containsKey(ExifTag.DATETIME_ORIGINAL)) {
                    try {
                        creationDate = LocalDateTime.parse(metadataMap.get(ExifTag.DATETIME_ORIGINAL), PhotoTagsHelper.DATETIME_FORMAT_STANDARD);
                    } catch (final DateTimeParseException e) {
                        creationDate = null;
                    }
                }
                // A null result means the metadata gave no usable date, and the old root is used
                // below.
                newName = dateHelper.getFileName(metadataMap, bgw, creationDate);
                if (newName != null) {
                    modified = true;
                }
            } catch (IOException ignored) {
            }
        }
        if (newName == null) {
            newName = oldNameRoot;
        }
        // The suffix is appended before the prefix is prepended, and both expand the token to the
        // same old root. With no date, root "IMG_1", suffix "-x" and prefix "A_", the name becomes
        // "A_IMG_1-x.jpg" once the extension is added.
        if (suffix.length() > 0) {
            // "%old-name%" becomes the old root, copied literally.
            newName += suffix.replace(DateHelper.TOKEN_OLDNAME, oldNameRoot);
            modified = true;
        }
        if (prefix.length() > 0) {
            newName = prefix.replace(DateHelper.TOKEN_OLDNAME, oldNameRoot) + newName;
            modified = true;
        }
        // The dot is added even for an empty extension, so "photo." keeps its trailing dot; a name
        // without a dot gets none.
        if (extSeparatorPsn >= 0) {
            newName += "." + fileExtension;
        }
        System.out.println("PhotoByDateRenamer.rename() newName = " + newName);
        if (modified) {
            File newFile = new File(file.getParentFile() + File.separator + newName);
            // Progress later reports newFile's name, which may differ from newName after this call.
            newFile = FileUtils.getIncrementedFile(newFile);
            boolean done = false;
            // Test-only mode reports success without touching the file, so the user sees the name
            // a real run would use.
            if (isTestOnly()) {
                done = true;
            } else {
                done = file.renameTo(newFile);
                // Tags are written to the renamed file, and only when the rename succeeded.
                if (done && insertDefaultMeta) {
                    insertDefaultMeta(bgw, newFile, exifTool, creationDate);
                }
            }
            // The worker gets the old name, the final name and the success flag.
            bgw.reportProgress(progressPercent, new Object[]{oldName, newFile.getName(), done});
        } else {
            bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "[" + progressPercent + "%] Non renommé : " + oldName + "\ttest : " + newName);
        }
        // Always true, so the base loop goes on to the next file even after a failed rename.
        return true;
    }

    public void setInsertDefaultMeta(boolean insertDefaultMeta) {
        this.insertDefaultMeta = insertDefaultMeta;
    }

    /**
     * For now, this set the common Exif-Tag <b><code>Copyright</code></b>
     *
     * @param bgw a thread where you can report your progression with {@link AbstractBrolWorker#reportProgress}
     *             and if it was cancelled with {@link AbstractBrolWorker#isCancelled()}
     * @param newFile the file for which we will add missing tags
     * @param exifTool the ExifTool instance used to write the tags
     * @param creationDate Optional - If not null, we add the date of creation to the Copyright
     */
    private void insertDefaultMeta(AbstractBrolWorker<T> bgw, File newFile, ExifTool exifTool, LocalDateTime creationDate) {
        if (newFile != null && exifTool != null){
            Map<Tag, String> tags;
            if (creationDate != null) {
                String yearStr = (new Integer(creationDate.getYear())).toString();
                System.out.println("PhotoByDateRenamer.insertDefaultMeta(" + yearStr + ") for " + newFile.getPath());
                tags = PhotoTagsHelper.getDefaultTagsForCopyright(yearStr);
            } else {
                tags = PhotoTagsHelper.getDefaultTags();
                System.out.println("PhotoByDateRenamer.insertDefaultMeta() for " + newFile.getPath());
            }
            try {
                exifTool.setImageMeta(newFile, PhotoTagsHelper.getDefaultSaveFormat(), tags);
                bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "Meta par défaut ajoutés pour [" + newFile + "] ");
            } catch (IOException e) {
                // A write failure is printed along with the tags tried and reported as
                // information; the renamed file keeps its new name.
                e.printStackTrace();
                System.out.println("PhotoByDateRenamer.insertDefaultMeta() Tags=" + tags);
                bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "Impossible d'ajouter les tags pour [" + newFile + "] : " + e.getLocalizedMessage());
            }
        }
    }
}
