package be.cyritec.swing.component.table;

import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.swing.component.table.editors.DatePickerTableCellEditor;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.component.table.renderer.CollectionRenderer;
import be.cyritec.swing.component.table.renderer.MultilineStringRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Collection;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXTable;

/**
 * Utility class to setup a JTable like you want.
 */
public final class JXTableDecorator {

    private JXTableDecorator() {
        // Utility class.
    }

    /**
     * Sets : <ul> <li>the {@link JXTable#setName(java.lang.String) name} of the
     * table</li> <li>
     * {@link JXTable#setColumnControlVisible(boolean) } => TRUE</li>
     * <li>{@link JXTable#setSurrendersFocusOnKeystroke(boolean) surrendersFocusOnKeystroke} => TRUE</li>
     * <li>{@link JXTable#setAutoCreateRowSorter(boolean) autoCreateRowSorter} => TRUE</li>
     * <li>{@link JXTable#setIntercellSpacing(Dimension) intercellSpacing} => 5,
     * 1</li> <li>{@link JXTable#setSelectionMode(int) selectionMode} =>
     * SINGLE_SELECTION</li> <li>
     * {@link JXTable#setSelectionForeground(java.awt.Color) selectionForeground} and selectionBackground => BrolColor
     * selected line colors</li> </ul> And <ul>
     * <li>
     * {@link BrolTableMouseAdapter} as mouse listener, plus the default editors and renderers</li>
     * </ul>
     *
     * @param table Table to decorate
     * @param tableName Name of the Table
     * @param menu Menu
     * @param exportDocumentTitle Title of the exported document
     * @return A mouseListener
     */
    public static BrolTableMouseAdapter setStyleAndEditors(JXTable table, String tableName, JMenu menu, String exportDocumentTitle) {
        // Each step below overwrites whatever value the table had for that property.
        table.setName(tableName);
        table.setColumnControlVisible(true);
        table.setSurrendersFocusOnKeystroke(true);
        // Once sorted, view row indices differ from model indices and must be converted before the
        // model is accessed.
        table.setAutoCreateRowSorter(true);
        table.setIntercellSpacing(new Dimension(5, 1));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionForeground(BrolColor.SELECTED_LINE_FORGROUND_COLOR);
        table.setSelectionBackground(BrolColor.SELECTED_LINE_BACKGROUND_COLOR);

        // The menu and the export title may be null when called through the shorter overloads.
        BrolTableMouseAdapter mouseAdapter = new BrolTableMouseAdapter(table, menu, exportDocumentTitle);
        table.addMouseListener(mouseAdapter);
        // Editors and renderers are registered per column class, so only columns reporting Date,
        // Collection or String use them.
        setDefaultsEditors(table);
        setDefaultsRenderers(table);
        return mouseAdapter;
    }
    
    /**
     * Passes a null export document title.
     */
    public static BrolTableMouseAdapter setStyleAndEditors(JXTable table, String tableName, JMenu menu) {
        return setStyleAndEditors(table, tableName, menu, null);
    }

    /**
     * Same as
     * {@link
     * JXTableDecorator#setStyleAndEditors(org.jdesktop.swingx.JXTable, java.lang.String)  setStyleAndEditors(JXTable , String)}.
     * The only differences are : <ul> <li>Add the table to the scrollPane</li> <li>Add the titledBorder to the scrollPane</li> </ul>
     *
     * @param table The table to decorate
     * @param tableName Name of the Table
     * @param scrollPane Wrapper of the table
     * @param titledBorderText Title of the TitledBorder
     */
    public static void setStyleAndEditors(JXTable table, String tableName, JScrollPane scrollPane, String titledBorderText) {
        // Decorates the table first, then replaces the scroll pane's border and viewport view with
        // this table.
        JXTableDecorator.setStyleAndEditors(table, tableName);
        JXTableDecorator.setTitle(scrollPane, titledBorderText);
        scrollPane.setViewportView(table);
        scrollPane.setAutoscrolls(true);
    }

    /**
     * Decorates the table without menu.
     *
     * @param table Table to edit
     * @param tableName Name of the Table
     */
    public static void setStyleAndEditors(JXTable table, String tableName) {
        // Passes a null menu, which in turn passes a null export title.
        JXTableDecorator.setStyleAndEditors(table, tableName, null);
    }

    /**
     * Update the {@link TitledBorder title} of JScrollPane.
     *
     * @param scrollPane The scrollPane containing the table.
     * @param titledBorderText Title of the table that is displayed in the
     * TitledBorder of the JScrollPane.
     */
    public static void setTitle(JScrollPane scrollPane, String titledBorderText) {
        // A new border is created on every call and replaces the previous one. The font is always
        // Tahoma bold 11.
        TitledBorder titledBorder = new TitledBorder(titledBorderText);
        titledBorder.setTitleFont(new Font("Tahoma", Font.BOLD, 11));
        scrollPane.setBorder(titledBorder);
    }

    /**
     * Replaces any renderer already registered on this table for these classes.
     */
    public static void setDefaultsRenderers(JTable table) {
        table.setDefaultRenderer(Collection.class, new CollectionRenderer());
        table.setDefaultRenderer(String.class, new MultilineStringRenderer());
    }

    public static void setDefaultsEditors(JTable table) {
        table.setDefaultEditor(Date.class, new DatePickerTableCellEditor());
    }
}
