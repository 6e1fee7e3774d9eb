/*
 * Shows a resource tree table on the left of a split pane and a ResourceLoadPanel chart on the
 * right, with the chart's navigation panel in a status strip at the bottom. The constructor picks
 * a configuration and builds the tree model first, because initGUI builds the JXTreeTable on that
 * model; it then wires the model, the tree model and the chart together. Tree expansion,
 * tree-model events and setModel all hand stm.getVisibleResources() to rlp.setRows, so the chart's
 * rows follow the rows the tree shows. The two vertical scroll bars copy each other's value.
 * setModel records which tree paths were expanded before swapping models and re-expands nodes with
 * equal user objects afterwards.
 */
package be.cyritec.swing.schedule;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesSchedule;
import be.cyritec.swing.schedule.implementation.graph.ResourceLoadPanel;
import be.cyritec.swing.schedule.implementation.graph.navigation.Zoom;
import be.cyritec.swing.schedule.implementation.graph.util.AutoScrollListener;
import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.implementation.graph.util.ScheduleTreeModel;
import be.cyritec.swing.schedule.implementation.graph.util.SpecialDay;
import be.cyritec.swing.schedule.implementation.graph.util.clipboard.ImageSelection;
import be.cyritec.swing.schedule.implementation.model.ModelGenerator;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.ScheduleModel;
import be.cyritec.swing.schedule.model.Task;
import be.cyritec.swing.schedule.ui.BarPainter;
import be.cyritec.swing.schedule.ui.DefaultBarPainter;
import be.cyritec.swing.schedule.ui.DefaultTaskEditor;
import be.cyritec.swing.schedule.ui.ScheduleConfiguration;
import be.cyritec.swing.schedule.ui.ScheduleEventAdapter;
import be.cyritec.swing.schedule.ui.ScheduleEventListener;
import be.cyritec.swing.schedule.ui.TaskEditor;
import be.cyritec.swing.schedule.ui.TextEditorToolTipPainter;
import be.cyritec.swing.schedule.ui.ToolTipPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.joda.time.DateTime;

/**
 * Vue principale du gantt.
 * 
 */
public class ScheduleView extends javax.swing.JPanel {
	private static final long serialVersionUID = -5461557178477481481L;
	/**
	 * Scroll pour le graph.
	 */
	private JScrollPane scrollRLP;
	/**
	 * Le graph représentant l'horizon logistique.
	 */
	private ResourceLoadPanel rlp;
	/**
	 * L'arbre des ressources.
	 */
	private JXTreeTable resTree;
	/**
	 * Le panel de gauche qui contient la liste des ressources
	 * et le titre du graph.
	 */
	private JPanel panLeft;
	/**
	 * Le scroll du panel de gauche.
	 */
	private JScrollPane leftScrol;
	/**
	 * Le panel en haut du panel de gauche.
	 */
	private JPanel panUpLeft;
	/**
	 * Bottom strip with a right-aligned flow layout; the constructor adds the chart's navigation
	 * panel to it.
	 */
	private JPanel panStatus;
	/**
	 * Holds the tree panel on the left and the chart scroll pane on the right; fixColumnWidth
	 * moves the divider to the summed resource column widths.
	 */
	private JSplitPane splitPane;

	/**
	 * Le modèle de données du graph (les ressources et les tâches).
	 */
	private ScheduleModel model;
	/**
	 * Le modèle de d'arbre des ressources (permet de visualiser les ressources).
	 */
	private ScheduleTreeModel stm;

	/**
	 * Configuration de la scheduleView.
	 */
	private ScheduleConfiguration scheduleConfig;
	/**
	 * Listener de défilement automatique associé au graph (pour le drag & drop).
	 */
	private AutoScrollListener asl;
	/**
	 * Titre du graph qui s'affiche au dessus des ressources.
	 */
	private JLabel title;

	/**
	 * Filled by createNodeStateMap just before a model swap and read by expandNodes just after it;
	 * keys are tree paths from the old model. Stays null until setModel is first called.
	 */
	private Map<TreePath, Object> expandedUserObjects;

