/*
 * Base for Belgian eID front panels. Subclasses supply the chip and photo labels, and this class
 * manages what the photo label shows. setEidPhoto records the photo and decodes its bytes on a
 * SwingWorker thread. Back on the event thread, it shows the result only if that same photo is
 * still recorded, and otherwise drops it. clearEidPhoto forgets the recorded photo and shows the
 * default picture for the current document type. setLanguage and setEidColors reapply that default
 * whenever no photo is recorded, so the placeholder follows the current type.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards;

import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.swing.component.BrolPanel;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.commons.logging.LogFactory;

/**
 * Panel which is responsible to show data related to Belgian eID card.
 */
public abstract class AbstractBeDataPanel extends BrolPanel
        implements IEidFrontPanel {

    // ATTRIBUTES ############################################################
    private IDPhoto beIDPhoto;
    /**
     * Document type used to pick the default photo. It is set by the constructor, replaced by each
     * setEidColors call, and may be null if a caller passes null.
     */
    private IEidDocumentType iEidDocumentType;

    // CONSTRUCTORS ##########################################################
    /**
     * Standard constructor.
     * Caution! You should customize this panel in order to initialize properly
     * card type colors!
     *
     * @param iEidDocumentType document type which is linked to this data panel.
     */
    public AbstractBeDataPanel(IEidDocumentType iEidDocumentType) {
        super(EidSwingHelper.EID_RESOURCE_PATH);
        this.iEidDocumentType = iEidDocumentType;
    }

    // ABSTRACT ##############################################################
    /**
     * Gets a reference on the label which permit to load data from the chip.
     * @return a reference on the label which permit to load data from the chip.
     */
    protected abstract ScaledImageLabel getChipLabel();

    /**
     * Gets a reference on the label which contains a photograph.
     * @return a reference on the label which contains a photograph.
     */
    protected abstract ScaledImageLabel getPhotoLabel();

    // ACCESSORS #############################################################
    /**
     * Indicates the card type to which this panel should refer to.
     *
     * @return the card type to which this panel should refer to.
     */
    protected IEidDocumentType getIEidDocumentType() {
        return iEidDocumentType;
    }

    /* (non-Javadoc)
     * @see be.cyritec.swing.component.BrolPanel#initListeners()
     */
    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /* (non-Javadoc)
     * @see be.cyritec.swing.component.BrolPanel#setLanguage()
     */
    @Override
    public void setLanguage() {
        // Only the placeholder is redrawn; a card photo already on display is left as is.
        if (beIDPhoto == null) {
            clearEidPhoto();
        }
    }

    // PUBLIC ################################################################
    /**
     * {@inheritDoc }
     */
    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setEidColors(IEidDocumentType iEidDocumentType,
            EidDocumentVersion version) {

        // Stored before the placeholder is redrawn so that clearEidPhoto picks the default photo
        // of the new type.
        this.iEidDocumentType = iEidDocumentType;

        if (beIDPhoto == null) {
            clearEidPhoto();
        }

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void forcePhotoRefresh() {
        ScaledImageLabel pictureLabel = getPhotoLabel();
        // A subclass may return a null label, in which case the refresh is skipped.
        if (pictureLabel != null) {
            int pw = pictureLabel.getWidth();
            int ph = pictureLabel.getHeight();
            // For a 142x182 label this sets 141x181 and then 142x182 again, so the label goes
            // through two size changes while ending at its original size.
            pictureLabel.setSize(pw - 1, ph - 1);
            pictureLabel.setSize(pw, ph);
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setLoadAction(final AbstractAction loadAction) {
        ScaledImageLabel chipLabel = getChipLabel();
        // Each call adds another listener, so calling this twice runs the action twice per click.
        // Nothing is attached if either the chip label or the action is null.
        if (chipLabel != null && loadAction != null) {
            chipLabel.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    // The action receives a null ActionEvent, so it cannot rely on the event
                    // argument.
                    loadAction.actionPerformed(null);
                }

            });
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setEidPhoto(IDPhoto beIDPhoto) {
        final ScaledImageLabel pictureLabel = getPhotoLabel();
        LogFactory.getLog(getClass())
                .debug("Set EID photo... Current Thread ID: " + Thread.currentThread().getId());
        // Recorded before any check, so getBeIDPhoto returns the request even when no label exists
        // to show it.
        this.beIDPhoto = beIDPhoto;
        if (beIDPhoto == null) {
            LogFactory.getLog(getClass())
                    .warn("Set EID photo... No IDPhoto found to store bytes");
            clearEidPhoto();
        } else if (pictureLabel == null) {
            LogFactory.getLog(getClass())
                    .error("Set EID photo... No container found to set IDPhoto");
        } else {
            final byte[] photo = beIDPhoto.getPhoto();
            if (photo != null && photo.length >= 1) {
                // Captured so done can tell whether a newer setEidPhoto or a clearEidPhoto call
                // replaced the recorded photo while decoding ran.
                final IDPhoto requested = beIDPhoto;
                SwingWorker<Image, Void> worker = new SwingWorker<Image, Void>() {

                    @Override
                    protected Image doInBackground() throws Exception {
                        // Decoding runs off the event dispatch thread; an exception thrown here
                        // reaches done as an ExecutionException from get.
                        return BrolImageUtils.getImage(photo);
                    }

                    @Override
                    public void done() {
                        // clearEidPhoto sets the field to null and a newer setEidPhoto replaces
                        // it. In either case this stale result is discarded rather than
                        // overwriting the newer state.
                        if (AbstractBeDataPanel.this.beIDPhoto != requested) {
                            return;
                        }
                        try {
                            Image img = get();
                            if (img != null) {
                                pictureLabel.setImage(img);
                                LogFactory.getLog(AbstractBeDataPanel.this.getClass())
                                        .debug("EID photo found and should be displayed...Current Thread ID: "
                                                + Thread.currentThread().getId());
                            } else {
                                LogFactory.getLog(AbstractBeDataPanel.this.getClass())
                                        .warn("Clean EID photo because img is null");
                                clearEidPhoto();
                            }
                            forcePhotoRefresh();
                        } catch (InterruptedException | ExecutionException e) {
                            LogFactory.getLog(AbstractBeDataPanel.this.getClass())
                                    .warn("Impossible to load photo... Process is interrupted."
                                            + e.getMessage());
                            // A failed decode shows the placeholder and, through clearEidPhoto,
                            // forgets the recorded photo.
                            clearEidPhoto();
                        }
                    }
                };
                worker.execute();
            } else {
                // Reached for null or zero-length bytes; string concatenation prints a null array
                // as null.
                LogFactory.getLog(getClass())
                        .warn("Clean EID photo because bytes arg = " + photo);
                clearEidPhoto();
            }
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void clearEidPhoto() {
        // Nulling the photo makes pending workers discard their result, and lets setLanguage and
        // setEidColors redraw the placeholder later.
        beIDPhoto = null;
        ScaledImageLabel pictureLabel = getPhotoLabel();
        if (pictureLabel != null) {
            // The default image depends on the document type, which setEidColors may have changed
            // since construction.
            pictureLabel.setImage(EidComponentsFactory.getDefaultPhoto(iEidDocumentType));
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public IDPhoto getBeIDPhoto() {
        return beIDPhoto;
    }

}
