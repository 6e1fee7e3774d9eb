/*
 * Lists Brols of one type in a table and shows the selected one in a BrolInfoPanel tab.
 * loadItemsList starts a LoadListWorker that runs the shared BrolsLoader in the background and
 * adds rows as progress chunks arrive. A row selection, when the option box is ticked, or the
 * "Infos" menu starts a LoadBrolWorker that loads the full Brol through the DAO for the info
 * panel. Both workers drive the single loading flag through showLoadingProgress, which swaps the
 * logo for a busy label and text.
 */
package be.cyritec.swing.bibliobrol.brol;

import be.cyritec.bibliobrol.dao.DAOBrolField;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.model.process.BrolsLoader;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.bibliobrol.brol.utils.BrolsListTableModel;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.renderer.AlternateTableCellRenderer;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

public class BrolsPanel extends JPanel {
	/** serialVersionUID */
	private static final long							serialVersionUID	= -4945661942301973786L;
	private JSplitPane										mainSplitPane;
	private JTextPane											loadingBusyTextPane;
	private JXBusyLabel										loadingBusyLabel;
	private JCheckBox											selectOnClickCheckBox;
	private JPanel												confPanel;
	private JScrollPane										itemsScrollPane;
	private JXImageView										logoImagePanel;
	private JXTable												itemsTable;
	private JPanel												itemWebInfoPanel;
	private JPanel												itemEditPanel;
	private BrolInfoPanel											itemInfoPanel;
	private JTabbedPane										itemTabbedPane;
	private JPanel												listPanel;
	/**
	 * A single loader is reused by every list load; loadItemsList sets its type and fields before
	 * each run.
	 */
	private BrolsLoader listLoader			= new BrolsLoader();
	private LoadListWorker									loadListWorker;
	private LoadBrolWorker	loadItemWorker;
	/**
	 * Set and cleared only by showLoadingProgress. It is true during a list load and also while an
	 * item worker shows its progress.
	 */
	private boolean											loading					= false;
	/**
	 * Crée un nouveau panel BrolsPanel
	 */
	public BrolsPanel() {
		super();
		initGUI();
		customizeGUI();
	}
	private void customizeGUI() {
		// A zero minimum size on both sides lets the split divider, including its one-touch
		// arrows, move all the way.
		Dimension minimumSize = new Dimension(0, 0);
		listPanel.setMinimumSize(minimumSize);
		itemTabbedPane.setMinimumSize(minimumSize);
		mainSplitPane.setOneTouchExpandable(true);
		// suprime la progression
		loadingBusyLabel.setVisible(false);
	}
	/**
	 * When idle, this starts a list load for brolTypeId. When a load is running, the call cancels it
	 * instead and its arguments are ignored. With addToSelected the current rows are kept and the
	 * new ones appended.
	 */
	public void loadItemsList(int brolTypeId, boolean addToSelected) {
		// The loading flag also turns true during an item load, so a call made then takes the
		// cancel branch and starts nothing.
		if (!loading) {
			showLoadingProgress(true);
			listLoader.setBrolTypeId(brolTypeId);
			// TODO mettre en place de toutes les colonnes
			List<DAOBrolField> fields = new ArrayList<DAOBrolField>();
			fields.add(DAOBrolField.TITLE);
			fields.add(DAOBrolField.SERIE);
			// The first column, "#", is the one showSelectedItemInfos reads the id from.
			String[] tableColumnsName = new String[] { "#", "titre", "série" };
			listLoader.setFields(fields);
			// The worker constructor runs here on the calling thread. It sets the headers and,
			// without addToSelected, clears the rows before the background load begins.
			loadListWorker = new LoadListWorker(tableColumnsName, addToSelected);
			loadListWorker.execute();
		} else {
			if (loadListWorker != null) {
				// peut être annulé
				loadListWorker.cancel(true);
			}
		}
	}
	/**
	 * @param show
	 */
	private void showLoadingProgress(boolean show) {
		// The logo and the busy label with its text share the lower area of the list panel, so
		// showing one hides the other.
		loading = show;
		loadingBusyLabel.setVisible(show);
		loadingBusyLabel.setBusy(show);
		loadingBusyTextPane.setText(show ? "Chargement..." : "");
		loadingBusyTextPane.setVisible(show);
		logoImagePanel.setVisible(!show);
	}
	private void showSelectedItemInfos() {
		int selectedRow = itemsTable.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		// The view row is mapped to the model row because the JXTable may be sorted or filtered.
		int rowIndex = itemsTable.convertRowIndexToModel(selectedRow);
		int columnIndex = 0;
		String idCandidate = itemsTable.getModel().getValueAt(rowIndex, columnIndex).toString();
		System.out.println("BrolPanel.showSelectedBrolInfos : " + idCandidate);
		int id;
		try {
			id = Integer.parseInt(idCandidate);
		}
		catch (NumberFormatException nfe) {
			// A non-numeric id such as "abc" falls back to 0, while "42" gives 42. A worker is
			// started in either case.
			id = 0;
		}
		// An earlier item worker is not cancelled; only the latest one fills the info
		// panel.
		loadItemWorker = new LoadBrolWorker(id);
		loadItemWorker.execute();
	}
	public class LoadListWorker extends AbstractBrolWorker<Integer> {
		private BrolsListTableModel model;
		public LoadListWorker(String[] tableColumnsName, boolean addToSelected) {
			// The cast relies on getResultsTable installing a BrolsListTableModel.
			this.model = (BrolsListTableModel) itemsTable.getModel();
			model.setColumnIdentifiers(tableColumnsName);
			// si on ne veut pas concatainer la liste
			if (!addToSelected) {
				model.clear();
			}
		}
		@Override
		protected Integer doInBackground() throws Exception {
			// The loader is handed this worker itself. The worker's result is the loader's
			// progress maximum once load returns.
			listLoader.load(this);
			return listLoader.getProgressMax();
		}
		@Override
		protected void process(List<ProgressResult> chunks) {
			super.process(chunks);
			for (ProgressResult result : chunks) {
				// Checked for each chunk, so queued rows are not added once the worker is
				// cancelled.
				if (isCancelled()) {
					break;
				}
				// getInfoPg serves both as the progress kind and, in the default branch, as the
				// percentage. For example, a non-CURRENT_INFO chunk with value 40 shows
				// "Chargement...40%" and adds its row data if present; values of 0 or below change
				// nothing.
				EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
				switch (infoPrg) {
					case CURRENT_INFO :
						String infoStr = result.getInfoStr();
						if (infoStr != null && !infoStr.isEmpty()) {
							loadingBusyTextPane.setText(infoStr);
						}
						break;
					default :
						int progressvalue = result.getInfoPg();
						if (progressvalue > 0) {
							loadingBusyTextPane.setText("Chargement..." + progressvalue + "%");
							Object[] rowData = result.getData();
							if (rowData != null) {
								model.addRow(rowData);
							}
						}
						break;
				}
			}
		}
		@Override
		protected void done() {
			super.done();
			// ajustement pour le réaffichage &-))
			itemsScrollPane.setViewportView(itemsTable);
			showLoadingProgress(false);
		}
	}
	public class LoadBrolWorker extends SwingWorker<Brol, String>  {
		private int itemId;
		/**
		 * @param itemId
		 */
		public LoadBrolWorker(int itemId) {
			this.itemId = itemId;
		}
		@Override
		protected Brol doInBackground() throws Exception {
			// Published before the DAO call, so the busy state can appear while the item is read.
			publish("Chargement de l'ouvrage n°" + itemId);
			return DAOFactory.getInstance().getIBrolDao().loadBrol(itemId);
		}
		@Override
		protected void process(List<String> chunks) {
			super.process(chunks);
			// Only the first chunk's text is shown, and this worker publishes just one. This also
			// sets the loading flag, so selection changes are ignored until done clears it.
			showLoadingProgress(true);
			loadingBusyTextPane.setText(chunks.get(0));
		}
		@Override
		protected void done() {
			super.done();
			// A worker replaced by a newer selection leaves the panel to that one.
			if (this == loadItemWorker) {
				Brol brol = null;
				try {
					// get throws on a DAO failure or a cancel. The user is told and the panel
					// keeps the previous item.
					brol = get();
				}
				catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(BrolsPanel.this, "Erreur lors du chargement de l'ouvrage n°" + itemId);
				}
				if (brol != null) {
					// setItem runs here on the event thread and reads the cover from the DAO
					// there.
					itemInfoPanel.setItem(brol);
				}
			}
			// A list load still running keeps the loading state until its own done.
			if (loadListWorker == null || loadListWorker.isDone()) {
				showLoadingProgress(false);
			}
		}
	}
	public class SelectionListener implements javax.swing.event.ListSelectionListener {
		JTable table;
		SelectionListener(JTable table) {
			this.table = table;
		}
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events from a drag are skipped, and so is any change while loading, so no
			// item worker starts during a load.
			if (e.getValueIsAdjusting() || loading ) {
				return;
			}
			// With the box cleared, selecting only moves the highlight; the "Infos" menu entry
			// still loads the item.
			if (selectOnClickCheckBox.isSelected()) {
				showSelectedItemInfos();
			}
		}
	}
	/**
	 * Initializes the GUI.
	 *
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(763, 631));
			{
				mainSplitPane = new JSplitPane();
				this.add(mainSplitPane, BorderLayout.CENTER);
				mainSplitPane.setOneTouchExpandable(true);
				{
					listPanel = new JPanel();
					AnchorLayout brolListPanelLayout = new AnchorLayout();
					listPanel.setLayout(brolListPanelLayout);
					mainSplitPane.add(listPanel, JSplitPane.LEFT);
					listPanel.setSize(100, 629);
					listPanel.setPreferredSize(new java.awt.Dimension(189, 629));
					{
						// Pinned 7 pixels from the bottom with an unanchored top, so its 53-pixel
						// preferred height sets how far it reaches up.
						listPanel.add(
								getLoadingBusyTextPane(),
								new AnchorConstraint(905, 7, 7, 12,
										AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
										AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
						listPanel
								.add(getLoadingBusyLabel(),
										new AnchorConstraint(832, 134, 71,
												12, AnchorConstraint.ANCHOR_NONE,
												AnchorConstraint.ANCHOR_ABS,
												AnchorConstraint.ANCHOR_ABS,
												AnchorConstraint.ANCHOR_ABS));
					}
					{
						listPanel.add(getLogoImagePanel(),
								new AnchorConstraint(825, 0, 0, 0,
										AnchorConstraint.ANCHOR_NONE,
										AnchorConstraint.ANCHOR_ABS,
										AnchorConstraint.ANCHOR_ABS,
										AnchorConstraint.ANCHOR_ABS));
					}
					{
						// The table starts 5 pixels from the top and ends 116 pixels above the
						// bottom, which leaves room for the 110-pixel logo beneath it.
						listPanel.add(getBrolsScrollPane(), new AnchorConstraint(5, 0,
								116, 0, AnchorConstraint.ANCHOR_ABS,
								AnchorConstraint.ANCHOR_ABS,
								AnchorConstraint.ANCHOR_ABS,
								AnchorConstraint.ANCHOR_ABS));
					}
				}
				{
					itemTabbedPane = new JTabbedPane();
					mainSplitPane.add(itemTabbedPane, JSplitPane.RIGHT);
					itemTabbedPane.setSize(100, 629);
					itemTabbedPane.setPreferredSize(new java.awt.Dimension(100, 5));
					{
						itemInfoPanel = new BrolInfoPanel();
						itemTabbedPane.addTab("Infos", itemInfoPanel);
					}
					{
						itemEditPanel = new JPanel();
						itemTabbedPane.addTab("Edition", itemEditPanel);
					}
					{
						itemWebInfoPanel = new JPanel();
						itemTabbedPane.addTab("Infos du Web", itemWebInfoPanel);
					}
					{
						itemTabbedPane.addTab("Configuration", getConfPanel());
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private JXTable getResultsTable() {
		if (itemsTable == null) {
			itemsTable = new JXTable();
			itemsTable.setModel(new BrolsListTableModel());
			JMenu menu = new JMenu();
			// The context menu offers "Infos", which loads the selected row like a selection does.
			// It also has a "Test" entry that loads a fixed item straight into the info panel on
			// the event thread.
			menu.add(new JXTitledSeparator("Ouvrage"));
			menu.add(new JMenuItem(new AbstractAction() {
				/**
				 * serialVersionUID
				 */
				private static final long	serialVersionUID	= -7466362000501905840L;
				{
					putValue(NAME, "Infos");
					putValue(SHORT_DESCRIPTION, "Afficher les infos");
					putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SHOW_DETAILS16));
				}
				@Override
				public void actionPerformed(ActionEvent e) {
					showSelectedItemInfos();
				}
			}));
			menu.add(new JMenuItem(new AbstractAction() {
				/**
				 * serialVersionUID
				 */
				private static final long	serialVersionUID	= -8360568643615084283L;
				{
					putValue(NAME, "Test");
					putValue(SHORT_DESCRIPTION, "Test des infos");
					putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SHOW_DETAILS16));
				}
				@Override
				public void actionPerformed(ActionEvent e) {
					itemInfoPanel.setItem(DAOFactory.getInstance().getIBrolDao().loadBrol(1281));
				}
			}));
			JXTableDecorator.setStyleAndEditors(itemsTable, "brolsTable", menu, "Ouvrages BiblioBrol");
			itemsTable.setDefaultRenderer(Object.class, new AlternateTableCellRenderer());
			itemsTable.setOpaque(false);
			// Registered on both the row and the column selection models, so moving to another
			// column of the same row also starts an item load for that row.
			SelectionListener listener = new SelectionListener(itemsTable);
			itemsTable.getSelectionModel().addListSelectionListener(listener);
			itemsTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
		}
		return itemsTable;
	}
	private JXImageView getLogoImagePanel() {
		if (logoImagePanel == null) {
			logoImagePanel = new JXImageView();
			logoImagePanel.setPreferredSize(new Dimension(155, 110));
			logoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesBibliobrol.BROL_LOGO));
		}
		return logoImagePanel;
	}
	private JScrollPane getBrolsScrollPane() {
		if (itemsScrollPane == null) {
			itemsScrollPane = new JScrollPane();
			itemsScrollPane.setViewportView(getResultsTable());
			itemsScrollPane.setAutoscrolls(true);
		}
		return itemsScrollPane;
	}
	private JPanel getConfPanel() {
		if (confPanel == null) {
			confPanel = new JPanel();
			AnchorLayout brolViewConfPanelLayout = new AnchorLayout();
			confPanel.setLayout(brolViewConfPanelLayout);
			confPanel
					.add(getSelectOnClickCheckBox(),
							new AnchorConstraint(10, 388, 52, 12,
									AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
									AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		}
		return confPanel;
	}
	private JCheckBox getSelectOnClickCheckBox() {
		if (selectOnClickCheckBox == null) {
			selectOnClickCheckBox = new JCheckBox();
			selectOnClickCheckBox.setText("Sélectionner l'ouvrage lors du clic");
			selectOnClickCheckBox.setPreferredSize(new java.awt.Dimension(256, 21));
			// Ticked by default, so selecting a row loads its item until the user clears the box.
			selectOnClickCheckBox.setSelected(true);
		}
		return selectOnClickCheckBox;
	}
	private JXBusyLabel getLoadingBusyLabel() {
		if (loadingBusyLabel == null) {
			// The painter moves 8 dots of 5.5 pixels along a 27-pixel circle inside the 38 by 39
			// area, with a 4-point trail. setBusy in showLoadingProgress starts and stops it.
			loadingBusyLabel = new JXBusyLabel(new Dimension(38, 39));
			BusyPainter painter = new BusyPainter(
					new Ellipse2D.Float(0, 0, 5.5f, 5.5f), new Ellipse2D.Float(6, 6, 27,
							27));
			painter.setBaseColor(Color.YELLOW);
			painter.setHighlightColor(Color.RED);
			painter.setTrailLength(4);
			painter.setPoints(8);
			painter.setFrame(-1);
			loadingBusyLabel.setPreferredSize(new java.awt.Dimension(43, 39));
			loadingBusyLabel.setIcon(new EmptyIcon(38, 39));
			loadingBusyLabel.setBusyPainter(painter);
		}
		return loadingBusyLabel;
	}
	private JTextPane getLoadingBusyTextPane() {
		if (loadingBusyTextPane == null) {
			loadingBusyTextPane = new JTextPane();
			loadingBusyTextPane.setText("Chargement...");
			loadingBusyTextPane.setPreferredSize(new java.awt.Dimension(170, 53));
			loadingBusyTextPane.setOpaque(false);
		}
		return loadingBusyTextPane;
	}
	/**
	 * Main method for testing
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		final JFrame dialog = new JFrame();
		dialog.getContentPane().add(new BrolsPanel());
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setVisible(true);
	}
}
