package be.cyritec.swing.file.synchro.control;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.file.parser.RefreshSynchroParser;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.component.BrowseDirectoryPanel;
import be.cyritec.swing.utils.IRunnablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.commons.logging.LogFactory;

/**
 * <P>
 * <B>Description : </B>Parse the folder searching for files and
 * folders.
 * </P>
 * 
 */
public class RefreshSynchroPanel extends JPanel implements IRunnablePanel,
		IRememberPreferences, ILocalized {
	
	/**
	 * The search cannot be started.
	 */
	public static final String	INVALID_SEARCH_STR_KEY	= "popup.invalidSearch";
	/**
	 * The start directory does not exist.
	 */
	public static final String	INVALID_DIR_STR_KEY		= "popup.invalidDir";
	
	/**
	 * When false, the parser does not count the total beforehand, so the bar runs indeterminate
	 * and paints no percentage.
	 */
	private static final boolean PRE_CALC = false;
	
	/**
	 * Popup text : Warning that the directory to search cannot be start because
	 * not valid.
	 */
	private String					invalidSearchStr;
	/**
	 * Popup text : Warning that the directory to search is not valid.
	 */
	private String					invalidDirStr;
	/**
	 * Part of the text of the label when the parse is not completed.
	 */
	private String					unCompleteSearchSizeStr;
	/**
	 * Part of the text of the label when the parse is completed.
	 */
	private String					completeSearchSizeStr;
	/**
	 * Directory label showing the progression of the parse.
	 */
	private JLabel					currentDirLabel;
	/**
	 * Progress bar of the process.
	 */
	private JProgressBar			progressBar;
	/**
	 * The starting directory panel.
	 */
	public BrowseDirectoryPanel		browseDirectoryPanel;
	
	private RunnablePanelAction				startStopSynchroRefreshAction;
	private ResourceBundle			lRB;
	private RefreshSynchroParser	parser;
	/**
	 * The worker used to spread the tree of directory/files in background to not
	 * block the GUI. This worker will publish the current file/directory
	 * parsed.
	 * 
	 */
	private RefreshSynchroPanelWorker			updaterWorker;
	/**
	 * The worker to which the progress of the parse is reported.
	 */
	private AbstractBrolWorker<Long>	parentWorker;
	
	/**
	 * Constructor.
	 */
	@SuppressWarnings("unused")
	private RefreshSynchroPanel() {
		// Used by the local main method. The null name falls back to the default name.
		this(null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name
	 *            : the name of the panel used to name all the internal
	 *            components.
	 */
	public RefreshSynchroPanel(String name) {
		this(null, name);
	}
	
	public RefreshSynchroPanel(RunnablePanelAction searchAction, String name) {
		// The name also prefixes the preferences key for the start directory, so two panels with
		// the same name share a saved path.
		this.setName(name==null ? "refreshSynchroPanel" : name);
		
		// If no action is given, a new one is created. In both cases it is pointed at this panel.
		this.startStopSynchroRefreshAction = searchAction==null ? new RunnablePanelAction() : searchAction;
		this.startStopSynchroRefreshAction.setPanel(this);
		
		// Order matters: customizeGUI uses the progress bar and the directory panel that initGUI
		// creates.
		initData();
		initGUI();
		customizeGUI();
		setLanguage();
	}
	
	/**
	 * This outer worker is optional. When set, it receives every positive progress value that has
	 * data, plus a final DONE report.
	 */
	public void setWorker(AbstractBrolWorker<Long> worker) {
		this.parentWorker = worker;
	}
	
	private void initData() {
	}
	
	public void setParser(RefreshSynchroParser parser) {
		this.parser = parser;
	}
	
	public RefreshSynchroParser getParser() {
		// A missing parser is created once, named after the panel, and a warning is logged. Later
		// calls reuse that parser.
		if ( parser == null ) {
			parser = new RefreshSynchroParser(this.getName());
			LogFactory.getLog(this.getClass()).warn(String.format("This %s instance was built without a parser... default parser is used", this.getClass().getSimpleName()));
		}
		
		return parser;
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Set the progress bar indeterminate.
	 * </P>
	 */
	private void customizeGUI() {
		progressBar.setIndeterminate(true);
		progressBar.setVisible(false);
		
		// For example, a panel named refreshSynchroPanel stores its path under
		// refreshSynchroPanelStartPath.
		this.browseDirectoryPanel.setPreferencesKey(this.getName() + "StartPath");
	}
	
	public String getLocalisedStr(String key) {
		// Unknown keys are printed to stderr and return an empty string, not null.
		switch (key){
			case INVALID_SEARCH_STR_KEY:
				return invalidSearchStr;
			case INVALID_DIR_STR_KEY:
				return invalidDirStr;
			default:
				System.err.println("RefreshSynchroPanel.getLocalisedStr(), invalid key: " + key);
				return "";
		}
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Load the starting directory preferences.
	 * </P>
	 */
	@Override
	public void loadPreferences() {
		this.browseDirectoryPanel.loadPreferences();
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Save the starting directory preferences.
	 * </P>
	 */
	@Override
	public void savePreferences() {
		// Any running parse is cancelled before the start path is saved.
		if ( updaterWorker!=null ) {
			updaterWorker.cancel(true);
		}
		
		this.browseDirectoryPanel.savePreferences();
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Set the language to the file parse panel.
	 * </P>
	 */
	@Override
	public void setLanguage() {
		try {
			// If the bundle or a key is missing, the strings not yet assigned keep their previous
			// values, which are null on the first call.
			lRB = ResourceBundle.getBundle("be.cyritec.language.synchro.synchroMainPanel");
			
			invalidSearchStr = lRB.getString(INVALID_SEARCH_STR_KEY);
			invalidDirStr = lRB.getString(INVALID_DIR_STR_KEY);
			unCompleteSearchSizeStr = lRB.getString("search.result.uncomplete");
			completeSearchSizeStr = lRB.getString("search.result.complete");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Method executed when the process start.
	 * </P>
	 */
	@Override
	public void startProcess(boolean forceStart) {
		String filePath = browseDirectoryPanel.getPath();
		// Makes sure a parser exists before the worker uses the field in the background.
		this.parser = getParser();
		
		// An empty path starts nothing and shows no message.
		if ( !"".equals(filePath) ) {
			File file = new File(filePath);
			if ( file.exists() ) {
				// Only a forced start cancels the current worker before a new one is created.
				if ( forceStart ) {
					if ( updaterWorker!=null ) {
						updaterWorker.cancel(true);
					}
				}
				
				this.parser.setPreCalcProgress(PRE_CALC);
				this.parser.setIncludeSubFolders(true);
				this.parser.setIncludeHiddenFiles(true);
				
				// A worker is executed only once, so each start needs a new instance.
				updaterWorker = new RefreshSynchroPanelWorker();
				this.displayProgressGB(true);
				this.setProgressBarIndeterminate(!PRE_CALC);
				// The action is marked started before execute, so a toggle during the parse
				// reaches stopProcess.
				startStopSynchroRefreshAction.setStarted(true);
				updaterWorker.execute();
			} else {
				JOptionPane.showMessageDialog(this, invalidDirStr + " :\n" + filePath, invalidSearchStr, JOptionPane.ERROR_MESSAGE);
			}
		} else {
			System.out.println("RefreshSynchroPanel.startProcess()");
		}
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Method executed when the process stop.
	 * </P>
	 */
	@Override
	public void stopProcess() {
		if ( updaterWorker!=null ) {
			updaterWorker.cancel(true);
		}
		startStopSynchroRefreshAction.setStarted(false);
		this.displayProgressGB(false);
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Toggle the process start/stop.
	 * </P>
	 */
	@Override
	public void toggleStartStopProcess() {
		// The action's started flag, not the worker's state, decides whether this call starts or
		// stops.
		if ( !startStopSynchroRefreshAction.isStarted() ) {
			startProcess(false);
		} else {
			stopProcess();
		}
		
	}
	
	private void displayProgressGB(boolean display) {
		progressBar.setVisible(display);
	}
	
	private void setProgressBarIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
		// Percentage text is painted only in determinate mode.
		progressBar.setStringPainted(!indeterminate);
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Worker used to parse the files and directories and to
	 * report the progress of the parse.
	 * </P>
	 * 
	 */
	public class RefreshSynchroPanelWorker extends AbstractBrolWorker<Long> {
		/**
		 * Start in background the parse of the folder.
		 * 
		 * @return the progress maximum of the parser.
		 */
		@Override
		protected Long doInBackground() throws Exception {
			String filePath = browseDirectoryPanel.getPath();
			// An empty path skips the parse, but the parser's current progress maximum is still
			// returned.
			if ( !"".equals(filePath) ) {
				parser.setStartPath(filePath);
				parser.parse(this);
			}
			
			return parser.getProgressMax();
		}
		
		/**
		 * Handle the progress chunks published during the parse.
		 */
		@Override
		protected void process(List<ProgressResult> chunks) {
			super.process(chunks);
			
			for (ProgressResult result : chunks) {
				// Chunks still queued after cancellation are dropped.
				if ( isCancelled() ) {
					break;
				}
				
				// The same info value is either a control code or, in the default branch, a
				// progress value.
				switch (EProgressInfo.fromInt(result.getInfoPg())){
					case CURRENT_INFO:
						String infoStr = result.getInfoStr();
						if ( infoStr!=null && !infoStr.isEmpty() ) {
							currentDirLabel.setText(infoStr);
						}
						break;
					case PROGRESSBARSTYLE_BLOCK:
						setProgressBarIndeterminate(false);
						break;
					case PROGRESSBARSTYLE_MARQUEE:
						setProgressBarIndeterminate(true);
						break;
					default:
						final int progressvalue = result.getInfoPg();
						// Zero and negative values are ignored. The bar moves only in determinate
						// mode, but the data is forwarded in either mode.
						if ( progressvalue>0 ) {
							if ( !progressBar.isIndeterminate() ) {
								progressBar.setValue(progressvalue);
							}
							
							final Object[] results = result.getData();
							if ( results!=null && parentWorker!=null ) {
								parentWorker.reportProgress(
										progressvalue,
										results);
							}
						}
						break;
				}
			}
		}
		
		/**
		 * Method called when the parse is finished or cancelled.
		 */
		@Override
		protected void done() {
			super.done();
			// A worker replaced by a newer one leaves the state to that newer worker.
			if ( updaterWorker != this ) {
				return;
			}
			// This runs after both completion and cancellation, so the action and the progress bar
			// are reset either way.
			startStopSynchroRefreshAction.setStarted(false);
			displayProgressGB(false);
			
			String maxStr = UnitUtils.getLengthString(parser.getProgressMax());
			// The label shows the size reached, with the incomplete prefix when the parse was
			// cancelled.
			currentDirLabel.setText( isCancelled() ?
					unCompleteSearchSizeStr + maxStr :
					completeSearchSizeStr + maxStr);
			
			if ( parentWorker != null ) {
				// The outer worker receives DONE with the parser as its only data item.
				parentWorker.reportProgress(EProgressInfo.DONE.getValue(), new Object[]{parser});
			}
		}
		
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Initialise the panel with the default GUI (swing
	 * elements).
	 * </P>
	 */
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(572, 134));
			{
				progressBar = new JProgressBar();
				this.add(progressBar, new AnchorConstraint(63, 11, 105, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				progressBar.setPreferredSize(new java.awt.Dimension(549, 14));
			}
			{
				currentDirLabel = new JLabel();
				this.add(currentDirLabel, new AnchorConstraint(89, 10, 45, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// Placeholder text until a parse reports a directory.
				currentDirLabel.setText("Nothing to parse");
				currentDirLabel.setPreferredSize(new java.awt.Dimension(550, 15));
			}
			{
				browseDirectoryPanel = new BrowseDirectoryPanel();
				this.add(browseDirectoryPanel, new AnchorConstraint(24, 15, 125, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				browseDirectoryPanel.setPreferredSize(new java.awt.Dimension(545, 33));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Main method of the class, allowing running the Synchronize Refresh panel locally.
	 * @param args
	 */
	public static void main(String[] args) {
		// Shows the panel alone in a frame, with the default name and a new action.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new RefreshSynchroPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
