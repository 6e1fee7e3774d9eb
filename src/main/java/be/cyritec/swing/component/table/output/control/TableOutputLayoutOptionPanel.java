/*
 * Builds a Swing form in which the user sets how a table is exported: which rows, which columns,
 * the page title, date position, page counter style, orientation and output format. The
 * constructor fills the list and combo box models first, then lays out the four bordered panels,
 * registers with LanguageHelper and applies the localized texts. Choosing a format in the combo
 * box switches a CardLayout to the matching sub panel for HTML, CSV or XLS, or to a blank card
 * otherwise. Callers load the columns with setAvailableColumns and read the result through the
 * getters.
 */
package be.cyritec.swing.component.table.output.control;

import be.cyritec.model.disposition.EPageCounterFormat;
import be.cyritec.model.disposition.EPageOrientation;
import be.cyritec.model.disposition.ETableOutputFormat;
import be.cyritec.model.disposition.ETextLocation;
import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.model.locale.LanguageHelper;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultListRenderer;

/**
 * Panneau pour la spécification des options de sortie de la JTable. Ce panneau
 * ne contient que les options de spécification de la présentation. Il ne
 * contient pas les boutons d'exportation sur l'exécuteur.
 * <p/>
 * Ce panneau est composé de :
 * <ul>
 * <li>un panneau de choix des lignes à imprimer;
 * <li>un panneau de choix des colonnes à imprimer;
 * <li>un panneau de choix de la page d'impression;
 * <li>un panneau de choix d'impression spécifique au format d'impression.
 * </ul>
 */
public class TableOutputLayoutOptionPanel extends javax.swing.JPanel implements PropertyChangeListener
{

    /**
     * Holds the two row radio buttons. It is created directly in initGUI rather than through a
     * lazy getter, so it exists only after initGUI has run.
     */
    private JPanel rowsPanel;
    /**
     * Groups the "all rows" and "selected rows" buttons so that exactly one stays selected. The
     * "all rows" button starts selected.
     */
    private ButtonGroup rowsButtonGroup;
    private JRadioButton rowsSelectedRadioButton;
    private JPanel pagePanel;
    /**
     * Sous panneau pour l'encodage CSV.
     */
    private TableOutputCSVPanel tableOutputCSVPanel;
    /**
     * Sous panneau pour l'encodage XLS.
     */
    private TableOutputExcelPanel tableOutputExcelPanel;
    /**
     * Sous panneau pour l'encodage HTML.
     */
    private TableOutputHTMLPanel tableOutputHTMLPanel;
    /**
     * Panneau contenu dans la CardLayout
     */
    private JPanel defaultPanel;

    /**
     * The CardLayout container whose cards are keyed by the format enum names, plus an empty key
     * for the blank card.
     */
    private JPanel specificFormatPanel;
    private JComboBox pageOrientationComboBox;
    private JLabel pageOrientationLabel;
    private JComboBox pageCounterStyleComboBox;
    private JLabel pageCounterStyleLabel;
    private JLabel dateLabel;
    private JComboBox dateLocationComboBox;
    private JTextField titleTextField;
    private JCheckBox fit2PageCheckBox;
    private JLabel titleLabel;
    private JComboBox exportFormatComboBox;
    private JList columnsList;
    private JPanel exportFormatPanel;
    private JPanel columnsPanel;
    private JRadioButton rowsAllRadioButton;
    /**
     * The combo and list models are created in initData before any widget. The lazy getters attach
     * them by reference, so changing a model later changes what the widget shows.
     */
    private ComboBoxModel formatComboBoxModel;
    /**
     * Holds TableColumn objects from the table, not strings. The custom renderer turns each one
     * into its header text.
     */
    private DefaultListModel columnsListModel;
    private ComboBoxModel dateLocationComboBoxModel;
    private ComboBoxModel pageCounterStyleComboBoxModel;
    private ComboBoxModel pageOrientationComboBoxModel;
    /**
     * Common preferred height in pixels for every one-line widget, so labels, fields and combo
     * boxes line up in rows.
     */
    private static final int PREF_HEIGHT = 25;
    /**
     * Bundle permettant la localisation des textes.
     */
    private ResourceBundle languageResourceBundle;
    /**
     * CardLayout pour la sélection du contenu.
     */
    private CardLayout specificPanelLayout;
    /**
     * The titled borders are kept as fields so that setLanguage can retitle them after a locale
     * change. Their French titles only last until the first setLanguage call.
     */
    private TitledBorder rowsBorder;
    private TitledBorder columnBorder;
    private TitledBorder pageBorder;
    private TitledBorder exportFormatBorder;

