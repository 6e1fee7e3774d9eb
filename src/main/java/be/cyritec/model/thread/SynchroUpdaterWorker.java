package be.cyritec.model.thread;

import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.parser.RefreshSynchroParser;
import be.cyritec.model.synchro.ESynchroDirection;
import be.cyritec.swing.file.synchro.control.SynchroMainPanel;
import be.cyritec.swing.file.synchro.utils.SynchroTableModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Create the list of files to update</>
 */
public class SynchroUpdaterWorker extends AbstractBrolWorker<Long> {

    /**
     * panel to update
     */
    private SynchroMainPanel panel;
    /**
     * model to fill
     */
    private SynchroTableModel model;
    /**
     * Boolean to monitor the end of the process
     */
    private volatile boolean updateSourceInProcess;
    /**
     * Both flags are volatile because process() clears them on the event thread while
     * doInBackground() polls them on the worker thread.
     */
    private volatile boolean updateTargetInProcess;
    /**
     * Source parser to get file hierarchy informations
     */
    private RefreshSynchroParser sourceParser;
    /**
     * Target parser to get file hierarchy informations
     */
    private RefreshSynchroParser targetParser;
    /**
     * Local logger
     */
    private Log logger = LogFactory.getLog(SynchroUpdaterWorker.class);

    /**
     * Class constructor
     *
     * @param panel synchro panel
     */
    public SynchroUpdaterWorker(SynchroMainPanel panel) {
        this.panel = panel;
        // The model and both parsers are captured once here; addSynchroItem() and the DONE
        // handling compare against these instances.
        model = panel.tableModel;
        sourceParser = panel.getSourceParser();
        targetParser = panel.getTargetParser();
    }

    /**
     * Add an item to the synchro table if it is not already in it. The
     * action is<br>
     * a COMMIT, an UPDATE or a CONFLICT depending on which parser found the
     * file <br>
     * and on the existence and attributes of the other file.
     *
     * @param relPath
     * @param parser
     */
    private void addSynchroItem(String relPath, RefreshSynchroParser parser) {

        // retrieve items informations
        File sourceFile = new File(sourceParser.getStartPath() + File.separator + relPath);
        // The extension is upper-cased before it is used as part of the model key and stored.
        String ext = FileUtils.getFileExtension(sourceFile).toUpperCase();
        String name = sourceFile.getName();

        // ext, name and relPath together identify an entry, so a file reported by both parsers is
        // added only once, by whichever report is processed first.
        if (!model.contains(ext, name, relPath)) {
            File targetFile = new File(targetParser.getStartPath() + File.separator + relPath);
            // The reporting parser decides direction: source-side files become COMMIT or CONFLICT,
            // target-side files UPDATE or CONFLICT.
            if (parser.equals(sourceParser)) {
                // if not exists the source file is a file to commit in the target
                // careful case sensitive input on windows can be true but false on unix like os
                if (targetFile.exists()) {
                    // is a minimum but not sufficient condition
                    // so lets check the modification date and time
                    if (sourceFile.length() != targetFile.length()) {
                        // potential conflict
                        model.add(ESynchroDirection.CONFLICT, ext, name, relPath);
                    } else {
                        // lets check the modification date
                        try {
                            // Equal length but a different modification time is a conflict; equal
                            // length and equal time adds no row. Times are compared to the
                            // millisecond, as a copy keeps them no finer than that.
                            BasicFileAttributes sourceAttr = Files.readAttributes(sourceFile.toPath(), BasicFileAttributes.class);
                            BasicFileAttributes targetAttr = Files.readAttributes(targetFile.toPath(), BasicFileAttributes.class);

                            if (sourceAttr.lastModifiedTime().toMillis() != targetAttr.lastModifiedTime().toMillis()) {
                                model.add(ESynchroDirection.CONFLICT, ext, name, relPath);
                            }
                        } catch (IOException ex) {
                            // If the attributes cannot be read, the file is only logged and left
                            // out of the table.
                            LogFactory.getLog(SynchroUpdaterWorker.class).error(ex.getMessage());
                        }
                    }
                } else {// action : COMMIT only if the target file does not exists
                    model.add(ESynchroDirection.COMMIT, ext, name, relPath);
                }
            } else if (parser.equals(targetParser)) {
                // if not exist, it is a "rollback" function, little danger here
                if (sourceFile.exists()) {
                    // only the size is compared here
                    if (sourceFile.length() != targetFile.length()) {
                        // potential conflict
                        model.add(ESynchroDirection.CONFLICT, ext, name, relPath);
                    }
                } else {// action = UPDATE -> not exists
                    // Only the target holds this file, so it is marked to come back to the source.
                    model.add(ESynchroDirection.UPDATE, ext, name, relPath);
                }
            } else {
                logger.warn("Undefined parser used, no action is done");
            }
        } // do not contains
    }// addsynchroItem

