/*
 * Keeps one VirtualBeID as the current card and shows it in six tabs; five of them are card parts
 * that get colours and data through showCard, while the settings tab is only asked to set up the
 * cipher before a file is read or written. Data arrive by three paths: a background card read
 * whose results are dispatched one by one through showResult, a file load that replaces the whole
 * card through display, and edits in the extended identity, copied back by showEdit when that tab
 * is left. Saving, printing and getPerson read the extended identity or the current card, and tab
 * titles follow the locale through the LanguageHelper observer.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.EidModelHelper;
import be.cyritec.model.eid.EidReader;
import be.cyritec.model.eid.VirtualBeID;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.action.EidActionsFactory;
import be.cyritec.swing.eid.control.eidpart.front.FrontPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.logging.LogFactory;

/**
 * The eID view: front and back of the card, card and PIN, certificates, the extended identity
 * (where the data are edited) and the settings, in tabs. It reads the card, and loads, saves and
 * prints the card's data.
 */
public class EidPanel extends JPanel implements PropertyChangeListener {

    /**
     * Both arrays follow the order in which the constructor adds the tabs, so a key, its fallback
     * title and its tab share one index; a new tab needs an entry at the same position in both.
     */
    private static final String[] TAB_KEYS = { "panel.tab.front", "panel.tab.back", "panel.tab.card",
            "panel.tab.certificates", "panel.tab.identity", "panel.tab.settings" };
    private static final String[] TAB_TITLES = { "Front", "Back", "Card and PIN", "Certificates",
            "Identity", "Settings" };

    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final FrontPanel frontPanel = new FrontPanel();
    private final BackPanel backPanel = new BackPanel();
    private final CardAndPinPanel cardAndPinPanel = new CardAndPinPanel();
    private final CertificatesPanel certificatesPanel = new CertificatesPanel();
    private final ExtendedIdentityPanel extendedIdentityPanel = new ExtendedIdentityPanel();
    private final EidSettingsPanel settingsPanel = new EidSettingsPanel();
    /**
     * The settings panel is left out, so only the five card views get the document colours in
     * showCard.
     */
    private final IEidPart[] parts = { frontPanel, backPanel, cardAndPinPanel, certificatesPanel, extendedIdentityPanel };
    private BrolStatusBar statusBar;
    /**
     * Replaced rather than emptied on card read, file load and clear; it starts empty and not
     * physical, so the first showCard uses the generic document type.
     */
    private VirtualBeID virtualBeID = new VirtualBeID(false);
    /**
     * The tab selected before the current change; the change listener needs it to know that the
     * extended identity is being left.
     */
    private Component lastTab;
    /**
     * Created on first use by getFileChooser and kept afterwards.
     */
    private JFileChooser fileChooser;

