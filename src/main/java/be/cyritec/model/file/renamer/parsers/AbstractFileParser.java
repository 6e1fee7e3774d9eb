package be.cyritec.model.file.renamer.parsers;

import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the files to process and drives a per-file rename loop with progress reporting.
 */
public abstract class AbstractFileParser<T> {
    private List<File> files;
    private boolean testOnly;
    private int percent = 0;

    public AbstractFileParser() {
        files = new ArrayList<File>();
        testOnly = false;
    }

    // ~ Getters & Setters ===========================================
    public boolean isTestOnly() {
        return testOnly;
    }

    public void setTestOnly(boolean testOnly) {
        this.testOnly = testOnly;
    }

    // ~ Methods =====================================================
    public void addFile(File file) {
        // Files that do not exist are dropped without notice. A null file throws.
        if (file.exists()) {
            files.add(file);
        }
    }

    public void clearFiles() {
        files.clear();
    }

    /**
     *
     * @param bgw a thread where you can report your progression with {@link AbstractBrolWorker#reportProgress}
     *             and if it was cancelled with {@link AbstractBrolWorker#isCancelled()}
     * @return the number of files processed
     */
    public int rename(AbstractBrolWorker<T> bgw) {
        int filesTotalCount = files.size();
        double filesCount = 0;
        // Reset so getPercent() starts from 0 on every run.
        percent = 0;
        doBeforeParsing();

        for (File file : files) {
            // The percent is taken before the file is handled. With 4 files it runs 25, 50, 75,
            // 100. An empty list skips the loop, so there is no division by zero.
            percent = (int)((++filesCount)*100/filesTotalCount);
            // The counter is already incremented, so a cancel returns one less to leave out the
            // file not processed.
            if (bgw.isCancelled()) {
                doAfterParsing();
                return (int)filesCount - 1;
            }
            try {
                // A false result stops the loop. An exception from one file is logged and the loop
                // goes on to the next.
                if (!rename(bgw, file, percent)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        doAfterParsing();
        return (int)filesCount;
    }

    /**
     * Execute before the renaming process
     * can be overrided
     */
    protected void doBeforeParsing() {
    }

    /**
     * Execute when the renaming process is finished
     * can be overrided
     */
    protected void doAfterParsing() {
        // Beeps at the end of every run, cancelled ones included.
        Toolkit.getDefaultToolkit().beep();
    }

    public Integer getProgressMax() {
        return files.size();
    }

    // ~ Protected methods ===========================================
    protected int getPercent() {
        return percent;
    }

    // ~ Abstract methods ============================================
    /**
     *
     * @param bgw a thread where you can report your progression with {@link AbstractBrolWorker#reportProgress}
     *             and if it was cancelled with {@link AbstractBrolWorker#isCancelled()}
     * @param file
     * @param percent
     * @return true si OK pour passer au fichier suivant, false si on doit arrêter
     */
    protected abstract boolean rename(AbstractBrolWorker<T> bgw, File file, int percent);
}