	/**
	 * Construit un objet {@link ScheduleView} avec des valeurs par défaut.
	 * @see ScheduleView#ScheduleView(ScheduleModel, ScheduleConfiguration)
	 */
	public ScheduleView() {
		// Uses the simple mock model from ModelGenerator, so the view shows something without
		// caller data.
		this(ModelGenerator.getSimpleMockModel(), null);
	}

	/**
	 * Construit un objet {@link ScheduleView} avec une configuration par défaut.
	 * @see ScheduleView#ScheduleView(ScheduleModel, ScheduleConfiguration)
	 */
	public ScheduleView(ScheduleModel model) {
		this(model, null);
	}

	/**
	 * Construit une instance de ScheduleView.
	 * @param model le modèle de données du gantt
	 * @param uiConfig la configuration de l'UI de la scheduleView
	 */
	public ScheduleView(ScheduleModel model, ScheduleConfiguration uiConfig) {
		super();
		// The fallback configuration's field initialisers touch no components, so it can be built
		// here before initGUI; its setters do use resTree, rlp and asl, so they only work after
		// initGUI.
		if (uiConfig == null) {
			this.scheduleConfig = new ScheduleViewConfiguration();
		} else {
			this.scheduleConfig = uiConfig;
		}
		this.model = model;
		stm = new ScheduleTreeModel(model);
		initGUI();
		// Runs after initGUI because resTree only exists once initGUI has built it.
		stm.setTree(resTree);
		// rlp is registered as an observer of the model; setModel later moves this registration to
		// the new model.
		model.addObserver(rlp);
		stm.addTreeModelListener(new ResourceTreeModelListener());
		// The chart's own column header is shown as the header of the chart scroll pane.
		scrollRLP.setColumnHeaderView(rlp.getColumnHeader());
		rlp.getNavigationPanel().setVisible(scheduleConfig.isNavigationBarVisible());
		panStatus.add(rlp.getNavigationPanel());
		if (scheduleConfig.isRowSeparatorLineVisible()) {
			resTree.setGridColor(ScheduleColor.getColor(ScheduleColor.ROW_SEPARATOR));
			resTree.setShowHorizontalLines(true);
		}

		if (scheduleConfig.getTreeCellRenderer() != null) {
			resTree.setTreeCellRenderer(scheduleConfig.getTreeCellRenderer());
		}
		leftScrol.setBackground(ScheduleColor.getColor(9));
		leftScrol.getViewport().setBackground(Color.WHITE);
		// The divider and column widths need both the model's column data and the built split
		// pane; the initial chart rows are then taken from the visible tree resources.
		fixColumnWidth();
		rlp.setRows(stm.getVisibleResources());
	}
	
	public Resource getParentOf (Resource r){
		return stm.getParentOf(r);
	}
	
	/**
	 * Ouvre la dialogue d'édition d'une tâche.
	 * @param t la tâche à éditer
	 */
	public void editTask (Task t){
		rlp.editTask(t);
	}

	/**
	 * Ajoute une journée spéciale.
	 * @param day la journée à mettre en valeur.
	 * @param color la couleur qui servira a mettre en valeur la journée.
	 */
	public void addSpecialDay (DateTime day, Color color){
		// Special days are registered through static Zoom methods, not through this view's chart.
		Zoom.addSpecialDay(new SpecialDay (day, color));
	}

	/**
	 * Enleve une journée spéciale.
	 * @param day la journée à enlever.
	 */
	public void removeSpecialDay(DateTime day) {
		// A SpecialDay with a null colour is passed as the key to remove.
		Zoom.removeSpecialDay(new SpecialDay (day, null));
	}
	
	/**
	 * etend tous les noeuds de la vue
	 */
	public void expandAll(){
		resTree.expandAll();
	}

	/**
	 * Enleve toutes les journées spéciales.
	 */
	public void removeAllSpecialDay() {
		Zoom.removeAllSpecialDay ();
	}

