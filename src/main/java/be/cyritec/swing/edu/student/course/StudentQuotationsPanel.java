/*
 * Shows and edits one student's quotations for one course, either as an editable table or as a
 * time chart, with buttons and a popup menu to save, delete, reload, print and export. The
 * constructor builds the table model and actions, lays out the components, hooks listeners, loads
 * strings, then binds the student and course; with nulls it stays empty until customizeGUI is
 * called later. customizeGUI takes the print and export actions from the table decoration and
 * gives the student and course to the model, which refills the rows. Model events re-enable
 * actions, a CardLayout switches between table and chart, and locale changes reload texts and
 * rebuild the column editors.
 */
package be.cyritec.swing.edu.student.course;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.editors.MultiLineTableCellEditor;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.edu.editor.QuotationScoreEditor;
import be.cyritec.swing.edu.renderer.QuotationRenderer;
import be.cyritec.swing.edu.tablemodel.QuotationsTableModel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledSeparator;

public class StudentQuotationsPanel extends javax.swing.JPanel implements TableModelListener, PropertyChangeListener {

    /**
     * Cards of the results panel: name() is the CardLayout key and languageKey picks the bundle
     * string copied into panelTitle, which stays "-" until setLanguage runs. Enum constants are
     * shared, so every panel's setLanguage writes the same two titles.
     */
    private enum ResultStyle implements IBrolCard {
        //value is a key to the l10n properties
        TABLE("table"), TIMECHART("timechart");
        private String panelTitle, languageKey;

        private ResultStyle(String key) {
            panelTitle = "-";
            languageKey = key;
        }

        @Override
        public String getPanelTitle() {
            return panelTitle;
        }

        @Override
        public boolean isHomePanel() {
            return false;
        }
    }
    private JScrollPane mainScrollPane;
    private JXTaskPane courseInfoTaskPane;
    private JButton refreshButton;
    private JScrollPane tableScrollPane;
    private JButton deleteSelectedQuotationButton;
    private JXTable quotationsTable;
    private JXTaskPane quotationsTaskPane;
    private JButton exportButton;
    private JButton printButton;
    private JButton saveAllButton;
    private JPanel buttonsPanel;
    private JXTaskPaneContainer taskPaneContainer;
    /**
     * Feeds quotationsTable and reports its changes back through tableChanged.
     */
    private StudentQuotationsTableModel tableModel;
    private QuotationRenderer quotationRenderer;
    private ButtonGroup resultsDisplayButtonGroup;
    private JLabel resultsStyleLabel;
    private JRadioButton resultsAsTimeChartRadioButton;
    private JRadioButton resultsAsTableRadioButton;
    /**
     * Null until the chart card is first requested.
     */
    private StudentCoursesTimeSerieChart studentCoursesTimeSerieChart;
    private CardLayout resultsPanelLayout;
    private ResourceBundle languageResourceBundle;
    private Course course;
    private Student student;
    private AbstractAction saveAllAction;
    private AbstractAction deleteSelectedAction;
    /**
     * printAction and exportAction stay null until customizeGUI takes them from the table mouse
     * adapter, so the print and export buttons start without an action.
     */
    private AbstractAction printAction;
    private AbstractAction exportAction;
    private AbstractAction reloadAction;
    private AbstractAction setResultsStyleAction;
    private JPanel resultsPanel;
    private JXTitledSeparator quotationsTitledSeparator;
    private BrolTableMouseAdapter brolTableMouseAdapter;
    private MultiLineTableCellEditor multiLineTableCellEditor;
    /**
     * Format string for the delete confirmation, filled with the number of selected rows.
     */
    private String notePromptStr;
    private String noteTitleStr;

    public StudentQuotationsPanel() {
        // Builds an empty panel; customizeGUI skips its binding step for null arguments.
        this(null, null);
    }

