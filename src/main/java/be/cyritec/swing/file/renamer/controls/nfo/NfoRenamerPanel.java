/*
 * Swing panel that runs a file-renaming parser over files taken from a shared JList and reports
 * progress in a console. The constructor builds the widgets, and setOptionsPanel then supplies
 * both the options card and the parser; startRename uses both, so setOptionsPanel must be called
 * first. Clicking the start button collects the files into the parser and runs a
 * RenameFilesWorker. The worker's process method writes log lines and moves the progress bar, and
 * done resets the button and fires actionAfterRename. While a run is active, the same button
 * cancels it.
 */
package be.cyritec.swing.file.renamer.controls.nfo;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;
import be.cyritec.swing.file.renamer.controls.simple.SimpleRenamerOptionsPanel;
import be.cyritec.swing.file.renamer.utils.IMultiFilesPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

public class NfoRenamerPanel extends JPanel implements IMultiFilesPanel
{

	// <editor-fold defaultstate="collapsed" desc=" Variables declaration"> 

	private String autoCleanButtonText = "Auto Clean";
	/**
	 * Must also be a JPanel and can be set only once; it supplies both the parser and the options
	 * card.
	 */
	private IRenamerAdapter<Integer, AbstractFileParser<Integer>> optionsPanel;
	private JButton startReplacementButton;
	private JCheckBox testOnlyCheckBox;
	private JCheckBox displayConsoleLineCountCheckBox;
	private JCheckBox autoCleanConsoleCheckBox;
	private JButton cleanConsoleButton;
	private JPanel resultsCardPanel;
	private JScrollPane consoleScrollPane;
	private JList<File> filesList;
	/**
	 * A new worker is created for each run. Its backgroundRunning flag lets startRename ignore
	 * clicks while an earlier run is still busy.
	 */
	private RenameFilesWorker worker;
	private Icon startProcessImage;
	private Icon stopProcessImage;
	/**
	 * The button text doubles as run state: startRename compares it with stopStr to choose between
	 * starting and cancelling.
	 */
	private String startStr = "Démarrer";
	private String stopStr = "Arrêter";
	private JPanel cleanAndProgressPanel;
	private JProgressBar progressBar;
	private JButton showOptionsButton;
	private NumberFormat numberFormat;
	private JTextArea console;
	private Action actionAfterRename;
	/**
	 * showCard puts the label of the hidden card on the toggle button: "Console" while the options
	 * card shows, "Options" while the console shows.
	 */
	private String optionButtonConsoleStr;
	private String optionButtonOptionStr;
	/**
	 * Counter for numbered log lines. cleanConsole resets it, and appendLogLine increments it only
	 * when numbering is on.
	 */
	private int consoleLine;
	private AbstractFileParser<Integer> parser;
	private CardLayout resultsLayout;

	// </editor-fold> 
	public NfoRenamerPanel()
	{
		this(null);
	}

	/**
	 * The call order matters. initData loads the icons and button labels that initGUI and
	 * customizeGUI read. initGUI creates the components that setLanguage and initListeners
	 * configure.
	 */
	public NfoRenamerPanel(Action actionAfterRename)
	{
		super();
		setActionAfterRename(actionAfterRename);
		initData();
		initGUI();
		customizeGUI();
		setLanguage();
		initListeners();
	}

	public void setActionAfterRename(Action actionAfterRename)
	{
		this.actionAfterRename = actionAfterRename;
	}

	/**
	 * The OPTION card does not exist until setOptionsPanel adds it; CardLayout.show ignores names
	 * it does not know, so here only the button label changes.
	 */
	private void customizeGUI()
	{
		toggleCleanConsole(false);
		showCard(Card.OPTION);
	}

	public enum Card
	{

		OPTION, RESULT
	}

	;

	/**
	 * Flips both the visible card and the toggle button's label, keeping the pair consistent for
	 * the listener that reads the label back.
	 */
	public void showCard(Card card)
	{
		resultsLayout.show(resultsCardPanel, card.toString());
		showOptionsButton.setText(Card.OPTION.equals(card) ? optionButtonConsoleStr : optionButtonOptionStr);
	}

