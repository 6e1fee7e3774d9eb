/*
 * Runs a Runtastic2GpxParser over a chosen source directory, with a chosen destination directory
 * as its output root, and lists what it reports in a results table. A start action calls
 * startProcess, which checks that the source exists and the destination is a directory before it
 * launches a Runtastic2GPXWorker. The worker configures the shared parser and runs it in the
 * background, passing itself so the parser can report ProgressResult chunks. Those chunks reach
 * process, which updates the progress bar, the info label, the main status bar and the table
 * model. When the worker ends, done resets the start state and prints any errors the parser
 * collected.
 */
package be.cyritec.swing.tools.gps.control;

import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.model.tools.gps.Runtastic2GpxParser;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.PhotoActionsFactory;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.action.RunnablePanelPauseAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.BrowseDirectoryPanel;
import be.cyritec.swing.component.table.TableConfiguration;
import be.cyritec.swing.component.table.renderer.SearchMediaRenderer;
import be.cyritec.swing.tools.gps.Runtastic2GpxTableModel;
import be.cyritec.swing.utils.IRunnablePanel;
import be.cyritec.swing.utils.IRunnablePauseablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

public class Runtastic2GpxPanel extends JPanel implements IRunnablePanel, IRunnablePauseablePanel, IRememberPreferences, ILocalized
   {
   private static final long serialVersionUID = 5690690567223809573L;
   private JXTable resultsTable;
   private JScrollPane resultsScrollPane;

   private Runtastic2GpxTableModel tableModel;
   /**
    * Key under which TableConfiguration loads the results table's saved column setup.
    */
   public static final String RESULTS_TABLE_NAME = "TransferResultsTable";
   private JPanel processStatePanel;
   private JLabel progressinfoLabel;
   private JButton startButton;
   private JPanel conversionPanel;
   private JProgressBar workerProgressBar;
   private JLabel origineLabel;
   private BrowseDirectoryPanel origineBrowseDirectoryPanel;
   private JLabel destinationLabel;
   private JTabbedPane mainTabbedPane;
   private JButton pauseButton;
   private BrowseDirectoryPanel destinationDirectoryPanel;
   private RunnablePanelAction action;
   /**
    * Null until the first start; each accepted start replaces it with a new worker, because a
    * SwingWorker runs only once.
    */
   private Runtastic2GPXWorker runtastic2GpxWorker;
   /**
    * One parser instance is reused by every worker, so its start path, destination and error map
    * come from the most recent run.
    */
   private Runtastic2GpxParser runtastic2GpxParser;
   private String invalidDirStr;
   private String invalidSearchStr;

   private ResourceBundle lRB;
   private RunnablePanelPauseAction pauseAction;
   /**
    * Base name of the ResourceBundle read in setLanguage for the error popup texts.
    */
   public static final String LANGUAGE_KEY = "be.cyritec.language.finder.searchMediaPanel";

   public Runtastic2GpxPanel()
      {
      this(null);
      }

   public Runtastic2GpxPanel(RunnablePanelAction action)
      {
      if (action == null)
         {
         // Without a caller-supplied action, the factory's Runtastic2Gpx action is used, so the
         // no-argument constructor and main still get a working start button.
         action = PhotoActionsFactory.getRuntastic2GpxAction();
         }
      this.action = action;
      this.action.setPanel(this);
      // Order matters: initData creates the table model that initGUI attaches to the results
      // table, and customizeGUI, initListeners and setLanguage all use components that initGUI
      // creates.
      initData();
      initGUI();
      customizeGUI();
      initListeners();
      setLanguage();
      }

   private void initListeners()
      {
      // An empty anonymous subclass is used as the pause action; bound to this panel, it is shared
      // with the start action and the pause button.
      pauseAction = new RunnablePanelPauseAction()
         {
         };
      pauseAction.setPanel(this);
      this.startButton.setAction(action);
      this.action.setPauseAction(pauseAction);
      this.pauseButton.setAction(pauseAction);
      }

   private void customizeGUI()
      {
      ShowPanelController.getIMainFrame().getFrame().addWindowListener(PhotoActionsFactory.getWindowAdapter());
      this.origineBrowseDirectoryPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      this.destinationDirectoryPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // Separate preference keys let the source and destination panels remember their last
      // directories independently.
      this.origineBrowseDirectoryPanel.setPreferencesKey("runtasticgpx-origin-key");
      this.destinationDirectoryPanel.setPreferencesKey("runtasticgpx-destination-key");
      // The progress bar and info label stay hidden until a run starts.
      this.displayProgressGB(false);
      }
   private void setProgressBarIndeterminate(boolean indeterminate)
      {
      workerProgressBar.setIndeterminate(indeterminate);
      // The percentage text is painted only in determinate mode, because a marquee bar has no
      // value to show.
      workerProgressBar.setStringPainted(!indeterminate);
      }
   private void displayProgressGB(boolean display)
      {
      // Clearing the text and resetting the value to 0 on every show or hide means each new run
      // starts from an empty bar.
      progressinfoLabel.setText("");
      workerProgressBar.setValue(0);
      workerProgressBar.setVisible(display);
      progressinfoLabel.setVisible(display);
      }
   private void initData()
      {
      tableModel = new Runtastic2GpxTableModel();
      runtastic2GpxParser = new Runtastic2GpxParser();
      }
   @Override
   public void setLanguage()
      {
      try
         {
         lRB = ResourceBundle.getBundle(LANGUAGE_KEY);
         invalidSearchStr = lRB.getString("popup.invalidSearch");
         invalidDirStr = lRB.getString("popup.invalidDir");
         origineLabel.setText("Source");
         destinationLabel.setText("Destination");
         startButton.setText("Démarrer");
         // These titles replace the labels set in initGUI: tab 0 is the directories tab and tab 1
         // the results tab.
         mainTabbedPane.setTitleAt(0, "Config");
         mainTabbedPane.setTitleAt(1, "Résultats");
         action.setLanguage();
         }
      catch (Exception e)
         {
         // A missing bundle or key is only printed, so texts set after the failing call stay at
         // their initGUI values.
         e.printStackTrace();
         }

      }
   @Override
   public void loadPreferences()
      {
      this.origineBrowseDirectoryPanel.loadPreferences();
      this.destinationDirectoryPanel.loadPreferences();
      }
   @Override
   public void savePreferences()
      {
      if (runtastic2GpxWorker != null)
         {
         // Any running worker is cancelled before the directories are stored, so no background run
         // outlives the save.
         runtastic2GpxWorker.cancel(true);
         }
      this.origineBrowseDirectoryPanel.savePreferences();
      this.destinationDirectoryPanel.savePreferences();
      }
   @Override
   public void togglePause()
      {
      if (runtastic2GpxWorker != null)
         {
         runtastic2GpxWorker.togglePause();
         // The bar is disabled while the worker is paused and enabled again once it resumes.
         workerProgressBar.setEnabled(!runtastic2GpxWorker.isPaused());
         }
      }
   @Override
   public void startProcess(boolean forceStart)
      {
      action.setStarted(true);
      // Rows from the previous run are cleared before anything is validated or started.
      tableModel.clear();
      String filePath = origineBrowseDirectoryPanel.getPath();
      if (filePath == "")
         {
         }
      else
         {
         File file = new File(filePath);
         if (file.exists())
            {
            // A forced start cancels the worker still running before a new one replaces it; a
            // normal start leaves an existing worker untouched.
            if (forceStart && (this.runtastic2GpxWorker != null))
               {
               runtastic2GpxWorker.cancel(true);
               }
            File destinationRoot = new File(destinationDirectoryPanel.getPath());
            // For example, an existing source with a destination that is a plain file or does not
            // exist shows the error dialog, and stopProcess then resets the action's started flag
            // set above.
            if (!destinationRoot.isDirectory())
               {
               JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + destinationDirectoryPanel.getPath() + " devrait être un répertoire", invalidSearchStr, JOptionPane.ERROR_MESSAGE);
               stopProcess();
               }
            else
               {
               displayProgressGB(true);
               // The results tab is brought to the front so rows can be watched as they are added.
               mainTabbedPane.setSelectedComponent(resultsScrollPane);
               runtastic2GpxWorker = new Runtastic2GPXWorker();
               runtastic2GpxWorker.execute();
               }
            }
         else
            {
            JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + filePath, invalidSearchStr, JOptionPane.ERROR_MESSAGE);
            stopProcess();
            }
         }
      }
   @Override
   public void stopProcess()
      {
      if (runtastic2GpxWorker != null)
         {
         runtastic2GpxWorker.cancel(true);
         }
      action.setStarted(false);
      displayProgressGB(false);
      }
   @Override
   public void toggleStartStopProcess()
      {
      // The action's started flag decides the direction: when not started, a normal start without
      // forcing; otherwise a stop.
      if (!action.isStarted())
         {
         startProcess(false);
         }
      else
         {
         stopProcess();
         }
      }

   /**
    * Background job that drives the shared parser; it is created fresh for each run and reports
    * back through process and done.
    */
   public class Runtastic2GPXWorker extends AbstractBrolWorker<Long>
      {
      public Runtastic2GPXWorker()
         {
         super();
         }
      @Override
      public void togglePause()
         {
         // Pausing has to reach both the worker and the parser, because the parser does the actual
         // work inside parse.
         super.togglePause();
         if (runtastic2GpxParser != null)
            {
            runtastic2GpxParser.togglePause();
            }
         }
      @Override
      protected Long doInBackground() throws Exception
         {
         System.out.println("TransfertPhotosPanel.TransfertPhotosWorker.doInBackground()");
         setProgressBarIndeterminate(false);
         progressinfoLabel.setText("Paramétrage du transfert");
         runtastic2GpxParser.setStartPath(origineBrowseDirectoryPanel.getPath());
         runtastic2GpxParser.setDestinationRoot(new File(destinationDirectoryPanel.getPath()));
         // The worker passes itself so the parser can report progress through it; parse returns
         // only when the whole source has been processed.
         runtastic2GpxParser.parse(this);
         reportProgress(5);
         // The parser's maximum progress value becomes the worker's result.
         return runtastic2GpxParser.getProgressMax();
         }
      @Override
      protected void process(java.util.List<ProgressResult> chunks)
         {
         super.process(chunks);
         for (ProgressResult result : chunks)
            {
            // Once cancelled, the remaining chunks in this batch are dropped, so no more rows or
            // messages appear after a stop.
            if (isCancelled())
               {
               break;
               }
            // The info code picks the action: CURRENT_INFO only sets text, the two style codes
            // switch the bar mode, and any other code is treated as a progress value.
            EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
            String infoStr = null;
            switch (infoPrg)
               {
               case CURRENT_INFO:
                  infoStr = result.getInfoStr();
                  if (infoStr != null && !infoStr.isEmpty())
                     {
                     progressinfoLabel.setText(infoStr);
                     // Current-info messages also go to the main frame's status bar; plain
                     // progress texts in the default branch only update the label.
                     ShowPanelController.getIMainFrame().getStatusBar().addMessage(infoStr);
                     }
                  break;
               case PROGRESSBARSTYLE_MARQUEE:
                  setProgressBarIndeterminate(true);
                  break;
               case PROGRESSBARSTYLE_BLOCK:
                  setProgressBarIndeterminate(false);
                  break;
               default:
                  int progressvalue = result.getInfoPg();
                  // Negative values and indeterminate mode leave the bar unchanged; a chunk with
                  // code 40 and a determinate bar sets the value to 40.
                  if (progressvalue > -1 && !workerProgressBar.isIndeterminate())
                     {
                     workerProgressBar.setValue(progressvalue);
                     }
                  infoStr = result.getInfoStr();
                  if (infoStr != null && !infoStr.isEmpty())
                     {
                     progressinfoLabel.setText(infoStr);
                     }
                  Object[] results = result.getData();
                  if (results != null)
                     {
                     // The data array becomes a new table row, so its order must match the model's
                     // four columns.
                     tableModel.addRow(results);
                     }
                  break;
               }
            }
         }
      @Override
      protected void done()
         {
         super.done();
         // done runs after a normal finish and after cancellation, so the start state and progress
         // display are reset in both cases.
         action.setStarted(false);
         displayProgressGB(false);
         // gestion des erreurs
         Map<File, Exception> errors = runtastic2GpxParser.getErrors();
         // Errors are only printed to the error stream, one line per file with its name and the
         // exception message.
         if (!errors.isEmpty())
            {
            System.err.println(String.format("%s erreurs", errors.size()));
            for (Entry<File, Exception> entry : errors.entrySet())
               {
               System.err.println(String.format("   - %s : %s", entry.getKey().getName(), entry.getValue().getMessage()));
               }
            }
         }
      }
   private JScrollPane getResultsScrollPane()
      {
      // Built once and reused: the table model must already exist, since it is attached here
      // before the saved table configuration is loaded.
      if (resultsScrollPane == null)
         {
         resultsScrollPane = new JScrollPane();
         resultsScrollPane.setPreferredSize(new java.awt.Dimension(355, 500));
         resultsTable = new JXTable();
         resultsTable.setModel(tableModel);
         resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         resultsScrollPane.setViewportView(resultsTable);
         resultsScrollPane.setAutoscrolls(true);
         TableConfiguration.loadTableConfiguration(resultsTable, RESULTS_TABLE_NAME);
         // One renderer handles every column whose class falls back to Object.
         resultsTable.setDefaultRenderer(Object.class, new SearchMediaRenderer());
         resultsTable.setOpaque(false);
         }
      return resultsScrollPane;
      }

   private void initGUI()
      {
      try
         {
         BorderLayout thisLayout = new BorderLayout();
         this.setLayout(thisLayout);
         this.setPreferredSize(new java.awt.Dimension(1095, 551));
            {
            mainTabbedPane = new JTabbedPane();
            this.add(mainTabbedPane, BorderLayout.CENTER);
            mainTabbedPane.setPreferredSize(new java.awt.Dimension(765, 437));
               {
               conversionPanel = new JPanel();
               mainTabbedPane.addTab("Répertoires", null, conversionPanel, null);
               AnchorLayout conversionPanelLayout = new AnchorLayout();
               conversionPanel.setLayout(conversionPanelLayout);
               conversionPanel.setPreferredSize(new java.awt.Dimension(413, 200));
               conversionPanel.setSize(413, 200);
               conversionPanel.setVisible(false);
                  {
                  origineLabel = new JLabel();
                  conversionPanel.add(origineLabel, new AnchorConstraint(30, 149, 192, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                  origineLabel.setPreferredSize(new java.awt.Dimension(101, 29));
                  }
                  {
                  origineBrowseDirectoryPanel = new BrowseDirectoryPanel();
                  conversionPanel.add(origineBrowseDirectoryPanel, new AnchorConstraint(30, 984, 300, 126, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                  origineBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(622, 29));
                  }
                  {
                  destinationLabel = new JLabel();
                  conversionPanel.add(destinationLabel, new AnchorConstraint(72, 149, 392, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                  destinationLabel.setPreferredSize(new java.awt.Dimension(101, 29));
                  }
                  {
                  destinationDirectoryPanel = new BrowseDirectoryPanel();
                  conversionPanel.add(destinationDirectoryPanel, new AnchorConstraint(72, 982, 497, 125, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                  destinationDirectoryPanel.setPreferredSize(new java.awt.Dimension(621, 29));
                  }
               }
            // The results tab holds the scroll pane itself, which startProcess later selects by
            // component.
            mainTabbedPane.addTab("Résultats", null, getResultsScrollPane(), null);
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
         }
      catch (Exception e)
         {
         e.printStackTrace();
         }
      }
   /**
    * Displays this JPanel inside a new JFrame.
    */
   public static void main(String[] args)
      {
      // Standalone window around the panel, built with the default action because no action is
      // passed.
      JFrame frame = new JFrame();
      frame.getContentPane().add(new Runtastic2GpxPanel());
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.pack();
      frame.setVisible(true);
      }

   }