    public StudentQuotationsPanel(Student student, Course course) {
        // Order matters: initGUI needs the actions from initData, initListeners needs the table
        // from initGUI, and setLanguage must load the bundle before customizeGUI, whose setStudent
        // reads it.
        initData();
        initGUI();
        initListeners();
        setLanguage();
        customizeGUI(student, course);
        // Runs after customizeGUI and installs the default renderers and editors followed by the
        // comment and quotation column overrides.
        setRenderersAndEditors();

        LanguageHelper.addLanguageHelperObserver(this);
        // The second call fills texts that depend on objects made by customizeGUI, such as the
        // table mouse adapter title.
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initData() {
        tableModel = new StudentQuotationsTableModel();
        initActions();
    }

    public void customizeGUI(Student student, Course course) {
        // On the first call print and export are still null here, which is why
        // enableTableFilledActions checks them.
        enableTableFilledActions();

        // Delete starts disabled; the TableSelectionListener registered in initListeners holds
        // this action.
        deleteSelectedAction.setEnabled(false);
        if (student != null && course != null) {
            //quotationsTable is created by initGUI
            JMenu tableMenu = new JMenu();

            // Each call builds a new popup menu and separator; setStudent below titles this
            // separator, so it must exist first.
            quotationsTitledSeparator = new JXTitledSeparator();
            tableMenu.add(quotationsTitledSeparator);

            tableMenu.add(new JMenuItem(deleteSelectedAction));
            tableMenu.add(new JMenuItem(saveAllAction));
            tableMenu.add(new JMenuItem(reloadAction));

            //TODO : localize this text
            brolTableMouseAdapter = JXTableDecorator.setStyleAndEditors(quotationsTable, "" + course.getDisplay() + student.getDisplay(), tableMenu, "Cotes de " + student.getDisplay());
            quotationsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            // The adapter's export and print actions replace the null actions the buttons got in
            // initGUI.
            exportAction = brolTableMouseAdapter.getExportAction();
            exportButton.setAction(exportAction);

            printAction = brolTableMouseAdapter.getPrintAction();
            printButton.setAction(printAction);

            // Student before course: setStudent reads the bundle and separator and gives the
            // student to the model, then setCourse refills the model rows.
            setStudent(student);
            setCourse(course);

        }
    }

    private void setRenderersAndEditors() {
        // A new renderer and new editors are made on each call, including after every locale
        // change.
        quotationRenderer = new QuotationRenderer();

        JXTableDecorator.setDefaultsEditors(quotationsTable);
        JXTableDecorator.setDefaultsRenderers(quotationsTable);

        TableColumnModel tcm = quotationsTable.getColumnModel();
        //Rewrite renderers and editors that have been reset by setDefaultsRenderers and setDefaultsEditors
        TableColumn tc = tcm.getColumn(QuotationsTableModel.EModelStructure.COMMENT.getColumnIndex());
        // Built with a fixed title, which is replaced by the localized "comment" text once the
        // bundle has been loaded.
        multiLineTableCellEditor = new MultiLineTableCellEditor("Commentaire", 255);
        if (languageResourceBundle != null) {
            multiLineTableCellEditor.setTitle(languageResourceBundle.getString("comment"));
        }
        tc.setCellEditor(multiLineTableCellEditor);

        tc = tcm.getColumn(QuotationsTableModel.EModelStructure.QUOTATION_VALUE.getColumnIndex());

        tc.setCellRenderer(quotationRenderer);
        tc.setCellEditor(new QuotationScoreEditor());
    }

    private void initListeners() {
        tableModel.addTableModelListener(this);
        quotationsTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(quotationsTable, deleteSelectedAction));
    }

