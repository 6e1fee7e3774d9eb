/*
 * Builds a Swing panel that configures and runs a transfer of files with chosen extensions from a
 * source directory to a destination root, with naming options for files and for optional
 * sub-directories, and lists what it processes in a results table. The constructor binds a
 * start/stop action to the panel, creates the table model and the parser, builds the widgets,
 * applies defaults and listeners, then sets the labels. Starting a run checks the options and both
 * directories, then launches an inner SwingWorker that copies the widget values into the shared
 * TransfertPhotosParser and calls its parse method. Progress chunks from the worker update the
 * progress bar, the info label, the main status bar and the table model. Completion, stopProcess
 * or savePreferences cancel or reset the running state through the action.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.renamer.photo.date.PhotoDateFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDirectoryDateFormat;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.photo.parser.TransfertPhotosParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.PhotoActionsFactory;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.action.RunnablePanelPauseAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.BrowseDirectoryPanel;
import be.cyritec.swing.component.table.TableConfiguration;
import be.cyritec.swing.component.table.renderer.SearchMediaRenderer;
import be.cyritec.swing.file.finder.utils.SearchFilesTableModel;
import be.cyritec.swing.utils.IRunnablePanel;
import be.cyritec.swing.utils.IRunnablePauseablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXTable;

/**
 * Acts as the runnable, pauseable, preference-saving and localized panel, so the start and pause
 * actions and the main frame can drive it through those interfaces.
 */
public class TransfertPhotosPanel extends javax.swing.JPanel implements IRunnablePanel, IRunnablePauseablePanel, IRememberPreferences, ILocalized
{
	private static final long serialVersionUID = 5690690567223809573L;

	/**
	 * Displays tableModel; rows are only ever added through the model, which startProcess clears
	 * at each start.
	 */
	private JXTable resultsTable;
	private JScrollPane resultsScrollPane;
	private SearchFilesTableModel tableModel;

	/**
	 * Key under which TableConfiguration loads the column configuration of the results table.
	 */
	public static final String RESULTS_TABLE_NAME = "TransferResultsTable";

	private JPanel processStatePanel;
	private JLabel progressinfoLabel;
	private JButton startButton;
	private JPanel directoriesPanel;
	private JProgressBar workerProgressBar;
	private JLabel origineLabel;
	private BrowseDirectoryPanel origineBrowseDirectoryPanel;
	private JLabel destinationLabel;
	private JPanel foldersSettingsPanel;
	private JCheckBox useExistingDirCheckBox;
	private JCheckBox createSubDirdCheckBox;
	private JCheckBox removeOrigineCheckBox;
	private PhotoNameOptionsPanel<PhotoDirectoryDateFormat> directoryNameOptionsPanel;
	private PhotoNameOptionsPanel<PhotoDateFormat> fileNameOptionsPanel;
	private JCheckBox addCameraModelCheckBox;
	private JLabel nameOfFilesLabel;
	private JLabel nameOfDirectoriesLabel;
	private JPanel transferNamingPanel;
	private JTabbedPane mainTabbedPane;
	private JLabel allowedExtensionsLabel;
	private JTextField allowedExtensionsTextField;
	private JCheckBox transferOnlyNewCheckBox;
	private JButton pauseButton;
	private BrowseDirectoryPanel destinationDirectoryPanel;
	/**
	 * Start/stop action bound to startButton; its started flag is what toggleStartStopProcess
	 * tests to choose between starting and stopping.
	 */
	private RunnablePanelAction action;
	/**
	 * Stays null until the first accepted start; each accepted start replaces it with a new
	 * worker.
	 */
	private TransfertPhotosWorker	transfertPhotosWorker;
	/**
	 * Created once in initData and reused for every run; the worker sets its options again at the
	 * start of each run.
	 */
	private TransfertPhotosParser transfertPhotosParser;
	/**
	 * Loaded from the resource bundle in setLanguage and used as the message prefix and the title
	 * of the error dialogs; they stay null if loading the bundle fails.
	 */
	private String invalidDirStr, invalidSearchStr;
	private ResourceBundle lRB;
	private RunnablePanelPauseAction pauseAction;

