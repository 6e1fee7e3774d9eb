/*
 * Builds a Swing panel that makes a chosen number of renamed copies of one selected file,
 * optionally in a subdirectory next to it. The constructor creates the components first, then sets
 * defaults, listeners and labels, all of which read the fields filled by the layout step. The
 * start button, or Enter in the count spinner, toggles one shared action: it either starts a fresh
 * CopyFilesWorker or cancels the running one. The worker expands the name pattern from the file
 * path and hands the copying to a lazily built FilesCopierWorker. It prints progress chunks to an
 * optional console panel, or to standard output when there is none.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.mediacleaner.workers.FilesCopierWorker;
import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTitledSeparator;

public class MediaCleanerReplacementFilePanel extends JPanel implements IRememberPreferences, IMediaCleanerPanel {
	private static final long serialVersionUID = 408319645201291215L;
	private JLabel patternLabel;
	private JButton copyFilesButton;
	private AbstractAction copyFilesAction;
	private BrowseDirectoryPanel fileToCopySelector;
	private JLabel nbrOfCopyLabel;
	private JSpinner nbrOfCopySpinner;
	private SpinnerNumberModel nbrOfCopySpinnerModel;
	private MediaCleanerConsolePanel consolePanel;
	/**
	 * Worker of the current or last run; it is replaced on every start and afterwards only used to
	 * cancel.
	 */
	private CopyFilesWorker worker;
	/**
	 * Created on the first copy and reused by every later run.
	 */
	private FilesCopierWorker filesCopierWorker;
	/**
	 * Placeholders in the name pattern: _DIR_ becomes the target directory plus a trailing
	 * separator, and _FILE_ becomes the name before the last dot.
	 */
	private static String PATTERN_DIR = "_DIR_";
	private static String PATTERN_FILENAME = "_FILE_";
	private JTextField subdirNameTextField;
	private JLabel subdirNameLabel;
	private JTextField patternTextField;
	/**
	 * True from the click that starts a run until done() clears it, and decides whether the action
	 * starts or cancels.
	 */
	private boolean copyRunning;
	private JPopupMenu patternPopupMenu;
	/**
	 * _EXT_ becomes the dot plus the rest of the name; %03d is not replaced here and stays in the
	 * pattern handed to copyFiles, where as a Formatter spec it would pad 7 to 007.
	 */
	private static String PATTERN_EXTENSION = "_EXT_";
	private static String PATTERN_COUNTER = "%03d";

	/**
	 * initGUI must run first: customizeGUI, initListeners and setLanguage use the component fields
	 * directly and would throw NullPointerException before the layout step has created them.
	 */
	public MediaCleanerReplacementFilePanel() {
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	private void setLanguage() {
		this.nbrOfCopyLabel.setText("Nombre de copies");
		this.patternLabel.setText("Pattern de nom");
		this.patternLabel.setToolTipText("Pattern utilisé pour générer le nom de fichier. "
				+ "Par défaut, " + PATTERN_DIR+PATTERN_FILENAME + PATTERN_COUNTER + PATTERN_EXTENSION);
		this.subdirNameLabel.setText("Sous répertoire");
		this.subdirNameLabel.setToolTipText("Nom du sous répertoire dans lequel les fichiers sont générés. "
				+ "Si aucun nom n'est renseigné, le répertoire courant est utilisé");
	}

	private void initListeners() {
		initCopyFileAction();
		initNbrOfCopySpinnerListener();
		initPatternTextFieldListener();
	}

	private void customizeGUI() {
		// Overwrites the placeholder text set in getPatternTextField with the default pattern,
		// _DIR__FILE_%03d_EXT_.
		this.patternTextField.setText(
				PATTERN_DIR
				+ PATTERN_FILENAME
				+ PATTERN_COUNTER
				+ PATTERN_EXTENSION);
		// The chosen path is stored under this key, and loadPreferences and savePreferences go
		// through this same selector.
		this.fileToCopySelector.setPreferencesKey("fakemediapath");
		// Files only, since the worker splits the selected name into base name and extension.
		this.fileToCopySelector.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	private void initData() {
	}

	public void setConsolePanel(MediaCleanerConsolePanel panel) {
		this.consolePanel = panel;
	}

	private void initPatternTextFieldListener() {
		// The menu is built once here and shared by both mouse handlers.
		final JPopupMenu menu = getPatternPopupMenu();
		final JTextField parent = this.getPatternTextField();
		parent.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Platforms raise the popup trigger on either press or release, so both events are
				// checked.
				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX(), e.getY());
				}
			}
		});
	}

	private void initNbrOfCopySpinnerListener() {
		// With a SpinnerNumberModel the spinner installs a NumberEditor, a DefaultEditor subclass,
		// so this cast holds; the listener sits on the inner text field because it receives the
		// key events.
		JTextField textField = ((JSpinner.DefaultEditor) nbrOfCopySpinner.getEditor()).getTextField();
		textField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter goes through the same toggle as the button, so during a run it cancels
					// instead of starting a second run; the action never reads the null event.
					copyFilesAction.actionPerformed(null);
				}
			}
		});
	}

	private void initCopyFileAction() {
		copyFilesAction = new AbstractAction() {
			private static final long serialVersionUID = 8386446116210024808L;
			{
				// Sets the start icon before the button adopts this action.
				this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.START));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// The same action starts and cancels, depending on the state flag, which is set here
				// on the event thread so that a second click cancels. A new worker is built for each
				// run because a SwingWorker can execute only once.
				if (!copyRunning) {
					setCopyRunning(true);
					worker = new CopyFilesWorker();
					worker.execute();
				} else if (worker != null) {
					// Cancelling stops the copies after the current one. done() still runs
					// afterwards and resets the icon.
					worker.cancel(true);
				}
			}
		};
		// setAction makes the button show the action's icon, so later icon changes in
		// setCopyRunning appear on the button.
		this.copyFilesButton.setAction(copyFilesAction);
	}

	/**
	 * This method initializes patternPopupMenu
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getPatternPopupMenu() {
		// Built on first call; addReplacement adds to this field, so it may only run after the
		// menu exists.
		if (patternPopupMenu == null) {
			patternPopupMenu = new JPopupMenu();
			patternPopupMenu.add(new JLabel("Exemples à insérer"));

			patternPopupMenu.add(new JXTitledSeparator("Par défaut"));
			addReplacement("Répertoire (ou sous-répertoire si défini) "
					+ "+ nom de fichier + compteur + extension",
					PATTERN_DIR + PATTERN_FILENAME + PATTERN_COUNTER + PATTERN_EXTENSION);
			patternPopupMenu.add(new JXTitledSeparator("Variante"));
			addReplacement("Répertoire (ou sous-répertoire si défini) "
					+ "+ compteur + nom de fichier + extension",
					PATTERN_DIR + PATTERN_COUNTER + PATTERN_FILENAME + PATTERN_EXTENSION);
		}
		return patternPopupMenu;
	}

	/**
	 * Each item replaces the whole pattern field rather than inserting at the caret.
	 */
	private void addReplacement(String title, final String pattern) {
		JMenuItem patternMenuItem = new JMenuItem();
		patternMenuItem.setText(title);
		patternMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				patternTextField.setText(pattern);
			}
		});
		patternPopupMenu.add(patternMenuItem);
	}

	/**
	 * Called with true from the action and with false from done(), both on the event thread.
	 */
	private void setCopyRunning(boolean running) {
		this.copyRunning = running;
		copyFilesAction.putValue(AbstractAction.SMALL_ICON,
				BrolImageUtils.getIcon(running ? BrolImagesCore.STOP : BrolImagesCore.START));
	}

	private FilesCopierWorker getFilesCopierWorker() {
		if (this.filesCopierWorker == null) {
			this.filesCopierWorker = new FilesCopierWorker();
		}
		return filesCopierWorker;
	}

	private BrowseDirectoryPanel getFile2CopySelector() {
		if (fileToCopySelector == null) {
			fileToCopySelector = new BrowseDirectoryPanel();
			fileToCopySelector.setPreferredSize(new java.awt.Dimension(377, 30));
		}
		return fileToCopySelector;
	}

	private JSpinner getNbrOfCopySpinner() {
		if (nbrOfCopySpinner == null) {
			// The count ranges from 1 to 1000 in steps of 1, starting at 12.
			final int min = 1,
					current = 12,
					max = 1000,
					increment = 1;
			nbrOfCopySpinnerModel = new SpinnerNumberModel(
					current,
					min,
					max,
					increment);
			nbrOfCopySpinner = new JSpinner();
			nbrOfCopySpinner.setModel(nbrOfCopySpinnerModel);
			nbrOfCopySpinner.setPreferredSize(new Dimension(56, 30));
		}
		return nbrOfCopySpinner;
	}

	private int getSpinnerValue() {
		try {
			// Commits text typed in the editor but not yet parsed, so a value entered just before
			// the run is used; if it cannot be parsed, a warning is logged and the last valid
			// value is returned.
			nbrOfCopySpinner.commitEdit();
		} catch (ParseException e) {
			LogFactory.getLog(this.getClass()).warn(nbrOfCopySpinner.getName() + " value not updated... " + e.getMessage(), e);
		}
		// The model holds Integer values because it was built from int arguments.
		return ((Integer) nbrOfCopySpinner.getValue());
	}

	private JLabel getNbrOfCopyLabel() {
		if (nbrOfCopyLabel == null) {
			nbrOfCopyLabel = new JLabel();
			nbrOfCopyLabel.setPreferredSize(new Dimension(178, 30));
			nbrOfCopyLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return nbrOfCopyLabel;
	}

	private JButton getStartCopyButton() {
		if (copyFilesButton == null) {
			copyFilesButton = new JButton();
			copyFilesButton.setText("+");
			copyFilesButton.setPreferredSize(new Dimension(30, 30));
		}
		return copyFilesButton;
	}

	private JLabel getPatternLabel() {
		if (patternLabel == null) {
			patternLabel = new JLabel();
			patternLabel.setPreferredSize(new java.awt.Dimension(106, 30));
		}
		return patternLabel;
	}

	private JTextField getPatternTextField() {
		if (patternTextField == null) {
			patternTextField = new JTextField();
			patternTextField.setPreferredSize(new Dimension(264, 23));
			patternTextField.setText("patternTextField");
		}
		return patternTextField;
	}

	private JLabel getSubdirNameLabel() {
		if (subdirNameLabel == null) {
			subdirNameLabel = new JLabel();
			subdirNameLabel.setPreferredSize(new Dimension(174, 30));
			subdirNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return subdirNameLabel;
	}

	private JTextField getSubdirNameTextField() {
		if (subdirNameTextField == null) {
			subdirNameTextField = new JTextField();
			subdirNameTextField.setPreferredSize(new Dimension(95, 23));
		}
		return subdirNameTextField;
	}

	/**
	 * Main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		// Shows the panel alone in a frame; with no console panel set, the worker's messages go to
		// standard output.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MediaCleanerReplacementFilePanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void initGUI() {
		try {
			this.setPreferredSize(new Dimension(696, 107));
			this.setBorder(BorderFactory.createTitledBorder("Fichier de remplacement"));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);

			// Each getter creates its component on first call, so assigning the field from it just
			// stores the same instance.
			copyFilesButton = getStartCopyButton();
			this.add(getSubdirNameTextField(), new AnchorConstraint(63, 17, 351, 839, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			this.add(getSubdirNameLabel(), new AnchorConstraint(60, 117, 335, 582, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getPatternTextField(), new AnchorConstraint(63, 565, 363, 186, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			this.add(getPatternLabel(), new AnchorConstraint(60, 186, 335, 23, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			this.add(copyFilesButton, new AnchorConstraint(19, 17, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			fileToCopySelector = getFile2CopySelector();
			this.add(fileToCopySelector, new AnchorConstraint(19, 566, 0, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			nbrOfCopyLabel = getNbrOfCopyLabel();
			this.add(nbrOfCopyLabel, new AnchorConstraint(19, 117, 0, 576, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			nbrOfCopySpinner = getNbrOfCopySpinner();
			this.add(nbrOfCopySpinner, new AnchorConstraint(19, 56, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one copy job off the event thread; nbrOfFiles is set only after the pattern is built,
	 * so an early return leaves 0 for the closing message in done().
	 */
	private class CopyFilesWorker extends AbstractBrolWorker<Integer> {
		private int nbrOfFiles;

		@Override
		protected Integer doInBackground() throws Exception {
			// The target directory starts as the selected file's parent, for example /photos for
			// /photos/a.jpg.
			Path origine = Paths.get(fileToCopySelector.getPath());
			Path dirPath = origine.getParent();
			final String subDirName = subdirNameTextField.getText().trim();
			if (subDirName != "") {
				// Resolved against that parent, so gen gives /photos/gen; File.mkdir creates only
				// this last level, which needs the parent to exist.
				dirPath = dirPath.resolve(subDirName);
				File f = dirPath.toFile();
				if (!f.exists()) {
					try {
						// A false result from mkdir is reported but the run goes on with the same
						// directory; only an exception ends it, returning 0.
						if (f.mkdir()) {
							print(dirPath + " a bien été créé", EProgressInfo.OK_MSG);
						} else {
							print("Impossible de créer " + dirPath, EProgressInfo.ERROR_MSG);
						}
					} catch (Exception e) {
						print("Impossible de créer " + dirPath + ": " + e.getMessage(), EProgressInfo.ERROR_MSG);
						return 0;
					}
				}

			}
			String fileName = "" + origine.getFileName();
			String extSep = ".";
			String basePattern = patternTextField.getText();
			// With /photos/a.jpg, subdirectory gen, the default pattern and / as separator, the
			// pattern becomes /photos/gen/a%03d.jpg; the appended separator keeps the directory
			// and name apart.
			basePattern = basePattern.replace(PATTERN_DIR, dirPath + File.separator);
			// A name without a dot, such as README, keeps its full name and gets an empty
			// extension, giving /photos/gen/README%03d.
			if (!fileName.contains(extSep)) {
				basePattern = basePattern.replace(PATTERN_FILENAME, fileName);
				basePattern = basePattern.replace(PATTERN_EXTENSION, "");
			} else {

				// The last dot splits the name, so a.b.jpg gives a.b and .jpg, and .hidden gives
				// an empty name and the extension .hidden.
				int i = fileName.lastIndexOf(extSep);
				basePattern = basePattern.replace(PATTERN_FILENAME, fileName.substring(0, i));
				basePattern = basePattern.replace(PATTERN_EXTENSION, extSep + fileName.substring(i + 1));
			}
			// The count is read only now, after the pattern is built, and kept for the message in
			// done().
			this.nbrOfFiles = MediaCleanerReplacementFilePanel.this.getSpinnerValue();
			// The console is optional; when it is set to auto-clean, it is emptied before this
			// run's first message.
			if (MediaCleanerReplacementFilePanel.this.consolePanel != null && MediaCleanerReplacementFilePanel.this.consolePanel.isAutoClean()) {
				MediaCleanerReplacementFilePanel.this.consolePanel.clearText();
			}
			print("Début de la génération de " + this.nbrOfFiles + " fichiers avec le pattern " + basePattern + " vers " + dirPath, EProgressInfo.REMARK);
			// The worker's result is whatever copyFiles returns; this worker is passed along with
			// the source, target directory, expanded pattern and count.
			return getFilesCopierWorker().copyFiles(this, origine, dirPath, basePattern, this.nbrOfFiles);
		}

		@Override
		protected void process(List<ProgressResult> chunks) {
			// Runs on the event thread with batched chunks; once the run is cancelled, the rest of
			// the batch is dropped.
			super.process(chunks);
			for (ProgressResult result : chunks) {
				if (this.isCancelled()) {
					break;
				}
				int progressvalue = result.getInfoPg();
				Object[] results = result.getData();
				// When a chunk carries data, a File in its first slot is checked on disk to report
				// success or failure, and any other first element is reported as a warning; chunks
				// without data go to the generic printer with their percentage.
				if (results != null) {
					if (results[0] != null && results[0] instanceof File) {
						final File f = (File) results[0];
						if (!f.exists()) {
							print(progressvalue + "% Impossible de créer " + f.getAbsolutePath(), EProgressInfo.ERROR_MSG);
						} else {
							print(progressvalue + "% " + f.getAbsolutePath() + " est bien généré", EProgressInfo.CURRENT_INFO);
						}
					} else {
						print(progressvalue + "% Le résultat n'est pas un fichier : " + results[0], EProgressInfo.WARNING_MSG);
					}
				} else {
					print(result, progressvalue);
				}
			}
		}

		/**
		 * Both print overloads write to the console panel when one is set, and to standard output
		 * otherwise.
		 */
		private void print(ProgressResult result, int progressvalue) {
			if (MediaCleanerReplacementFilePanel.this.consolePanel != null) {
				MediaCleanerReplacementFilePanel.this.consolePanel.print(result, progressvalue);
			} else {
				System.out.println("MediaCleanerReplacementFilePanel.CopyFilesWorker.print(): no console found!!\n" + result.getInfoStr()
				);
			}
		}

		private void print(String info, EProgressInfo epi) {
			if (MediaCleanerReplacementFilePanel.this.consolePanel != null) {
				MediaCleanerReplacementFilePanel.this.consolePanel.print(info, epi);
			} else {
				System.out.println("MediaCleanerReplacementFilePanel.CopyFilesWorker.print(): no console found!!\n" + info
				);
			}
		}

		@Override
		protected void done() {
			// Runs after completion, failure or cancellation alike, so the closing message and
			// beep also follow a cancelled run; clearing the running flag lets the next click
			// start a new worker.
			print("Fin de la génération des " + nbrOfFiles + " fichiers", EProgressInfo.REMARK);
			Toolkit.getDefaultToolkit().beep();
			setCopyRunning(false);
		}
	}

	@Override
	public void loadPreferences() {
		// Only the selected file path is persisted; the pattern, subdirectory and count return to
		// their defaults whenever the panel is built.
		fileToCopySelector.loadPreferences();
	}

	@Override
	public void savePreferences() {
		fileToCopySelector.savePreferences();
	}

	@Override
	public void setCleanerParserOptions(MediaCleanerParser<Integer> parser) {
		// Gives the parser the selected file path as its fake media path.
		parser.setFakeMediaPath(fileToCopySelector.getPath());
	}
}