    private void initActions() {

        saveAllAction = new AbstractAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVEALL));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabled after saving; the next model event re-enables it through tableChanged
                // if rows or deleted quotations remain.
                tableModel.saveAll();
                saveAllAction.setEnabled(false);
            }
        };

        deleteSelectedAction = new AbstractAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The count is read once; each pass then removes the lowest selected view row
                // after converting it to a model index. With view rows 2, 5 and 7 selected the
                // loop runs three times and depends on the selection still covering the remaining
                // rows after each removal.
                int selectedRowsCount = quotationsTable.getSelectedRows().length;
                int result = JOptionPane.showConfirmDialog(StudentQuotationsPanel.this,
                        String.format(notePromptStr, selectedRowsCount),
                        noteTitleStr,
                        JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    for (int i = 0; i < selectedRowsCount; i++) {
                        tableModel.removeRow(quotationsTable.convertRowIndexToModel(quotationsTable.getSelectedRow()));
                    }
                }

            }
        };

        setResultsStyleAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the table radio button picks the table card; any other source shows the
                // chart.
                if (e.getSource() == resultsAsTableRadioButton) {
                    resultsPanelLayout.show(resultsPanel, ResultStyle.TABLE.name());
                } else {
                    // The chart is built on first request from the current student and course and
                    // then kept. A later setCourse rebuilds it.
                    if (studentCoursesTimeSerieChart == null) {
                        studentCoursesTimeSerieChart = new StudentCoursesTimeSerieChart(student, course);
                        resultsPanel.add(studentCoursesTimeSerieChart, ResultStyle.TIMECHART.name());
                    }
                    resultsPanelLayout.show(resultsPanel, ResultStyle.TIMECHART.name());

                }
            }
        };

        reloadAction = new AbstractAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REFRESH));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the model and refills it from its current course.
                tableModel.clear();
                tableModel.displayCourse();
            }
        };
    }

    public void setCourse(Course course) {
        this.course = course;
        tableModel.setCourse(course);
        // The model is given the course before clear and displayCourse refill its rows.
        tableModel.clear();
        tableModel.displayCourse();
        // An existing chart shows the previous course, so it is replaced; if none exists, the
        // chart is built later from the new course.
        if (studentCoursesTimeSerieChart != null) {
            resultsPanel.remove(studentCoursesTimeSerieChart);
            studentCoursesTimeSerieChart = new StudentCoursesTimeSerieChart(student, course);
            resultsPanel.add(studentCoursesTimeSerieChart, ResultStyle.TIMECHART.name());
            // Removing the visible card makes CardLayout show another one, so the chart card is
            // shown again when the chart button is selected.
            if (resultsAsTimeChartRadioButton.isSelected()) {
                resultsPanelLayout.show(resultsPanel, ResultStyle.TIMECHART.name());
            }
        }
    }

    public Course getCourse() {
        return course;
    }

    public Student getStudent() {
        return student;

    }

    /**
     * Needs a non-null student, a loaded bundle and the separator made in customizeGUI; the task
     * pane title is the localized prefix followed by the student's display text.
     */
    public void setStudent(Student student) {
        this.student = student;
        tableModel.setStudent(student);
        quotationsTaskPane.setTitle(languageResourceBundle.getString("student.quotation") + student.getDisplay());
        quotationsTitledSeparator.setTitle(languageResourceBundle.getString("quotation.h"));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        enableTableFilledActions();
    }

    private void enableTableFilledActions() {
        // Uses the view row count. Save all also stays enabled when the model has deleted
        // quotations: with 0 rows after one deletion, save is enabled while print and export are
        // not.
        boolean enabled = quotationsTable.getRowCount() > 0;
        saveAllAction.setEnabled(enabled || tableModel.hasDelatedQuotations());
        if (printAction != null) {
            printAction.setEnabled(enabled);
        }
        if (exportAction != null) {
            exportAction.setEnabled(enabled);
        }
    }

    private void initGUI() {
        try {
            {
                // Builds the scrolling task pane area in the centre and the buttons row in the
                // south; errors are only printed, leaving a partly built panel.
                BorderLayout thisLayout = new BorderLayout();
                this.setLayout(thisLayout);
                this.setPreferredSize(new java.awt.Dimension(706, 567));
                {
                    mainScrollPane = new JScrollPane();
                    this.add(mainScrollPane, BorderLayout.CENTER);
                    {
                        taskPaneContainer = new JXTaskPaneContainer();
                        mainScrollPane.setViewportView(taskPaneContainer);

                        {
                            quotationsTaskPane = new JXTaskPane();
                            taskPaneContainer.add(quotationsTaskPane);
                            // getResultsPanel also creates quotationsTable, so it must run after
                            // quotationsTaskPane exists and before initListeners.
                            quotationsTaskPane.add(getResultsPanel());
                        }
                        {
                            courseInfoTaskPane = new JXTaskPane();
                            taskPaneContainer.add(courseInfoTaskPane);
                            courseInfoTaskPane.setCollapsed(true);
                        }
                    }
                }
                {
                    buttonsPanel = new JPanel();
                    this.add(buttonsPanel, BorderLayout.SOUTH);
                    buttonsPanel.setPreferredSize(new java.awt.Dimension(706, 75));
                    {
                        saveAllButton = new JButton(saveAllAction);
                        buttonsPanel.add(saveAllButton);
                    }
                    {
                        deleteSelectedQuotationButton = new JButton(deleteSelectedAction);
                        buttonsPanel.add(deleteSelectedQuotationButton);
                    }
                    {
                        printButton = new JButton(printAction);
                        buttonsPanel.add(printButton);
                    }
                    {
                        exportButton = new JButton(exportAction);
                        buttonsPanel.add(exportButton);
                    }
                    {
                        refreshButton = new JButton(reloadAction);
                        buttonsPanel.add(refreshButton);
                    }
                    {
                        resultsStyleLabel = new JLabel();
                        buttonsPanel.add(resultsStyleLabel);
                    }
                    {
                        resultsAsTableRadioButton = new JRadioButton();
                        buttonsPanel.add(resultsAsTableRadioButton);
                        resultsAsTableRadioButton.setAction(setResultsStyleAction);
                        resultsAsTableRadioButton.setActionCommand("h");
                        // The table card, added first, is the one CardLayout shows initially,
                        // matching this selection.
                        resultsAsTableRadioButton.setSelected(true);
                        // Both radio buttons share this group, so selecting one clears the other,
                        // and both run setResultsStyleAction.
                        getResultsDisplayButtonGroup().add(resultsAsTableRadioButton);
                    }
                    {
                        resultsAsTimeChartRadioButton = new JRadioButton();
                        buttonsPanel.add(resultsAsTimeChartRadioButton);
                        resultsAsTimeChartRadioButton.setAction(setResultsStyleAction);
                        resultsAsTimeChartRadioButton.setActionCommand("v");
                        getResultsDisplayButtonGroup().add(resultsAsTimeChartRadioButton);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an empty panel, with no student or course, in its own window.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new StudentQuotationsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    private ButtonGroup getResultsDisplayButtonGroup() {
        if (resultsDisplayButtonGroup == null) {
            resultsDisplayButtonGroup = new ButtonGroup();
        }
        return resultsDisplayButtonGroup;
    }

    private JPanel getResultsPanel() {
        // Assigning resultsPanel before the nested call below makes that call return at once
        // instead of recursing.
        if (resultsPanel == null) {
            resultsPanel = new JPanel();

            resultsPanelLayout = new CardLayout();
            resultsPanel.setLayout(resultsPanelLayout);

            tableScrollPane = new JScrollPane();
            resultsPanel.add(tableScrollPane, ResultStyle.TABLE.name());
            quotationsTaskPane.getContentPane().add(getResultsPanel());

            resultsPanel.setPreferredSize(new Dimension(661, 347));
            tableScrollPane.setPreferredSize(new Dimension(661, 347));
            {
                quotationsTable = new JXTable();
                tableScrollPane.setViewportView(quotationsTable);
                quotationsTable.setColumnControlVisible(true);
                quotationsTable.setPreferredSize(new Dimension(661, 347));
                // The table uses the model made in initData, so initData must have run first.
                quotationsTable.setModel(tableModel);
            }
        }
        return resultsPanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // On a locale change, texts are reloaded, the event is passed to the model, and renderers
        // and editors are rebuilt with the new strings.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            invalidate();
            tableModel.propertyChange(evt);
            setRenderersAndEditors();
        }
    }

    protected void setLanguage() {
        try {
            // Every text in this panel comes from this one bundle; a missing key stops the method
            // and keeps the texts already changed.
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");

            for (ResultStyle card : ResultStyle.values()) {
                card.panelTitle = languageResourceBundle.getString(card.languageKey);
            }
            if (quotationsTitledSeparator != null) {
                quotationsTitledSeparator.setTitle(languageResourceBundle.getString("quotation.h"));
            }

            // The adapter exists only after customizeGUI with a non-null student, so student is
            // set here.
            if (brolTableMouseAdapter != null) {
                brolTableMouseAdapter.setTitle(languageResourceBundle.getString("student.quotation") + student.getDisplay());
            }
            if (multiLineTableCellEditor != null) {
                multiLineTableCellEditor.setTitle(languageResourceBundle.getString("comment"));
            }

            saveAllAction.putValue(Action.NAME, languageResourceBundle.getString("menu.saveall"));
            deleteSelectedAction.putValue(Action.NAME, languageResourceBundle.getString("menu.delete"));
            notePromptStr = languageResourceBundle.getString("menu.quotation.delete.prompt");
            noteTitleStr = languageResourceBundle.getString("menu.quotation.delete.title");

            reloadAction.putValue(Action.NAME, languageResourceBundle.getString("menu.quotation.cancel"));
            reloadAction.putValue(Action.SHORT_DESCRIPTION, languageResourceBundle.getString("menu.quotation.cancel.info"));

            // Before a student is set, the task pane shows the plain quotations heading.
            quotationsTaskPane.setTitle(student != null ? languageResourceBundle.getString("student.quotation") + student.getDisplay() : languageResourceBundle.getString("quotation.h"));
            courseInfoTaskPane.setTitle(languageResourceBundle.getString("course.info"));
            resultsAsTableRadioButton.setText(languageResourceBundle.getString("table"));
            resultsAsTimeChartRadioButton.setText(languageResourceBundle.getString("timechart"));
            resultsStyleLabel.setText(languageResourceBundle.getString("display") + " : ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
