/*
 * Settings contract for the schedule component, made of getter and setter pairs. It covers header
 * and row sizes, row separator visibility and the BarPainter that draws tasks. It also covers
 * tooltip visibility and the ToolTipPainter, navigation bar visibility, whether tasks may be
 * changed or dragged, the ScheduleEventListener and the TaskEditor. The remaining pairs set tree
 * icons, highlighting, alternating row backgrounds and renderers. DefaultTaskEditor takes its
 * panel height from DEFAULT_ROW_HEIGHT.
 */
package be.cyritec.swing.schedule.ui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public interface ScheduleConfiguration {

    /**
     * Defaults that implementations can start from; DefaultTaskEditor reads the row height as a
     * pixel height.
     */
    public static final int DEFAULT_HEADER_HEIGHT = 40;
    public static final int DEFAULT_ROW_HEIGHT = 18;
    public static final int DEFAULT_ROW_GAP = 4;

    // GENERAL

    public int getHeaderHeight();

    public void setHeaderHeight(int headerHeight);

    // GRID PAINTING

    public boolean isRowSeparatorLineVisible();

    public void setRowSeparatorLineVisible(boolean rowSeparatorLineVisible);

    public int getRowHeight();

    public void setRowHeight(int rowHeight);

    public int getRowGap();

    public void setRowGap(int rowGap);

    public BarPainter getBarPainter();

    public void setBarPainter(BarPainter barPainter);

    // TOOL TIP CONFIGURATION

    public boolean isToolTipVisible();

    public void setToolTipVisible(boolean toolTipVisible);

    public ToolTipPainter getToolTipPainter();

    public void setToolTipPainter(ToolTipPainter toolTipPainter);

    // NAVIGATION

    public boolean isNavigationBarVisible();

    public void setNavigationBarVisible(boolean navigationBarVisible);

    // TASK MOUSE HANDLING

    public boolean allowsTaskChange();

    public void setAllowsTaskChange(boolean allowsTaskChange);

    public boolean allowsTaskDragAndDrop();

    public void setAllowsTaskDragAndDrop(boolean allowsTaskDragAndDrop);

    // LISTENER 

    public ScheduleEventListener getScheduleEventListener();

    /**
     * The listener whose boolean replies, defined by ScheduleEventListener, say whether a change
     * or click was accepted.
     */
    public void setScheduleEventListener(ScheduleEventListener scheduleEventListener);
    // EDITIONS

    public TaskEditor getTaskEditor();

    public void setTaskEditor(TaskEditor taskEditor);

    // TREE

    public Icon getLeafResourceIcon();

    public void setLeafResourceIcon(Icon leafResourceIcon);

    public Icon getCollapsedIcon();

    public void setCollapsedIcon(Icon collapsedIcon);

    public Icon getExpandedIcon();

    public void setExpandedIcon(Icon expandedIcon);

    public Icon getComposedResourceIcon();

    public void setComposedResourceIcon(Icon composedResourceIcon);

    public boolean isTreeHighLight();

    public void setTreeHighLight(boolean treeHighLight);

    public Color getEvenRowBackground();

    public void setEvenRowBackground(Color evenRowBackground);

    public Color getOddRowBackground();

    public void setOddRowBackground(Color oddRowBackground);

    public TreeCellRenderer getTreeCellRenderer();

    public void setTreeCellRenderer(TreeCellRenderer treeCellRenderer);

    // CELL RENDERER

    public void setCellRenderer(Class cl, TableCellRenderer renderer);

    public void setColumnCellRenderer(int column, TableCellRenderer renderer);
}