    public EidPanel() {
        super(new BorderLayout());
        frontPanel.setLoadAction(EidActionsFactory.getReloadEidAction());
        backPanel.setLoadAction(EidActionsFactory.getReloadEidAction());
        Component[] tabs = { frontPanel, backPanel, cardAndPinPanel, certificatesPanel, extendedIdentityPanel, settingsPanel };
        for (int i = 0; i < tabs.length; i++) {
            // These English titles stand until setLanguage, called at the end of the constructor,
            // puts the localized ones.
            tabbedPane.addTab(TAB_TITLES[i], tabs[i]);
        }
        add(tabbedPane, BorderLayout.CENTER);
        // leaving the extended identity shows its edit on the card
        tabbedPane.addChangeListener(e -> {
            // The listener runs after the selection has changed, so the tab being left is only
            // known from lastTab, which is updated just after.
            if (lastTab == extendedIdentityPanel) {
                showEdit();
            }
            lastTab = tabbedPane.getSelectedComponent();
        });
        // The first tab added is the selected one, and the listener was added after the tabs, so
        // lastTab has to be set by hand.
        lastTab = frontPanel;
        showCard(true);
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        // Undoes the observer registration made in the constructor.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    public void setStatusBar(BrolStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    protected void setLanguage() {
        for (int i = 0; i < TAB_KEYS.length; i++) {
            try {
                // A missing bundle or key falls back to the English title of the same index; the
                // bundle is looked up again for each tab.
                tabbedPane.setTitleAt(i, ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH).getString(TAB_KEYS[i]));
            } catch (Exception e) {
                tabbedPane.setTitleAt(i, TAB_TITLES[i]);
            }
        }
    }

    /**
     * Shows the current data on the card's parts, in the colours of its document type and version.
     */
    private void showCard(boolean withEditPanel) {
        IDData data = virtualBeID.getBeIDData();
        // No data yet gives the generic type; otherwise the card's document type value is mapped.
        EidDocumentType type = data == null ? EidDocumentType.GENERIC : EidDocumentType.fromCardValue(data.getDocumentType());
        EidDocumentVersion version = virtualBeID.getEidDocumentVersion();
        for (IEidPart part : parts) {
            part.setEidColors(type, version);
        }
        // Without data the parts keep what their fields showed; clearData empties them first.
        if (data != null) {
            frontPanel.setIDData(data);
            backPanel.setIDData(data);
            cardAndPinPanel.setIDData(data);
        }
        frontPanel.setEidPhoto(virtualBeID.getBeIDPhoto());
        backPanel.setEidPhoto(virtualBeID.getBeIDPhoto());
        // False when the data come from the extended identity itself, as in showEdit, or after
        // clearData, so that panel's fields are not rewritten.
        if (withEditPanel) {
            extendedIdentityPanel.setEidDocumentVersion(version);
            if (data != null) {
                extendedIdentityPanel.setIDData(data);
            }
            extendedIdentityPanel.setIDAddress(virtualBeID.getBeIDAddress());
            extendedIdentityPanel.setEidPhoto(virtualBeID.getBeIDPhoto());
            extendedIdentityPanel.setIDComplementaryFields(virtualBeID);
        }
    }

    /**
     * Puts the data edited in the extended identity on the card.
     */
    private void showEdit() {
        // Nothing is copied while no card is loaded, so leaving the tab on an empty view changes
        // nothing.
        if (virtualBeID.getBeIDData() == null) {
            return;
        }
        // The edit goes into a fresh card first: on a validation error the current card stays
        // untouched and the error only reaches the status bar, if one is set.
        VirtualBeID edited = new VirtualBeID(false);
        String error = extendedIdentityPanel.viewToData(edited);
        if (error != null) {
            if (statusBar != null) {
                statusBar.addMessage(error);
            }
            return;
        }
        // Only data, address, document version, pseudo and photo come from the edit; the
        // certificate chain and version info read from the card are kept.
        virtualBeID.setBeIDData(edited.getBeIDData());
        virtualBeID.setBeIDAddress(edited.getBeIDAddress());
        virtualBeID.setEidDocumentVersion(edited.getEidDocumentVersion());
        virtualBeID.setPseudo(edited.getPseudo());
        virtualBeID.setBeIDPhoto(extendedIdentityPanel.getBeIDPhoto());
        showCard(false);
    }

    private void display(VirtualBeID virtual) {
        // The certificates and the version info are set here because showCard does not hand them
        // to their panels.
        virtualBeID = virtual;
        showCard(true);
        certificatesPanel.setCertificateChain(virtual.getBeIDCertificateChain());
        cardAndPinPanel.setIDVersion(virtual.getBeIDVersionInfo());
    }

    /**
     * Shows one result of the card reading, found by its type.
     */
    private void showResult(Object result) {
        // The reader delivers its parts one at a time; each type updates the current card and only
        // the panels showing it, and only IDData redraws every part, since its document type sets
        // the colours.
        if (result instanceof IDData) {
            virtualBeID.setBeIDData((IDData) result);
            showCard(true);
        } else if (result instanceof IDAddress) {
            virtualBeID.setBeIDAddress((IDAddress) result);
            extendedIdentityPanel.setIDAddress((IDAddress) result);
        } else if (result instanceof IDPhoto) {
            virtualBeID.setBeIDPhoto((IDPhoto) result);
            frontPanel.setEidPhoto((IDPhoto) result);
            backPanel.setEidPhoto((IDPhoto) result);
            extendedIdentityPanel.setEidPhoto((IDPhoto) result);
        } else if (result instanceof CertificateChain) {
            virtualBeID.setBeIDCertificateChain((CertificateChain) result);
            certificatesPanel.setCertificateChain((CertificateChain) result);
        } else if (result instanceof IDVersion) {
            virtualBeID.setBeIDVersionInfo((IDVersion) result);
            cardAndPinPanel.setIDVersion((IDVersion) result);
        } else if (result != null) {
            // the card version
            try {
                // Any other object is read as the name of an EidDocumentVersion constant; an
                // unknown name makes valueOf throw and is only logged.
                virtualBeID.setEidDocumentVersion(EidDocumentVersion.valueOf(result.toString()));
                showCard(true);
            } catch (IllegalArgumentException e) {
                LogFactory.getLog(getClass()).warn("Unknown card version " + result);
            }
        }
    }

    /**
     * Reads the card in the reader, in the background.
     *
     * @param feedback whether a failure is shown in a dialog, or else in the status bar
     */
    public void loadPhysicalCard(final boolean feedback) {
        // clearData installs a card that is not physical, so the physical one has to be created
        // after it.
        clearData();
        virtualBeID = new VirtualBeID(true);
        if (statusBar != null) {
            statusBar.setBusy(true);
        }
        // doInBackground runs off the event thread while process and done run on it, so showResult
        // and the status bar are only touched there.
        new AbstractBrolWorker<Integer>() {
            @Override
            protected Integer doInBackground() throws Exception {
                return new EidReader().loadFull(this);
            }

            @Override
            protected void process(List<ProgressResult> chunks) {
                for (ProgressResult result : chunks) {
                    // A chunk with data is dispatched object by object; a chunk without data is a
                    // progress step for the status bar.
                    if (result.getData() != null) {
                        for (Object o : result.getData()) {
                            showResult(o);
                        }
                    } else if (statusBar != null) {
                        statusBar.addProgressRedult(result);
                    }
                }
            }

            @Override
            protected void done() {
                // Busy ends before get(), so it ends on failure too.
                if (statusBar != null) {
                    statusBar.setBusy(false);
                }
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    // get() wraps a background failure in an ExecutionException, so the cause
                    // holds the reader's own message; an interruption without cause uses its own
                    // message.
                    String message = e.getCause() == null ? e.getMessage() : e.getCause().getMessage();
                    // Without feedback and without a status bar, a failure is not shown.
                    if (feedback) {
                        JOptionPane.showMessageDialog(EidPanel.this, message, EidActionsFactory.getBeIDErrorTitle(),
                                JOptionPane.ERROR_MESSAGE);
                    } else if (statusBar != null) {
                        statusBar.addMessage(message);
                    }
                }
            }
        }.execute();
    }

    public void clearData() {
        virtualBeID = new VirtualBeID(false);
        EidSwingHelper.clearEIDComponents(this);
        extendedIdentityPanel.clearEidPhoto();
        // Redraws the parts with the generic colours of the empty card, leaving the extended
        // identity's fields alone.
        showCard(false);
    }

    private JFileChooser getFileChooser() {
        // Created once, so its state carries over between dialogs, while the start directory is
        // reset to the stored preference on every call.
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        fileChooser.setCurrentDirectory(EidSwingHelper.getEidPreferredDirectory());
        return fileChooser;
    }

    /**
     * Saves the data shown in the extended identity, with the card's photo, version and
     * certificates, in the program's own file format.
     */
    public void saveBeid() {
        // The file is built from the extended identity's fields rather than from virtualBeID, so
        // edits not yet copied by showEdit are saved too.
        VirtualBeID toSave = new VirtualBeID(false);
        String error = extendedIdentityPanel.viewToData(toSave);
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, EidActionsFactory.getBeIDWarningTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        toSave.setBeIDPhoto(extendedIdentityPanel.getBeIDPhoto());
        // Version info and certificates cannot be edited there and come from the current card.
        toSave.setBeIDVersionInfo(virtualBeID.getBeIDVersionInfo());
        toSave.setBeIDCertificateChain(virtualBeID.getBeIDCertificateChain());
        JFileChooser fc = getFileChooser();
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // The cipher is set up just before writing, as loadFile does before reading, so both
            // follow the current settings.
            settingsPanel.initCipher();
            try {
                EidModelHelper.saveBeID(file, toSave);
                // The preferred directory and the panel's data file change only after a successful
                // write; on failure only the error is shown.
                EidSwingHelper.saveEidPreferredDirectory(file.getParentFile());
                extendedIdentityPanel.setDataFile(file);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), EidActionsFactory.getBeIDErrorTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Loads an official ".eid" file or a file of the program's own format.
     *
     * @return the file chooser's option, or JFileChooser.ERROR_OPTION if the file could not be read
     */
    public int loadFile() {
        JFileChooser fc = getFileChooser();
        // A cancelled dialog returns its own option and leaves the card as it was.
        int option = fc.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            settingsPanel.initCipher();
            try {
                // Any exception while reading or displaying is shown and turned into ERROR_OPTION;
                // on success display replaces the whole card.
                display(EidModelHelper.load(file));
                EidSwingHelper.saveEidPreferredDirectory(file.getParentFile());
                extendedIdentityPanel.setDataFile(file);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), EidActionsFactory.getBeIDErrorTitle(), JOptionPane.ERROR_MESSAGE);
                return JFileChooser.ERROR_OPTION;
            }
        }
        return option;
    }

    public void printBeid() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // The printable reads virtualBeID when a page is printed, so it prints the card current
        // then, with edits already copied by showEdit but not those still only in the extended
        // identity.
        job.setPrintable((graphics, pageFormat, pageIndex) -> EidModelHelper.printEidPanel(graphics, pageFormat, pageIndex, virtualBeID));
        try {
            // A cancelled print dialog prints nothing and reports nothing.
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), EidActionsFactory.getPrintErrorTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @return the person edited in the extended identity, or null (with a warning) if its data are
     *         not valid
     */
    public BeIDPerson getPerson() {
        // Validates into a fresh card as showEdit does, but an error is shown in a warning dialog
        // and null is returned.
        VirtualBeID edited = new VirtualBeID(false);
        String error = extendedIdentityPanel.viewToData(edited);
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, EidActionsFactory.getBeIDWarningTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }
        edited.setBeIDPhoto(extendedIdentityPanel.getBeIDPhoto());
        BeIDPerson person = new BeIDPerson();
        // The card is converted first and the panel writes its own fields after, so on any field
        // both set, the panel's value is kept.
        EidModelHelper.virtual2PersonExt(edited, person);
        extendedIdentityPanel.view2BeIDPerson(person);
        return person;
    }
}
