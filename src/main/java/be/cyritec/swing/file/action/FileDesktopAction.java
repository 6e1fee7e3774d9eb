/*
 * Base Swing action that runs a subclass's processFile operation on a selected list of files, with
 * its name and texts loaded from a resource bundle and refreshed when LanguageHelper reports a
 * locale change. Callers first pass the selection to setFiles, which copies it, sets the tooltip
 * text and decides whether the action is enabled. actionPerformed then processes a single file
 * directly on the calling thread, or several files in a SwingWorker. The worker's progress events
 * come back through propertyChange, which drives a ProgressMonitor and cancels the worker when the
 * user cancels the monitor.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.locale.LanguageHelper;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

public abstract class FileDesktopAction extends AbstractAction implements PropertyChangeListener{
    protected ArrayList<File> files;
    protected EFileAction eAction;
    protected Desktop desktop;
    final String name;
    protected Component component;
    /**
     * Localized texts filled by setLanguage; descriptionFormat and filesCountStr are used as
     * String.format patterns.
     */
    protected String descriptionFormat,invalidAction,errorTitle,noFileSelected, filesCountStr;
    protected boolean supported;
    private ProgressMonitor progressMonitor;
    private FileTask task;
    /**
     * Delays copied into each new ProgressMonitor: after 500 ms it decides whether to show, and it
     * pops up if the work is predicted to take longer than 2000 ms.
     */
    private int millisToDecideToPopup=500, millisToPopup=2000;
    /**
     * Files left after the current one; the worker writes it and propertyChange reads it for the
     * progress note.
     */
    private int filesCountToProcess;

    private class FileTask extends SwingWorker<Void, Void> {

        @Override
        public Void doInBackground() {
            int filesCount=files.size();
                filesCountToProcess=filesCount;

            int progress = 0;
            setProgress(0);
            for (File file : files) {
                try {
                    // The counter drops before the file is processed, so with 4 files the first
                    // one gives (4-3)/4*100 = 25 and the last gives 100.
                    filesCountToProcess--;
                    processFile(file.getAbsoluteFile());
                    // get an int from 0 to 100
                    progress=filesCountToProcess<=filesCount?(int)(((double)(filesCount-filesCountToProcess)/(double)filesCount)*100):100;
                    setProgress(progress);

                    // Cancellation is checked only after a file finishes, so the current
                    // processFile call runs to the end unless it reacts to the interrupt sent by
                    // cancel(true).
                    if (isCancelled()){
                        LogFactory.getLog(this.getClass()).debug(getValue(Action.NAME)+" cancelled");
                        break;
                    }
                } catch (IOException e) {
                    LogFactory.getLog(this.getClass()).error("Error on "+file,e);
                    // An I/O failure shows a warning dialog and the loop goes on with the next
                    // file; a SecurityException is only logged.
                    JXErrorPane.showDialog(component,
                        new ErrorInfo(errorTitle, e.getLocalizedMessage(), null, null, e, ErrorLevel.WARNING, null));
                } catch (SecurityException e) {
                    LogFactory.getLog(this.getClass()).warn("Security problem on "+file,e);
                }
            }

            return null;
        }

        @Override
        public void done() {
            // SwingWorker calls done after both completion and cancellation, so either ends with a
            // beep.
            java.awt.Toolkit.getDefaultToolkit().beep();
        }

    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Starts disabled until setFiles supplies a selection; setLanguage then replaces the id-based
     * NAME with the localized name, or with getCustomName for CUSTOM.
     */
    public FileDesktopAction(EFileAction _eAction, String id, Component _component) {
        super();
        name=id;
        putValue(Action.NAME, name);

        desktop = Desktop.getDesktop();
        eAction=_eAction;
        supported=true;
        setEnabled(false);
        component=_component;
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * The CUSTOM check runs only after the main constructor, so setLanguage has already tried
     * getCustomName before the exception is thrown.
     */
    public FileDesktopAction(EFileAction _eAction, Component _component) {
        this(_eAction,_eAction.name().toLowerCase(),_component);
        if (_eAction.equals(EFileAction.CUSTOM)){
            throw new IllegalArgumentException("Bad constructor used with this kind of EFileAction");
        }
    }

    /**
     * Removes the locale listener when the object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Expects setFiles to have supplied a non-empty list: files is null before that, and setFiles
     * disables the action for an empty list.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        int filesCount=files.size();
        // Several files run in the background with a monitor scaled 0 to 100; a single file is
        // processed on the calling thread and a failure is shown in a dialog.
        if (filesCount>1){
            progressMonitor = new ProgressMonitor(component, ""+getValue(Action.SHORT_DESCRIPTION), "", 0, 100);
            progressMonitor.setMillisToDecideToPopup(millisToDecideToPopup);
            progressMonitor.setMillisToPopup(millisToPopup);
            progressMonitor.setProgress(0);

            task = new FileTask();
            // Registering this action routes the worker's "progress" events into propertyChange.
            task.addPropertyChangeListener(this);

            task.execute();
        } else {
            try {
                processFile(files.get(0));
                java.awt.Toolkit.getDefaultToolkit().beep();
            } catch (IOException e) {
                LogFactory.getLog(FileDesktopAction.class).error(e.getMessage());
                JXErrorPane.showDialog(component,
                    new ErrorInfo(errorTitle, e.getLocalizedMessage(), null, null, e, ErrorLevel.WARNING, null));
            }
        }
    }

    /**
     * callback method called on language changes and by SwingWorker task progresses
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            case LanguageHelper.PROP_LOCALE:{
                setLanguage();
                break;
            }
            case "progress":
                {
                    // The note shows the percent and the files left, e.g. "Completed 25% (3
                    // remaining)." after the first of 4 files.
                    int progress = (Integer)evt.getNewValue();
                    progressMonitor.setProgress(progress);
                    progressMonitor.setNote(String.format("Completed %d%% (%d remaining).\n", progress,filesCountToProcess));
                    // A user cancel interrupts the worker; a finished task only logs completion;
                    // in both cases the monitor is closed.
                    if (progressMonitor.isCanceled() || task.isDone()) {
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        if (progressMonitor.isCanceled()) {
                            task.cancel(true);
                            LogFactory.getLog(FileDesktopAction.class).debug(getValue(Action.NAME)+" cancelled");
                        } else {
                            LogFactory.getLog(FileDesktopAction.class).debug(getValue(Action.NAME)+" completed");
                        }
                        progressMonitor.close();
                    }
                    break;
                }
        }
    }

    /**
     * Subclasses perform their operation here; an IOException is reported by the caller and does
     * not stop the remaining files of a batch.
     */
    protected abstract void processFile(File file) throws IOException;

    public Collection<File> getFiles() {
        return files;
    }

    /**
     * A null argument keeps the previous list but disables the action; otherwise the copy makes
     * later changes to the caller's collection invisible here.
     */
    public final void setFiles(Collection<File> _files) {
        String description;
        if (_files==null){
            description=String.format("%s %s",getValue(Action.NAME),noFileSelected);
            setEnabled(false);
        } else {
            files=new ArrayList<>(_files);
            int filesCount=files.size();
            if (filesCount<1){
                description=String.format("%s %s",getValue(Action.NAME),noFileSelected);
                setEnabled(false);
            } else if (filesCount==1){
                description=getDescription(files.get(0));
                // A single file always goes through mayEnable, while several files are checked
                // only when isEnabledByFilesCheck returns true.
                setEnabled(mayEnable(files.get(0)));
            } else {
                description=String.format(filesCountStr, getValue(Action.NAME), filesCount);
                setEnabled(mayEnable(files));
            }
        }
        putValue(Action.SHORT_DESCRIPTION, description);
    }

    /**
     * BROWSE describes the file's parent folder, every other kind the absolute path, both through
     * descriptionFormat.
     */
    protected String getDescription(File file){
        switch (eAction){
            case BROWSE:{
                return String.format(descriptionFormat, getValue(Action.NAME), file.getParent());
            }
            default:{
                return String.format(descriptionFormat, getValue(Action.NAME), file.getAbsolutePath());
            }
        }
    }

    /**
     * With the check off, as by default, several files enable the action without being inspected;
     * otherwise one rejected file disables it.
     */
    private boolean mayEnable(ArrayList<File> files) {
        if (isEnabledByFilesCheck()){
            for (File _file : files) {
                if (!mayEnable(_file)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Subclasses return true to make multi-file selections pass each file through mayEnable(File).
     */
    protected boolean isEnabledByFilesCheck(){
        return false;
    }

    /**
     * Overridden in some kind of FileAction.
     * For example, some FileAction doesn't work with directory
     * @param _file
     * @return
     */
    protected boolean mayEnable(File _file) {
        return true;
    }

    /**
     * Reloads the bundle for the current default locale on each call; a missing key stops the
     * later lookups, leaving those texts at their previous values, and the error is only printed.
     */
    private void setLanguage() {
        try {
            ResourceBundle lRB=ResourceBundle.getBundle("be.cyritec.language.model.file.fileAction");
            if (eAction!=EFileAction.CUSTOM){
                putValue(Action.NAME,lRB.getString(eAction.name()));
            }else {
                try{
                    putValue(Action.NAME,getCustomName());
                }catch (Exception e){
                    e.printStackTrace();
                    putValue(Action.NAME,eAction.name());
                }
            }
            descriptionFormat=lRB.getString("action.description");
            invalidAction=lRB.getString("action.invalid");
            errorTitle=lRB.getString("action.error");
            noFileSelected=lRB.getString("noFileSelected");
            filesCountStr=lRB.getString("file.count");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * CUSTOM actions must override this; the base version always throws.
     */
    protected String getCustomName(){
        throw new javax.help.UnsupportedOperationException(String.format("getCustomName() method must be overrided from %s with an %s action  - %s",FileDesktopAction.class.getSimpleName(),EFileAction.CUSTOM.name(),this.getClass().getSimpleName()));
    }

    @Override
    public void setEnabled(boolean newValue) {
        // Because of the supported flag, an action marked unsupported stays disabled whatever
        // value is requested.
        super.setEnabled(newValue & supported);
    }

    /**
     * Takes effect at the next multi-file actionPerformed, when a new ProgressMonitor is created.
     */
    protected void setPopupDelay(int _millisToDecidePopup, int _millisPopup){
        millisToDecideToPopup=_millisToDecidePopup;
        millisToPopup=_millisPopup;
    }

}