    /**
     * Le constructeur.
     */
    public TableOutputLayoutOptionPanel()
    {
        // The order matters. initGUI reads the models built by initData, and setLanguage needs the
        // labels, buttons and borders built by initGUI. Any exception in those steps is caught and
        // only logged at debug level, so a wrong order leaves a half-labelled panel instead of
        // failing.
        super();
        initData();
        initGUI();
        // Registers for locale changes, which arrive through propertyChange.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * Removes the panel from the LanguageHelper observers when the object is finalized, undoing
     * the registration made in the constructor.
     */
    @Override
    protected void finalize() throws Throwable
    {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Each enum-backed DefaultComboBoxModel built from an array starts with its first constant
     * selected, which becomes the initial choice of the matching combo box. The orientation box is
     * the exception, because its getter forces PORTRAIT.
     */
    private void initData()
    {
        formatComboBoxModel = new DefaultComboBoxModel(ETableOutputFormat.values());
        columnsListModel = new DefaultListModel();
        dateLocationComboBoxModel = new DefaultComboBoxModel(ETextLocation.values());
        pageCounterStyleComboBoxModel = new DefaultComboBoxModel(EPageCounterFormat.values());
        pageOrientationComboBoxModel = new DefaultComboBoxModel(EPageOrientation.values());
    }

    /**
     * Shows a TableColumn by its header value instead of its toString. Any other value falls back
     * to the converter inherited from DefaultListRenderer.
     */
    class NamedColumnsListCellRenderer extends DefaultListRenderer
    {

        /**
         * One label is reused for every cell. JList paints cells one at a time, so each call
         * resets its text and colours before returning it.
         */
        JLabel label = new JLabel();

        public NamedColumnsListCellRenderer()
        {
            super();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The superclass component is used only as the source of the selection and focus
            // colours for this row.
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof TableColumn)
                label.setText(((TableColumn) value).getHeaderValue().toString());
            else
                label.setText(getString(value));
            // Copying the colours and making the label opaque keeps selected rows highlighted.
            // Without setOpaque(true), the background colour would not be painted.
            label.setBackground(component.getBackground());
            label.setForeground(component.getForeground());
            label.setOpaque(true);
            return label;
        }
    }

    /**
     * Selecting the item fires the combo box action listener, so the specific format card switches
     * as well.
     */
    public void setOutputFormat(ETableOutputFormat preferedFormat)
    {
        exportFormatComboBox.setSelectedItem(preferedFormat);
    }

    /**
     * Replaces the whole column list with the table's columns, then selects every one by default.
     */
    public void setAvailableColumns(JXTable table)
    {
        // rempli la liste des colonnes
        columnsListModel.clear();
        // getColumns from JXTable is used here without arguments. The list order follows the order
        // of that returned list.
        List<TableColumn> columns = table.getColumns();
        for (TableColumn tableColumn : columns)
        {
            columnsListModel.addElement(tableColumn);
        }
        // on coche toutes colonnes
        if (columnsList != null)
        {
            // For a table with 5 columns, the model size is 5 and end is 4, so indices 0 to 4 are
            // selected. An empty table gives end -1, and the guard then skips the selection,
            // because setSelectionInterval(0, -1) would select index 0 or misbehave.
            int begining = 0;
            int end = columnsList.getModel().getSize() - 1;
            if (end >= 0)
            {
                columnsList.setSelectionInterval(begining, end);
            }
        }
    }

    /**
     * Returns the selected columns in increasing list index order. getSelectedValues yields them
     * that way. Entries that are not TableColumn are skipped, and an empty selection gives an
     * empty list, never null.
     */
    public List<TableColumn> getSelectedColumns()
    {
        List<TableColumn> columns = new ArrayList<TableColumn>();
        // getSelectedValues is the older JList API and returns Object[], hence the instanceof
        // filter below.
        Object[] selectedValues = columnsList.getSelectedValues();
        for (Object valueCandidate : selectedValues)
        {
            if (valueCandidate instanceof TableColumn)
            {
                columns.add((TableColumn) valueCandidate);
            }
        }
        return columns;
    }

    public void setTitle(String outputTitle)
    {
        titleTextField.setText(outputTitle);
    }

    public ETableOutputFormat getOutputFormat()
    {
        return (ETableOutputFormat) exportFormatComboBox.getSelectedItem();
    }

    public String getTitle()
    {
        return titleTextField.getText();
    }

    /**
     * The two row buttons share a ButtonGroup, so false here means the "selected rows only" button
     * is chosen.
     */
    public boolean getPrintAllRows()
    {
        return rowsAllRadioButton.isSelected();
    }

    public boolean getFitToPageWidth()
    {
        return fit2PageCheckBox.isSelected();
    }

    public EPageCounterFormat getPageCounterFormat()
    {
        return (EPageCounterFormat) pageCounterStyleComboBox.getSelectedItem();
    }

    /**
     * The date is shown for every location except NONE. For example, any other ETextLocation
     * constant gives true, and NONE gives false.
     */
    public boolean getDisplayDate()
    {
        return !((ETextLocation) dateLocationComboBox.getSelectedItem()).equals(ETextLocation.NONE);
    }

    public EPageOrientation getPageOrientation()
    {
        return (EPageOrientation) pageOrientationComboBox.getSelectedItem();
    }

    public ETextLocation getPreferedDateLocation()
    {
        return (ETextLocation) dateLocationComboBox.getSelectedItem();
    }

    /**
     * Delegates to the CSV sub panel whatever format is currently chosen. That panel is created
     * while the page panel is built, so it exists once the constructor has run.
     */
    public String getSeparator()
    {
        return tableOutputCSVPanel.getSeparator();
    }

    /**
     * Runs on every action event of the format combo box, including one from setOutputFormat. It
     * brings the card named after the chosen format to the front.
     */
    private void formatComboBoxActionPerformed(ActionEvent evt)
    {
        ETableOutputFormat selectedFormat = (ETableOutputFormat) exportFormatComboBox.getSelectedItem();
        switch (selectedFormat)
        {
            // The line colours are set each time HTML is chosen, before its card is shown. Any
            // colours set earlier on the HTML panel are therefore overwritten with these defaults.
            case HTML:
                tableOutputHTMLPanel.setDefaultLineColor(BrolColor.DEFAULT_LINE_BACKGROUND_COLOR);
                tableOutputHTMLPanel.setAlternateLineColor(BrolColor.COMPONENT_BORDER_HILIGHT_COLOR.brighter().brighter());
                // name() must match the keys used in getSpecificFormatPanel. CardLayout.show
                // silently does nothing for an unknown name.
                specificPanelLayout.show(specificFormatPanel, selectedFormat.name());
                break;
            case CSV:
            case XLS:
                specificPanelLayout.show(specificFormatPanel, selectedFormat.name());
                break;
            default:
                // The empty name selects the blank card; every format other than HTML, CSV and XLS
                // shows it.
                specificPanelLayout.show(specificFormatPanel, "");
                break;
        }
    }

    /**
     * Builds the card container. Each of the three format panels is registered under its enum
     * name, and a blank panel under the empty name.
     */
    private JPanel getSpecificFormatPanel()
    {
        if (specificFormatPanel == null)
        {
            specificFormatPanel = new JPanel();
            specificPanelLayout = new CardLayout();
            specificFormatPanel.setLayout(specificPanelLayout);
            // Same preferred size as the HTML sub panel, so switching cards does not change the
            // size the layout reserves.
            specificFormatPanel.setPreferredSize(new java.awt.Dimension(247, 149));
            // add the format panels and the default panel to the cardlayout
            specificFormatPanel.add(getTableOutputHTMLPanel(), ETableOutputFormat.HTML.name());
            specificFormatPanel.add(getTableOutputCSVPanel(), ETableOutputFormat.CSV.name());
            specificFormatPanel.add(getTableOutputExcelPanel(), ETableOutputFormat.XLS.name());
            // The blank card gives formats without their own options an empty area instead of
            // leaving the last shown card visible.
            specificFormatPanel.add(getDefaultPanel(), "");
        }
        return specificFormatPanel;
    }

    private ButtonGroup getRowsButtonGroup()
    {
        if (rowsButtonGroup == null)
        {
            rowsButtonGroup = new ButtonGroup();
        }
        return rowsButtonGroup;
    }

    /**
     * The column list fills the panel with fixed margins on every side, while the fit-to-page
     * check box is pinned to the bottom below it.
     */
    private JPanel getColumnsPanel()
    {
        if (columnsPanel == null)
        {
            columnsPanel = new JPanel();
            AnchorLayout columnsPanelLayout = new AnchorLayout();
            columnsPanel.setLayout(columnsPanelLayout);
            columnsPanel.setPreferredSize(new java.awt.Dimension(334, 285));
            // Placeholder title, replaced by the localized one in setLanguage.
            columnBorder = BorderFactory.createTitledBorder("Colonnes à imprimer");
            columnsPanel.setBorder(columnBorder);
            columnsPanel.add(getColumnsList(), new AnchorConstraint(22, 8, 38, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            columnsPanel.add(getFit2PageCheckBox(), new AnchorConstraint(857, 14, 8, 8, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
        }
        return columnsPanel;
    }

    /**
     * Lays out the title row at the top, the specific format cards in the middle, and the date,
     * counter style and orientation rows pinned to the bottom. Creating the cards here is what
     * instantiates the HTML, CSV and Excel sub panels.
     */
    private JPanel getPagePanel()
    {
        if (pagePanel == null)
        {
            pagePanel = new JPanel();
            AnchorLayout pagePanelLayout = new AnchorLayout();
            pagePanel.setPreferredSize(new java.awt.Dimension(263, 325));
            pagePanel.setLayout(pagePanelLayout);
            pageBorder = BorderFactory.createTitledBorder("Page");
            pagePanel.setBorder(pageBorder);
            {
                pagePanel.add(getSpecificFormatPanel(), new AnchorConstraint(68, 5, 108, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getDateLabel(), new AnchorConstraint(903, 211, 18, 8, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getDateLocationComboBox(), new AnchorConstraint(893, 8, 15, 83, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getTitleTextField(), new AnchorConstraint(42, 8, 276, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getTitleLabel(), new AnchorConstraint(22, 358, 161, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getPageCounterStyleLabel(), new AnchorConstraint(903, 211, 44, 8, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getPageCounterStyleComboBox(), new AnchorConstraint(893, 8, 42, 117, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getPageOrientationLabel(), new AnchorConstraint(903, 211, 74, 8, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                pagePanel.add(getPageOrientationComboBox(), new AnchorConstraint(893, 8, 71, 121, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
        }
        return pagePanel;
    }

    /**
     * Holds only the format combo box, anchored to the top, left and right with an 8-pixel inset.
     */
    private JPanel getFormatPanel()
    {
        if (exportFormatPanel == null)
        {
            exportFormatPanel = new JPanel();
            AnchorLayout formatPanelLayout = new AnchorLayout();
            exportFormatPanel.setPreferredSize(new java.awt.Dimension(263, 58));
            exportFormatPanel.setLayout(formatPanelLayout);
            exportFormatBorder = BorderFactory.createTitledBorder("Destination");
            exportFormatPanel.setBorder(exportFormatBorder);
            {
                exportFormatPanel.add(getFormatComboBox(), new AnchorConstraint(22, 8, 732, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
        }
        return exportFormatPanel;
    }

    private JCheckBox getFit2PageCheckBox()
    {
        if (fit2PageCheckBox == null)
        {
            fit2PageCheckBox = new JCheckBox();
            fit2PageCheckBox.setPreferredSize(new java.awt.Dimension(151, PREF_HEIGHT));
        }
        return fit2PageCheckBox;
    }

    /**
     * Attaches the model prepared in initData. Calling this getter before initData would give the
     * list a null model.
     */
    private JList getColumnsList()
    {
        if (columnsList == null)
        {
            columnsList = new JList();
            columnsList.setModel(columnsListModel);
            columnsList.setPreferredSize(new java.awt.Dimension(157, 154));
            columnsList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Without this renderer, each row would show the TableColumn object's toString instead
            // of its header.
            columnsList.setCellRenderer(new NamedColumnsListCellRenderer());
        }
        return columnsList;
    }

    /**
     * The listener is added once, when the combo box is created, so every later selection change
     * goes through formatComboBoxActionPerformed.
     */
    private JComboBox getFormatComboBox()
    {
        if (exportFormatComboBox == null)
        {
            exportFormatComboBox = new JComboBox();
            exportFormatComboBox.setModel(formatComboBoxModel);
            exportFormatComboBox.setPreferredSize(new java.awt.Dimension(189, PREF_HEIGHT));
            exportFormatComboBox.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    formatComboBoxActionPerformed(evt);
                }
            });
        }
        return exportFormatComboBox;
    }

    private JLabel getTitleLabel()
    {
        if (titleLabel == null)
        {
            titleLabel = new JLabel();
            titleLabel.setPreferredSize(new java.awt.Dimension(65, PREF_HEIGHT));
        }
        return titleLabel;
    }

    private JTextField getTitleTextField()
    {
        if (titleTextField == null)
        {
            titleTextField = new JTextField();
            titleTextField.setPreferredSize(new java.awt.Dimension(189, PREF_HEIGHT));
        }
        return titleTextField;
    }

    private JComboBox getDateLocationComboBox()
    {
        // getPreferedDateLocation reads this same combo box, which was just assigned above, so the
        // call returns the model's current selection and reselects it.
        if (dateLocationComboBox == null)
        {
            dateLocationComboBox = new JComboBox();
            dateLocationComboBox.setModel(dateLocationComboBoxModel);
            dateLocationComboBox.setSelectedItem(getPreferedDateLocation());
            dateLocationComboBox.setPreferredSize(new java.awt.Dimension(172, PREF_HEIGHT));
        }
        return dateLocationComboBox;
    }

    private JLabel getDateLabel()
    {
        if (dateLabel == null)
        {
            dateLabel = new JLabel();
            dateLabel.setPreferredSize(new java.awt.Dimension(47, PREF_HEIGHT));
        }
        return dateLabel;
    }

    private JLabel getPageCounterStyleLabel()
    {
        if (pageCounterStyleLabel == null)
        {
            pageCounterStyleLabel = new JLabel();
            pageCounterStyleLabel.setPreferredSize(new java.awt.Dimension(84, PREF_HEIGHT));
        }
        return pageCounterStyleLabel;
    }

    private JComboBox getPageCounterStyleComboBox()
    {
        if (pageCounterStyleComboBox == null)
        {
            pageCounterStyleComboBox = new JComboBox();
            pageCounterStyleComboBox.setModel(pageCounterStyleComboBoxModel);
            pageCounterStyleComboBox.setPreferredSize(new java.awt.Dimension(138, PREF_HEIGHT));
        }
        return pageCounterStyleComboBox;
    }

    private JLabel getPageOrientationLabel()
    {
        if (pageOrientationLabel == null)
        {
            pageOrientationLabel = new JLabel();
            pageOrientationLabel.setPreferredSize(new java.awt.Dimension(88, PREF_HEIGHT));
        }
        return pageOrientationLabel;
    }

    private JComboBox getPageOrientationComboBox()
    {
        if (pageOrientationComboBox == null)
        {
            pageOrientationComboBox = new JComboBox();
            pageOrientationComboBox.setModel(pageOrientationComboBoxModel);
            // Forces PORTRAIT over the model's default first element as the initial orientation.
            pageOrientationComboBox.setSelectedItem(EPageOrientation.PORTRAIT);
            pageOrientationComboBox.setPreferredSize(new java.awt.Dimension(134, PREF_HEIGHT));
        }
        return pageOrientationComboBox;
    }

    /**
     * Public so that callers can read the HTML options directly. It is the same lazily created
     * instance that sits in the card layout.
     */
    public TableOutputHTMLPanel getTableOutputHTMLPanel()
    {
        if (tableOutputHTMLPanel == null)
        {
            tableOutputHTMLPanel = new TableOutputHTMLPanel();
            tableOutputHTMLPanel.setPreferredSize(new java.awt.Dimension(247, 149));
        }
        return tableOutputHTMLPanel;
    }

    private JPanel getDefaultPanel()
    {
        if (defaultPanel == null)
        {
            defaultPanel = new JPanel();
        }
        return defaultPanel;
    }

    /**
     * Also used by getSeparator and setLanguage, which rely on this single shared instance.
     */
    public TableOutputCSVPanel getTableOutputCSVPanel()
    {
        if (tableOutputCSVPanel == null)
        {
            tableOutputCSVPanel = new TableOutputCSVPanel();
        }
        return tableOutputCSVPanel;
    }

    public TableOutputExcelPanel getTableOutputExcelPanel()
    {
        if (tableOutputExcelPanel == null)
        {
            tableOutputExcelPanel = new TableOutputExcelPanel();
        }
        return tableOutputExcelPanel;
    }

    /**
     * Main method to display this JPanel inside a new JFrame.
     */
    public static void main(String[] args)
    {
        // Builds and shows the demo frame on the Swing event thread. If the system look and feel
        // cannot be set, the stack trace is printed and the default look and feel is kept.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                JFrame frame = new JFrame();
                frame.setTitle("Demo TableOutputLayoutOptionPanel");
                frame.getContentPane().add(new TableOutputLayoutOptionPanel());
                // DISPOSE_ON_CLOSE closes only this frame, so the JVM can exit once no other
                // window or non-daemon thread is left.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Adds the four main panels to this panel's AnchorLayout. Destination and page are in the
     * right column, rows and columns in the left one, and the row radio buttons are built inline.
     */
    private void initGUI()
    {
        try
        {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(616, 399));
            rowsPanel = new JPanel();
            AnchorLayout rowsPanelLayout = new AnchorLayout();
            rowsPanel.setLayout(rowsPanelLayout);
            {
                // The destination panel is anchored to the right and bottom edges. Its left and
                // top edges are not anchored, so the right column keeps its preferred width and
                // sits in the lower right corner.
                add(getFormatPanel(), new AnchorConstraint(788, 5, 6, 458, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                // The page panel spans from the top down to 70 pixels above the bottom, which
                // leaves room for the destination panel below it.
                add(getPagePanel(), new AnchorConstraint(4, 5, 70, 458, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                // The columns panel starts 108 pixels from the top, just under the rows panel, and
                // stretches with every edge of the window.
                add(getColumnsPanel(), new AnchorConstraint(108, 278, 6, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(rowsPanel, new AnchorConstraint(4, 278, 248, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                rowsPanel.setPreferredSize(new java.awt.Dimension(334, 87));
                // Created with an empty title. Like the other borders, its text is set in
                // setLanguage.
                rowsBorder = BorderFactory.createTitledBorder("");
                rowsPanel.setBorder(rowsBorder);
                {
                    rowsAllRadioButton = new JRadioButton();
                    rowsPanel.add(rowsAllRadioButton, new AnchorConstraint(23, 740, 334, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    rowsAllRadioButton.setPreferredSize(new java.awt.Dimension(118, PREF_HEIGHT));
                    rowsAllRadioButton.setSelected(true);
                    getRowsButtonGroup().add(rowsAllRadioButton);
                }
                {
                    rowsSelectedRadioButton = new JRadioButton();
                    rowsPanel.add(rowsSelectedRadioButton, new AnchorConstraint(47, 751, 573, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    rowsSelectedRadioButton.setPreferredSize(new java.awt.Dimension(120, PREF_HEIGHT));
                    getRowsButtonGroup().add(rowsSelectedRadioButton);
                }
            }
        }
        catch (Exception e)
        {
            // Layout failures are only logged at debug level, so a panel with missing parts can
            // still be shown.
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    /**
     * Reacts only to the locale property. Other properties from LanguageHelper are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName()))
        {
            setLanguage();
            // The new texts can change the preferred sizes of labels and buttons, so the layout is
            // marked invalid to be recomputed.
            invalidate();
        }
    }

    /**
     * Reloads the bundle for the current default locale and retitles every text widget. The sub
     * panels are only updated when they already exist. A missing key throws, and the catch then
     * leaves that widget and every later one with its old text.
     */
    protected void setLanguage()
    {
        try
        {
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.layout.tableOutput");
            rowsBorder.setTitle(languageResourceBundle.getString("lines2print.border"));
            rowsAllRadioButton.setText(languageResourceBundle.getString("lines2print.all"));
            rowsSelectedRadioButton.setText(languageResourceBundle.getString("lines2print.selected"));
            columnBorder.setTitle(languageResourceBundle.getString("column.border"));
            pageBorder.setTitle(languageResourceBundle.getString("page.border"));
            exportFormatBorder.setTitle(languageResourceBundle.getString("export.format.border"));
            fit2PageCheckBox.setText(languageResourceBundle.getString("column.fit2page"));
            // The title label alone gets a colon appended after the localized text.
            titleLabel.setText(languageResourceBundle.getString("export.title") + " : ");
            dateLabel.setText(languageResourceBundle.getString("export.date"));
            pageCounterStyleLabel.setText(languageResourceBundle.getString("page.counterstyle"));
            pageOrientationLabel.setText(languageResourceBundle.getString("page.orientation"));
            if (tableOutputCSVPanel != null)
            {
                tableOutputCSVPanel.setLocalizedSeparatorTitle(languageResourceBundle.getString("export.csv.separator"));
            }
            if (tableOutputHTMLPanel != null)
            {
                tableOutputHTMLPanel.setLocalizedEvenLineColorTitle(languageResourceBundle.getString("export.htm.evencolor"));
                tableOutputHTMLPanel.setLocalizedOddLineColorTitle(languageResourceBundle.getString("export.htm.oddcolor"));
            }
            if (tableOutputExcelPanel != null)
            {
                tableOutputExcelPanel.setLocalizedColorTitle(languageResourceBundle.getString("export.xls.color"));
            }
        }
        catch (Exception e)
        {
            // A missing bundle or key is only logged at debug level, so the panel stays usable
            // with its previous or placeholder texts.
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }
}
