/*
 * Builds the Swing actions, row filters, window listener and main panel of a two-tree file
 * synchronisation screen, and hands them out through static getters. All of them are lazily
 * created fields of one eagerly built singleton. The results panel is created once by
 * getSynchroMainPanel, which also registers the singleton as the selection listener of its results
 * table. Each selection change then pushes the selected model files into the per-file actions
 * built in the constructor. Filter actions restrict the table by the direction in column 0 of each
 * row, and file actions copy, compare or delete a file and its counterpart found through the
 * panel's source and target parsers; labels are refreshed when LanguageHelper reports a locale
 * change.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesSynchro;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.synchro.ESynchroDirection;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.synchro.control.SynchroMainPanel;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.utils.SwingHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.LogFactory;

/**
 * Listens to locale changes, to reload forbiddenActionStr, and to the results table selection, to
 * retarget the file actions.
 */
public class SynchroActionsFactory implements PropertyChangeListener, ListSelectionListener {
	/**
	 * Created on the first getWindowAdapter call and reused, so every window it is added to shares
	 * the same preference load and save behaviour.
	 */
	private WindowAdapter windowAdapter;
	/**
	 * Static rather than an instance field, yet like the others it is built once on first request
	 * and then returned to every caller.
	 */
	private static ShowPanelAction<SynchroMainPanel> showMainPanelAction;
	/**
	 * Stays null until getSynchroMainPanel runs; the window adapter and menu forwarding check it,
	 * while the filter and file actions trigger the build.
	 */
	private SynchroMainPanel synchroMainPanel;
	private RunnablePanelAction startStopSynchroAction;
	
	/**
	 * Holds a menu given before the panel exists, so it can be attached once the panel is built.
	 */
	private JMenu specialResultsFeaturesMenu;
	/**
	 * Built once in the constructor and never replaced; selection changes only update the enabled
	 * state and files of these same objects.
	 */
	private Collection<FileDesktopAction> actions;
	
	private AutoLocalizedAction showIncommingAction;
	private AutoLocalizedAction showOutgoingAction;
	private AutoLocalizedAction showIncommingOutgoingAction;
	private AutoLocalizedAction showConflictsAction;
	
	private AutoLocalizedAction updateAllAction;
	private AutoLocalizedAction commitAllAction;
	
	/**
	 * Filters are created on first use by getFilter and cached per direction on the singleton.
	 */
	private RowFilter<Object, Object> conflictsOnlyFilter;
	private AutoLocalizedAction showAllAction;
	private RowFilter<Object, Object> commitOnlyFilter;
	private RowFilter<Object, Object> updateOnlyFilter;
	
	/**
	 * Message shown when a delete would touch a file outside the chosen root; reloaded on locale
	 * change.
	 */
	private String forbiddenActionStr;
	/**
	 * Eagerly created during class initialisation, so the constructor's call to getActions(null)
	 * runs then; at that point synchroMainPanel is null, so ShowPanelController.getIMainFrame()
	 * must already give a frame.
	 */
	private static SynchroActionsFactory instance = new SynchroActionsFactory();
	
	/**
	 * Card identifiers for this screen; each constant registers itself with LanguageHelper when
	 * the enum is initialised, so its title follows locale changes from then on.
	 */
	public enum ESynchroCards implements IBrolCard, PropertyChangeListener {
		SYNCHRO_HOME("panel.home.title");
		
		private String panelTitle;
		private String languageKey;

		private ESynchroCards(String languageKey) {
	        this.languageKey = languageKey;
	        setLanguage();
	        LanguageHelper.addLanguageHelperObserver(this);
        }
		
		/**
		 * On any lookup failure the title is set to null, which getPanelTitle turns into the
		 * constant name, e.g. SYNCHRO_HOME.
		 */
		private void setLanguage(){
            try {
                ResourceBundle lrb = ResourceBundle.getBundle(LANGUAGE_KEY);
                panelTitle = lrb.getString(languageKey);
            } catch (Exception e) {
                panelTitle = null;
                System.err.println("SynchroActionsFactory.ESynchroCards.setLanguage(), WARNING : " + e.getLocalizedMessage());
            }
        }
		
