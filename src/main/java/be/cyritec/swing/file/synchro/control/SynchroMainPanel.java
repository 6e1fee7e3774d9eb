/*
 * Shows a panel that compares a source and a target directory, each chosen in its own
 * RefreshSynchroPanel, and lists results in a sortable JXTable whose SynchroTableModel is built
 * from both sub-panels' parsers. A run first checks that both paths exist. It then clears the
 * table, creates one SynchroUpdaterWorker shared by both sub-panels, executes it and starts the
 * sub-panels. The action's started flag drives toggling between start and stop. The progress bar
 * and a results-count label show the state of the run.
 */
package be.cyritec.swing.file.synchro.control;

import be.cyritec.model.file.parser.RefreshSynchroParser;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.thread.SynchroUpdaterWorker;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.component.treetable.renderer.SynchroRenderer;
import be.cyritec.swing.file.synchro.utils.SynchroTableModel;
import be.cyritec.swing.utils.IProcessablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

public class SynchroMainPanel extends JPanel implements IProcessablePanel,
		IRememberPreferences, ILocalized {

	/**
	 * Passed with the table to JXTableDecorator.setStyleAndEditors when the table is styled.
	 */
	private static final String SYNCHRO_TABLE_NAME = "SynchroResultsTable";

	private RefreshSynchroPanel targetRefreshSynchroPanel;
	private JLabel progressLabel;
	private JProgressBar mainProgressBar;
	private RefreshSynchroPanel sourceRefreshSynchroPanel;
	private JScrollPane resultsScrollPane;
	public JXTable resultsTable;
	/**
	 * Assigned once in customizeTable; preProcess and the sorter both depend on this instance.
	 */
	public SynchroTableModel tableModel;
	private RunnablePanelAction startStopSynchroRefreshAction;
	private SynchroUpdaterWorker updaterWorker;
	private BrolTableMouseAdapter resultsTableMouseAdapter;
	/**
	 * Wraps tableModel, so setFilter changes only which rows the view shows, not the model's rows.
	 */
	private TableRowSorter<SynchroTableModel> sorter;

	public SynchroMainPanel() {
		this(null);
	}

	/**
	 * A null action is replaced by a new RunnablePanelAction. initGUI must run before
	 * customizeGUI, because customizeTable reads the sub-panels' parsers and the table that
	 * initGUI creates; setLanguage runs last for the same reason.
	 */
	public SynchroMainPanel(RunnablePanelAction searchAction) {
		super();
		if (searchAction == null)
			searchAction = new RunnablePanelAction();
		startStopSynchroRefreshAction = searchAction;
		startStopSynchroRefreshAction.setPanel(this);
		initData();
		initGUI();
		customizeGUI();
		setLanguage();
	}

	private void initData() {
	}

	/**
	 * Hides the label and bar until a run and resets the bar to a determinate 0.
	 */
	private void customizeGUI() {
		resultsTable.setVisible(false);
		customizeTable();
		progressLabel.setVisible(false);
		mainProgressBar.setVisible(false);
		mainProgressBar.setIndeterminate(false);
		mainProgressBar.setValue(0);
		// The returned mouse adapter is kept so addSpecialResultsFeaturesMenu can add menu entries
		// later; it starts with an empty JMenu.
		resultsTableMouseAdapter = JXTableDecorator.setStyleAndEditors(
				resultsTable, SYNCHRO_TABLE_NAME, new JMenu(),
				"Synchro results");
		resultsTable.setDefaultRenderer(Object.class, new SynchroRenderer());
		resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Puts the table into the scroll pane here, not in initGUI, and installs a sorter on the same
	 * model.
	 */
	private void customizeTable() {
		tableModel = new SynchroTableModel(sourceRefreshSynchroPanel.getParser(),
				targetRefreshSynchroPanel.getParser());
		resultsTable.setModel(tableModel);
		resultsScrollPane.setViewportView(resultsTable);
		resultsScrollPane.setAutoscrolls(true);
		resultsTable.setHorizontalScrollEnabled(true);
		sorter = new TableRowSorter<SynchroTableModel>(tableModel);
		resultsTable.setRowSorter(sorter);
	}

	/**
	 * The count is read from the table, and with a sorter installed JTable reports view rows: 10
	 * model rows with a filter keeping 3 give "3 results".
	 */
	public void setFilter(RowFilter filter) {
		sorter.setRowFilter(filter);
		showResultsText();
	}

	public void addSpecialResultsFeaturesMenu(JMenu menu) {
		resultsTableMouseAdapter.addMenuComponents(menu);
	}

	public RefreshSynchroParser getSourceParser() {
		return sourceRefreshSynchroPanel.getParser();
	}

	public RefreshSynchroParser getTargetParser() {
		return targetRefreshSynchroPanel.getParser();
	}

	/**
	 * Only values 0 to 100 are applied; -1 or 101 leave the bar unchanged.
	 */
	@Override
	public void setProgress(int progress, String info) {
		if ((progress > -1) && (progress < 101))
			mainProgressBar.setValue(progress);
	}

	@Override
	public int getProgress() {
		return mainProgressBar.getValue();
	}

	@Override
	public void preProcess() {
		// Empties both the rows and the model's key index, so contains starts fresh for the run.
		tableModel.clear();
		progressLabel.setVisible(false);
	}

	@Override
	public void postProcess() {
		displayProgressGB(false);
		startStopSynchroRefreshAction.setStarted(false);
		resultsTable.packAll();
		showResultsText();
	}

	private void showResultsText() {
		progressLabel.setText(String.format("%d results", resultsTable
				.getRowCount()));
		progressLabel.setVisible(true);
	}

	@Override
	public void loadPreferences() {
		sourceRefreshSynchroPanel.loadPreferences();
		targetRefreshSynchroPanel.loadPreferences();
	}

	@Override
	public void savePreferences() {
		// Cancels any running worker with interruption before the sub-panels save their own
		// preferences.
		if (updaterWorker != null)
			updaterWorker.cancel(true);
		sourceRefreshSynchroPanel.savePreferences();
		targetRefreshSynchroPanel.savePreferences();
	}

	@Override
	public void setLanguage() {
		sourceRefreshSynchroPanel.setLanguage();
		targetRefreshSynchroPanel.setLanguage();
	}

	@Override
	public void startProcess(boolean forceStart) {
		// If either path is missing, nothing is cleared or started and the started flag stays
		// false.
		if (this.checkStartPath()) {
			// Each run gets a new worker. It is handed to both sub-panels before it executes and
			// before they start, so they never see the previous run's worker.
			// Each run starts from an empty table.
			preProcess();
			updaterWorker = new SynchroUpdaterWorker(this);
			sourceRefreshSynchroPanel.setWorker(updaterWorker);
			targetRefreshSynchroPanel.setWorker(updaterWorker);
			displayProgressGB(true);
			startStopSynchroRefreshAction.setStarted(true);
			updaterWorker.execute();
			sourceRefreshSynchroPanel.startProcess(forceStart);
			targetRefreshSynchroPanel.startProcess(forceStart);
		}
	}

	/**
	 * Collects every missing path into one comma-separated string and, if any is missing, shows
	 * one error dialog using the target panel's localised texts. Any exception returns false
	 * without a dialog.
	 */
	private boolean checkStartPath() {
		String invalidPath = null;
		try {
			File sourceStartFile = new File(sourceRefreshSynchroPanel.browseDirectoryPanel.getPath());
			File targetStartFile = new File(targetRefreshSynchroPanel.browseDirectoryPanel.getPath());
			if (!sourceStartFile.exists()) {
				invalidPath = sourceRefreshSynchroPanel.browseDirectoryPanel.getPath();
			}
			if (!targetStartFile.exists()) {
				// When both are missing the source path comes first: "srcPath, tgtPath".
				if (invalidPath != null)
					invalidPath += ", ";
				else
					invalidPath = "";
				invalidPath += targetRefreshSynchroPanel.browseDirectoryPanel.getPath();
			}
			if (invalidPath == null) {
				return true;
			}
			JOptionPane.showMessageDialog(this, 
					targetRefreshSynchroPanel.getLocalisedStr("popup.invalidDir")+" :\n"+invalidPath,
					targetRefreshSynchroPanel.getLocalisedStr("popup.invalidSearch"), 
					JOptionPane.ERROR_MESSAGE);

		} catch (java.lang.Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public void stopProcess() {
		// Sub-panels stop first. Before any run updaterWorker is null, so only the flag and the
		// bar are reset.
		sourceRefreshSynchroPanel.stopProcess();
		targetRefreshSynchroPanel.stopProcess();
		if (updaterWorker != null) {
			updaterWorker.cancel(true);
		}
		startStopSynchroRefreshAction.setStarted(false);
		displayProgressGB(false);
	}

	@Override
	public void toggleStartStopProcess() {
		// The action's flag is the only state consulted, so start and stop alternate with it.
		if (!startStopSynchroRefreshAction.isStarted()) {
			startProcess(false);
		} else {
			stopProcess();
		}
	}

	public void displayProgressGB(boolean display) {
		// Showing the bar always restarts it from 0; hiding leaves its value.
		if (display)
			mainProgressBar.setValue(0);
		mainProgressBar.setVisible(display);
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new java.awt.Dimension(1146, 841));
			progressLabel = new JLabel();
			// The label and the bar are given nearly the same anchored area.
			this.add(progressLabel, new AnchorConstraint(121, 13, 153, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			progressLabel.setPreferredSize(new java.awt.Dimension(1123, 15));
			mainProgressBar = new JProgressBar();
			this.add(mainProgressBar, new AnchorConstraint(121, 13, 162, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			mainProgressBar.setPreferredSize(new java.awt.Dimension(1123, 15));
			{
				sourceRefreshSynchroPanel = new RefreshSynchroPanel("refreshSourceSynchro");
				this.add(sourceRefreshSynchroPanel, new AnchorConstraint(6, 490, 190, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				sourceRefreshSynchroPanel.setPreferredSize(new java.awt.Dimension(552, 110));
				sourceRefreshSynchroPanel.setBorder(BorderFactory.createTitledBorder("Source directory"));
			}
			{
				targetRefreshSynchroPanel = new RefreshSynchroPanel("refreshTargetSynchro");
				this.add(targetRefreshSynchroPanel, new AnchorConstraint(5, 12, 137, 509, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				targetRefreshSynchroPanel.setPreferredSize(new java.awt.Dimension(551, 110));
				targetRefreshSynchroPanel.setBorder(BorderFactory.createTitledBorder("Target directory"));
				targetRefreshSynchroPanel.setName("targetRefreshSynchroPanel");
			}
			{
				resultsScrollPane = new JScrollPane();
				this.add(resultsScrollPane, new AnchorConstraint(144, 12, 12, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				{
					// Not added to the scroll pane here; customizeTable does that after setting
					// the model.
					resultsTable = new JXTable();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the panel alone in a frame with the default action.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SynchroMainPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
