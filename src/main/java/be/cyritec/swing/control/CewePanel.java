/*
 * Swing panel that turns a photo-album file (.mcf) into a PDF, or only into rendered images when
 * the PDF path is left empty. The constructor builds the list models, lays out a tabbed settings
 * area and a progress area, and binds the start button to a RunnablePanelAction that holds a
 * reference back to this panel. startProcess reads and checks the paths, resolution and page
 * limit, opens the output stream, configures log4j and launches a Cewe2PdfWorker. The worker
 * converts the album to XSL-FO with Mcf2FoConverter, then to PDF with PdfUtil, and feeds
 * ProgressResult chunks back to the progress bar and label. stopProcess and the worker's done both
 * clear the action's started flag and hide the progress widgets, and the five browse panels store
 * their paths under fixed preference keys.
 */
package be.cyritec.swing.control;

import static com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS;
import static com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE;
import static com.cloudgarden.layout.AnchorConstraint.ANCHOR_REL;

import be.cyritec.model.image.cewe.Mcf2FoConverter;
import be.cyritec.model.image.cewe.PdfUtil;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.PhotoActionsFactory;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.bibliobrol.utils.JErrorDialog;
import be.cyritec.swing.component.BrowseDirectoryPanel;
import be.cyritec.swing.utils.IRunnablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Implements the start/stop contract of IRunnablePanel, path persistence through
 * IRememberPreferences, and an empty ILocalized hook. Every setting is read from the widgets at
 * start time, so a run uses the values shown when it was launched.
 */
