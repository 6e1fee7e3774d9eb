/*
 * Media cleaner screen: each of the four option panels copies its settings into a new
 * MediaCleanerParser, which runs in a MediaCleanerWorker while its progress and messages go to the
 * progress bar and the console. The worker field holds the run state: null means idle, so the
 * shared button starts a run, and otherwise it cancels the running one. done() restores the start
 * icon and clears the field for the next click. Only the origin, destination and replacement
 * panels load and save preferences.
 */
package be.cyritec.swing.file.mediacleaner;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.mediacleaner.controls.IMediaCleanerPanel;
import be.cyritec.swing.file.mediacleaner.controls.MediaCleanerConsolePanel;
import be.cyritec.swing.file.mediacleaner.controls.MediaCleanerDestinationPanel;
import be.cyritec.swing.file.mediacleaner.controls.MediaCleanerOriginePanel;
import be.cyritec.swing.file.mediacleaner.controls.MediaCleanerReplacementFilePanel;
import be.cyritec.swing.file.mediacleaner.controls.MediaCleanerSeasonsCreatorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Media cleaner: the origin, destination, seasons and replacement file panels on the left, the
 * console on the right. The start button of the destination panel runs MediaCleanerParser with
 * the options of every panel, and cancels it while it runs.
 */
public class MediaCleanerOptionsPanel extends JPanel implements IRememberPreferences
{
	private static final long serialVersionUID = -2785326615079547384L;
	private MediaCleanerOriginePanel originePanel;
	private MediaCleanerDestinationPanel destinationPanel;
	private MediaCleanerSeasonsCreatorPanel seasonsCreatorPanel;
	private MediaCleanerReplacementFilePanel replacementFilePanel;
	private MediaCleanerConsolePanel consolePanel;
	private JButton startStopButton;
	private JProgressBar progressBar;
	/**
	 * Not null only while a run is in progress; cleared in done().
	 */
	private MediaCleanerWorker worker;

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		MediaCleanerOptionsPanel panel = new MediaCleanerOptionsPanel();
		// Preferences are loaded before the frame is shown.
		panel.loadPreferences();
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public MediaCleanerOptionsPanel()
	{
		super(new BorderLayout());
		// Created first, because the destination panel takes this button in its constructor.
		startStopButton = new JButton(BrolImageUtils.getIcon(BrolImagesCore.START));
		startStopButton.setToolTipText("Démarrer / Arrêter");
		originePanel = new MediaCleanerOriginePanel();
		destinationPanel = new MediaCleanerDestinationPanel(startStopButton);
		seasonsCreatorPanel = new MediaCleanerSeasonsCreatorPanel();
		replacementFilePanel = new MediaCleanerReplacementFilePanel();
		consolePanel = new MediaCleanerConsolePanel();
		// The replacement panel writes to the same console as the worker.
		replacementFilePanel.setConsolePanel(consolePanel);
		// A 0 to 100 percentage bar; larger values are capped in process.
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		optionsPanel.add(originePanel);
		optionsPanel.add(destinationPanel);
		optionsPanel.add(seasonsCreatorPanel);
		optionsPanel.add(replacementFilePanel);
		this.add(new JScrollPane(optionsPanel), BorderLayout.WEST);
		this.add(consolePanel, BorderLayout.CENTER);
		this.add(progressBar, BorderLayout.SOUTH);

		startStopButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Chooses between start and cancel by the worker field only.
				if (worker == null)
				{
					startProcess();
				}
				else
				{
					// Cancelling leads to done(), which prints the end line without a count and
					// resets the button.
					worker.cancel(true);
				}
			}
		});
	}

	/**
	 * Copies the options of the four option panels into a new parser and runs it.
	 */
	public void startProcess()
	{
		MediaCleanerParser<Integer> parser = new MediaCleanerParser<Integer>();
		// Every panel adds its options to the same parser, in this order.
		for (IMediaCleanerPanel panel : new IMediaCleanerPanel[] { originePanel, destinationPanel, seasonsCreatorPanel, replacementFilePanel })
		{
			panel.setCleanerParserOptions(parser);
		}
		// Without auto clean, the new output is appended after the previous run.
		if (consolePanel.isAutoClean())
		{
			consolePanel.clearText();
		}
		startStopButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.STOP));
		progressBar.setValue(0);
		// A new worker is built for each run, because a SwingWorker runs only once.
		worker = new MediaCleanerWorker(parser);
		worker.execute();
	}

	@Override
	public void loadPreferences()
	{
		originePanel.loadPreferences();
		destinationPanel.loadPreferences();
		replacementFilePanel.loadPreferences();
	}

	@Override
	public void savePreferences()
	{
		originePanel.savePreferences();
		destinationPanel.savePreferences();
		replacementFilePanel.savePreferences();
	}

	public class MediaCleanerWorker extends AbstractBrolWorker<Integer>
	{
		private final MediaCleanerParser<Integer> parser;

		public MediaCleanerWorker(MediaCleanerParser<Integer> parser)
		{
			this.parser = parser;
		}

		@Override
		protected Integer doInBackground()
		{
			return parser.parse(this);
		}

		@Override
		protected void process(List<ProgressResult> chunks)
		{
			for (ProgressResult result : chunks)
			{
				// A negative value carries no progress and the bar keeps its last value; a value
				// of 130 is shown as 100.
				if (result.getInfoPg() >= 0)
				{
					progressBar.setValue(Math.min(result.getInfoPg(), 100));
				}
				// Each result is printed with the current bar value, negative ones included.
				consolePanel.print(result, progressBar.getValue());
			}
		}

		@Override
		protected void done()
		{
			String end = "Traitement terminé.";
			try
			{
				// The count from get() is added only when the run ended without cancel.
				if (!isCancelled())
				{
					end += " " + get() + " élément(s) traité(s).";
				}
			}
			catch (Exception e)
			{
				// An exception from get() replaces the whole end message with the interrupted text
				// and the exception message.
				end = "Traitement interrompu : " + e.getMessage();
			}
			consolePanel.print(end, EProgressInfo.CURRENT_INFO_IMPORTANT);
			startStopButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.START));
			// Cleared last, so the next click starts a new run.
			worker = null;
		}
	}
}