	/**
	 * Renvoie une image (construite à partir de la {@link BufferedImage}) représentant le graph.
	 */
	public BufferedImage getChart() {
		// Width is tree + 1 separator pixel + chart + 2 border pixels, and height is tree + header
		// + 2. For example, a 200 px tree, a 600 px chart, a 300 px high tree and a 40 px header
		// give an image of 803 x 342.
		int width = resTree.getWidth() + 1 + rlp.getWidth() + 2;
		int height = resTree.getHeight() + scheduleConfig.getHeaderHeight() + 2;
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = result.getGraphics();
		// The image is filled light grey, and a 1 px black border is then drawn on its outer edge.
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, width + 1, height + 1);

		g.setColor(Color.black);
		g.drawRect(0, 0, width - 1, height - 1);
		// The left header is shifted down so that its bottom lines up with the bottom of the
		// full-height chart header. For example, a 40 px header and a 20 px table header give an
		// offset of 20, so it is drawn from y = 21.
		int leftHeaderYPos = scheduleConfig.getHeaderHeight() - leftScrol.getColumnHeader().getHeight();
		g.translate(1, 1 + leftHeaderYPos);
		leftScrol.getColumnHeader().print(g);
		g.translate(0, leftScrol.getColumnHeader().getHeight());
		resTree.print(g);
		// The y origin is now 1 + headerHeight, so subtracting headerHeight puts the chart top at
		// y = 1 next to the border. Moving right by the tree width plus 1 places the chart past
		// the separator pixel.
		g.translate(resTree.getWidth() + 1, -scheduleConfig.getHeaderHeight());
		// The clip keeps the chart inside its own width and within the image height minus the two
		// border pixels.
		g.setClip(0, 0, rlp.getWidth(), height - 2);
		rlp.printChart(g);
		return result;
	}

	/**
	 * Copie le graph dans le presse-papier.
	 */
	public void copyChartToClipboard() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The label is never displayed; it only carries the chart image as an icon so that the
		// ImageSelection transfer handler can export it.
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getChart()));
		label.setTransferHandler(new ImageSelection());
		TransferHandler handler = label.getTransferHandler();
		handler.exportToClipboard(label, clipboard, TransferHandler.COPY);
	}

	public ScheduleConfiguration getScheduleConfig() {
		return scheduleConfig;
	}

	/**
	 * Permet de redessiner le graph.
	 */
	public void redrawGraph() {
		// Called by the tree-model listener and by setModel; it recomputes the visible resources
		// and gives them to the chart as its rows.
		rlp.setRows(stm.getVisibleResources());
	}

	public ScheduleModel getModel() {
		return model;
	}

	/**
	 * Récupère toutes les tâches sélectionnées.
	 */
	public List getSelectedTasks() {
		return rlp.getSelectedTasks();
	}

	/**
	 * Ajoute une tache à la liste des tâches sélectionnées.
	 * @param task la tache à ajouter à la sélection.
	 * @return true si l'opération à réussie.
	 * @see ResourceLoadPanel#addTaskToSelection(Task)
	 */
	public boolean addTaskToSelection(Task task) {
		return rlp.addTaskToSelection(task);
	}

	/**
	 * Enleve une tache de la sélection.
	 * @param task la tache à enlever
	 * @return true si l'opération à réussie
	 * @see ResourceLoadPanel#removeTaskFromSelection(Task)
	 */
	public boolean removeTaskFromSelection(Task task) {
		return rlp.removeTaskFromSelection(task);
	}

	/**
	 * Récupère la Ressource sélectionnée si il y en a une.
	 */
	public Resource getSelectedResource() {
		// getSelectedRow returns -1 when no row is selected, and the method then returns null.
		int row = resTree.getSelectedRow();
		Resource res = null;
		if (row >= 0) {
			// Assumes every tree row's node is a DefaultMutableTreeTableNode that holds a Resource
			// as its user object.
			res = (Resource) ((DefaultMutableTreeTableNode) resTree.getPathForRow(row).getLastPathComponent()).getUserObject();
		}
		return res;
	}

	/**
	 * Renvoi la date de la première journée du graph.
	 */
	public DateTime getFirstDay() {
		return rlp.getStartDate();
	}

	public void setFirstDay(final DateTime day) {
		rlp.setStartDate(day);
	}

	/**
	 * Permet de modifier directement le niveau de zoom du graph.
	 * @param zoom le niveau de zoom
	 */
	public void setZoom(int zoom) {
		rlp.setZoom(zoom);
	}

	public void setTitle(final String t) {
		title.setText(t);
	}

	public void setDividerLocation(final int px) {
		// Replaces the divider position that fixColumnWidth set from the column widths.
		splitPane.setDividerLocation(px);
	}

	private void fixColumnWidth() {
		// Sums the model's column widths, sets each tree column, looked up by its model name, to
		// its width, then puts the divider at the sum. For example, columns of 120 and 80 px put
		// the divider at 200.
		int treeWidth = 0;
		for (int c = 0; c < model.getResourceColumnCount(); c++) {
			treeWidth += model.getResourceColumnWidth(c);
			(resTree.getColumn(model.getResourceColumnName(c))).setPreferredWidth(model.getResourceColumnWidth(c));
		}
		splitPane.setDividerLocation(treeWidth);
	}

	private void initGUI() {
		// Any exception thrown while building the components is printed and not rethrown, so the
		// constructor carries on.
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			splitPane = new JSplitPane();
			this.add(splitPane, BorderLayout.CENTER);
			{
				scrollRLP = new JScrollPane();
				scrollRLP.getViewport().setBackground(Color.WHITE);
				splitPane.add(scrollRLP, JSplitPane.RIGHT);
				// The chart scroll pane shows no scroll bars of its own; its vertical position is
				// driven by the left scroll bar through the listeners below.
				scrollRLP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollRLP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				{
					rlp = new ResourceLoadPanel(scheduleConfig);
					scrollRLP.setViewportView(rlp);
				}
			}
			{
				panLeft = new JPanel();
				splitPane.add(panLeft, JSplitPane.LEFT);
				BorderLayout panLeftLayout = new BorderLayout();
				panLeft.setLayout(panLeftLayout);
				{
					leftScrol = new JScrollPane();
					panLeft.add(leftScrol, BorderLayout.CENTER);
					leftScrol.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
					resTree = new JXTreeTable(stm);
					// The tree header takes half the configured header height; setHeaderHeight in
					// the configuration recomputes it the same way.
					resTree.getTableHeader().setPreferredSize(new Dimension(5, scheduleConfig.getHeaderHeight() / 2));
					// The tree's collapsed icon comes from getExpandedIcon and its expanded icon
					// from getCollapsedIcon; the configuration setters assign them in the same
					// crossed way, so keep the two places matching.
					resTree.setCollapsedIcon(scheduleConfig.getExpandedIcon());
					resTree.setExpandedIcon(scheduleConfig.getCollapsedIcon());
					resTree.setLeafIcon(scheduleConfig.getLeafResourceIcon());
					resTree.setClosedIcon(scheduleConfig.getComposedResourceIcon());
					resTree.setOpenIcon(scheduleConfig.getComposedResourceIcon());
					if (scheduleConfig.isTreeHighLight()) {
						resTree.setHighlighters(HighlighterFactory.createAlternateStriping(scheduleConfig.getEvenRowBackground(),
								scheduleConfig.getOddRowBackground()));
					}
					// Expanding or collapsing changes which resources are visible, so the chart
					// rows are rebuilt and the viewport's view size is set to the chart's new
					// preferred size.
					resTree.addTreeExpansionListener(new TreeExpansionListener() {

						@Override
						public void treeCollapsed(final TreeExpansionEvent event) {
							rlp.setRows(stm.getVisibleResources());
							scrollRLP.getViewport().setViewSize(rlp.getPreferredSize());
						}

						@Override
						public void treeExpanded(final TreeExpansionEvent event) {
							rlp.setRows(stm.getVisibleResources());
							scrollRLP.getViewport().setViewSize(rlp.getPreferredSize());
						}
					});
					// A click or press selects the chart row with the same index as the selected
					// tree row, colours it with the tree's selection background and redraws it.
					// The listener is then called with that row's Resource, or with null when no
					// row is selected.
					resTree.addMouseListener(new MouseAdapter() {
						public void mouseClicked(final MouseEvent evt) {
							int row = resTree.getSelectedRow();
							Resource res = null;
							if (row >= 0) {
								rlp.setSelectedRow(row, resTree.getSelectionBackground());
								rlp.redraw(1);
								res = (Resource) ((DefaultMutableTreeTableNode) resTree.getPathForRow(row)
										.getLastPathComponent()).getUserObject();
							}
							scheduleConfig.getScheduleEventListener().ResourceMouseClicked(evt, res);
						};

						public void mousePressed(final MouseEvent evt) {
							int row = resTree.getSelectedRow();
							Resource res = null;
							if (row >= 0) {
								rlp.setSelectedRow(row, resTree.getSelectionBackground());
								rlp.redraw(1);
								res = (Resource) ((DefaultMutableTreeTableNode) resTree.getPathForRow(row)
										.getLastPathComponent()).getUserObject();
							}
							scheduleConfig.getScheduleEventListener().ResourceMousePressed(evt, res);
						};
					});
					// The tree uses the same configured row height as the chart, which is built
					// from the same configuration object.
					resTree.setRowHeight(scheduleConfig.getRowHeight());
					resTree.setBackground(Color.WHITE);
					leftScrol.setBackground(Color.WHITE);
					panLeft.setBackground(Color.WHITE);
					leftScrol.setViewportView(resTree);
				}
				{
					panUpLeft = new JPanel();
					panLeft.add(panUpLeft, BorderLayout.NORTH);
					title = new JLabel("title");
					title.setFont(new Font(title.getFont().getName(), Font.BOLD, title.getFont().getSize()));
					panUpLeft.add(title);
					// The title strip is held at a fixed height of 21 px while its width can grow.
					panUpLeft.setPreferredSize(new java.awt.Dimension(10, 21));
					panUpLeft.setMinimumSize(new java.awt.Dimension(10, 21));
					panUpLeft.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 21));
				}
			}
			{
				panStatus = new JPanel();
				FlowLayout panStatusLayout = new FlowLayout();
				panStatusLayout.setAlignment(FlowLayout.RIGHT);
				panStatusLayout.setVgap(1);
				panStatusLayout.setHgap(1);
				panStatus.setLayout(panStatusLayout);
				this.add(panStatus, BorderLayout.SOUTH);
			}
			// Each scroll bar copies its value to the other. The echo stops because setting an
			// equal value in the default range model fires no new event.
			leftScrol.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent evt) {
					scrollRLP.getVerticalScrollBar().setValue(evt.getValue());
				}
			});
			scrollRLP.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent evt) {
					leftScrol.getVerticalScrollBar().setValue(evt.getValue());
				}
			});
			// Auto-scroll works on the chart scroll pane with a 40 px zone near its edge and steps
			// of one row height; setRowHeight keeps that step in sync.
			asl = new AutoScrollListener(scrollRLP);
			asl.setScrollZoneHeight(40);
			asl.setIncrement(scheduleConfig.getRowHeight());
			asl.setMustDrag(true);
			rlp.addMouseListener(asl);
			rlp.addMouseMotionListener(asl);
			rlp.addMouseListener(new MouseAdapter() {
				// Clicking the chart gives it keyboard focus; the event source is cast to JPanel.
				public void mouseClicked(final MouseEvent e) {
					((JPanel) e.getSource()).requestFocus();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Default configuration used when none is passed. Some setters push the new value into
	 * resTree, rlp or asl at once. Others only store it: the row colours, for example, only take
	 * effect when setTreeHighLight(true) is called next.
	 */
	private class ScheduleViewConfiguration implements ScheduleConfiguration {

		private int headerHeight = DEFAULT_HEADER_HEIGHT;
		private int rowHeight = DEFAULT_ROW_HEIGHT;
		private int rowGap = DEFAULT_ROW_GAP;
		private BarPainter barPainter = new DefaultBarPainter();
		private ToolTipPainter toolTipPainter = new TextEditorToolTipPainter();

		private Icon leafResourceIcon = BrolImageUtils.getIcon(BrolImagesSchedule.LEAF_RESOURCE);
		private Icon composedResourceIcon = BrolImageUtils.getIcon(BrolImagesSchedule.DEFAULT_RESOURCE);
		private Icon expandIcon = BrolImageUtils.getIcon(BrolImagesSchedule.EXPAND);
		private Icon collapseIcon = BrolImageUtils.getIcon(BrolImagesSchedule.COLLAPSE);
		private boolean treeHighLight = false;
		private TreeCellRenderer treeCellRenderer;
		private Color oddRowBackground = Color.WHITE;
		private Color evenRowBackground = Color.LIGHT_GRAY;
		private boolean allowsTaskChange = true;
		private boolean allowsTaskDragAndDrop = true;
		private boolean navigationBarVisible = true;
		private ScheduleEventListener scheduleEventListener = new ScheduleEventAdapter();
		private TaskEditor taskEditor = new DefaultTaskEditor();
		private boolean toolTipVisible = true;
		private boolean rowSeparatorLineVisible = false;

		public BarPainter getBarPainter() {
			return barPainter;
		}

		/**
		 * Permet de modifier la méthode de rendu des tâches du graphique.
		 * @param painter la méthode de rendu
		 */
		public void setBarPainter(final BarPainter painter) {
			barPainter = painter;
		}

		public int getHeaderHeight() {
			return headerHeight;
		}

		/**
		 * Keeps the tree header at half the header height, relays it out, and reapplies the row
		 * height to the tree.
		 */
		public void setHeaderHeight(final int headerHeight) {
			this.headerHeight = headerHeight;
			resTree.getTableHeader().setPreferredSize(new Dimension(5, headerHeight / 2));
			resTree.getTableHeader().revalidate();
			resTree.setRowHeight(getRowHeight());
		}

		public boolean isNavigationBarVisible() {
			return navigationBarVisible;
		}

		public void setNavigationBarVisible(final boolean isNavigationBarVisible) {
			this.navigationBarVisible = isNavigationBarVisible;
			// Shows or hides the navigation panel in the status strip at once.
			rlp.getNavigationPanel().setVisible(isNavigationBarVisible());
		}

		public Icon getLeafResourceIcon() {
			return leafResourceIcon;
		}

		public void setLeafResourceIcon(final Icon leafResourceIcon) {
			this.leafResourceIcon = leafResourceIcon;
			resTree.setLeafIcon(getLeafResourceIcon());
		}

		public Icon getCollapsedIcon() {
			return collapseIcon;
		}

		public void setCollapsedIcon(final Icon collapseIcon) {
			this.collapseIcon = collapseIcon;
			// Stores the collapse icon but gives the tree's collapsed slot the expand icon,
			// matching the crossed assignment in initGUI.
			resTree.setCollapsedIcon(getExpandedIcon());
		}

		public Icon getExpandedIcon() {
			return expandIcon;
		}

		public void setExpandedIcon(final Icon expandIcon) {
			this.expandIcon = expandIcon;
			// Stores the expand icon but gives the tree's expanded slot the collapse icon,
			// matching the crossed assignment in initGUI.
			resTree.setExpandedIcon(getCollapsedIcon());
		}

		public Icon getComposedResourceIcon() {
			return composedResourceIcon;
		}

		public void setComposedResourceIcon(final Icon composedResourceIcon) {
			this.composedResourceIcon = composedResourceIcon;
			resTree.setClosedIcon(getComposedResourceIcon());
			resTree.setOpenIcon(getComposedResourceIcon());
		}

		public Color getEvenRowBackground() {
			return evenRowBackground;
		}

		public void setEvenRowBackground(final Color evenRowBackground) {
			// Only stored; the striping uses it the next time setTreeHighLight(true) is called.
			this.evenRowBackground = evenRowBackground;
		}

		public Color getOddRowBackground() {
			return oddRowBackground;
		}

		public void setOddRowBackground(final Color oddRowBackground) {
			this.oddRowBackground = oddRowBackground;
		}

		public boolean allowsTaskChange() {
			return allowsTaskChange;
		}

		public void setAllowsTaskChange(final boolean allowsTaskChange) {
			this.allowsTaskChange = allowsTaskChange;
		}

		public ScheduleEventListener getScheduleEventListener() {
			return scheduleEventListener;
		}

		public void setScheduleEventListener(final ScheduleEventListener l) {
			scheduleEventListener = l;
		}

		public boolean isToolTipVisible() {
			return toolTipVisible;
		}

		public void setToolTipVisible(final boolean isToolTipVisible) {
			this.toolTipVisible = isToolTipVisible;
		}

		public ToolTipPainter getToolTipPainter() {
			return toolTipPainter;
		}

		public void setToolTipPainter(final ToolTipPainter toolTipPainter) {
			this.toolTipPainter = toolTipPainter;
		}

		public boolean isRowSeparatorLineVisible() {
			return rowSeparatorLineVisible;
		}

		public void setRowSeparatorLineVisible(final boolean rowSeparatorLineVisible) {
			this.rowSeparatorLineVisible = rowSeparatorLineVisible;
			// The grid colour is set in every case; the flag only decides whether horizontal lines
			// are shown.
			resTree.setGridColor(ScheduleColor.getColor(ScheduleColor.ROW_SEPARATOR));
			resTree.setShowHorizontalLines(isRowSeparatorLineVisible());
		}

		public int getRowHeight() {
			return rowHeight;
		}

		public void setRowHeight(final int rowHeight) {
			// Updates the tree rows, the auto-scroll step and the chart so that all three use the
			// same row height.
			this.rowHeight = rowHeight;
			resTree.setRowHeight(rowHeight);
			asl.setIncrement(rowHeight);
			rlp.redraw(0);
		}

		public int getRowGap() {
			return rowGap;
		}

		public void setRowGap(final int rowGap) {
			this.rowGap = rowGap;
		}

		public boolean isTreeHighLight() {
			return treeHighLight;
		}

		public void setTreeHighLight(final boolean treeHighLight) {
			this.treeHighLight = treeHighLight;
			if (isTreeHighLight()) {
				resTree.setHighlighters(HighlighterFactory.createAlternateStriping(getEvenRowBackground(),
						getOddRowBackground()));
			} else {
				// Calling with no highlighters removes the alternate striping.
				resTree.setHighlighters();
			}
		}

		public TaskEditor getTaskEditor() {
			return taskEditor;
		}

		public void setTaskEditor(final TaskEditor taskEditor) {
			this.taskEditor = taskEditor;
		}

		public boolean allowsTaskDragAndDrop() {
			return allowsTaskDragAndDrop;
		}

		public void setAllowsTaskDragAndDrop(final boolean allowsTaskDragAndDrop) {
			this.allowsTaskDragAndDrop = allowsTaskDragAndDrop;
		}

		public TreeCellRenderer getTreeCellRenderer() {
			return treeCellRenderer;
		}

		public void setTreeCellRenderer(final TreeCellRenderer renderer) {
			this.treeCellRenderer = renderer;
			resTree.setTreeCellRenderer(treeCellRenderer);
		}

		public void setCellRenderer(final Class clazz, final TableCellRenderer renderer) {
			resTree.setDefaultRenderer(clazz, renderer);
		}

		public void setColumnCellRenderer(final int colIndex, final TableCellRenderer renderer) {
			// The column is looked up by the name the model gives for that index.
			resTree.getColumn(model.getResourceColumnName(colIndex)).setCellRenderer(renderer);
		}
	}

	/**
	 * Every kind of tree-model change rebuilds the chart rows from the visible resources.
	 */
	class ResourceTreeModelListener implements TreeModelListener {

		@Override
		public void treeNodesChanged(final TreeModelEvent event) {
			redrawGraph();
		}

		@Override
		public void treeNodesInserted(final TreeModelEvent event) {
			redrawGraph();
		}

		@Override
		public void treeNodesRemoved(final TreeModelEvent event) {
			redrawGraph();
		}

		@Override
		public void treeStructureChanged(final TreeModelEvent event) {
			redrawGraph();
		}
	}

	public void setModel(ScheduleModel aModel) {
		// The expansion state must be read from the tree before the tree model is swapped. The
		// chart's observer registration then moves from the old model to the new one, the tree
		// model is replaced, nodes are re-expanded, and the chart rows are rebuilt.
		this.createNodeStateMap();
		this.model.deleteObserver(rlp);
		this.model = aModel;
		this.model.addObserver(rlp);
		stm.setModel(model);
		this.expandNodes();
		this.redrawGraph();
	}

	private void expandNodes() {
		// For each saved path, starts again from the new root and drops the first element at each
		// step, then matches the next element's user object among the current node's children. For
		// example, a saved path [root, A, B] finds the child equal to A, then the child of A equal
		// to B, and expands the path to B. A missing match leaves findNode null, and that path is
		// skipped.
		if (this.expandedUserObjects != null) {
			for (TreePath o : this.expandedUserObjects.keySet()) {
				DefaultMutableTreeTableNode root = (DefaultMutableTreeTableNode) this.resTree.getTreeTableModel()
						.getRoot();
				DefaultMutableTreeTableNode findNode = root;
				TreePath path = o;
				while (findNode != null && path.getPathCount() > 1) {
					List<Object> subPath = new ArrayList<Object>(Arrays.asList(path.getPath()));
					subPath.remove(0);
					path = new TreePath(subPath.toArray());
					findNode = this.getNodeFromPath(path, root);
					root = findNode;
				}
				if (findNode != null) {
					this.resTree.expandPath(new TreePath(stm.getPathToRoot(findNode)));
				}
			}
		}
	}

	public DefaultMutableTreeTableNode getNodeFromPath(TreePath path, TreeNode fromNode) {
		// Compares each direct child's user object, using equals, with the user object of the
		// path's first component and returns the first match, or null if none matches. Child user
		// objects must be non-null, since equals is called on them.
		for (int i = 0; i < fromNode.getChildCount(); i++) {
			DefaultMutableTreeTableNode child = (DefaultMutableTreeTableNode) fromNode.getChildAt(i);
			if (child.getUserObject().equals(((DefaultMutableTreeTableNode) path.getPathComponent(0)).getUserObject())) {
				return child;
			}
		}
		return null;
	}

	private void createNodeStateMap() {
		// Walks tree rows from 0. The bound starts at the root's child count and grows by the
		// child count of each expanded row. For example, 3 top-level rows with row 0 expanded over
		// 2 children give 5 rows to check.
		if (this.model != null) {
			this.expandedUserObjects = new HashMap<TreePath, Object>();
			int count = this.stm.getRoot().getChildCount();
			for (int i = 0; i < count; i++) {
				if (resTree.isExpanded(i)) {
					final TreePath path = resTree.getPathForRow(i);
					DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) path.getLastPathComponent();
					this.expandedUserObjects.put(path, node.getUserObject());
					count += node.getChildCount();
				}
				this.expandedUserObjects = this.addExpandedTreePaths(this.resTree.getPathForRow(i),
						this.expandedUserObjects);
			}
		}

	}

	private Map<TreePath, Object> addExpandedTreePaths(TreePath rootPath, Map<TreePath, Object> expandedUserObjects) {
		Enumeration<?> expandedNodes = this.resTree.getExpandedDescendants(rootPath);
		while (expandedNodes != null && expandedNodes.hasMoreElements()) {
			TreePath nextElement = (TreePath) expandedNodes.nextElement();
			expandedUserObjects = this.addExpandedTreePaths(nextElement, expandedUserObjects);
		}
		return expandedUserObjects;
	}
}
