package be.cyritec.model.thread.edu;

import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.IItem;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.IBrolLoader;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.component.statusbar.BrolStatusBar;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Worker qui s'occupe de charger un objet pour le renseigner dans le form
 * et d'indiquer l'avancement dans une status bar.
 *
 * @param <T> le type d'objet à charger.
 * @see BrolStatusBar
 */
public class StatusableWorker<T extends ILightObject> extends AbstractBrolWorker<T> {

    /**
     * Chargeur de l'objet à charger
     */
    private IBrolLoader<T> loader;
    /**
     * Objet dans lequel on charge l'objet
     */
    private IItem<T> iItem;
    /**
     * Barre de statut pour indiquer les actions en cours
     */
    private BrolStatusBar statusBar;

    /**
     * Class constructor
     *
     * @param loader le chargeur de l'objet à charger
     * @param statusBar La bar de statuts pour indiquer les actions en cours
     * @param iItem l'objet dans lequel on charge l'objet
     * @see IBrolLoader
     */
    public StatusableWorker(IBrolLoader<T> loader, BrolStatusBar statusBar, IItem<T> iItem) {
        // loader and statusBar are used without null checks, so both must be set; iItem may be
        // null.
        this.loader = loader;
        this.iItem = iItem;
        this.statusBar = statusBar;
    }

    @Override
    protected T doInBackground() throws Exception {
        // Runs off the event thread; the loader's reports reach the status bar through process().
        return loader.load(this);
    }

    @Override
    protected void process(List<ProgressResult> chunks) {
        super.process(chunks);

        // The busy state is set for every batch and is cleared only in done().
        statusBar.setBusy(true);
        for (ProgressResult result : chunks) {
            if (isCancelled()) {
                break;
            }
            EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
            switch (infoPrg) {
                case CURRENT_INFO:
                    String infoStr = result.getInfoStr();
                    if (infoStr == null || infoStr.isEmpty()) {
                        // continue skips only this empty message, unlike a cancel, which drops the
                        // rest of the batch.
                        continue;
                    }
                    statusBar.addMessage(infoStr);
                    break;
                default:
                    // Every type other than CURRENT_INFO lands here; only positive values are
                    // shown, e.g. 40 gives "Chargement...40%", and negative types such as DONE
                    // show nothing.
                    int progressvalue = result.getInfoPg();
                    if (progressvalue > 0) {
                        statusBar.addMessage("Chargement..." + progressvalue + "%");
                    }
            }//switch
        }
    }

    @Override
    protected void done() {
        super.done();
        T item = null;

        // Any failure from get(), including a load exception or a cancel, leaves item null, so the
        // form is not updated.
        boolean failed = false;
        try {
            item = get();
        } catch (Exception ex) {
            failed = !isCancelled();
            if (failed) {
                Logger.getLogger(StatusableWorker.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (item != null) {
            if (iItem != null) {
                iItem.setItem(item);
            }
        }
        // Runs whether or not loading succeeded, so the bar always leaves the busy state.
        statusBar.addMessage(failed ? "erreur de chargement" : "chargement terminé");
        statusBar.addMessage(null);
        statusBar.setBusy(false);
    }

}//class
