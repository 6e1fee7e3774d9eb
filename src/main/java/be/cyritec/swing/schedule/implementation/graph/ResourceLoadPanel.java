package be.cyritec.swing.schedule.implementation.graph;

import be.cyritec.swing.schedule.implementation.graph.navigation.GraphNavigationManager;
import be.cyritec.swing.schedule.implementation.graph.navigation.MouseEventInterpreter;
import be.cyritec.swing.schedule.implementation.graph.navigation.NavigationPanel;
import be.cyritec.swing.schedule.implementation.graph.navigation.Zoom;
import be.cyritec.swing.schedule.implementation.graph.util.Bar;
import be.cyritec.swing.schedule.implementation.graph.util.Row;
import be.cyritec.swing.schedule.implementation.graph.util.ScheduleColor;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;
import be.cyritec.swing.schedule.ui.ScheduleConfiguration;
import be.cyritec.swing.schedule.ui.TaskEditorListener;
import be.cyritec.swing.schedule.ui.ToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * The chart of the schedule: one row per visible resource, one bar per task within the shown
 * interval. The width always spans the shown interval (zoom), the height grows with the rows.
 */
public class ResourceLoadPanel extends JPanel implements Observer, Scrollable {

	private static final long serialVersionUID = 1L;

	private ScheduleConfiguration uiConf;
	private GraphNavigationManager navMgr;
	private NavigationPanel navigationPanel;
	private JPanel columnHeader;
	private List rows = new ArrayList();
	private List selectedBars = new ArrayList();
	private ToolTip toolTip;
	private int selectedRow = -1;
	private Color selectedRowColor;
	private Point lastDragPoint;
	private JComponent editor;