	private void setLanguage()
	{
		if (optionsPanel != null)
		{
			optionsPanel.setLanguage();
		}
		cleanConsoleButton.setText("Vider la console");
		testOnlyCheckBox.setText("Simulation");
		displayConsoleLineCountCheckBox.setText("Numéroter les lignes");
		optionButtonConsoleStr = "Console";
		optionButtonOptionStr = "Options";
	}

	private void initListeners()
	{
		// setAction replaces the checkbox text with autoCleanButtonText. Selecting auto clean
		// hides the manual clean button, since the console is cleared at each start anyway.
		autoCleanConsoleCheckBox.setAction(new AbstractAction(autoCleanButtonText)
		{

			public void actionPerformed(ActionEvent e)
			{
				cleanConsoleButton.setVisible(!autoCleanConsoleCheckBox.isSelected());
			}
		});

		cleanConsoleButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				cleanConsole();
			}
		});

		showOptionsButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				// Reads the label to decide the target: "Options" means the console is showing, so
				// switch to OPTION; otherwise switch to RESULT.
				showCard(
					showOptionsButton.getText().equals(optionButtonOptionStr)
					? Card.OPTION
					: Card.RESULT
				);
			}
		});

		startReplacementButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				startRename();
			}
		});
	}

	/**
	 * Showing the clean button is refused while auto clean is on; hiding it always happens. For
	 * example, appendLogLine passes true, but with auto clean selected the button stays hidden.
	 */
	private void toggleCleanConsole(boolean cleanButtonVisible)
	{
		if (cleanButtonVisible && autoCleanConsoleCheckBox.isSelected())
		{
			return;
		}
		cleanConsoleButton.setVisible(cleanButtonVisible);
		autoCleanConsoleCheckBox.setVisible(true);
	}

	private void initData()
	{
		filesList = new JList<File>();
		consoleLine = 0;
		// Pads numbers to at least three digits without grouping, so 5 prints as "005" and 100 as
		// "100".
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumIntegerDigits(3);
		numberFormat.setGroupingUsed(false);
		startProcessImage = BrolImageUtils.getIcon(BrolImagesCore.START);
		stopProcessImage = BrolImageUtils.getIcon(BrolImagesCore.STOP);
		optionButtonConsoleStr = "Console";
		optionButtonOptionStr = "Options";
	}

	/**
	 * A null argument fails the instanceof test too, so it is rejected with the same exception as
	 * a non-panel.
	 */
	public void setOptionsPanel(IRenamerAdapter<Integer, AbstractFileParser<Integer>> optionsPanel)
	{
		if (this.optionsPanel != null)
		{
			throw new IllegalArgumentException("Un panneau existe déjà");
		}
		if (!(optionsPanel instanceof JPanel))
		{
			throw new IllegalArgumentException("L'argument n'est pas un panneau");
		}
		this.optionsPanel = optionsPanel;
		JScrollPane optionsScrollPane = new JScrollPane();
		optionsScrollPane.setViewportView((JPanel) optionsPanel);
		// Registered under the same name showCard uses, inside a scroll pane so tall option panels
		// can scroll.
		resultsCardPanel.add(optionsScrollPane, Card.OPTION.toString());
		showCard(Card.OPTION);
		parser = optionsPanel.getParser();
	}

	private void startRename()
	{
		// true means the button currently reads "Arrêter", so this click should cancel the running
		// worker.
		boolean started = startReplacementButton.getText().equals(stopStr);
		// After a cancel the button already reads "Démarrer", but the previous doInBackground may
		// still be inside parser.rename; starting again then would share the parser, so the click
		// is ignored.
		if (!started && worker != null && worker.backgroundRunning)
		{
			return;
		}
		progressBar.setVisible(true);
		startReplacementButton.setText(started ? startStr : stopStr);
		startReplacementButton.setIcon(started ? startProcessImage : stopProcessImage);
		showCard(Card.RESULT);
		if (!started)
		{
			if (autoCleanConsoleCheckBox.isSelected())
			{
				cleanConsole();
			}
			// récupérer les options
			if (!optionsPanel.setParserOptions())
			{
				doWhenProcessed("Traitement Non effectué...\n\n");
				return;
			}
			// exécuter l'action
			parser.setTestOnly(testOnlyCheckBox.isSelected());
			List<File> fileObjs;
			// Either only the user's selection or every entry of the list model, in list order.
			if (optionsPanel.isProcessOnlySelectedFiles())
			{
				fileObjs = filesList.getSelectedValuesList();
			}
			else
			{
				ListModel<File> model = filesList.getModel();
				int size = model.getSize();
				fileObjs = new ArrayList<File>();
				for (int i = 0; i < size; i++)
				{
					fileObjs.add(model.getElementAt(i));
				}
			}
			// Cleared first so that files from an earlier run are not renamed again.
			parser.clearFiles();
			for (File file : fileObjs)
			{
				parser.addFile(file);
			}
			worker = new RenameFilesWorker();
			progressBar.setValue(0);
			worker.execute();
		}
		else if (worker != null)
		{
			// The label and icon were already switched back to start at the top of this method;
			// cancel(true) also asks for the background thread to be interrupted.
			worker.cancel(true);
		}
	}

	public void setFilesList(JList<File> filesList)
	{
		this.filesList = filesList;
	}

	public class RenameFilesWorker extends AbstractBrolWorker<Integer>
	{

		/**
		 * Volatile because it is written on the background thread and read in startRename on the
		 * event thread.
		 */
		private volatile boolean backgroundRunning;

		@Override
		protected Integer doInBackground()
		{
			backgroundRunning = true;
			try
			{
				// The parser receives this worker so it can publish ProgressResult items while it
				// renames; the returned value is the parser's progress maximum.
				parser.rename(this);
				return parser.getProgressMax();
			}
			finally
			{
				backgroundRunning = false;
			}
		}

		/**
		 * Each chunk's info code either names a message or style constant, or, when it matches
		 * none of the listed cases, is used as a progress percentage in the default branch.
		 */
		@Override
		protected void process(List<ProgressResult> chunks)
		{
			super.process(chunks);
			for (ProgressResult result : chunks)
			{
				// Once cancelled, the remaining queued results are dropped instead of being
				// logged.
				if (isCancelled())
				{
					break;
				}
				EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
				String infoStr = result.getInfoStr();
				// Any non-empty text gets its own log line, whatever kind of result carries it.
				if (infoStr != null && !infoStr.isEmpty())
				{
					appendLogLine(infoStr);
				}
				switch (infoPrg)
				{
					case CURRENT_INFO:
					case CURRENT_INFO_IMPORTANT:
					case REMARK:
					case ERROR_MSG:
					case WARNING_MSG:
					case OK_MSG:
					case NEGATIVE_MSG:
						break;
					case PROGRESSBARSTYLE_BLOCK:
						setProgressBarIndeterminate(false);
						break;
					case PROGRESSBARSTYLE_MARQUEE:
						setProgressBarIndeterminate(true);
						break;
					default:
						int progressvalue = result.getInfoPg();
						// Zero and negative values are skipped, and the bar is left alone while it
						// is in marquee mode.
						if(progressvalue > 0)
						{
							if (!progressBar.isIndeterminate())
							{
								progressBar.setValue(progressvalue);
							}
							// Data holds the source file, then an optional new name and an
							// optional result. With test mode and 42 it logs "[",
							// "------------------TEST ", "------------------042" and so on,
							// because appendLog prefixes dashes to each piece.
							Object[] results = result.getData();
							if (results != null)
							{
								appendLogLine("[");
								if (parser.isTestOnly())
								{
									appendLog("TEST ");
								}
								appendLog(numberFormat.format(progressvalue));
								appendLog("%] Fichier : \n\t");
								appendLog(results[0].toString());
								if (results.length > 1 && !results[1].toString().isEmpty())
								{
									appendLog(" \tRenommé vers : \n\t");
									appendLog(results[1].toString());
								}
								if (results.length > 2)
								{
									appendLog("\nRésultat : ");
									appendLog(results[2].toString());
								}
							}
						}
				}
			}
		}

		/**
		 * Runs after the background work ends and restores the idle state with a completion
		 * message.
		 */
		@Override
		protected void done()
		{
			super.done();
			doWhenProcessed("Traitement nfo terminé.\nPensez à rafraîchir la liste des fichiers si nécessaire...\n\n");
		}
	}

	/**
	 * The follow-up action runs only if it is set and enabled, and it receives a null event; its
	 * handler must accept that.
	 */
	private void doWhenProcessed(String info)
	{
		startReplacementButton.setText(startStr);
		startReplacementButton.setIcon(startProcessImage);
		if (actionAfterRename != null && actionAfterRename.isEnabled())
		{
			actionAfterRename.actionPerformed(null);
		}
		appendLogLine(info);
		progressBar.setVisible(false);
	}

	/**
	 * The percentage text is shown only in block mode, since it means nothing while the bar is in
	 * marquee mode.
	 */
	private void setProgressBarIndeterminate(boolean indeterminate)
	{
		progressBar.setIndeterminate(indeterminate);
		progressBar.setStringPainted(!indeterminate);
	}

	// <editor-fold defaultstate="collapsed" desc=" JTextArea console "> 
	private JTextArea getConsole()
	{
		console = new JTextArea();
		consoleScrollPane.setViewportView(console);
		console.setBackground(Color.BLACK);
		console.setForeground(Color.WHITE);
		return console;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JScrollPane consoleScrollPane "> 
	private JScrollPane getConsoleScrollPane()
	{
		// Like the other getters, this creates its component on first call and returns the same
		// instance afterwards.
		if (consoleScrollPane == null)
		{
			consoleScrollPane = new JScrollPane();
			getConsole();
		}
		return consoleScrollPane;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JButton cleanConsoleButton "> 
	private JButton getCleanConsoleButton()
	{
		if (cleanConsoleButton == null)
		{
			cleanConsoleButton = new JButton();
			cleanConsoleButton.setPreferredSize(new Dimension(131, 22));
		}
		return cleanConsoleButton;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JCheckBox testOnlyCheckBox "> 
	private JCheckBox getTestOnlyCheckBox()
	{
		if (testOnlyCheckBox == null)
		{
			testOnlyCheckBox = new JCheckBox();
			testOnlyCheckBox.setPreferredSize(new Dimension(96, 22));
			// Selected by default, so a run is a simulation unless the user unchecks it.
			testOnlyCheckBox.setSelected(true);
		}
		return testOnlyCheckBox;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JCheckBox displayConsoleLineCountCheckBox "> 
	private JCheckBox getDisplayConsoleLineCountCheckBox()
	{
		if (displayConsoleLineCountCheckBox == null)
		{
			displayConsoleLineCountCheckBox = new JCheckBox();
			displayConsoleLineCountCheckBox.setPreferredSize(new Dimension(145, 22));
			// Line numbering is on by default; appendLogLine checks this box on every call.
			displayConsoleLineCountCheckBox.setSelected(true);
		}
		return displayConsoleLineCountCheckBox;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JCheckBox autoCleanConsoleCheckBox "> 
	private JCheckBox getAutoCleanConsoleCheckBox()
	{
		if (autoCleanConsoleCheckBox == null)
		{
			autoCleanConsoleCheckBox = new JCheckBox();
			autoCleanConsoleCheckBox.setPreferredSize(new Dimension(90, 22));
			// Auto clean starts selected, so the console is emptied at each start and the manual
			// clean button stays hidden.
			autoCleanConsoleCheckBox.setSelected(true);
		}
		return autoCleanConsoleCheckBox;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JButton showOptionsButton "> 
	private JButton getShowOptionsButton()
	{
		if (showOptionsButton == null)
		{
			showOptionsButton = new JButton();
			showOptionsButton.setPreferredSize(new Dimension(119, 22));
		}
		return showOptionsButton;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" Accessory routines "> 
	private void cleanConsole()//cleanConsoleButton_actionPerformed
	{
		// Empties the text and restarts numbering at 1; toggleCleanConsole(false) always hides the
		// button.
		console.setText(null);
		consoleLine = 0;
		toggleCleanConsole(false);
	}

	private void appendLogLine(String text)
	{
		if (displayConsoleLineCountCheckBox.isSelected())
		{
			// Each logical entry starts on a new line with a star separator, followed by the
			// incremented count and a tab when numbering is on.
			console.append("\n***************************" + ++consoleLine + "\t");
		}
		else
		{
			console.append("\n******************************");
		}
		console.append(text);
		toggleCleanConsole(true);
	}

	private void appendLog(String text)
	{
		// Continues the current entry on the same line, separated by dashes; it does not start a
		// new line.
		console.append("------------------" + text);
		toggleCleanConsole(true);
	}

	/**
	 * Lays out the panel with AnchorLayout constraints. Any exception during construction is only
	 * printed, which can leave some fields null.
	 */
	private void initGUI()
	{
		try
		{
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(915, 400));
			this.setSize(915, 400);
			this.add(getCleanAndProgressPanel(),
				new AnchorConstraint(1029, 375, 16, 259, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			this.add(getDisplayConsoleLineCountCheckBox(),
				new AnchorConstraint(912, 492, 16, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			this.add(getAutoCleanConsoleCheckBox(), new AnchorConstraint(912, 328, 16, 167, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			this.add(getTestOnlyCheckBox(), new AnchorConstraint(912, 140, 16, 747, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
			startReplacementButton = new JButton();
			this.add(startReplacementButton, new AnchorConstraint(910, 5, 16, 887, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
			resultsCardPanel = new JPanel();
			resultsLayout = new CardLayout();
			resultsCardPanel.setLayout(resultsLayout);
			this.add(resultsCardPanel, new AnchorConstraint(7, 6, 50, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			resultsCardPanel.setPreferredSize(new Dimension(1148, 361));
			this.add(getShowOptionsButton(), new AnchorConstraint(910, 246, 16, 631, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
			// The console is the RESULT card; the OPTION card is added later by setOptionsPanel.
			resultsCardPanel.add(getConsoleScrollPane(), Card.RESULT.toString());
			startReplacementButton.setText(startStr);
			startReplacementButton.setIcon(startProcessImage);
			startReplacementButton.setHorizontalTextPosition(SwingConstants.LEFT);
			startReplacementButton.setPreferredSize(new Dimension(127, 22));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" main "> 
	public static void main(String[] args)
	{
		// Standalone demo that wires in a SimpleRenamerOptionsPanel; no file list is set, so the
		// list built in initData is empty.
		JFrame frame = new JFrame();
		NfoRenamerPanel panel = new NfoRenamerPanel();
		panel.setOptionsPanel(new SimpleRenamerOptionsPanel());
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JProgressBar progressBar "> 
	private JProgressBar getProgressBar()
	{
		if (progressBar == null)
		{
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(335, 22));
			progressBar.setVisible(false);
		}
		return progressBar;
	}

	// </editor-fold> 
	// <editor-fold defaultstate="collapsed" desc=" JPanel cleanAndProgressPanel "> 
	private JPanel getCleanAndProgressPanel()
	{
		if (cleanAndProgressPanel == null)
		{
			cleanAndProgressPanel = new JPanel();
			BorderLayout cleanAndProgressPanelLayout = new BorderLayout();
			cleanAndProgressPanel.setLayout(cleanAndProgressPanelLayout);
			cleanAndProgressPanel.setPreferredSize(new Dimension(527, 22));
			cleanAndProgressPanel.setOpaque(false);
			// Added without a constraint, so BorderLayout places the progress bar in the center
			// beside the clean button on the west.
			cleanAndProgressPanel.add(getProgressBar());
			cleanAndProgressPanel.add(getCleanConsoleButton(), BorderLayout.WEST);
		}
		return cleanAndProgressPanel;
	}
	// </editor-fold>

}
