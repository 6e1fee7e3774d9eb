/*
 * Attaches a right-click popup menu to a JXTable with export, print, clear and reset-preferences
 * entries, plus any extra items the caller supplies. The constructor builds the actions first,
 * because each menu item is made from one, then the menu, then appends caller items and applies
 * translated labels. It registers itself with LanguageHelper so that a locale change relabels the
 * actions and separator. Export and print read the title field when clicked, so setTitle affects
 * later output.
 */
package be.cyritec.swing.component.table.listeners;

import be.cyritec.model.IClearable;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.table.output.TableOutputFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledSeparator;

public class BrolTableMouseAdapter extends MouseAdapter implements PropertyChangeListener {

    private JMenuItem tableSaveMenuItem;
    /**
     * Stays null when the table model is not IClearable at construction, since no clear item is
     * added then.
     */
    private JMenuItem tableClearMenuItem;
    private JMenuItem tableRestPrefsMenuItem;
    private JMenuItem tablePrintMenuItem;
    private JXTitledSeparator tableTitledSeparator;
    private JPopupMenu menu;
    private JXTable table;
    private ExportAction exportAction;
    private PrintAction printAction;
    private ClearAction clearAction;
    private ResetPreferencesAction resetPreferencesAction;
    /**
     * Never null after construction: a null export title is stored as an empty string.
     */
    private String title;
    // the language resource bundle
    private ResourceBundle languageResourceBundle;

    /**
     * Constructor.
     *
     * @param table table to which to apply mouse listening
     */
    public BrolTableMouseAdapter(JXTable table) {
        this(table, null);
    }

    /**
     * Constructor.
     *
     * @param table table to which to apply mouse listening
     * @param menu a menu to suffix to mouse popup menu
     */
    public BrolTableMouseAdapter(JXTable table, JMenu menu) {
        this(table, menu, null);
    }

    /**
     * Constructor.
     *
     * @param table table to which to apply mouse listening
     * @param menu a menu to suffix to mouse popup menu
     * @param exportDocumentTitle title in exported documents
     */
    public BrolTableMouseAdapter(JXTable table, JMenu menu, String exportDocumentTitle) {
        // The table must be set before initActions, which checks its model to enable clearing.
        this.table = table;
        title = (exportDocumentTitle == null) ? "" : exportDocumentTitle;
        initActions();
        initGUI();
        // add menu if provided 
        if (menu != null) {
            // Caller items are appended after the built-in entries, so they appear at the bottom
            // of the popup.
            addMenuComponents(menu);
        }
        // an instant language observer
        LanguageHelper.addLanguageHelperObserver(this);
        // set language translations....
        setLanguage();
    }

    private void initActions() {
        exportAction = new ExportAction();
        printAction = new PrintAction();
        clearAction = new ClearAction();
        // Enabled only for an IClearable model; the model is checked once here, so swapping the
        // model later does not update this.
        clearAction.setEnabled((table.getModel() != null && table.getModel() instanceof IClearable));

        resetPreferencesAction = new ResetPreferencesAction();
        // Starts disabled; its action only writes a debug log entry.
        resetPreferencesAction.setEnabled(false);
    }

    /**
     * Export data.
     */
    public class ExportAction extends AbstractAction {

        private ExportAction() {
            this.putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPORT_SAVE));
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            TableOutputFactory.save(table, title, table);
        }
    }

    /**
     * Print data
     */
    public class PrintAction extends AbstractAction {

        private PrintAction() {
            this.putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.PRINT));
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            TableOutputFactory.print(table, title, table);
        }
    }

    /**
     * Clear data.
     */
    private class ClearAction extends AbstractAction {

        private ClearAction() {
            this.putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
        }

        /**
         * Reached only through the clear item, which exists only for an IClearable model, so the
         * cast holds. Clearing also turns off the table's horizontal scrolling.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            ((IClearable) table.getModel()).clear();
            table.setHorizontalScrollEnabled(false);
        }
    }

    /**
     * Reset default preferences
     */
    private class ResetPreferencesAction extends AbstractAction {

        private ResetPreferencesAction() {
            this.putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            LogFactory.getLog(BrolTableMouseAdapter.class).debug("NOT IMPLEMENTED...#tableResetPrefsMenuItem.actionPerformed, event=" + evt);
        }
    }

    /**
     * Add components to existing menu
     *
     * @param menu
     */
    public void addMenuComponents(JMenu menu) {
        // The JMenu's child components are moved, not copied: adding a Swing component to the
        // popup removes it from its old parent, leaving the given menu empty.
        addMenuComponents(menu.getMenuComponents());
    }

    /**
     * Add components to existing menu
     *
     * @param menuComponents
     */
    public void addMenuComponents(Component[] menuComponents) {
        for (Component component : menuComponents) {
            // The popup menu must already exist, so this only works after initGUI has run.
            menu.add(component);
        }
    }

    public JPopupMenu getMenu() {
        return menu;
    }

    /**
     * @return the exportAction
     */
    public ExportAction getExportAction() {
        return exportAction;
    }

    /**
     * @param exportAction the exportAction to set
     */
    public void setExportAction(ExportAction exportAction) {
        // Only replaces the field: the popup item built in initGUI keeps its original action,
        // while setLanguage labels the one held here.
        this.exportAction = exportAction;
    }

    /**
     * @return the printAction
     */
    public PrintAction getPrintAction() {
        return printAction;
    }

    /**
     * @param printAction the printAction to set
     */
    public void setPrintAction(PrintAction printAction) {
        this.printAction = printAction;
    }

    /**
     * @return the clearAction
     */
    public ClearAction getClearAction() {
        return clearAction;
    }

    /**
     * @param clearAction the clearAction to set
     */
    public void setClearAction(ClearAction clearAction) {
        this.clearAction = clearAction;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Items are added in a fixed order: titled separator, export, print, optional clear, then
     * reset preferences.
     */
    private void initGUI() {
        try {
            menu = new JPopupMenu();
            tableTitledSeparator = new JXTitledSeparator();
            menu.add(tableTitledSeparator);
            {
                tableSaveMenuItem = new JMenuItem(exportAction);
                menu.add(tableSaveMenuItem);
            }
            {
                tablePrintMenuItem = new JMenuItem(printAction);
                menu.add(tablePrintMenuItem);
            }
            {
                // table can be cleared action only IF it implements IClearable 
                // interface
                TableModel model = table.getModel();
                if (model instanceof IClearable) {
                    tableClearMenuItem = new JMenuItem(clearAction);
                    menu.add(tableClearMenuItem);
                }
            }
            {
                tableRestPrefsMenuItem = new JMenuItem(resetPreferencesAction);
                menu.add(tableRestPrefsMenuItem);
            }
        } catch (Exception e) {
            // Any exception while building is logged at debug level and swallowed, so the
            // constructor still completes.
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two events reports it.
        if (e.isPopupTrigger()) {
            menu.show(table, e.getX(), e.getY());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            menu.show(table, e.getX(), e.getY());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; other properties from LanguageHelper are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // Invalidates the menu so its layout is recomputed for the new label widths.
            menu.invalidate();
        }
    }

    protected void setLanguage() {
        try {
            // The bundle is looked up for the JVM default locale on each call. A missing bundle or
            // key is logged at debug level and leaves the labels from that key onward unchanged.
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.layout.tableOutput");
            tableTitledSeparator.setTitle(languageResourceBundle.getString("table"));
            exportAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("menu.export"));
            printAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("menu.print"));
            clearAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("menu.clear"));
            resetPreferencesAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("menu.prefs.clean"));
        } catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }
}