    /**
     * Waits until process() has handled a DONE from each parser, or until the worker is
     * cancelled; the returned count is always 0.
     */
    @Override
    protected Long doInBackground() throws Exception {

        this.updateSourceInProcess = true;
        this.updateTargetInProcess = true;
        panel.displayProgressGB(true);
        panel.resultsTable.setVisible(true);
        
        // wait for the end of workers; a cancel ends the wait, as process() then drops the DONE
        while ((updateSourceInProcess || updateTargetInProcess) && !isCancelled()) {
            Thread.sleep(10);
        } //while

        return 0L;
    }

    @Override
    protected void process(List<ProgressResult> chunks) {
        super.process(chunks);

        // On cancel the rest of this batch is dropped, not just the current chunk.
        for (ProgressResult result : chunks) {

            if (isCancelled()) {
                break;
            }
            EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
            switch (infoPrg) {
                // Info text is not displayed by this worker; empty or not, this case ends without
                // using it.
                case CURRENT_INFO:
                    String infoStr = result.getInfoStr();
                    if (infoStr == null || infoStr.isEmpty()) {
                        break;
                    }
                case PROGRESSBARSTYLE_BLOCK:
                    break;
                case PROGRESSBARSTYLE_MARQUEE:
                    break;
                // Positive values carry one found file; the data array needs at least three slots,
                // and a short array or a wrong type is caught and logged so the rest of the batch
                // still runs.
                case VALUE:
                    int progressvalue = result.getInfoPg();
                    if (progressvalue > 0) {
                        Object[] foundFileData = result.getData();
                        if (foundFileData != null && foundFileData.length > 0) {
                            // relative path at index 1, parser at index 2
                            try {
                                addSynchroItem((String) foundFileData[1], (RefreshSynchroParser) foundFileData[2]);
                            } catch (Exception e) {
                                logger.error("Synchro, error on trying to get files information", e);
                            }
                        } // if foundFileData != null
                        break;
                    }
                    // Reached for 0, -6 and anything below -13, which fromInt() maps to VALUE.
                    logger.error("Undefined negative progressvalue:" + progressvalue);
                    break;
                // DONE data must be exactly one element, the parser that finished; any other shape
                // leaves its flag set and the wait in doInBackground() continues.
                case DONE:
                    Object[] results = result.getData();
                    if (results != null && results.length == 1) {
                        Object finishedParser = results[0];
                        if (finishedParser instanceof RefreshSynchroParser) {
                            if (finishedParser == sourceParser) {
                                updateSourceInProcess = false;
                                increaseProgress();
                            } else if (finishedParser == targetParser) {
                                updateTargetInProcess = false;
                                increaseProgress();
                            }
                        }
                    }
                    break;
                default:
                    // Reached for PROGRESS, DIR_SIZE and the message types, none of which this
                    // worker handles.
                    logger.error("Undefined progress type:" + infoPrg);
                    break;
            } // switch
        }
    }

    /**
     * Each finished parser moves the bar to the next step: 10 becomes 30, then 30 becomes 60; at
     * 60 or above it is left unchanged.
     */
    private void increaseProgress() {
        int progress = panel.getProgress();
        if (progress < 30) {
            progress = 30;
        } else if (progress < 60) {
            progress = 60;
        }
        panel.setProgress(progress, null);
    }

    /**
     * Runs on the event thread after doInBackground() returns or the worker is cancelled.
     */
    @Override
    protected void done() {
        super.done();

        // post activities
        panel.postProcess();
    } // done
} // class