	public ResourceLoadPanel(ScheduleConfiguration uiConf) {
		this.uiConf = uiConf;
		setLayout(null);
		setBackground(Color.WHITE);
		columnHeader = new JPanel() {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				return new Dimension(ResourceLoadPanel.this.getWidth(), ResourceLoadPanel.this.uiConf.getHeaderHeight());
			}

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				navMgr.getSelectedZoom().paintHeader(g, getWidth(), getHeight());
			}
		};
		navMgr = new GraphNavigationManager(this);
		// the shown interval starts today, not on the zero instant
		navMgr.setStartDate(new DateTime().withTimeAtStartOfDay());
		navigationPanel = new NavigationPanel(navMgr);
		MouseEventInterpreter mei = new MouseEventInterpreter(this);
		addMouseListener(mei);
		addMouseMotionListener(mei);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				redraw(0);
			}
		});
	}

	public Component getColumnHeader() {
		return columnHeader;
	}

	public NavigationPanel getNavigationPanel() {
		return navigationPanel;
	}

	public GraphNavigationManager getNavMgr() {
		return navMgr;
	}

	public ScheduleConfiguration getUiConf() {
		return uiConf;
	}

	/**
	 * One row per resource, top-down.
	 */
	public void setRows(List resources) {
		rows = new ArrayList();
		for (int i = 0; i < resources.size(); i++) {
			rows.add(new Row(i, (Resource) resources.get(i)));
		}
		setPreferredSize(new Dimension(getWidth(), rows.size() * uiConf.getRowHeight()));
		revalidate();
		redraw(0);
	}

	/**
	 * 0 rebuilds the bars from the tasks, any other value repaints the bars as they are.
	 */
	public void redraw(int type) {
		if (navMgr == null) {
			return; // called by the navigation manager while this panel is being built
		}
		if (type == 0) {
			buildBars();
			columnHeader.revalidate();
			columnHeader.repaint();
		}
		repaint();
	}

	private void buildBars() {
		List selectedTasks = getSelectedTasks();
		selectedBars.clear();
		Interval shown = navMgr.getGraphInterval();
		int rowHeight = uiConf.getRowHeight();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Row row = (Row) it.next();
			row.getBars().clear();
			for (Iterator tit = row.getResource().getTasks().iterator(); tit.hasNext();) {
				Task task = (Task) tit.next();
				Interval interval = task.getInterval();
				if (interval != null && interval.overlaps(shown)) {
					int x1 = convertDateToX(interval.getStart());
					int x2 = convertDateToX(interval.getEnd());
					Bar bar = new Bar(task, new Rectangle(x1, row.getRowNbr() * rowHeight + uiConf.getRowGap() / 2,
							Math.max(1, x2 - x1), rowHeight - uiConf.getRowGap()));
					row.addBar(bar);
					if (selectedTasks.contains(task)) {
						selectedBars.add(bar);
					}
				}
			}
		}
	}

	private long getShownMillis() {
		return navMgr.getSelectedZoom().getNbrMinutes() * 60000L;
	}

	private int convertDateToX(DateTime date) {
		return (int) ((date.getMillis() - getStartDate().getMillis()) * getWidth() / getShownMillis());
	}

	public DateTime convertPointToDate(Point p) {
		return getStartDate().plus(getWidth() == 0 ? 0 : p.x * getShownMillis() / getWidth());
	}

	public Interval convertSegmentToInterval(int x, int width) {
		return new Interval(convertPointToDate(new Point(x, 0)), convertPointToDate(new Point(x + width, 0)));
	}

	public int getDayWidth() {
		return getWidth() * 1440 / navMgr.getSelectedZoom().getNbrMinutes();
	}

	public DateTime getStartDate() {
		return navMgr.getStartDate();
	}

	public void setStartDate(DateTime day) {
		navMgr.setStartDate(day);
	}

	public void setZoom(int zoom) {
		navMgr.setSelectedZoom(zoom);
	}

	public void setSelectedRow(int row, Color color) {
		selectedRow = row;
		selectedRowColor = color;
	}

	private Row getRowAt(int y) {
		int index = y / uiConf.getRowHeight();
		return (y >= 0 && index < rows.size()) ? (Row) rows.get(index) : null;
	}

	public Bar convertPointToBar(Point p) {
		Row row = getRowAt(p.y);
		return row == null ? null : row.getBar(p);
	}

	/* SELECTION */

	public List getSelectedBars() {
		return selectedBars;
	}

	public List getSelectedTasks() {
		List tasks = new ArrayList();
		for (Iterator it = selectedBars.iterator(); it.hasNext();) {
			tasks.add(((Bar) it.next()).getTask());
		}
		return tasks;
	}

	public boolean addTaskToSelection(Task task) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Bar bar = ((Row) it.next()).getBarOf(task);
			if (bar != null && !selectedBars.contains(bar)) {
				selectedBars.add(bar);
				repaint();
				return true;
			}
		}
		return false;
	}

	public boolean removeTaskFromSelection(Task task) {
		for (Iterator it = selectedBars.iterator(); it.hasNext();) {
			if (((Bar) it.next()).getTask().equals(task)) {
				it.remove();
				repaint();
				return true;
			}
		}
		return false;
	}

	/* MOUSE (from the MouseEventInterpreter) */

	public void barClicked(MouseEvent e, Bar bar) {
		if (bar == null) {
			selectedBars.clear();
			uiConf.getScheduleEventListener().ColumnClicked(e, navMgr.getColumnInterval(e.getX(), getWidth()));
		} else {
			if (!e.isControlDown()) {
				selectedBars.clear();
			}
			if (!selectedBars.contains(bar)) {
				selectedBars.add(bar);
			}
			uiConf.getScheduleEventListener().TaskMouseClicked(e, bar.getTask());
			if (e.getClickCount() == 2 && uiConf.allowsTaskChange()) {
				editTask(bar.getTask());
			}
		}
		repaint();
	}

	public void barPressed(MouseEvent e, Bar bar) {
		lastDragPoint = e.getPoint();
		if (bar == null) {
			selectedBars.clear();
			uiConf.getScheduleEventListener().ColumnPressed(e, navMgr.getColumnInterval(e.getX(), getWidth()));
		} else {
			if (!selectedBars.contains(bar)) {
				selectedBars.clear();
				selectedBars.add(bar);
			}
			Row row = getRowAt(e.getY());
			uiConf.getScheduleEventListener().TaskMousePressed(e, bar.getTask(), row == null ? null : row.getResource(),
					convertPointToDate(e.getPoint()));
		}
		repaint();
	}

	/**
	 * Drag and drop: the selected bar follows the pointer, snapped on the row under it.
	 */
	public void barDragged(Point p) {
		Rectangle r = ((Bar) selectedBars.get(0)).getRect();
		if (lastDragPoint != null) {
			r.x += p.x - lastDragPoint.x;
		}
		Row row = getRowAt(p.y);
		if (row != null) {
			r.y = row.getRowNbr() * uiConf.getRowHeight() + uiConf.getRowGap() / 2;
		}
		lastDragPoint = p;
		redraw(1);
	}

	public void barDropped(Point p) {
		Bar bar = (Bar) selectedBars.get(0);
		Task task = bar.getTask();
		Row row = getRowAt(p.y);
		if (row != null && row.getResource() != task.getResource()) {
			uiConf.getScheduleEventListener().taskResourceChanged(task, row.getResource());
		}
		Interval interval = convertSegmentToInterval(bar.getRect().x, bar.getRect().width);
		if (convertDateToX(interval.getStart()) != convertDateToX(task.getInterval().getStart())) {
			uiConf.getScheduleEventListener().taskIntervalChanged(task, interval);
		}
		lastDragPoint = null;
		redraw(0);
	}

	public void changeSelectedTaskInterval(Interval interval) {
		uiConf.getScheduleEventListener().taskIntervalChanged(((Bar) selectedBars.get(0)).getTask(), interval);
		redraw(0);
	}

	public void changeStartOfSelectedTask(DateTime start) {
		Task task = ((Bar) selectedBars.get(0)).getTask();
		if (start.isBefore(task.getInterval().getEnd())) {
			uiConf.getScheduleEventListener().taskIntervalChanged(task, new Interval(start, task.getInterval().getEnd()));
		}
		redraw(0);
	}

	public void changeEndOfSelectedTask(DateTime end) {
		Task task = ((Bar) selectedBars.get(0)).getTask();
		if (end.isAfter(task.getInterval().getStart())) {
			uiConf.getScheduleEventListener().taskIntervalChanged(task, new Interval(task.getInterval().getStart(), end));
		}
		redraw(0);
	}

	public void setToolTip(ToolTip toolTip) {
		this.toolTip = toolTip;
		repaint();
	}

	/**
	 * Puts the configured editor over the bar of the task; the listener gets the result.
	 */
	public void editTask(final Task task) {
		Bar bar = null;
		for (Iterator it = rows.iterator(); it.hasNext() && bar == null;) {
			bar = ((Row) it.next()).getBarOf(task);
		}
		if (bar == null) {
			return;
		}
		if (editor != null) {
			remove(editor);
		}
		editor = uiConf.getTaskEditor().getEditor(task, new TaskEditorListener() {
			public void editingFinished(boolean confirmed, Task oldTask, Task newTask) {
				remove(editor);
				editor = null;
				if (confirmed) {
					uiConf.getScheduleEventListener().taskEdited(oldTask, newTask);
				}
				redraw(0);
			}
		});
		Rectangle r = bar.getRect();
		editor.setBounds(Math.max(0, r.x), r.y - uiConf.getRowGap() / 2,
				Math.max(editor.getPreferredSize().width, r.width), uiConf.getRowHeight());
		add(editor);
		editor.revalidate();
		repaint();
	}

	/* PAINTING */

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintChart(g, getWidth(), getHeight());
	}

	private void paintChart(Graphics g, int width, int height) {
		Zoom zoom = navMgr.getSelectedZoom();
		zoom.paintVerticalLines(g, width, height);
		int rowHeight = uiConf.getRowHeight();
		if (selectedRow >= 0 && selectedRowColor != null) {
			g.setColor(selectedRowColor);
			g.fillRect(0, selectedRow * rowHeight, width, rowHeight);
		}
		for (int i = 0; i < rows.size(); i++) {
			if (uiConf.isRowSeparatorLineVisible()) {
				g.setColor(ScheduleColor.getColor(ScheduleColor.ROW_SEPARATOR));
				g.drawLine(0, (i + 1) * rowHeight - 1, width, (i + 1) * rowHeight - 1);
			}
			for (Iterator it = ((Row) rows.get(i)).getBars().iterator(); it.hasNext();) {
				Bar bar = (Bar) it.next();
				uiConf.getBarPainter().paintBar(g, bar.getRect(), bar.getTask(), selectedBars.contains(bar));
			}
		}
		if (toolTip != null) {
			uiConf.getToolTipPainter().paintToolTip(g, toolTip);
		}
	}

	/**
	 * The header, then the chart under it.
	 */
	public void printChart(Graphics g) {
		int headerHeight = uiConf.getHeaderHeight();
		navMgr.getSelectedZoom().paintHeader(g, getWidth(), headerHeight);
		g.translate(0, headerHeight);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		paintChart(g, getWidth(), getHeight());
		g.translate(0, -headerHeight);
	}

	/* OBSERVER */

	public void update(Observable o, Object change) {
		redraw(0);
	}

	/* SCROLLABLE: the width follows the viewport */

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return uiConf.getRowHeight();
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
	}
}