public class CewePanel extends JPanel implements IRunnablePanel, IRememberPreferences,
	ILocalized {
    private static final long serialVersionUID = -2750800527941903987L;

    private BrowseDirectoryPanel ceweBinBrowseDirectoryPanel;
    private BrowseDirectoryPanel pdfBrowseDirectoryPanel;
    private BrowseDirectoryPanel ceweFileBrowseDirectoryPanel;
    private JLabel destinationFileLabel;
    private JLabel ceweFileLabel;
    private BrowseDirectoryPanel ceweTempBrowseDirectoryPanel;
    private JLabel ceweTempLabel;
    private JLabel ceweBinLabel;
    private JPanel settingsPanel;
    private JSpinner webNbPagesToConvertSpinner;
    private JSlider dpiSlider;
    private JLabel webDpiLabel;
    private JLabel webNbPagesToConvertLabel;
    private JCheckBox webPagesSeparatorCheckBox;
    private JLabel bookLabel;
    private JComboBox bookComboBox;
    private JRadioButton localImageSourceRadioButton;
    private JRadioButton flickrImageSourceRadioButton;
    private JRadioButton siteImageSourceRadioButton;
    private JPanel imageSourcePanel;
    private JCheckBox newArticleCheckBox;
    private JTextField blogLoginTextField;
    private JTextField articleTitleTextField;
    private JPanel blogPanel;
    private JLabel articleTitleLabel;
    private JLabel blogPasswordLabel;
    private JLabel blogLoginLabel;
    private JPasswordField blogPasswordField;
    private JPanel webPanel;
    private JPanel imagesPanel;
    private JCheckBox deleteTempImagesCheckBox;
    private JCheckBox addPagesSeparatorCheckBox;
    private JSpinner nbPagesToConvertSpinner;
    private JLabel nbPagesToConvertLabel;
    private JSpinner dpiSpinner;
    private JLabel dpiLabel;
    private JLabel imagesOutputLabel;
    private BrowseDirectoryPanel imagesOutputBrowseDirectoryPanel;
    private JPanel advancedConversionPanel;
    private JTabbedPane conversionTabbedPane;
    private JLabel progressinfoLabel;
    private JProgressBar workerProgressBar;
    private JPanel processStatePanel;
    private JButton startButton;
    private JPanel conversionPanel;
    private JPanel ceweConfigPanel;

    /**
     * Text of the Yes/No dialog shown in startProcess when the target PDF already exists; any
     * answer other than Yes aborts the run.
     */
    private String confirmOverridePdfStr = "Le fichier PDF existe déjà. Souhaitez-vous le remplacer par le nouveau?";

    /**
     * Shared with the start button and queried by toggleStartStopProcess; its started flag is the
     * only record of whether a conversion is running.
     */
    private RunnablePanelAction action;
    /**
     * Default resolution, used as the spinner's initial value and as the fallback when the spinner
     * value is unreadable or outside 30..600.
     */
    public static final int CEWE_RESOLUTION = 300;
    public static final boolean CEWE_SHOW_PAGE_SEPARATION = false;
    /**
     * Worker for the current or most recent run. It is replaced on each start, so stopProcess and
     * savePreferences cancel only the latest worker.
     */
    private Cewe2PdfWorker cewe2PdfWorker;
    /**
     * Neither flag is changed in this class; they only pick the log4j root level in startProcess,
     * and debug wins because it is checked after quiet.
     */
    private boolean useQuietmode = false;
    private boolean useDebugMode = false;
    /**
     * Recomputed by each startProcess from whether the PDF path is empty, and read by the worker's
     * doInBackground to choose between the PDF path and the images-only path.
     */
    private boolean doNotGeneratePDF = false;

    private SpinnerListModel dpiSpinnerModel;
    private SpinnerListModel nbPagesToConvertSpinnerModel;
    /**
     * Sentinel shown in the page-count spinner meaning no limit; startProcess maps it to maxPageNo
     * = -1.
     */
    private final String DEFAULT_NB_PAGES = "Tout";

    private ComboBoxModel bookComboBoxModel;

    public CewePanel() {
	this(null);
    }

    /**
     * A null action is replaced by the factory's convert action. The action is given this panel
     * before the GUI exists, and initData must run before initGUI because initGUI attaches the
     * models it creates; customizeGUI and initListeners then configure components that initGUI has
     * built.
     */
    public CewePanel(RunnablePanelAction action) {
	if (action == null) {
	    action = PhotoActionsFactory.getStartConvertCeweAction();
	}
	this.action = action;
	this.action.setPanel(this);

	initData();
	initGUI();
	customizeGUI();
	initListeners();

	setLanguage();
    }

    private void initData() {
	// Resolutions are held as strings, so startProcess parses them with Integer.valueOf("" +
	// value), and any setValue on this spinner must pass a string from this list.
	dpiSpinnerModel = new SpinnerListModel(new String[] { "30", "150", "300", "600" });
	// This model is shared by nbPagesToConvertSpinner and webNbPagesToConvertSpinner, so both
	// spinners always show the same value. Its last entry is the no-limit value that startProcess
	// checks for.
	nbPagesToConvertSpinnerModel = new SpinnerListModel(new String[] { "1", "5", "10", DEFAULT_NB_PAGES });
	// Static list used only as the model of the book combo box on the Web tab; nothing in this
	// class reads the selection.
	bookComboBoxModel = new DefaultComboBoxModel<>(new String[] { "1 La Destrousse", "2 Escapades",
		"3 Histoires de famille", "4 Chantiers", "5 Military trip", "6 Printemps 2011",
		"7 Istanbul", "8 Budapest", "9 Bulgarie", "10 2011-2017", "12 Tenerife", "13 Voyage en Italie",
		"14 Jordanie" });
    }

    private void initListeners() {
	// setAction lets the action supply the button's behaviour and properties, so clicks go through
	// RunnablePanelAction rather than a listener defined here.
	startButton.setAction(action);
    }

    private void customizeGUI() {

	// Registers the factory's window adapter on the main frame, so building the panel needs
	// ShowPanelController to already have a main frame.
	ShowPanelController.getIMainFrame().getFrame().addWindowListener(PhotoActionsFactory.getWindowAdapter());

	// The two file pickers accept files only, filtered to .mcf albums and .pdf targets; the other
	// three browse panels keep their default selection mode.
	ceweFileBrowseDirectoryPanel.setFileSelectionMode(JFileChooser.FILES_ONLY, new FileNameExtensionFilter(
		"Albums photo CEWE", "mcf"));
	pdfBrowseDirectoryPanel.setFileSelectionMode(JFileChooser.FILES_ONLY, new FileNameExtensionFilter(
		"Fichiers PDF", "pdf"));

	// config persistance
	ceweBinBrowseDirectoryPanel.setPreferencesKey("cewe-bin-key");
	// These keys link each browse panel to its stored path; changing a key makes loadPreferences
	// read a different entry, so earlier saved paths are no longer picked up.
	ceweTempBrowseDirectoryPanel.setPreferencesKey("cewe-temp-key");
	ceweFileBrowseDirectoryPanel.setPreferencesKey("cewe-startfile-key");
	pdfBrowseDirectoryPanel.setPreferencesKey("cewe-pdf-key");
	imagesOutputBrowseDirectoryPanel.setPreferencesKey("cewe-image-output-key");

	// Chemins par défaut
	ceweBinBrowseDirectoryPanel.setPreferredPath("C:\\Program Files\\Delhaize\\Delhaize powered by CEWE", true);
	ceweTempBrowseDirectoryPanel.setPreferredPath("C:\\ProgramData\\tmp", true);
	// The default image output folder sits under the user's home directory and is what
	// startProcess passes to the worker as tempImages.
	imagesOutputBrowseDirectoryPanel.setPreferredPath(
		System.getProperty("user.home") + File.separator + ".broldev-working-dir", false);

	// The progress bar and label stay hidden until startProcess shows them.
	displayProgressGB(false);

	// Both values must be strings present in their SpinnerListModel, because SpinnerListModel
	// rejects values not in its list; passing the int 300 would throw instead of selecting "300".
	nbPagesToConvertSpinner.setValue(DEFAULT_NB_PAGES);
	dpiSpinner.setValue("" + CEWE_RESOLUTION);
	// Checked by default, but initGUI disables this box and startProcess never reads it.
	deleteTempImagesCheckBox.setSelected(true);

	customizeDpiSlider();
    }

    /**
     * The slider runs vertically from 28 to 600; the label table maps slider values to captions
     * and is drawn only because setPaintLabels is true. startProcess takes its resolution from
     * dpiSpinner, not from this slider.
     */
    private void customizeDpiSlider() {
	dpiSlider.setMaximum(600);
	dpiSlider.setMinimum(28);
	dpiSlider.setPaintTicks(true);
	Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
	labelTable.put(new Integer(30), new JLabel("28 Test"));
	labelTable.put(new Integer(72), new JLabel("72 Ecran"));
	labelTable.put(new Integer(150), new JLabel("150 Moyenne"));
	labelTable.put(new Integer(300), new JLabel("300 Bonne"));
	labelTable.put(new Integer(400), new JLabel("400 Haute"));
	labelTable.put(new Integer(600), new JLabel("600"));

	dpiSlider.setLabelTable(labelTable);
	dpiSlider.setPaintLabels(true);
    }

    @Override
    public void loadPreferences() {
	// Reloads the stored path of each of the five browse panels, using the keys set in
	// customizeGUI.
	ceweBinBrowseDirectoryPanel.loadPreferences();
	ceweTempBrowseDirectoryPanel.loadPreferences();
	ceweFileBrowseDirectoryPanel.loadPreferences();
	pdfBrowseDirectoryPanel.loadPreferences();
	imagesOutputBrowseDirectoryPanel.loadPreferences();
    }

    @Override
    public void savePreferences() {
	// A running conversion is cancelled before the paths are stored, so saving preferences also
	// ends any active worker.
	if (cewe2PdfWorker != null) {
	    cewe2PdfWorker.cancel(true);
	}
	ceweBinBrowseDirectoryPanel.savePreferences();
	ceweTempBrowseDirectoryPanel.savePreferences();
	ceweFileBrowseDirectoryPanel.savePreferences();
	pdfBrowseDirectoryPanel.savePreferences();
	imagesOutputBrowseDirectoryPanel.savePreferences();
    }

    /**
     * The percentage text is drawn only in determinate mode, since a marquee bar has no meaningful
     * value to print.
     */
    private void setProgressBarIndeterminate(boolean indeterminate) {
	workerProgressBar.setIndeterminate(indeterminate);
	workerProgressBar.setStringPainted(!indeterminate);
    }

    /**
     * Clears the label and resets the bar to 0 whether showing or hiding, so each run starts from
     * an empty state.
     */
    private void displayProgressGB(boolean display) {
	progressinfoLabel.setText("");

	workerProgressBar.setValue(0);
	workerProgressBar.setVisible(display);
	progressinfoLabel.setVisible(display);
    }

    /**
     * Both dialog helpers post to the Swing event thread with invokeLater, so they can be called
     * from doInBackground as well as from the UI; the caller does not wait for the dialog.
     */
    private void showCustomError(final String title, final Exception e) {
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		JErrorDialog.showError(CewePanel.this, title, e);
	    }
	});
    }

    private void showCustomInfo(final String message, final String title, final int messageType) {
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		JOptionPane.showMessageDialog(CewePanel.this, message, title, messageType);
	    }
	});
    }

    /**
     * Background job for one conversion. startProcess fills it through the setters before execute,
     * then doInBackground reads these fields together with the outer doNotGeneratePDF flag, and
     * process and done update the outer panel's widgets.
     */
    public class Cewe2PdfWorker extends AbstractBrolWorker<Integer> {

	/**
	 * Destination stream. It is a FileOutputStream, or System.out when the path is "-", in PDF
	 * mode, and stays null in images-only mode.
	 */
	OutputStream finalOut;
	private File tempImages;
	private File ceweBinFile;
	private File tempDir;
	/**
	 * Page limit passed to the converter; -1 comes from the no-limit spinner entry.
	 */
	private int maxPageNo;
	private int dpi;
	private File ceweFile;
	/**
	 * Taken from addPagesSeparatorCheckBox; true asks the converter to draw the page separation
	 * line.
	 */
	private boolean binding;

	public void setFinalOut(OutputStream finalOut) {
	    this.finalOut = finalOut;
	}

	public void setTempImages(File tempImages) {
	    this.tempImages = tempImages;
	}

	public void setCeweBinFile(File ceweBinFile) {
	    this.ceweBinFile = ceweBinFile;
	}

	public void setTempDir(File tempDir) {
	    this.tempDir = tempDir;
	}

	public void setMaxPageNo(int maxPageNo) {
	    this.maxPageNo = maxPageNo;
	}

	public void setDpi(int dpi) {
	    this.dpi = dpi;
	}

	public void setCeweFile(File ceweFile) {
	    this.ceweFile = ceweFile;
	}

	public void setBinding(boolean binding) {
	    this.binding = binding;
	}

	@Override
	protected Integer doInBackground() throws Exception {
	    // In PDF mode the XSL-FO is buffered in memory and turned into PDF afterwards. In
	    // thumbs-only mode finalOut is null: the converter only renders the images.
	    OutputStream xslFoOut;
	    if (doNotGeneratePDF) {
		xslFoOut = finalOut;
	    } else {
		xslFoOut = new ByteArrayOutputStream();
	    }

	    Log log = LogFactory.getLog(CewePanel.class);
	    try {
		// The converter receives this worker, presumably to report progress through it, plus the
		// program directory, the temp directory and the image output directory.
		Mcf2FoConverter mcf2FoConvertor = new Mcf2FoConverter(this, ceweBinFile, tempDir,
			tempImages);
		mcf2FoConvertor.convert(ceweFile, xslFoOut, dpi, binding, maxPageNo);
		// no output stream in thumbs-only mode
		if (xslFoOut != null) {
		    // Flushing makes every FO byte reach the buffer before toByteArray reads it in the PDF
		    // branch.
		    xslFoOut.flush();
		}

		if (!doNotGeneratePDF) {// Conversion PDF
		    // Progress jumps to 80 once FO generation is done; in images-only mode it goes to 90
		    // instead.
		    reportProgress(80, "Génération du PDF");
		    log.debug("Converting XSL-FO data to PDF");
		    // The cast holds because xslFoOut was created as a commons-io ByteArrayOutputStream
		    // whenever doNotGeneratePDF is false. The whole FO document is held in memory and
		    // replayed as an input stream to PdfUtil.
		    byte[] data = ((ByteArrayOutputStream) xslFoOut).toByteArray();
		    PdfUtil.convertFO2PDF(this, new ByteArrayInputStream(data), finalOut, dpi);
		    finalOut.flush();
		} else {// Conversion Thumbs / Image rendering
		    reportProgress(90, "Nettoyage");
		}
	    } catch (Exception e) {
		// Any failure in conversion or PDF generation shows an error dialog and then posts
		// stopProcess to the event thread, which cancels this worker and resets the button and
		// progress widgets.
		showCustomError("Impossible de créer le fichier de destination", e);
		SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public void run() {
			stopProcess();
		    }
		});
	    } finally {
		// Only file streams are closed, so choosing "-" never closes System.out; a failure while
		// closing is ignored.
		if (finalOut != null && finalOut instanceof FileOutputStream) {
		    try {
			finalOut.close();
		    } catch (Exception e2) {
		    }
		}
	    }
	    // The result value is always 0 and does not signal success or failure; errors are reported
	    // only through the dialog above.
	    return 0;
	}

	@Override
	protected void process(List<ProgressResult> chunks) {
	    // Each chunk's integer is decoded with EProgressInfo.fromInt. Chunks left in a batch are
	    // dropped once the worker is cancelled.
	    super.process(chunks);
	    for (ProgressResult result : chunks) {
		if (isCancelled()) {
		    break;
		}
		EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
		String infoStr = null;
		switch (infoPrg) {
		// An info message updates the panel label and is also appended to the main frame's status
		// bar.
		case CURRENT_INFO:// information message
		    infoStr = result.getInfoStr();
		    if (infoStr != null && !infoStr.isEmpty()) {
			progressinfoLabel.setText(infoStr);
			ShowPanelController.getIMainFrame().getStatusBar().addMessage(infoStr);
		    }
		    break;
		case PROGRESSBARSTYLE_BLOCK:// progress bar in block style (to show progress)
		    setProgressBarIndeterminate(false);
		    break;
		case PROGRESSBARSTYLE_MARQUEE:// progress bar in marquee style (to unknown process)
		    setProgressBarIndeterminate(true);
		    break;
		// Any code other than the three named ones is taken as a bar value, e.g.
		// reportProgress(80, "Génération du PDF") sets the bar to 80 and the label text. Negative
		// values are ignored, and so are values that arrive while the bar is in marquee mode.
		default:// progress bar value
		    int progressvalue = result.getInfoPg();
		    if (progressvalue > -1 && !workerProgressBar.isIndeterminate()) {
			workerProgressBar.setValue(progressvalue);
		    }
		    infoStr = result.getInfoStr();
		    if (infoStr != null && !infoStr.isEmpty()) {
			progressinfoLabel.setText(infoStr);
		    }
		    break;
		}
	    }
	}

	@Override
	protected void done() {
	    // Runs whether the job succeeded, failed or was cancelled, so the start button state and
	    // the progress area are reset in every case.
	    super.done();
	    action.setStarted(false);
	    displayProgressGB(false);
	}
    }

    @Override
    public void startProcess(boolean forceStart) {

	// The started flag is set first so that every early return through stopProcess can clear it
	// again.
	action.setStarted(true);
	// Without forceStart an earlier worker is not cancelled; its field is simply overwritten by
	// the new worker below.
	if (forceStart && cewe2PdfWorker != null) {
	    cewe2PdfWorker.cancel(true);
	}
	displayProgressGB(true);
	cewe2PdfWorker = new Cewe2PdfWorker();
	setProgressBarIndeterminate(false);
	progressinfoLabel.setText("Paramètrage de la conversion");

	String destinationPathStr = pdfBrowseDirectoryPanel.getPath();
	String workingDirectory = imagesOutputBrowseDirectoryPanel.getPath();
	// Demande de nom absent ou balise absente, basculer en mode génération d'icones uniquement
	doNotGeneratePDF = destinationPathStr.isEmpty();
	if (doNotGeneratePDF) {
	    System.out.println(String.format("Thumbs generation only (into %s dir), no PDF", workingDirectory));
	} else if (!destinationPathStr.endsWith(".pdf") && !destinationPathStr.equals("-")) {
	    destinationPathStr += ".pdf";
	    pdfBrowseDirectoryPanel.setPath(destinationPathStr);
	}

	// Progress is reported before execute, so the first chunk is queued while the worker is still
	// being configured.
	cewe2PdfWorker.reportProgress(5);
	String ceweBinPath = ceweBinBrowseDirectoryPanel.getPath();
	// A missing program directory stops the run without any message, while a path that does not
	// exist or is not a directory shows an error first.
	if (ceweBinPath == null || ceweBinPath.isEmpty()) {
	    stopProcess();
	    return;
	}
	File ceweBinFile = new File(ceweBinPath);
	if (!ceweBinFile.exists() || !ceweBinFile.isDirectory()) {
	    showCustomInfo("Erreur de configuration du répertoire d'installation de CEWE", "Erreur",
		    JOptionPane.ERROR_MESSAGE);
	    stopProcess();
	    return;
	}
	cewe2PdfWorker.setCeweBinFile(ceweBinFile);
	String cewePath = ceweFileBrowseDirectoryPanel.getPath();
	String ceweTempPath = ceweTempBrowseDirectoryPanel.getPath();

	// Only existence is checked here; a directory path would pass and fail later inside the
	// converter.
	File ceweFile = new File(cewePath);
	if (!ceweFile.exists()) {
	    showCustomInfo("Erreur dans le chemin de l'album à convertir", "Erreur", JOptionPane.ERROR_MESSAGE);
	    stopProcess();
	    return;
	}
	cewe2PdfWorker.setCeweFile(ceweFile);

	// The overwrite question is modal and is asked synchronously in startProcess, before the file
	// is opened, so an existing PDF is not truncated until the user confirms.
	if (!doNotGeneratePDF) {// only if pdf converting
	    File pdfFile = new File(destinationPathStr);
	    if (pdfFile.exists()) {
		int confirmOverridePDF = JOptionPane.showConfirmDialog(this, confirmOverridePdfStr, "PDF",
			JOptionPane.YES_NO_OPTION);
		if (confirmOverridePDF != JOptionPane.YES_OPTION) {
		    stopProcess();
		    return;
		}
	    }
	}

	System.out.println(String.format("Start cewe to pdf conversion. \nbin=%s \ntemp=%s \nalbum=%s \npdf=%s",
		ceweBinPath, ceweTempPath, cewePath, destinationPathStr));

	// DPI resolution
	int dpi = CEWE_RESOLUTION;
	try {
	    // Parses the spinner string; a value outside 30..600 or a parse error falls back to 300.
	    // With the list model only "30", "150", "300" and "600" can appear, and all of them pass
	    // unchanged.
	    dpi = Integer.valueOf("" + dpiSpinner.getValue());
	    if (dpi < 30 || dpi > 600) {
		dpi = CEWE_RESOLUTION;
	    }
	} catch (Exception e) {
	    dpi = CEWE_RESOLUTION;
	    System.out.println("Erreur dans le choix de résolution");
	    e.printStackTrace();
	}
	cewe2PdfWorker.setDpi(dpi);

	// Max page count
	int maxPageNo = -1;
	try {
	    // "Tout" leaves maxPageNo at -1; any other entry is parsed, e.g. "10" gives 10. Because
	    // the model is shared, the Web tab spinner shows the same value.
	    if (!nbPagesToConvertSpinner.getValue().equals(DEFAULT_NB_PAGES)) {
		maxPageNo = Integer.valueOf("" + nbPagesToConvertSpinner.getValue());
	    }
	} catch (Exception e) {
	    maxPageNo = -1;
	    System.out.println("Erreur dans le choix de nb de pages");
	    e.printStackTrace();
	}
	cewe2PdfWorker.setMaxPageNo(maxPageNo);

	ShowPanelController
		.getIMainFrame()
		.getStatusBar()
		.addMessage(
			String.format(
				"Transformation de l'album [%s] vers [%s]. %s pages en résolution %s dpi.",
				cewePath, destinationPathStr, (maxPageNo > 0 ? maxPageNo : "Toutes les"), dpi));

	// Visibility "binding" line
	cewe2PdfWorker.setBinding(addPagesSeparatorCheckBox.isSelected());

	// folder intended for converted images
	cewe2PdfWorker.setTempImages(new File(workingDirectory));
	cewe2PdfWorker.setTempDir(new File(ceweTempPath));

	// In images-only mode finalOut is never set and stays null in the worker, which is what its
	// doInBackground expects.
	OutputStream finalOut = null;

	// In pdf mode, we need destination outputstream
	if (!doNotGeneratePDF) {
	    if (destinationPathStr.equals("-")) {
		finalOut = System.out;
	    } else {
		try {
		    // The destination is opened here on the calling thread, which creates or truncates the
		    // file; if that fails, the run stops before the worker starts.
		    finalOut = new FileOutputStream(destinationPathStr);
		} catch (IOException e1) {
		    showCustomError("Impossible de créer le fichier de destination", e1);
		    stopProcess();
		    return;
		}
	    }
	    cewe2PdfWorker.setFinalOut(finalOut);
	}

	// log4j is configured from the bundled log4j.properties only when no log4j.configuration
	// system property is set. The level is then INFO, ERROR in quiet mode, or DEBUG in debug mode.
	if (System.getProperty("log4j.configuration") == null) {
	    PropertyConfigurator.configure(CewePanel.class.getClassLoader().getResource("log4j.properties"));
	    Logger.getRootLogger().setLevel(Level.INFO);
	    if (useQuietmode) {
		Logger.getRootLogger().setLevel(Level.ERROR);
	    }
	    if (useDebugMode) {
		Logger.getRootLogger().setLevel(Level.DEBUG);
	    }
	}

	cewe2PdfWorker.reportProgress(10, "Génération des images");
	// Started last, after every setter, because doInBackground reads the fields without further
	// checks.
	cewe2PdfWorker.execute();
    }

    @Override
    public void stopProcess() {
	// Cancelling a worker that never executed, as on the early returns in startProcess, is
	// harmless; the UI reset below runs either way.
	if (cewe2PdfWorker != null) {
	    cewe2PdfWorker.cancel(true);
	}
	action.setStarted(false);
	displayProgressGB(false);
    }

    @Override
    public void toggleStartStopProcess() {
	// Chooses between start and stop from the action's started flag, with no forced cancel of an
	// earlier worker.
	if (!action.isStarted()) {
	    startProcess(false);
	} else {
	    stopProcess();
	}
    }

    /**
     * Builds the component tree: a tabbed settings area (PDF, CEWE, Images, Web, Avancé) in the
     * centre and the progress bar, label and start button at the bottom. Every field used by
     * customizeGUI and startProcess is created here; an exception is only printed.
     */
    private void initGUI() {
	try {
	    BorderLayout thisLayout = new BorderLayout();
	    this.setLayout(thisLayout);
	    this.setPreferredSize(new java.awt.Dimension(715, 574));
	    this.setSize(413, 574);
	    this.setMinimumSize(new java.awt.Dimension(10, 200));
	    {
		settingsPanel = new JPanel();
		BorderLayout settingsPanelLayout = new BorderLayout();
		settingsPanel.setLayout(settingsPanelLayout);
		this.add(settingsPanel, BorderLayout.CENTER);
		settingsPanel.setPreferredSize(new java.awt.Dimension(413, 323));
		{
		    conversionTabbedPane = new JTabbedPane();
		    settingsPanel.add(conversionTabbedPane, BorderLayout.CENTER);
		    conversionTabbedPane.setPreferredSize(new java.awt.Dimension(413, 266));
		    {
			conversionPanel = new JPanel();
			conversionTabbedPane.addTab("PDF", null, conversionPanel, null);
			AnchorLayout conversionPanelLayout = new AnchorLayout();
			conversionPanel.setLayout(conversionPanelLayout);
			conversionPanel.setBorder(BorderFactory.createTitledBorder("Conversion vers PDF"));
			conversionPanel.setPreferredSize(new java.awt.Dimension(413, 200));
			conversionPanel.setSize(413, 200);
			{
			    ceweFileLabel = new JLabel();
			    conversionPanel.add(ceweFileLabel, new AnchorConstraint(30, 962, 192, 12, ANCHOR_ABS,
				    ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
			    ceweFileLabel.setText("Fichier CEWE à convertir");
			    ceweFileLabel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    ceweFileBrowseDirectoryPanel = new BrowseDirectoryPanel();
			    conversionPanel.add(ceweFileBrowseDirectoryPanel, new AnchorConstraint(67, 962, 300, 12,
				    ANCHOR_ABS, ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
			    ceweFileBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    destinationFileLabel = new JLabel();
			    conversionPanel.add(destinationFileLabel, new AnchorConstraint(99, 962, 392, 12,
				    ANCHOR_ABS, ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
			    destinationFileLabel.setText("Fichier PDF à créer");
			    destinationFileLabel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    pdfBrowseDirectoryPanel = new BrowseDirectoryPanel();
			    conversionPanel.add(pdfBrowseDirectoryPanel, new AnchorConstraint(141, 962, 497, 12,
				    ANCHOR_ABS, ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
			    pdfBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(385, 30));
			}
		    }
		    {
			ceweConfigPanel = new JPanel();
			conversionTabbedPane.addTab("CEWE", null, ceweConfigPanel, null);
			AnchorLayout configPanelLayout = new AnchorLayout();
			ceweConfigPanel.setLayout(configPanelLayout);
			ceweConfigPanel.setBorder(BorderFactory.createTitledBorder("Configuration CEWE"));
			ceweConfigPanel.setPreferredSize(new java.awt.Dimension(413, 155));
			ceweConfigPanel.setSize(413, 200);
			{
			    ceweTempLabel = new JLabel();
			    ceweConfigPanel.add(ceweTempLabel, new AnchorConstraint(77, 11, 732, 12, ANCHOR_ABS,
				    ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    ceweTempLabel.setText("Fichiers temporaires CEWE");
			    ceweTempLabel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    ceweBinLabel = new JLabel();
			    ceweConfigPanel.add(ceweBinLabel, new AnchorConstraint(18, 11, 351, 12, ANCHOR_ABS,
				    ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    ceweBinLabel.setText("Répertoire du logiciel CEWE");
			    ceweBinLabel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    ceweBinBrowseDirectoryPanel = new BrowseDirectoryPanel();
			    ceweConfigPanel.add(ceweBinBrowseDirectoryPanel, new AnchorConstraint(46, 11, 532, 12,
				    ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    ceweBinBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
			{
			    ceweTempBrowseDirectoryPanel = new BrowseDirectoryPanel();
			    ceweConfigPanel.add(ceweTempBrowseDirectoryPanel, new AnchorConstraint(111, 11, 951, 12,
				    ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    ceweTempBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(385, 36));
			}
		    }
		    {
			imagesPanel = new JPanel();
			conversionTabbedPane.addTab("Images", null, imagesPanel, null);
		    }
		    {
			webPanel = new JPanel();
			AnchorLayout webPanelLayout = new AnchorLayout();
			webPanel.setLayout(webPanelLayout);
			conversionTabbedPane.addTab("Web", null, webPanel, null);
			{
			    imageSourcePanel = new JPanel();
			    AnchorLayout imageSourcePanelLayout = new AnchorLayout();
			    imageSourcePanel.setLayout(imageSourcePanelLayout);
			    webPanel.add(imageSourcePanel, new AnchorConstraint(7, 12, 391, 12, ANCHOR_ABS, ANCHOR_ABS,
				    ANCHOR_NONE, ANCHOR_ABS));
			    imageSourcePanel.setBorder(BorderFactory.createTitledBorder("Source des images"));
			    imageSourcePanel.setPreferredSize(new java.awt.Dimension(384, 236));
			    {
				dpiSlider = new JSlider();
				imageSourcePanel.add(dpiSlider, new AnchorConstraint(50, 5, 17, 741, ANCHOR_ABS, ANCHOR_ABS,
					ANCHOR_ABS, ANCHOR_REL));
				dpiSlider.setPreferredSize(new java.awt.Dimension(173, 169));
				dpiSlider.setOpaque(false);
				dpiSlider.setOrientation(SwingConstants.VERTICAL);
			    }
			    {
				bookLabel = new JLabel();
				imageSourcePanel.add(bookLabel, new AnchorConstraint(94, 259, 955, 11, ANCHOR_ABS, ANCHOR_NONE,
					ANCHOR_NONE, ANCHOR_ABS));
				bookLabel.setText("Livre à convertir:");
				bookLabel.setPreferredSize(new java.awt.Dimension(88, 15));
			    }
			    {
				siteImageSourceRadioButton = new JRadioButton();
				imageSourcePanel.add(siteImageSourceRadioButton, new AnchorConstraint(18, 269, 351, 11, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				siteImageSourceRadioButton.setText("www.site.example");
				siteImageSourceRadioButton.setPreferredSize(new java.awt.Dimension(135, 17));
				siteImageSourceRadioButton.setName("imgsrc");
				siteImageSourceRadioButton.setSelected(true);
			    }
			    {
				flickrImageSourceRadioButton = new JRadioButton();
				imageSourcePanel.add(flickrImageSourceRadioButton, new AnchorConstraint(38, 269, 549, 11, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				flickrImageSourceRadioButton.setText("Flickr");
				flickrImageSourceRadioButton.setPreferredSize(new java.awt.Dimension(98, 17));
				flickrImageSourceRadioButton.setName("imgsrc");
			    }
			    {
				localImageSourceRadioButton = new JRadioButton();
				imageSourcePanel.add(localImageSourceRadioButton, new AnchorConstraint(58, 269, 747, 11, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				localImageSourceRadioButton.setText("Local");
				localImageSourceRadioButton.setPreferredSize(new java.awt.Dimension(98, 17));
				localImageSourceRadioButton.setName("imgsrc");
			    }
			    {
				bookComboBox = new JComboBox();
				imageSourcePanel.add(bookComboBox, new AnchorConstraint(91, 508, 1004, 146, ANCHOR_ABS,
					ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
				// Receives the model built in initData, which is why initData runs before initGUI.
				bookComboBox.setModel(bookComboBoxModel);
				bookComboBox.setPreferredSize(new java.awt.Dimension(202, 23));
			    }
			    {
				webPagesSeparatorCheckBox = new JCheckBox();
				imageSourcePanel.add(webPagesSeparatorCheckBox, new AnchorConstraint(113, 338, 646, 11, ANCHOR_ABS,
					ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
				webPagesSeparatorCheckBox.setText("Afficher un séparateur de pages");
				webPagesSeparatorCheckBox.setPreferredSize(new java.awt.Dimension(337, 28));
			    }
			    {
				webNbPagesToConvertLabel = new JLabel();
				imageSourcePanel.add(webNbPagesToConvertLabel, new AnchorConstraint(140, 561, 938, 11, ANCHOR_ABS, ANCHOR_NONE,
					ANCHOR_NONE, ANCHOR_ABS));
				webNbPagesToConvertLabel.setText("Nb de pages à convertir:");
				webNbPagesToConvertLabel.setPreferredSize(new java.awt.Dimension(146, 28));
			    }
			    {
				webDpiLabel = new JLabel();
				imageSourcePanel.add(webDpiLabel, new AnchorConstraint(16, 5, 778, 678, ANCHOR_ABS, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE));
				webDpiLabel.setText("Résolution:");
				webDpiLabel.setPreferredSize(new java.awt.Dimension(173, 30));
			    }
			    {
				webNbPagesToConvertSpinner = new JSpinner();
				imageSourcePanel.add(webNbPagesToConvertSpinner, new AnchorConstraint(142, 972, 933, 169,
					ANCHOR_ABS, ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				// The Web tab spinner shares nbPagesToConvertSpinnerModel with the Avancé tab
				// spinner, so changing one changes the value startProcess reads.
				webNbPagesToConvertSpinner.setModel(nbPagesToConvertSpinnerModel);
				webNbPagesToConvertSpinner.setValue(DEFAULT_NB_PAGES);
				webNbPagesToConvertSpinner.setPreferredSize(new java.awt.Dimension(91, 26));
			    }
			}
			{
			    blogPanel = new JPanel();
			    AnchorLayout blogPanelLayout = new AnchorLayout();
			    blogPanel.setLayout(blogPanelLayout);
			    webPanel.add(blogPanel, new AnchorConstraint(269, 12, 12, 12, ANCHOR_ABS, ANCHOR_ABS,
				    ANCHOR_ABS, ANCHOR_ABS));
			    blogPanel.setBorder(BorderFactory.createTitledBorder("Blog"));
			    blogPanel.setPreferredSize(new java.awt.Dimension(384, 151));
			    {
				newArticleCheckBox = new JCheckBox();
				blogPanel.add(newArticleCheckBox, new AnchorConstraint(22, 680, 257, 12, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				newArticleCheckBox.setText("Générer un nouvel article");
				newArticleCheckBox.setPreferredSize(new java.awt.Dimension(256, 18));
				newArticleCheckBox.setSelected(true);
			    }
			    {
				blogLoginTextField = new JTextField();
				blogPanel.add(blogLoginTextField, new AnchorConstraint(51, 680, 283, 122, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				blogLoginTextField.setPreferredSize(new java.awt.Dimension(139, 23));
			    }
			    {
				articleTitleTextField = new JTextField();
				blogPanel.add(articleTitleTextField, new AnchorConstraint(112, 957, 703, 123, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				articleTitleTextField.setPreferredSize(new java.awt.Dimension(244, 23));
			    }
			    {
				articleTitleLabel = new JLabel();
				blogPanel.add(articleTitleLabel, new AnchorConstraint(112, 282, 457, 12, ANCHOR_ABS, ANCHOR_NONE,
					ANCHOR_NONE, ANCHOR_ABS));
				articleTitleLabel.setText("Titre de l'article");
				articleTitleLabel.setPreferredSize(new java.awt.Dimension(96, 23));
			    }
			    {
				blogPasswordLabel = new JLabel();
				blogPanel.add(blogPasswordLabel, new AnchorConstraint(82, 326, 356, 12, ANCHOR_ABS, ANCHOR_NONE,
					ANCHOR_NONE, ANCHOR_ABS));
				blogPasswordLabel.setText("Mot de passe:");
				blogPasswordLabel.setPreferredSize(new java.awt.Dimension(113, 23));
			    }
			    {
				blogLoginLabel = new JLabel();
				blogPanel.add(blogLoginLabel, new AnchorConstraint(51, 391, 251, 12, ANCHOR_ABS, ANCHOR_NONE,
					ANCHOR_NONE, ANCHOR_ABS));
				blogLoginLabel.setText("Login:");
				blogLoginLabel.setPreferredSize(new java.awt.Dimension(138, 23));
			    }
			    {
				blogPasswordField = new JPasswordField();
				blogPanel.add(blogPasswordField, new AnchorConstraint(82, 680, 474, 123, ANCHOR_ABS,
					ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
				blogPasswordField.setPreferredSize(new java.awt.Dimension(139, 23));
			    }
			}
		    }
		    {
			advancedConversionPanel = new JPanel();
			AnchorLayout advancedConversionPanelLayout = new AnchorLayout();
			advancedConversionPanel.setLayout(advancedConversionPanelLayout);
			conversionTabbedPane.addTab("Avancé", null, advancedConversionPanel, null);
			{
			    deleteTempImagesCheckBox = new JCheckBox();
			    advancedConversionPanel.add(deleteTempImagesCheckBox, new AnchorConstraint(220, 26, 868,
				    12, ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    deleteTempImagesCheckBox.setText("Supprimer les images après traitement");
			    deleteTempImagesCheckBox.setPreferredSize(new java.awt.Dimension(370, 20));
			    // Disabled when built, so the user cannot change it; customizeGUI only sets its
			    // checked state.
			    deleteTempImagesCheckBox.setEnabled(false);
			}
			{
			    addPagesSeparatorCheckBox = new JCheckBox();
			    advancedConversionPanel.add(addPagesSeparatorCheckBox, new AnchorConstraint(187, 26,
				    749, 12, ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    addPagesSeparatorCheckBox.setText("Afficher un séparateur de pages");
			    addPagesSeparatorCheckBox.setPreferredSize(new java.awt.Dimension(370, 20));
			}
			{
			    dpiSpinner = new JSpinner();
			    advancedConversionPanel.add(dpiSpinner, new AnchorConstraint(92, 25, 416, 437,
				    ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_NONE));
			    // Uses the string list model from initData; customizeGUI then selects "300".
			    dpiSpinner.setModel(dpiSpinnerModel);
			    dpiSpinner.setPreferredSize(new java.awt.Dimension(205, 23));
			}
			{
			    imagesOutputLabel = new JLabel();
			    advancedConversionPanel.add(imagesOutputLabel, new AnchorConstraint(12, 28, 117, 12,
				    ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    imagesOutputLabel.setText("Répertoire des images à créer");
			    imagesOutputLabel.setPreferredSize(new java.awt.Dimension(368, 20));
			}
			{
			    imagesOutputBrowseDirectoryPanel = new BrowseDirectoryPanel();
			    advancedConversionPanel.add(imagesOutputBrowseDirectoryPanel, new AnchorConstraint(44,
				    21, 445, 18, ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
			    imagesOutputBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(369, 36));
			}
			{
			    dpiLabel = new JLabel();
			    advancedConversionPanel.add(dpiLabel, new AnchorConstraint(92, 307, 413, 12, ANCHOR_ABS,
				    ANCHOR_NONE, ANCHOR_NONE, ANCHOR_ABS));
			    dpiLabel.setText("Résolution");
			    dpiLabel.setPreferredSize(new java.awt.Dimension(130, 22));
			}
			{
			    nbPagesToConvertLabel = new JLabel();
			    advancedConversionPanel.add(nbPagesToConvertLabel, new AnchorConstraint(137, 408, 586,
				    12, ANCHOR_ABS, ANCHOR_REL, ANCHOR_NONE, ANCHOR_ABS));
			    nbPagesToConvertLabel.setText("Nb de pages à convertir");
			    nbPagesToConvertLabel.setPreferredSize(new java.awt.Dimension(154, 25));
			}
			{
			    nbPagesToConvertSpinner = new JSpinner();
			    advancedConversionPanel.add(nbPagesToConvertSpinner, new AnchorConstraint(137, 26, 579,
				    437, ANCHOR_ABS, ANCHOR_ABS, ANCHOR_NONE, ANCHOR_REL));
			    // Second user of the shared page-count model; startProcess reads its value through
			    // this spinner.
			    nbPagesToConvertSpinner.setModel(nbPagesToConvertSpinnerModel);
			    nbPagesToConvertSpinner.setPreferredSize(new java.awt.Dimension(204, 23));
			    nbPagesToConvertSpinner.getEditor().setEnabled(false);
			}
		    }
		}
	    }
	    {
		processStatePanel = new JPanel();
		AnchorLayout processStatePanelLayout = new AnchorLayout();
		this.add(processStatePanel, BorderLayout.SOUTH);
		processStatePanel.setPreferredSize(new java.awt.Dimension(413, 114));
		processStatePanel.setLayout(processStatePanelLayout);
		{
		    progressinfoLabel = new JLabel();
		    processStatePanel.add(progressinfoLabel, new AnchorConstraint(56, 12, 12, 18, ANCHOR_ABS,
			    ANCHOR_ABS, ANCHOR_ABS, ANCHOR_ABS));
		    progressinfoLabel.setPreferredSize(new java.awt.Dimension(383, 46));
		}
		{
		    workerProgressBar = new JProgressBar();
		    processStatePanel.add(workerProgressBar, new AnchorConstraint(12, 137, 794, 18, ANCHOR_ABS,
			    ANCHOR_ABS, ANCHOR_NONE, ANCHOR_ABS));
		    workerProgressBar.setPreferredSize(new java.awt.Dimension(258, 32));
		}
		{
		    startButton = new JButton();
		    processStatePanel.add(startButton, new AnchorConstraint(12, 7, 812, 698, ANCHOR_ABS,
			    ANCHOR_ABS, ANCHOR_NONE, ANCHOR_NONE));
		    // This text is set before initListeners calls setAction, which lets the action supply
		    // its own properties for the button.
		    startButton.setText("Démarrer");
		    startButton.setPreferredSize(new java.awt.Dimension(118, 33));
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Empty: the constructor still calls it, but the labels keep the French texts set in initGUI.
     */
    @Override
    public void setLanguage() {
    }

}