	/**
	 * Base name of the resource bundle read by setLanguage.
	 */
	public final static String LANGUAGE_KEY		= "be.cyritec.language.finder.searchMediaPanel";

	/**
	 * Passing null makes the other constructor fall back to the factory's transfer action.
	 */
	public TransfertPhotosPanel()
	{
		this(null);
	}

	/**
	 * Order matters: the action must exist before initListeners binds it to the buttons and
	 * setLanguage translates it, initData must precede initGUI because the results table binds
	 * tableModel, and initGUI must precede customizeGUI and initListeners, which use the widgets
	 * it creates.
	 */
	public TransfertPhotosPanel(RunnablePanelAction action)
	{
		if(action==null)
			action = PhotoActionsFactory.getTransfertPhotosAction();

		this.action = action;
		this.action.setPanel(this);
		initData();
		initGUI();
		customizeGUI();
		initListeners();

		setLanguage();
	}

	/**
	 * Creates the pause action and links it to both this panel and the start action, then ties the
	 * directory naming widgets to the sub-directory check box.
	 */
	private void initListeners()
	{
		// The pause action is instantiated through an empty anonymous subclass.
		pauseAction = new RunnablePanelPauseAction()
		{};
		pauseAction.setPanel(this);

		startButton.setAction(action);
		action.setPauseAction(pauseAction);
		pauseButton.setAction(pauseAction);
		
		// Keeps the directory naming options enabled only while sub-directory creation is
		// selected; selecting the box just below triggers this listener once so the initial state
		// matches.
		createSubDirdCheckBox.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent evt)
			{
				enableSubDirOptions(createSubDirdCheckBox.isSelected());
			}
		});
		// lance l'evenement !
		createSubDirdCheckBox.setSelected(true);
	}
	
	/**
	 * Enables or disables the directory name options, the camera model box and their label
	 * together.
	 */
	private void enableSubDirOptions(boolean show)
	{
		directoryNameOptionsPanel.setEnabled(show);
		addCameraModelCheckBox.setEnabled(show);
		nameOfDirectoriesLabel.setEnabled(show);
	}

	/**
	 * Needs ShowPanelController to already provide a main frame, since a window listener from the
	 * factory is registered on it while the panel is built.
	 */
	private void customizeGUI()
	{
		//listener de l'action globale de la fenêtre
		ShowPanelController.getIMainFrame().getFrame().addWindowListener(PhotoActionsFactory.getWindowAdapter());

		// Both pickers accept directories only, because the source is opened as a start path and
		// the destination must pass the isDirectory check in startProcess.
		origineBrowseDirectoryPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		destinationDirectoryPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// These keys identify the stored paths read by loadPreferences and written by
		// savePreferences.
		origineBrowseDirectoryPanel.setPreferencesKey("transfert-photo-origin-key");
		destinationDirectoryPanel.setPreferencesKey("transfert-photo-destination-key");

		// Space-separated default list; the worker splits this text on whitespace into the
		// extension set.
		allowedExtensionsTextField.setText("nef rw2 jpg jpeg mov mp4");
		transferOnlyNewCheckBox.setSelected(true);
		addCameraModelCheckBox.setSelected(true);
		// Checked and disabled, so the user cannot change this option.
		useExistingDirCheckBox.setSelected(true);
		useExistingDirCheckBox.setEnabled(false);
		
		// The progress widgets stay hidden until startProcess shows them.
		displayProgressGB(false);
	}

	
	/**
	 * In indeterminate mode no percentage string is painted, because the bar has no meaningful
	 * value.
	 */
	private void setProgressBarIndeterminate(boolean indeterminate)
	{
		workerProgressBar.setIndeterminate(indeterminate);
		workerProgressBar.setStringPainted(!indeterminate);
	}
	/**
	 * Clears the info text and sets the bar back to zero on both show and hide, so each run starts
	 * from an empty display.
	 */
	private void displayProgressGB(boolean display)
	{
		progressinfoLabel.setText("");
		workerProgressBar.setValue(0);
		workerProgressBar.setVisible(display);
		progressinfoLabel.setVisible(display);
	}

	/**
	 * Must run before initGUI, because getResultsScrollPane binds the table to tableModel.
	 */
	private void initData()
	{
		tableModel = new SearchFilesTableModel();
		transfertPhotosParser = new TransfertPhotosParser();
	}

	/**
	 * Only the two dialog strings come from the bundle; the other labels are set from literals.
	 * Any exception, such as a missing bundle or key, is printed and the remaining labels,
	 * including the action's, are left unset.
	 */
	@Override
	public void setLanguage()
	{
		try
		{
			lRB = ResourceBundle.getBundle(LANGUAGE_KEY);

			invalidSearchStr = lRB.getString("popup.invalidSearch");
			invalidDirStr = lRB.getString("popup.invalidDir");

			allowedExtensionsLabel.setText("Extensions à transférer");
			origineLabel.setText("Source");
			destinationLabel.setText("Destination");
			transferOnlyNewCheckBox.setText("Transférer seulement les nouveaux");
			removeOrigineCheckBox.setText("Supprimer les fichiers d'origine");
			createSubDirdCheckBox.setText("Créer des sous-dossiers");
			addCameraModelCheckBox.setText("Ajouter le modèle d'appareil photo");
			nameOfFilesLabel.setText("Fichiers");
			nameOfDirectoriesLabel.setText("Noms de sous-dossiers");
			useExistingDirCheckBox.setText("Utiliser un dossier de même nom si il existe");

			foldersSettingsPanel.setBorder(BorderFactory.createTitledBorder("Dossiers"));

			startButton.setText("Démarrer");

			// Tab indexes follow the order in which initGUI adds the tabs.
			mainTabbedPane.setTitleAt(0, "Répertoires");
			mainTabbedPane.setTitleAt(1, "Noms");
			mainTabbedPane.setTitleAt(2, "Résultats");

			// traduction de l'action
			action.setLanguage();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Restores each picker's path from the preference key set in customizeGUI.
	 */
	@Override
	public void loadPreferences()
	{
		origineBrowseDirectoryPanel.loadPreferences();
		destinationDirectoryPanel.loadPreferences();
	}

	/**
	 * Cancels a running worker with interruption before storing both picker paths.
	 */
	@Override
	public void savePreferences()
	{
		if(transfertPhotosWorker!=null)
			transfertPhotosWorker.cancel(true);
		
		origineBrowseDirectoryPanel.savePreferences();
		destinationDirectoryPanel.savePreferences();
	}

	/**
	 * Does nothing before the first run; otherwise the bar is disabled while paused and enabled
	 * again when resumed.
	 */
	@Override
	public void togglePause()
	{
		if(transfertPhotosWorker!=null)
		{
			transfertPhotosWorker.togglePause();
			workerProgressBar.setEnabled(!transfertPhotosWorker.isPaused());
		}
	}


	/**
	 * SwingWorker for one transfer run; its Long result is the parser's maximum progress value.
	 */
	public class TransfertPhotosWorker extends AbstractBrolWorker<Long>
	{
		public TransfertPhotosWorker()
		{
		}
		
		/**
		 * Pauses or resumes the worker and the parser together, so both share the same paused
		 * state.
		 */
		@Override
		public void togglePause()
		{
			super.togglePause();
			if(transfertPhotosParser!=null)
				transfertPhotosParser.togglePause();
		};
		
		/**
		 * Copies every option from the widgets into the parser, then blocks in parse until it
		 * returns, passing this worker to the parser.
		 */
		@Override
		protected Long doInBackground() throws Exception
		{
			System.out.println("TransfertPhotosPanel.TransfertPhotosWorker.doInBackground()");
			
			setProgressBarIndeterminate(false);
			progressinfoLabel.setText("Paramétrage du transfert");

			// configuration du parser
			transfertPhotosParser.setStartPath(origineBrowseDirectoryPanel.getPath());
			transfertPhotosParser.setDestinationRoot(new File(destinationDirectoryPanel.getPath()));
			// Splits on runs of whitespace and collapses duplicates: "jpg  jpg nef" gives the set
			// {jpg, nef}. Text starting with a space yields an extra empty string element, and no
			// case conversion is done here.
			transfertPhotosParser.setPhotoExtensions(new HashSet<String>(Arrays.asList(allowedExtensionsTextField.getText().split("\\s+"))));
			transfertPhotosParser.setTransferOnlyNewFiles(transferOnlyNewCheckBox.isSelected());
			transfertPhotosParser.setFileDateFormat(fileNameOptionsPanel.getSelectedDateFormat());
			transfertPhotosParser.setDirectoryDateFormat(directoryNameOptionsPanel.getSelectedDateFormat());
			transfertPhotosParser.setUseCameraModel(addCameraModelCheckBox.isSelected());
			transfertPhotosParser.setCreateSubDirs(createSubDirdCheckBox.isSelected());
			
			// Prefix and suffix are read only from the directory naming panel's text fields.
			transfertPhotosParser.setPrefix(directoryNameOptionsPanel.prefixTextField.getText());
			transfertPhotosParser.setSuffix(directoryNameOptionsPanel.suffixTextField.getText());
			
			// Directory and file naming each take their date type from their own options panel.
			transfertPhotosParser.setDirectoryDateType(directoryNameOptionsPanel.getPhotoDateType());
			transfertPhotosParser.setFileDateType(fileNameOptionsPanel.getPhotoDateType());
			
			transfertPhotosParser.parse(this);
			reportProgress(5);

			return transfertPhotosParser.getProgressMax();
		};


		/**
		 * Runs on the event dispatch thread with batches of published results and stops at the
		 * first chunk seen after cancellation, dropping the rest of the batch. The info code picks
		 * the case; any constant other than the three named ones falls to default, where the raw
		 * code is the bar value.
		 */
		@Override
		protected void process(List<ProgressResult> chunks)
		{
			super.process(chunks);
			for (ProgressResult result : chunks)
			{
				// on ne traite pas l'ensemble des chunk, on arrête à la demande !
				if (isCancelled())
					return;

				EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
				String infoStr = null;
				switch (infoPrg)
				{
					// information courante
					case CURRENT_INFO:
						infoStr = result.getInfoStr();
						if (infoStr != null && !infoStr.isEmpty())
						{
							progressinfoLabel.setText(infoStr);
							ShowPanelController.getIMainFrame().getStatusBar().addMessage(infoStr);
						}
						break;

					// style de la barre de progression (block/marquee)
					case PROGRESSBARSTYLE_BLOCK:
						setProgressBarIndeterminate(false);
						break;

					case PROGRESSBARSTYLE_MARQUEE:
						setProgressBarIndeterminate(true);
						break;

					default:
						// progression
						int progressvalue = result.getInfoPg();
						// Negative values and values arriving while the bar is indeterminate are
						// ignored: a code of 40 in block style sets the bar to 40, but in marquee
						// style leaves it unchanged.
						if (progressvalue > -1 && !workerProgressBar.isIndeterminate())
							workerProgressBar.setValue(progressvalue);

						// texte d'information
						infoStr = result.getInfoStr();
						if (infoStr != null && !infoStr.isEmpty())
							progressinfoLabel.setText(infoStr);

						// on update le tableModel, comme la table est liée, elle le sera aussi
						Object[] results = result.getData();
						// Rows reach the table only through the model, so each non-null data array
						// shows up as one new row.
						if (results != null)
							tableModel.addRow(results);
				}
			}
		}

		/**
		 * Runs after the background work ends or is cancelled, resets the action's started flag
		 * and hides the progress widgets, then prints any per-file errors collected by the parser
		 * to standard error.
		 */
		@Override
		protected void done()
		{
			super.done();
			
			action.setStarted(false);
			displayProgressGB(false);

			Map<File, Exception> errors = transfertPhotosParser.getErrors();
			if(!errors.isEmpty())
			{
				// With two failed files this prints "2 erreurs" followed by two indented lines
				// giving each file name and its exception message.
				System.err.println(String.format("%s erreurs",errors.size()));
				for (Map.Entry<File,Exception> entry : errors.entrySet())
					System.err.println(String.format("   - %s : %s",entry.getKey().getName(),entry.getValue().getMessage()));
			}
		}
	}


	/**
	 * Created once and reused; the table it holds is bound to tableModel, takes its saved column
	 * configuration, and uses the media renderer for every Object column.
	 */
	private JScrollPane getResultsScrollPane()
	{
		if (resultsScrollPane == null)
		{
			resultsScrollPane = new JScrollPane();
			resultsScrollPane.setPreferredSize(new Dimension(355, 500));
			{
				resultsTable = new JXTable();
				resultsTable.setModel(tableModel);
				resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				resultsScrollPane.setViewportView(resultsTable);
				resultsScrollPane.setAutoscrolls(true);
				TableConfiguration.loadTableConfiguration(resultsTable, RESULTS_TABLE_NAME);

				resultsTable.setDefaultRenderer(Object.class, new SearchMediaRenderer());
				resultsTable.setOpaque(false);
			}
		}
		return resultsScrollPane;
	}

	/**
	 * Builds the three tabs (directories, names, results) and the bottom bar with the progress
	 * widgets and the buttons. Exceptions are printed, leaving any widgets not yet created null.
	 */
	private void initGUI()
	{
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(1095, 551));
			{
				mainTabbedPane = new JTabbedPane();
				this.add(mainTabbedPane, BorderLayout.CENTER);
				mainTabbedPane.setPreferredSize(new java.awt.Dimension(765, 437));
				{
					directoriesPanel = new JPanel();
					mainTabbedPane.addTab("Répertoires", null, directoriesPanel, null);
					AnchorLayout directoriesPanelLayout = new AnchorLayout();
					directoriesPanel.setLayout(directoriesPanelLayout);
					directoriesPanel.setPreferredSize(new java.awt.Dimension(413, 200));
					directoriesPanel.setSize(413, 200);
					directoriesPanel.setVisible(false);
					{
						origineLabel = new JLabel();
						directoriesPanel.add(origineLabel, new AnchorConstraint(30, 149, 192, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						origineLabel.setPreferredSize(new java.awt.Dimension(101, 29));
					}
					{
						origineBrowseDirectoryPanel = new BrowseDirectoryPanel();
						directoriesPanel.add(origineBrowseDirectoryPanel, new AnchorConstraint(30, 984, 300, 126, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						origineBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(622, 29));
					}
					{
						destinationLabel = new JLabel();
						directoriesPanel.add(destinationLabel, new AnchorConstraint(72, 149, 392, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						destinationLabel.setPreferredSize(new java.awt.Dimension(101, 29));
					}
					{
						destinationDirectoryPanel = new BrowseDirectoryPanel();
						directoriesPanel.add(destinationDirectoryPanel, new AnchorConstraint(72, 982, 497, 125, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						destinationDirectoryPanel.setPreferredSize(new java.awt.Dimension(621, 29));
					}
				}
				{
					transferNamingPanel = new JPanel();
					AnchorLayout transferNamingPanelLayout = new AnchorLayout();
					transferNamingPanel.setLayout(transferNamingPanelLayout);
					mainTabbedPane.addTab("Noms", null, transferNamingPanel, null);
					{
						removeOrigineCheckBox = new JCheckBox();
						transferNamingPanel.add(removeOrigineCheckBox, new AnchorConstraint(373, 241, 993, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						removeOrigineCheckBox.setPreferredSize(new java.awt.Dimension(254, 28));
					}
					{
						allowedExtensionsLabel = new JLabel();
						transferNamingPanel.add(allowedExtensionsLabel, new AnchorConstraint(371, 772, 526, 618, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
						allowedExtensionsLabel.setPreferredSize(new java.awt.Dimension(168, 32));
						allowedExtensionsLabel.setFocusTraversalPolicyProvider(true);
						allowedExtensionsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
					}
					{
						allowedExtensionsTextField = new JTextField();
						transferNamingPanel.add(allowedExtensionsTextField, new AnchorConstraint(373, 11, 531, 777, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
						allowedExtensionsTextField.setPreferredSize(new java.awt.Dimension(232, 28));
					}
					{
						transferOnlyNewCheckBox = new JCheckBox();
						transferNamingPanel.add(transferOnlyNewCheckBox, new AnchorConstraint(373, 489, 993, 279, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						transferOnlyNewCheckBox.setPreferredSize(new java.awt.Dimension(254, 28));
					}
					{
						nameOfFilesLabel = new JLabel();
						transferNamingPanel.add(nameOfFilesLabel, new AnchorConstraint(236, 283, 248, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						nameOfFilesLabel.setPreferredSize(new java.awt.Dimension(166, 28));
					}
					{
						foldersSettingsPanel = new JPanel();
						AnchorLayout foldersSettingsPanelLayout = new AnchorLayout();
						foldersSettingsPanel.setLayout(foldersSettingsPanelLayout);
						transferNamingPanel.add(foldersSettingsPanel, new AnchorConstraint(19, 9, 122, 14, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						// The file naming panel is created through its lazy getter and placed
						// straight on the naming tab.
						transferNamingPanel.add(getFileNameOptionsPanel(), new AnchorConstraint(246, 12, 679, 204, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
						foldersSettingsPanel.setPreferredSize(new java.awt.Dimension(1067, 205));
						{
							nameOfDirectoriesLabel = new JLabel();
							// The directory naming panel sits inside the folders settings panel,
							// next to the options that enableSubDirOptions turns on and off.
							foldersSettingsPanel.add(getDirectoryNameOptionsPanel(), new AnchorConstraint(65, 10, 1397, 196, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
							foldersSettingsPanel.add(nameOfDirectoriesLabel, new AnchorConstraint(65, 318, 485, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
							nameOfDirectoriesLabel.setPreferredSize(new java.awt.Dimension(171, 28));
						}
						{
							addCameraModelCheckBox = new JCheckBox();
							foldersSettingsPanel.add(addCameraModelCheckBox, new AnchorConstraint(27, 581, 482, 321, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
							addCameraModelCheckBox.setPreferredSize(new java.awt.Dimension(299, 31));
							addCameraModelCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
						}
						{
							createSubDirdCheckBox = new JCheckBox();
							foldersSettingsPanel.add(createSubDirdCheckBox, new AnchorConstraint(27, 167, 482, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
							createSubDirdCheckBox.setPreferredSize(new java.awt.Dimension(189, 28));
						}
						{
							useExistingDirCheckBox = new JCheckBox();
							foldersSettingsPanel.add(useExistingDirCheckBox, new AnchorConstraint(27, 10, 482, 596, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
							useExistingDirCheckBox.setPreferredSize(new java.awt.Dimension(421, 28));
						}
					}
				}
				{
					// This scroll pane is the component that startProcess selects to show the
					// results while a run is in progress.
					mainTabbedPane.addTab("Résultats", null, getResultsScrollPane(), null);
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
					processStatePanel.add(progressinfoLabel, new AnchorConstraint(56, 12, 12, 18, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
					progressinfoLabel.setPreferredSize(new java.awt.Dimension(383, 46));
				}
				{
					workerProgressBar = new JProgressBar();
					processStatePanel.add(workerProgressBar, new AnchorConstraint(12, 178, 794, 18, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					workerProgressBar.setPreferredSize(new java.awt.Dimension(217, 32));
				}
				{
					startButton = new JButton();
					processStatePanel.add(startButton, new AnchorConstraint(12, 7, 812, 698, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					startButton.setPreferredSize(new java.awt.Dimension(118, 33));
				}
				{
					pauseButton = new JButton();
					processStatePanel.add(pauseButton, new AnchorConstraint(12, 133, 530, 546, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					pauseButton.setPreferredSize(new java.awt.Dimension(33, 33));
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the panel alone in a frame with the default transfer action.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new TransfertPhotosPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Marks the action started and clears the table before any check, so every rejected start that
	 * follows calls stopProcess to reset the flag. Then the source must exist and the destination
	 * must be a directory before a new worker is executed.
	 */
	@Override
	public void startProcess(boolean forceStart)
	{
		action.setStarted(true);
		tableModel.clear();

		// A directory date type past the second entry (index 2 or more) aborts the start with a
		// message.
		if(directoryNameOptionsPanel.dateTypeComboBox.getSelectedIndex()>1)
		{
			JOptionPane.showMessageDialog(this, "Option non implémentée (date d'importation)");
			stopProcess();
			return;
			
		}
		

		// Selecting removal of the original files aborts the start with a message.
		if(removeOrigineCheckBox.isSelected())
		{
			JOptionPane.showMessageDialog(this, "Option non implémentée (supprimer fichiers d'origine)");
			stopProcess();
			return;
		}

		String filePath = origineBrowseDirectoryPanel.getPath();

		//test si le répertoire est bon
		if(filePath != "")
		{
			File file = new File(filePath);
			if(file.exists())
			{
				// Only a forced start cancels an earlier worker; otherwise the field simply points
				// to the new worker once it is created.
				if(forceStart && transfertPhotosWorker != null)
					transfertPhotosWorker.cancel(true);

				File destinationRoot = new File(destinationDirectoryPanel.getPath());
				// isDirectory is also false when the path does not exist, so a missing destination
				// takes this branch.
				if(!destinationRoot.isDirectory())
				{
					JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + destinationDirectoryPanel.getPath() + " devrait être un répertoire", invalidSearchStr, JOptionPane.ERROR_MESSAGE);
					stopProcess();
				}
				else
				{
					// Shows the progress widgets and switches to the results tab before the worker
					// runs, so its first updates are visible.
					displayProgressGB(true);

					//affichage des résultats en cours
					mainTabbedPane.setSelectedComponent(resultsScrollPane);

					//lancement du worker
					transfertPhotosWorker = new TransfertPhotosWorker();
					transfertPhotosWorker.execute();
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + filePath, invalidSearchStr, JOptionPane.ERROR_MESSAGE);
				stopProcess();
			}
		}
	}

	/**
	 * Also used by startProcess to undo its started state on rejection; cancelling interrupts the
	 * worker, and the flag and display are reset at once instead of waiting for done.
	 */
	@Override
	public void stopProcess()
	{
		if(transfertPhotosWorker != null)
			transfertPhotosWorker.cancel(true);

		action.setStarted(false);
		displayProgressGB(false);
	}

	/**
	 * The action's started flag alone decides the direction, and a start from here never forces
	 * cancellation of an earlier worker.
	 */
	@Override
	public void toggleStartStopProcess()
	{
		if(!action.isStarted())
			startProcess(false);
		else
			stopProcess();
	}


	/**
	 * Lazily creates the directory naming panel with the underscore directory date format as its
	 * default.
	 */
	private PhotoNameOptionsPanel<PhotoDirectoryDateFormat> getDirectoryNameOptionsPanel()
	{
		if (directoryNameOptionsPanel == null)
		{
			directoryNameOptionsPanel = new PhotoNameOptionsPanel<PhotoDirectoryDateFormat>(PhotoDirectoryDateFormat.UNDERSCORE);
			directoryNameOptionsPanel.setPreferredSize(new java.awt.Dimension(861, 119));
		}
		return directoryNameOptionsPanel;
	}
	
	/**
	 * Lazily creates the file naming panel with the underscore file date format as its default.
	 */
	private PhotoNameOptionsPanel<PhotoDateFormat> getFileNameOptionsPanel()
	{
		if (fileNameOptionsPanel == null)
		{
			fileNameOptionsPanel = new PhotoNameOptionsPanel<PhotoDateFormat>(PhotoDateFormat.UNDERSCORE);
			fileNameOptionsPanel.setPreferredSize(new java.awt.Dimension(874, 119));
		}
		return fileNameOptionsPanel;
	}


}