		@Override
        public String getPanelTitle() {
	        return panelTitle == null ? name() : panelTitle;
        }
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Other property changes are ignored; only a locale change reloads the title.
			if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
	            setLanguage();
            }
		}
		
		@Override
		public boolean isHomePanel() {
			return equals(SYNCHRO_HOME);
		}
	};
	
	/**
	 * Order matters: forbiddenActionStr is loaded and the locale observer registered before the
	 * file actions, whose delete actions show that string, are created.
	 */
	private SynchroActionsFactory(){
		setLanguage();
        LanguageHelper.addLanguageHelperObserver(this);
		actions = getActions(null);
    }

	/**
	 * Returns the cached filter for UPDATE, COMMIT or CONFLICT, creating it on first call; any
	 * other direction yields null. Each filter keeps a row only when the value in its column 0
	 * equals the direction, so a row whose first column holds CONFLICT passes only the conflict
	 * filter.
	 */
	private static RowFilter<Object, Object> getFilter(ESynchroDirection synchro){
		switch (synchro) {
			case UPDATE :
				if(instance.updateOnlyFilter == null){
					instance.updateOnlyFilter = new RowFilter<Object, Object>() {
						@Override
						public boolean include(Entry<? extends Object, ? extends Object> entry) {
							if(entry.getValue(0).equals(ESynchroDirection.UPDATE))
								return true;
							
							return false;
						}
					};
				}
				return instance.updateOnlyFilter;
				
			case COMMIT :
				if(instance.commitOnlyFilter == null){
					instance.commitOnlyFilter = new RowFilter<Object, Object>() {
						@Override
						public boolean include(Entry<? extends Object, ? extends Object> entry) {
							if(entry.getValue(0).equals(ESynchroDirection.COMMIT))
								return true;
							
							return false;
						}
					};
				}
				return instance.commitOnlyFilter;
				
			case CONFLICT :
				if(instance.conflictsOnlyFilter == null) {
					instance.conflictsOnlyFilter = new RowFilter<Object, Object>() {
						@Override
						public boolean include(Entry<? extends Object, ? extends Object> entry) {
							if(entry.getValue(0).equals(ESynchroDirection.CONFLICT))
								return true;
							
							return false;
						}
					};
				}
				return instance.conflictsOnlyFilter;
				
			default :
				break;
		}
		
		return null;
	}
	
	@Override
	protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}
	
	/**
	 * The label comes from the synchro bundle with an English fallback and the icon is set once in
	 * the initialiser; triggering it limits the results table to UPDATE rows. The other show and
	 * bulk actions below follow the same lazy, cached pattern.
	 */
	public static AbstractAction getShowIncommingAction(){
		if(instance.showIncommingAction == null){
			instance.showIncommingAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.UPDATE));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.show.incomming"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Show Incomming");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					getSynchroMainPanel().setFilter(SynchroActionsFactory.getFilter(ESynchroDirection.UPDATE));
				}
			};
		}
		return instance.showIncommingAction;
	}
	
	public static AbstractAction getShowOutgoingAction(){
		if(instance.showOutgoingAction == null){
			instance.showOutgoingAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.COMMIT));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.show.outgoing"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Show Outgoing");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					getSynchroMainPanel().setFilter(SynchroActionsFactory.getFilter(ESynchroDirection.COMMIT));
				}
			};
		}
		return instance.showOutgoingAction;
	}
	
	public static AbstractAction getShowIncommingOutgoingAction(){
		if(instance.showIncommingOutgoingAction == null){
			instance.showIncommingOutgoingAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.COMMIT_OR_UPDATE));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.show.incomming.outgoing"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Show Incomming/Outgoing");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Combines the cached COMMIT and UPDATE filters with orFilter, so a row with
					// UPDATE or COMMIT in column 0 is shown and a CONFLICT row is hidden.
					Collection<RowFilter<Object,Object>> filters = new ArrayList<RowFilter<Object,Object>>();
					filters.add(SynchroActionsFactory.getFilter(ESynchroDirection.COMMIT));
					filters.add(SynchroActionsFactory.getFilter(ESynchroDirection.UPDATE));
					
					getSynchroMainPanel().setFilter(RowFilter.orFilter(filters));
				}
			};
		}
		return instance.showIncommingOutgoingAction;
	}
	
	public static AbstractAction getShowConflictsAction(){
		if(instance.showConflictsAction == null){
			instance.showConflictsAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.CONFLICT));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.show.conflicts"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Show Conflicts");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					getSynchroMainPanel().setFilter(SynchroActionsFactory.getFilter(ESynchroDirection.CONFLICT));
				}
			};
		}
		return instance.showConflictsAction;
	}
	
	public static AbstractAction getShowAllAction(){
		if(instance.showAllAction == null){
			instance.showAllAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.NO_FILTER));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.show.all"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Show All");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Passes null instead of a row filter, the same value getFilter returns for a
					// direction it has no filter for.
					getSynchroMainPanel().setFilter(null);
				}
			};
		}
		return instance.showAllAction;
	}
	
	public static AbstractAction getUpdateAllAction(){
		if(instance.updateAllAction == null){
			instance.updateAllAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.UPDATEALL));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.updateall"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Update All");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					JOptionPane.showMessageDialog(getSynchroMainPanel(), "Not yet implemented", (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
				}
			};
		}
		return instance.updateAllAction;
	}
	
	public static AbstractAction getCommitAllAction(){
		if(instance.commitAllAction == null){
			instance.commitAllAction = new AutoLocalizedAction() {
				{
					putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.COMMITALL));
				}
				
				@Override
				public void setLanguage() {
					try {
						putValue(AbstractAction.NAME, ResourceBundle.getBundle(LANGUAGE_KEY).getString("action.table.commitall"));
					} catch (Exception e) {
						putValue(AbstractAction.NAME, "Commit All");
					}
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					JOptionPane.showMessageDialog(getSynchroMainPanel(), "Not yet implemented", (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
				}
			};
		}
		return instance.commitAllAction;
	}
	
	
	
	/**
	 * Three cases: once the panel exists the menu is handed to it directly; before that, the first
	 * menu is kept as is; later menus have their items moved into the kept menu, which
	 * getSynchroMainPanel attaches when it builds the panel.
	 */
	public static void addSpecialResultsFeaturesMenu(JMenu menu){
		if(instance.synchroMainPanel != null){
			instance.synchroMainPanel.addSpecialResultsFeaturesMenu(menu);
		}
		else if(instance.specialResultsFeaturesMenu == null){
			instance.specialResultsFeaturesMenu = menu;
		}else {
			// getMenuComponents returns an array, so moving each item into another menu, which in
			// Swing detaches it from this one, does not disturb the loop.
			for (Component menuComponent : menu.getMenuComponents()) {
				instance.specialResultsFeaturesMenu.add(menuComponent);
			}
		}
	}
	
	/**
	 * Shows the SYNCHRO_HOME card and builds its panel through getSynchroMainPanel, so this action
	 * and the static getters share one panel.
	 */
	public static ShowPanelAction<SynchroMainPanel> getShowSynchroAction(){
		if(showMainPanelAction == null){
			showMainPanelAction = new ShowPanelAction<SynchroMainPanel>(SynchroMainPanel.class, SynchroActionsFactory.ESynchroCards.SYNCHRO_HOME) {
			    @Override
			    public void authenticatedActionPerformed(ActionEvent arg0) {
			        super.authenticatedActionPerformed(arg0);
			        // Reads the start/stop action field directly; it is set by
			        // getUpdateSynchroAction, which getSynchroMainPanel calls when it builds the
			        // panel, so it is null if neither has run yet.
			        instance.startStopSynchroAction.setEnabled(true);
			    }
				
				@Override
				protected SynchroMainPanel buildPanel() {
					return getSynchroMainPanel();
				}
			};
		}
		
		return showMainPanelAction;
	}
	
	/**
	 * One shared action switches between a start and a stop icon and label, both keys resolved in
	 * LANGUAGE_KEY; the panel receives it in its constructor.
	 */
	public static RunnablePanelAction getUpdateSynchroAction(){
		if(instance.startStopSynchroAction == null){
			instance.startStopSynchroAction = new RunnablePanelAction(BrolImageUtils.getIcon(BrolImagesSynchro.START_UPDATE_SYNCHRO),
			                                                          BrolImageUtils.getIcon(BrolImagesSynchro.STOP_UPDATE_SYNCHRO),
			                                                          SynchroActionsFactory.LANGUAGE_KEY,
			                                                          "synchro.search.start",
			                                                          "synchro.search.stop");
		}
		return instance.startStopSynchroAction;
	}
	
	/**
	 * Preferences are loaded on window open and saved on closing only if the panel already exists;
	 * a panel built later loads its preferences in getSynchroMainPanel instead.
	 */
	public static WindowAdapter getWindowAdapter() {
		if(instance.windowAdapter == null){
			instance.windowAdapter = new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent evt) {
					if(instance.synchroMainPanel != null){
						instance.synchroMainPanel.loadPreferences();
					}
				}
				
				@Override
				public void windowClosing(WindowEvent evt) {
					if(instance.synchroMainPanel != null){
						instance.synchroMainPanel.savePreferences();
					}
				}
			};
		}
		return instance.windowAdapter;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a locale change reloads forbiddenActionStr; other property events are ignored.
		if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while the user is still changing the selection, so the actions
		// are updated once per finished change.
		if(e.getValueIsAdjusting())
			return;
		
		// Events from any selection model other than the results table's are ignored.
		if(e.getSource() == instance.synchroMainPanel.resultsTable.getSelectionModel()){
			if (synchroMainPanel.resultsTable.getRowSelectionAllowed()) {
	            Collection<File> selectedFiles = new ArrayList<File>();
	            int[] selectedRows = synchroMainPanel.resultsTable.getSelectedRows();
	            boolean validSelection = selectedRows.length > 0;
	            if(validSelection){
	    			for (int selectedRow : selectedRows) {
	    				// Selected rows are view indexes; they are converted to model indexes
	    				// before asking the table model for the file, since filtering and sorting
	    				// reorder rows, e.g. with only conflicts shown view row 0 may be model row
	    				// 5.
	    				selectedFiles.add(synchroMainPanel.tableModel.getFileAt(synchroMainPanel.resultsTable.convertRowIndexToModel(selectedRow)));
	                }
	    		}
	            
	            // With no rows selected every file action is disabled and gets an empty file
	            // collection.
	            enableFileActions(validSelection, selectedFiles);
	        }
		}
	}
	
	/**
	 * Read-only view of the shared action list; callers can use the actions but cannot add or
	 * remove entries.
	 */
	public static Collection<FileDesktopAction> getActions() {
		return Collections.unmodifiableCollection(instance.actions);		
	}
	
	/**
	 * Refuses, logs a warning and returns false when override is false and the target already
	 * exists, leaving that file untouched; otherwise it delegates to FileUtils.copyAndReplace and
	 * logs a warning if that reports failure.
	 */
	private boolean copy(File source, File target, boolean override){
		if(!override && target.exists()){
			LogFactory.getLog(getClass()).warn(String.format("File %s already exists and this method is called with [override] argument to false", target.getAbsolutePath()));
			return false;
		}
		
		if(!FileUtils.copyAndReplace(source, target)){
			LogFactory.getLog(getClass()).warn(String.format("Error on copy file from %s to %s", source.getAbsolutePath(), target.getAbsolutePath()));
		}
		
		return true;
	}
	
	/**
	 * Finds the counterpart of a file in the target tree by asking the target parser, with the
	 * source parser as reference; getSourceFromTarget does the reverse. Both build the panel if it
	 * does not yet exist.
	 */
	private File getTargetFromSource(File source){
		return getSynchroMainPanel().getTargetParser().getFile(source, getSynchroMainPanel().getSourceParser());
	}

	private File getSourceFromTarget(File target){
		return getSynchroMainPanel().getSourceParser().getFile(target, getSynchroMainPanel().getTargetParser());
	}
	
	/**
	 * Builds eight SynchroAction objects, each with an icon and a key suffix; processFile does the
	 * work on a file and _mayEnable tells whether the action applies to it. The parent component
	 * is the results table if the panel already exists, else the main frame, which is the case for
	 * the call from the constructor.
	 */
	private Collection<FileDesktopAction> getActions(final File file) {
		ArrayList<FileDesktopAction> fileActions = new ArrayList<FileDesktopAction>();
		final Component cmp = synchroMainPanel == null ? ShowPanelController.getIMainFrame().getFrame() : synchroMainPanel.resultsTable;
		
		fileActions.add(new SynchroAction("update", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.UPDATE));
			}
			
			@Override
			protected void processFile(File target) throws IOException {
				// Treats the given file as the target side and copies it onto its source
				// counterpart without override, so the copy is refused when that source file
				// already exists.
				final File source = getSourceFromTarget(target);
				if(!copy(target, source, false)){
					LogFactory.getLog(getClass()).warn(String.format("Error on copy file from %s to %s", target.getAbsolutePath(), source));
				}
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				// Enabled only when the file's counterpart in the target tree exists on disk.
				return Files.exists(getTargetFromSource(file).toPath());
			}
		});
		
		fileActions.add(new SynchroAction("commit", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.COMMIT));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				// Copies the given source file to its target counterpart without override, so an
				// existing target file is left alone and a warning is logged.
				final File target = getTargetFromSource(source);
				if(!copy(source, target, false)){
					LogFactory.getLog(getClass()).warn(String.format("Error on copy file from %s to %s", source.getAbsolutePath(), target));
				}
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				// Enabled only when the file's counterpart in the source tree exists on disk.
				return Files.exists(getSourceFromTarget(file).toPath());
			}
		});
		
		fileActions.add(new SynchroAction("override.update", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.OVERRIDE_AND_UPDATE));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				// Copies the target counterpart back over the given file, replacing it if present.
				final File target = getTargetFromSource(source);
				copy(target, source, true);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				// The override and merge actions only need a file, not a counterpart on disk.
				return file != null;
			}
		});
		
		fileActions.add(new SynchroAction("override.commit", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.OVERRIDE_AND_COMMIT));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				final File target = getTargetFromSource(source);
				// Copies the given file over its target counterpart, replacing it if present.
				copy(source, target, true);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				return file != null;
			}
		});
		
		fileActions.add(new SynchroAction("merged", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.MARK_AS_MERGED));
			}
			
			@Override
			protected void processFile(File file) throws IOException {
				JOptionPane.showMessageDialog(getSynchroMainPanel(), "Not yet implemented", (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				return file != null;
			}
		});
		
		fileActions.add(new SynchroAction("showdiff", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.SHOW_DIFFERENCES));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				final File target = getTargetFromSource(source);
				// Builds an HTML table with one row per attribute, source and target values side
				// by side; sizes go through UnitUtils.getLengthString.
				StringBuilder str = new StringBuilder("<html><body><table><tr><th>Attribut</th><th>Source</th><th>Cible</th></tr>");
				// readAttributes throws IOException if either file is missing; _mayEnable below
				// only allows the action when both counterparts exist.
				BasicFileAttributes sourceAttr = Files.readAttributes(source.toPath(), BasicFileAttributes.class);
				BasicFileAttributes targetAttr = Files.readAttributes(target.toPath(), BasicFileAttributes.class);
				
				String rowFormat = "<tr><td>%s</td><td>%s</td><td>%s</td></tr>";
				str.append(String.format(rowFormat, "Creation", sourceAttr.creationTime(), targetAttr.creationTime()));
				str.append(String.format(rowFormat, "Modification", sourceAttr.lastModifiedTime(), targetAttr.lastModifiedTime()));
				str.append(String.format(rowFormat, "Last access", sourceAttr.lastAccessTime(), targetAttr.lastAccessTime()));
				str.append(String.format(rowFormat, "Size", UnitUtils.getLengthString(sourceAttr.size()), UnitUtils.getLengthString(targetAttr.size())));
				str.append("</table></body></html>");
				
				SwingHelper.showInfo(getSynchroMainPanel(), str.toString(), (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE, BrolImagesSynchro.SHOW_DIFFERENCES);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				return Files.exists(getTargetFromSource(file).toPath()) && Files.exists(getSourceFromTarget(file).toPath());
			}
		});
		
		fileActions.add(new SynchroAction("delete.source", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.DELETE_SOURCE));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				final String absolutePath = source.getAbsolutePath();
				// Deletion is only offered for paths under the source parser's start path, tested
				// as a string prefix of the absolute path; other files get forbiddenActionStr
				// instead. The user must confirm with OK before the file is deleted, and a failed
				// delete is only logged.
				if(absolutePath.startsWith(getSynchroMainPanel().getSourceParser().getStartPath())){
					int confirm = JOptionPane.showConfirmDialog(getSynchroMainPanel(), (String) getValue(AbstractAction.NAME), (String) getValue(AbstractAction.NAME), JOptionPane.OK_CANCEL_OPTION);
					if(confirm == JOptionPane.OK_OPTION)
						if(!source.delete())
							LogFactory.getLog(getClass()).warn(String.format("Unable to delete file %s", absolutePath));
				}else
					JOptionPane.showMessageDialog(getSynchroMainPanel(),forbiddenActionStr, (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				return Files.exists(getSourceFromTarget(file).toPath());
			}
		});
		
		fileActions.add(new SynchroAction("delete.target", cmp) {
			{
				putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesSynchro.DELETE_TARGET));
			}
			
			@Override
			protected void processFile(File source) throws IOException {
				// The given file is first mapped to its target counterpart, and that path is
				// checked against the target parser's start path before the same confirm and
				// delete steps.
				final File target = getTargetFromSource(source);
				final String absolutePath = target.getAbsolutePath();
				if(absolutePath.startsWith(getSynchroMainPanel().getTargetParser().getStartPath())){
					int confirm = JOptionPane.showConfirmDialog(getSynchroMainPanel(), (String) getValue(AbstractAction.NAME), (String) getValue(AbstractAction.NAME), JOptionPane.OK_CANCEL_OPTION);
					if(confirm == JOptionPane.OK_OPTION)
						if(!target.delete())
							LogFactory.getLog(getClass()).warn(String.format("Unable to delete file %s", absolutePath));
				}else
					JOptionPane.showMessageDialog(getSynchroMainPanel(), forbiddenActionStr, (String)getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
			}
			
			@Override
			protected boolean _mayEnable(File file) {
				return Files.exists(getTargetFromSource(file).toPath());
			}
		});
		
		// A file that is null or missing leaves the actions without files; the constructor passes
		// null, so the shared actions get their files only from selection changes.
		if (file != null && file.exists()) {
            Collection<File> _files = new ArrayList<File>();
            _files.add(file);
            for (FileDesktopAction fileDesktopAction : fileActions) {
                fileDesktopAction.setFiles(_files);
            }
        }
		
		return fileActions;
	}
	
	/**
	 * Applies the same enabled flag and the same file collection to every action in the shared
	 * list.
	 */
	private void enableFileActions(boolean enabled, Collection<File> selectedFiles) {
		for (FileDesktopAction action : actions) {
			action.setEnabled(enabled);
			action.setFiles(selectedFiles);
        }
	}
	
	/**
	 * Builds the panel once: it receives the start/stop action, loads its preferences, registers
	 * the singleton as listener of the results table selection so valueChanged runs, and attaches
	 * any menu buffered by addSpecialResultsFeaturesMenu.
	 */
	public static SynchroMainPanel getSynchroMainPanel(){
		if(instance.synchroMainPanel == null){
			instance.synchroMainPanel = new SynchroMainPanel(getUpdateSynchroAction());
			instance.synchroMainPanel.loadPreferences();
			instance.synchroMainPanel.resultsTable.getSelectionModel().addListSelectionListener(instance);
			if(instance.specialResultsFeaturesMenu != null)
				instance.synchroMainPanel.addSpecialResultsFeaturesMenu(instance.specialResultsFeaturesMenu);
		}
		return instance.synchroMainPanel;
	}
	
	/**
	 * On any bundle error a fixed English message is used and the error is logged, so
	 * forbiddenActionStr is not left null after this runs.
	 */
	private void setLanguage(){
        try {
            ResourceBundle lrb = ResourceBundle.getBundle(LANGUAGE_KEY);
            forbiddenActionStr = lrb.getString("action.forbidden");
        } catch (Exception e) {
        	forbiddenActionStr = "Non allowed action";
        	LogFactory.getLog(SynchroActionsFactory.class).error(e.getMessage());
        }
    }
	
	/**
	 * Base name of the resource bundle read for the action labels, forbiddenActionStr and the
	 * start/stop action keys.
	 */
	public static final String LANGUAGE_KEY = "be.cyritec.language.synchro.synchroMainPanel";
}
