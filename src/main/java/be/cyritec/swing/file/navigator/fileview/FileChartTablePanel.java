/*
 * Counts the items a file parser reports under a folder and shows the counts in a chart table.
 * setFolder takes the parent of the first listed file and restarts a BuildChartWorker. The worker
 * runs startAction's parser in the background, tallies each non-null data object by its string
 * form as progress chunks arrive, and on completion passes the tallies to setData. startAction is
 * shared state: it holds the parser and the started flag read by toggleStartStopProcess, and the
 * first constructor registers this panel with it.
 */
package be.cyritec.swing.file.navigator.fileview;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.component.table.tablechart.ChartTableData;
import be.cyritec.swing.component.table.tablechart.ChartTablePanel;
import be.cyritec.swing.file.action.BuildFileChartAction;
import be.cyritec.swing.utils.IRunnablePanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.pushingpixels.flamingo.api.common.StringValuePair;

public class FileChartTablePanel extends ChartTablePanel implements IFileView, IRunnablePanel
{
  private BuildFileChartAction startAction;
  private File folder;
  /**
   * The worker started most recently; an older worker's done() compares itself with this field and
   * leaves the panel alone.
   */
  private BuildChartWorker worker;

  public FileChartTablePanel(BuildFileChartAction startAction) 
  {
    super();
    this.labelFormat = "{0} {2} ({1} files)";
    this.noDataMessage = "No file found, or parsing has been canceled"; 
    this.startAction = startAction;
    startAction.setPanel(this);
  }

  public FileChartTablePanel(String tableBorderTitle, String tableLabelColumnTitle, String tableValueColumnTitle) 
  {
    super(tableBorderTitle, tableLabelColumnTitle, tableValueColumnTitle);
  }

  @Override
  public void setFile(File file) 
  {
    System.out.println("FileChartTablePanel.setFile() not implemented");
  }

  @Override
  public void setFolder(List<StringValuePair<File>> files) 
  {
    System.out.println("FileChartTablePanel.setFolder()");
    if (files != null && files.size()>=1)
    {
      // Example: a listing whose first file is /a/b/x.txt gives folder /a/b. Listing the same
      // folder again, or a first file with no parent, leaves the folder and any running count
      // unchanged.
      File newFolder = files.get(0).getValue().getParentFile();
      if (newFolder != null && !newFolder.equals(folder))
      {
        folder = newFolder;
        // forced, so the count of the previous folder is cancelled
        startProcess(true);
      }
    }
    
  }

  @Override
  public void startProcess(boolean forceStart) 
  {
    // Shows an error dialog instead of starting when no folder is set or the folder does not
    // exist.
    if (folder == null)
      JOptionPane.showMessageDialog(this, "No directory defined to start search", "Invalid search", JOptionPane.ERROR_MESSAGE);
    else
    {
      String filePath = folder.getPath();
      if (filePath != "")
      {
        if (!folder.exists())
          JOptionPane.showMessageDialog(this, filePath + " does not exists", "Invalid search", JOptionPane.ERROR_MESSAGE);
        else
        {
          // A forced start cancels the previous worker, interrupting it if it is running; an
          // unforced one leaves it running. Either way the field is replaced, so only the new
          // worker updates the panel in done().
          if (forceStart)
            if (worker != null)
              worker.cancel(true);
          worker = new BuildChartWorker();
          setProgressBarVisible(true);
          startAction.setStarted(true);
          worker.execute();
        }
      }
    }
  }

  @Override
  public void stopProcess()
  {
    if (worker != null)
      worker.cancel(true);
    startAction.setStarted(false);
    setProgressBarVisible(false);
  }

  @Override
  public void toggleStartStopProcess()
  {
    // Decided by startAction's started flag, which startProcess sets and stopProcess and the
    // current worker's done() clear.
    if (!startAction.isStarted())
      startProcess(false);
    else
      stopProcess();
  }

  public class BuildChartWorker extends AbstractBrolWorker<Long>
  {
    /**
     * Rows for setData, built from values only in done().
     */
    private ArrayList<ChartTableData> data = new ArrayList<>();
    /**
     * Maps each reported object's string form to the number of times it was seen.
     */
    private Map<String, Integer> values = new HashMap<>();

    @Override
    protected Long doInBackground() throws Exception 
    {
      // Clears both collections and points the parser at the folder before parsing; parse receives
      // this worker, which gets the parser's ProgressResult chunks. Returns the parser's progress
      // maximum read after the parse.
      String filePath = folder.getPath();
      if (filePath != "")
      {
        data.clear();
        values.clear();
        startAction.getParser().setStartPath(filePath);
        startAction.getParser().parse(this);
      }
      return startAction.getParser().getProgressMax();
    }    
    
    @Override
    protected void process(List<ProgressResult> chunks) 
    {
      super.process(chunks);
      for (ProgressResult result : chunks) 
      {
        // Stops reading the pending chunks once cancelled, so a cancelled worker adds no further
        // counts.
        if (isCancelled()) 
          break;

        switch (EProgressInfo.fromInt(result.getInfoPg())) 
        {
          case CURRENT_INFO : String infoStr = result.getInfoStr();
            if (infoStr != null && !infoStr.isEmpty())
              setProgressInfo(result.getInfoPg(), infoStr);
          break;
          case PROGRESSBARSTYLE_BLOCK: setProgressBarIndeterminate(false);
          break;
          case PROGRESSBARSTYLE_MARQUEE: setProgressBarIndeterminate(true);
          break;
          default: // only when progress > 0
            int progressvalue = result.getInfoPg();
            if (progressvalue > 0)
            {
              setProgressInfo(result.getInfoPg(),"");
              Object[] results = result.getData();
              if (results != null)
                for (Object object : results)
                  if (object != null)
                  {
                    int cnt = 0;
                    String key = object.toString();
                    if (values.containsKey(key))
                      cnt = values.get(key);
                    values.put(key, cnt+1);
                  }
            }
          break;
        }
      }
    }    
    
    @Override
    protected void done() 
    {
      super.done();
      // A worker replaced by a newer one leaves the panel state to that one.
      if (worker != this)
        return;
      startAction.setStarted(false);
      setProgressBarVisible(false);
      
      // Formatted only for the console message below.
      String maxStr = UnitUtils.getLengthString(startAction.getParser().getProgressMax());
      System.out.println("FileChartTablePanel.BuildChartWorker.done()" + (isCancelled() ? "canceled after " + maxStr : "complete with " + maxStr));

      // Each map entry becomes one ChartTableData, with the count passed first and the key second.
      // HashMap leaves the row order unspecified. This also runs after a cancel, so partial counts
      // are still shown.
      for (Map.Entry<String, Integer> entry : values.entrySet())
        data.add(new ChartTableData(entry.getValue(), entry.getKey()));
      
      setData(data);
    }

  }

}
