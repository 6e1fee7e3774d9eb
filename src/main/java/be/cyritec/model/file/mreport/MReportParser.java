/*
 * Walks a directory tree through AbstractFileParser's parse and reports each file whose extension
 * is in a configured list. Extensions are normalised to upper case without a leading dot when they
 * are added. Each file's extension is upper-cased before the lookup, so matching ignores case.
 * Directories at depth 1 are logged as series and at depth 2 as seasons, deeper ones as folders
 * inside a season. parse resets the series list before each run.
 */
package be.cyritec.model.file.mreport;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.FileSize;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.video.TVSerie;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class MReportParser extends AbstractFileParser<Long> {

    /**
     * Holds normalised entries when filled through addExtension or setExtensions; getExtensions
     * returns this same list instance.
     */
    private List<String> extensions = new ArrayList<>();
    private String coverFileName = "cover.jpg";
    private String infosFileName = "infos.txt";
    private String synopsisFileName = "synopsis.txt";
    List<TVSerie> series;

    public List<String> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<String> extensions) {
        this.extensions.clear();
        for (String extension : extensions) {
            addExtension(extension);
        }
    }

    public String getCoverFileName() {
        return coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public String getInfosFileName() {
        return infosFileName;
    }

    public void setInfosFileName(String infosFileName) {
        this.infosFileName = infosFileName;
    }

    public String getSynopsisFileName() {
        return synopsisFileName;
    }

    public void setSynopsisFileName(String synopsisFileName) {
        this.synopsisFileName = synopsisFileName;
    }

    /**
     * Example: ".mkv" and "mkv" both store "MKV"; a repeated call adds the entry again, which does
     * not change the contains-based matching.
     */
    public void addExtension(String extension) {
        if (extension.startsWith(".")) {
            extensions.add(extension.substring(1).toUpperCase());
        } else {
            extensions.add(extension.toUpperCase());
        }
    }

    private void initReport() {
        series = new ArrayList<>();
    }

    @Override
    protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
        String fileExtension = FileUtils.getFileExtension(file).toUpperCase();
        if (extensions.contains(fileExtension)) {
            // A matching file produces a progress row of extension, name, parent path and size;
            // other files only advance the percentage.
            bgw.reportProgress(progressPercent, new Object[]{new FileExtension(fileExtension), file.getName(), file.getParent(), new FileSize(file.length())});
        } else {
            bgw.reportProgress(progressPercent);
        }
        return false;
    }

    @Override
    protected void performOnDirectory(AbstractBrolWorker<Long> bgw, File directory, int subDirDeep) {
        // Depth 0 logs nothing, and every depth, including 0, continues into
        // super.performOnDirectory after logging.
        switch (subDirDeep) {
            case 0:
                break;
            case 1:
                LogFactory.getLog(getClass()).error("TVSerie detected: " + directory.getName());
                break;
            case 2:
                LogFactory.getLog(getClass()).error("Season detected: " + directory.getName());
                break;
            default:
                LogFactory.getLog(getClass()).error("Directory detected into season: " + directory.getName());
                break;
        }
        super.performOnDirectory(bgw, directory, subDirDeep);
    }

    @Override
    public long parse(AbstractBrolWorker<Long> bgw) {
        initReport();
        return super.parse(bgw);
    }

}
