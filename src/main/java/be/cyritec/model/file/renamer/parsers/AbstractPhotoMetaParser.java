package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.file.meta.utils.ExifToolConfig;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import com.thebuzzmedia.exiftool.ExifTool;
import com.thebuzzmedia.exiftool.ExifToolBuilder;
import com.thebuzzmedia.exiftool.exceptions.UnsupportedFeatureException;

import java.util.concurrent.TimeUnit;

/**
 * Shares one ExifTool across files, rebuilds it from time to time and closes it after parsing.
 */
public abstract class AbstractPhotoMetaParser<T> extends AbstractFileParser<T> {
    private ExifTool exifTool;
    private ExifToolConfig exifToolConfig;

    private boolean useExifTool = true;

    // ~ Methods =====================================================
    protected ExifTool getExifTool(AbstractBrolWorker<T> bgw) {
        // Once disabled for lack of a path, it stays off until the end of this run; doAfterParsing
        // sets useExifTool back to true, so the next run looks for the path again.
        if (! useExifTool) {
            return null;
        }

        // The test uses the progress percent, not a file count. With a value of 10, the tool is
        // closed whenever percent is 0, 10, 20 and so on. With 200 files, percent 10 covers two
        // files, so each gets a new tool. A value of 0 keeps the same tool. On the first call the
        // config is still null, so this is skipped.
        if (exifToolConfig != null && exifToolConfig.getNumberOfFilesWithSameTool() > 0
                && getPercent() % exifToolConfig.getNumberOfFilesWithSameTool() == 0) {
            try {
                if (exifTool != null) {
                    exifTool.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exifTool = null;
            }
        }
        if (exifTool == null) {
            if (exifToolConfig == null) {
                exifToolConfig = new ExifToolConfig();
            }
            // Preferences are reloaded on every build, so changes take effect at the next rebuild.
            exifToolConfig.loadPreferences();
            String exifToolPath = exifToolConfig.getPath();
            if ( exifToolPath == null || exifToolPath.isEmpty()) {
                bgw.reportProgress(EProgressInfo.PROGRESSBARSTYLE_MARQUEE.getValue(), "ExifTool non présent, les métadonnées ne seront pas utilisées");
                System.out.println("AbstractPhotoMetaParser.getExifTool() WARNING : path must not be null");
                useExifTool = false;
                return null;
            } else {
                bgw.reportProgress(EProgressInfo.PROGRESSBARSTYLE_MARQUEE.getValue(), "Initialisation de ExifTool...");
                try {
                    ExifToolBuilder exifToolBuilder = new ExifToolBuilder().withPath(exifToolPath);
                    int enableStayOpen = exifToolConfig.getEnableStayOpen();
                    // Stay-open mode and pool size are applied only when positive.
                    if (enableStayOpen > 0) {
                        // the setting is in seconds, the builder takes milliseconds
                        exifToolBuilder = exifToolBuilder.enableStayOpen(TimeUnit.SECONDS.toMillis(enableStayOpen));
                    }
                    int poolSize = exifToolConfig.getPoolSize();
                    if (poolSize > 0) {
                        exifToolBuilder = exifToolBuilder.withPoolSize(poolSize);
                    }
                    exifTool = exifToolBuilder.build();
                } catch (final UnsupportedFeatureException ex) {
                    ex.printStackTrace();
                    exifTool = new ExifToolBuilder().withPath(exifToolPath).build();
                }
                bgw.reportProgress(EProgressInfo.PROGRESSBARSTYLE_BLOCK.getValue(), "ExifTool est prêt");
            }
        }
        if (exifTool == null) {
            useExifTool = false;
        }
        return exifTool;
    }

    @Override
    protected void doAfterParsing() {
        // Closes the tool so a stay-open exiftool process does not outlive the run. super then
        // beeps.
        if (exifTool != null) {
            try {
                exifTool.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            exifTool = null;
        }
        useExifTool = true;
        super.doAfterParsing();
    }
}
