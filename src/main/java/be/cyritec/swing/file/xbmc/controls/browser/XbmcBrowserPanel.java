/*
 * Builds a search panel that stacks a settings panel above a results panel, in one of two modes
 * fixed at construction. With singleNfo true it searches films and keeps the results panel's
 * default table; with false it searches series and swaps in a tree table. The mode flag is read by
 * customizeGUI and setLanguage, so the constructor assigns it before calling them. The settings
 * border is kept as a field so setLanguage can retitle it after the settings panel is built.
 */
package be.cyritec.swing.file.xbmc.controls.browser;

import be.cyritec.swing.IRememberPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.renderer.DefaultTreeRenderer;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class XbmcBrowserPanel extends JPanel implements IRememberPreferences {

    private static final long serialVersionUID = 5436797055143932360L;
    /**
     * Panel des réglages
     */
    private XbmcBrowserSettingsPanel settingsPanel;
    /**
     * Panel qui sert à afficher les résultats de la recherche dans un JTable
     */
    private XbmcBrowserResultsPanel browserResultsPanel;

    /**
     * TitledBorder du settings panel
     */
    private TitledBorder settingsBorder = BorderFactory.createTitledBorder("");

    /**
     * Si ce flag est à vrai, on recherche des films; sinon des séries.
     */
    private boolean singleNfo = false;

    /**
     * Main method to display a JFrame containing this class.
     *
     * @param args
     */
    public static void main(String[] args) {
        // Uses the no-argument constructor, so the frame opens in film mode.
        final JFrame frame = new JFrame();
        frame.getContentPane().add(new XbmcBrowserPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a new instance of XbmcBrowserPanel
     *
     * @param singleNfo singleNfo
     */
    public XbmcBrowserPanel(boolean singleNfo) {
        // Assigned before the setup calls because customizeGUI and setLanguage both branch on it.
        this.singleNfo = singleNfo;
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        setLanguage();
    }

    public XbmcBrowserPanel() {
        // Defaults to film mode.
        this(true);
    }

    public void setLanguage() {
        getSettingsPanel().setLanguage();
        // This is the same border object attached in getSettingsPanel, so changing its title here
        // retitles the settings panel's frame.
        settingsBorder.setTitle(singleNfo ? "Recherche de films" : "Recherche de séries");
    }

    private void initListeners() {

    }

    /**
     * Personalisation de l'affichage
     */
    private void customizeGUI() {
        // Runs after initGUI, so the results panel and its scroll pane already exist when setTable
        // swaps the table.
        if (!singleNfo) {
            getBrowserResultsPanel().setTable(getSerieTable());
        }
    }

    private JTable getSerieTable() {
        // The model holds a single root node labelled "Test" with no children; making the root
        // visible lets that node appear as a row.
        JXTreeTable treeTable = new JXTreeTable(new DefaultTreeTableModel(new DefaultMutableTreeTableNode("Test")));
        treeTable.setRootVisible(true);
        // Every node, whatever its value, gets the directory icon from the current look and feel.
        IconValue iconValue = new IconValue() {
            @Override
            public Icon getIcon(Object value) {
                return UIManager.getIcon("FileView.directoryIcon");
            }
        };
        DefaultTreeRenderer treeCellRenderer = new DefaultTreeRenderer(iconValue) {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                // A selected leaf is painted red; every other cell sets the renderer's background
                // to the tree's background.
                if (selected && leaf) {
                    c.setBackground(Color.RED);
                } else {
                    setBackground(tree.getBackground());
                }
                return c;
            }
        };
        treeTable.setTreeCellRenderer(treeCellRenderer);
        return treeTable;
    }

    private void initData() {
    }

    /**
     * Initialisation du GUI
     */
    private void initGUI() {
        // Any exception while building is printed and swallowed, leaving the panel with only the
        // parts added so far.
        try {
            final BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(550, 529));
            this.add(getSettingsPanel(), BorderLayout.NORTH);
            this.add(getBrowserResultsPanel(), BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPreferences() {
    }

    public void savePreferences() {
    }

    /**
     * @return the XbmcBrowserSettingsPanel
     */
    private XbmcBrowserSettingsPanel getSettingsPanel() {
        if (settingsPanel == null) {
            settingsPanel = new XbmcBrowserSettingsPanel();
            // Attaching the shared settingsBorder field lets setLanguage change the title later.
            settingsPanel.setBorder(settingsBorder);
        }
        return settingsPanel;
    }

    private XbmcBrowserResultsPanel getBrowserResultsPanel() {
        if (browserResultsPanel == null) {
            browserResultsPanel = new XbmcBrowserResultsPanel();
            browserResultsPanel.setBorder(BorderFactory.createTitledBorder("Résultats de la recherche"));
        }
        return browserResultsPanel;
    }
}
