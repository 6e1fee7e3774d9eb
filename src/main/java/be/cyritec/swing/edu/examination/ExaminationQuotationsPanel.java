/*
 * Lets a user view, edit, save and reload the scores of one examination. An
 * ExaminationQuotationsTableModel holds one row per student, and an ExaminationPanel holds the
 * examination details. Both pass change notices to this panel, which turns the save and reload
 * actions on or off. The print and export actions come from the table decorator and are only on
 * while the table has rows. setExamination must be called before print, export or the popup menu
 * exist. Locale change notices relabel the panel and rebuild the table's column renderers and
 * editors.
 */
package be.cyritec.swing.edu.examination;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.editors.MultiLineTableCellEditor;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.edu.editor.QuotationScoreEditor;
import be.cyritec.swing.edu.renderer.QuotationRenderer;
import be.cyritec.swing.edu.renderer.StudentLastNameRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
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

/**
 * This class represents a graphic component for managing cote of a given
 * examination.
 */
public class ExaminationQuotationsPanel extends JPanel
        implements TableModelListener, PropertyChangeListener {

    private JScrollPane mainScrollPane;
    private JXTaskPane examinationInfoTaskPane;
    private JButton reloadButton;
    private JScrollPane tableScrollPane;
    private JXTable quotationsTable;
    private JXTaskPane quotationsTaskPane;
    private JButton exportButton;
    private JButton printButton;
    private JButton saveAllButton;
    private JPanel buttonsPanel;
    private JXTaskPaneContainer taskPaneContainer;
    /**
     * Created in initData before initGUI, because the table is bound to it there.
     */
    private ExaminationQuotationsTableModel tableModel;
    /**
     * Stays null until setExamination, so until then the score column gets a null renderer and the
     * table falls back to its default renderer for that column's class.
     */
    private QuotationRenderer quotationRenderer;
    private ExaminationPanel examinationPanel;
    private AbstractAction saveAllAction;
    private AbstractAction printAction;
    private AbstractAction exportAction;
    private AbstractAction reloadAction;
    /**
     * Returned by the decorator in setExamination; until then it is null and setLanguage skips the
     * table menu title.
     */
    private BrolTableMouseAdapter brolTableMouseAdapter;
    /**
     * Built once and reused by every later setRenderersAndEditors call, so setLanguage can retitle
     * the same instance.
     */
    private MultiLineTableCellEditor multiLineTableCellEditor;
    /**
     * The current examination.
     */
    private Examination examination;
    /**
     * Created anew by each setExamination call; setLanguage titles whichever separator is current.
     */
    private JXTitledSeparator quotationsSeparator;

    /**
     * Creates a new instance of ExaminationQuotationsPanel
     */
    public ExaminationQuotationsPanel() {
        // The order matters: the actions must exist before initGUI hands them to buttons, and the
        // table must exist before listeners and column editors are attached.
        super();
        initData();
        initGUI();
        customizeGUI();
        setRenderersAndEditors();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * A null examination fails inside setExamination, which calls toString and getMaximum on it.
     */
    public ExaminationQuotationsPanel(Examination examination) {
        this();
        setExamination(examination);
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only if the panel is garbage collected, so it cannot be relied on to unregister
        // promptly.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initData() {
        // Data of JTable
        tableModel = new ExaminationQuotationsTableModel();
        // Only save and reload are built here; print and export stay null until setExamination
        // takes them from the mouse adapter.
        initActions();
    }

    private void customizeGUI() {
        initListeners();
    }

    /**
     * Sets renderers and editors for the table.
     */
    private void setRenderersAndEditors() {
        // Columns are looked up by the model's fixed indexes, so this assumes the view columns
        // have not been reordered or hidden.
        TableColumnModel tcm = quotationsTable.getColumnModel();
        TableColumn tc = tcm.getColumn(
                ExaminationQuotationsTableModel.EExaminationStructure.COMMENT.getColumnIndex());
        // editor for comment
        if (multiLineTableCellEditor == null) {
            // The title given here is replaced by the localized one in setLanguage.
            multiLineTableCellEditor = new MultiLineTableCellEditor("Commentaire", 255);
        }
        tc.setCellEditor(multiLineTableCellEditor);
        // set renderer and editor for examination score column
        tc = tcm.getColumn(ExaminationQuotationsTableModel.EExaminationStructure.SCORE.getColumnIndex());
        tc.setCellRenderer(quotationRenderer);
        // A new score editor is installed on every call, including after each locale change.
        tc.setCellEditor(new QuotationScoreEditor());
        // renderer pour student
        quotationsTable.setDefaultRenderer(Student.class,
                new StudentLastNameRenderer());
    }

    private void initListeners() {
        // Observer sur les modifications de cotes
        tableModel.addTableModelListener(this);
    }

    private void initActions() {
        // Sauver tout
        saveAllAction = new AbstractAction("Sauver tout",
                BrolImageUtils.getIcon(BrolImagesCore.SAVEALL)) {

            // The examination details are saved first, then every row through the table model. The
            // save and reload actions are then switched off because nothing is left unsaved.
            public void actionPerformed(ActionEvent e) {
                // sauver le commentaire de l'interrogation
                examinationPanel.saveOrUpdateItem();
                // sauver toutes les cotes
                tableModel.saveAll();
                // Désactiver les actions qui dépendent de la modification des données
                enableModifiedAction(false);
            }
        };
        // réaffiche (et donc recharge les cotes à partir du manager)
        reloadAction = new AbstractAction("Recharger",
                BrolImageUtils.getIcon(BrolImagesCore.REFRESH)) {

            public void actionPerformed(ActionEvent e) {
                // Refilling the rows fires tableChanged, which enables save and reload. The call
                // to enableModifiedAction(false) at the end must therefore come after it, or
                // reload would leave the actions on.
                tableModel.displayExamination();
                examinationPanel.data2view();
                // Désactiver les actions qui dépendent de la modification des données
                enableModifiedAction(false);
            }
        };
    }

    public void setExamination(Examination examination) {
        // Each call builds a new popup menu and decorator, re-fetches print and export, reloads
        // the rows and re-registers the property listeners on the examination panel.
        this.examination = examination;
        // set style for JTable and add menu as popup menu
        // add separator to popup menu
        JMenu tableMenu = new JMenu();
        quotationsSeparator = new JXTitledSeparator("Cotes");
        tableMenu.add(quotationsSeparator);
        tableMenu.add(new JMenuItem(saveAllAction));
        tableMenu.add(new JMenuItem(reloadAction));
        // The examination's toString is used as the table's title and in the popup text.
        brolTableMouseAdapter = JXTableDecorator.setStyleAndEditors(quotationsTable,
                examination.toString(), tableMenu,
                "Cotes pour " + examination);

        quotationsTable.setFillsViewportHeight(true);

        // set export, print
        exportAction = brolTableMouseAdapter.getExportAction();
        // The export and print buttons were built with null actions in initGUI and only get
        // working actions here.
        exportButton.setAction(exportAction);
        printAction = brolTableMouseAdapter.getPrintAction();
        printButton.setAction(printAction);
        quotationsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // set the panel for examination
        examinationPanel.setItem(examination);
        // set data to table model
        tableModel.setExamination(examination);
        // renderer for quotations
        quotationRenderer = new QuotationRenderer();

        // set all renderers and editors
        setRenderersAndEditors();
        // Refilling the model above fired tableChanged, so the save and reload actions are reset
        // to off at the end of this method.
        setLanguage();
        // Enregistre comme observer  les modifications de cotes
        examinationPanel.addPropertyChangeListener(
                ExaminationPanel.EExaminationProperty.MODIFIED.name(), this);
        // The MAX notices carry the new maximum, which propertyChange passes to the model so score
        // editing uses the new limit.
        examinationPanel.addPropertyChangeListener(
                ExaminationPanel.EExaminationProperty.MAX.name(), this);
        // Désactiver les actions qui dépendent de la modification des données
        enableModifiedAction(false);
        // activer ou désactiver les actions dépendantes des remplissage de la table
        enableTableFilledActions();
    }

    //***************
    //**** Table Model listener
    //***************
    public void tableChanged(TableModelEvent e) {
        // Any row change, including a cell edit, marks the data as modified and rechecks whether
        // print and export apply.
        enableModifiedAction(true);
    }

    private void enableTableFilledActions() {
        // With zero rows, print and export are disabled; with one or more rows they are enabled.
        boolean enabled = quotationsTable.getRowCount() > 0;
        if (printAction != null) {
            printAction.setEnabled(enabled);
        }
        if (exportAction != null) {
            exportAction.setEnabled(enabled);
        }

    }

    private void enableModifiedAction(boolean modified) {
        // Save and reload are only switched once print and export exist, which is after the first
        // setExamination; before that they keep their current state.
        if (printAction != null) {
            saveAllAction.setEnabled(modified);
        }
        if (exportAction != null) {
            reloadAction.setEnabled(modified);
        }
        // Rechecked on every call so that a change in row count also updates print and export.
        enableTableFilledActions();
    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            // Default size 706 by 567; the button strip below asks for 706 by 75.
            this.setPreferredSize(new java.awt.Dimension(706, 567));
            {
                mainScrollPane = new JScrollPane();
                this.add(mainScrollPane, BorderLayout.CENTER);
                {
                    taskPaneContainer = new JXTaskPaneContainer();
                    mainScrollPane.setViewportView(taskPaneContainer);
                    {
                        examinationInfoTaskPane = new JXTaskPane();
                        taskPaneContainer.add(examinationInfoTaskPane);
                        examinationInfoTaskPane.setTitle(
                                "Renseignements sur l'interrogation");
                        // Starts collapsed so the score table is what the user sees first.
                        examinationInfoTaskPane.setCollapsed(true);
                        {
                            examinationPanel = new ExaminationPanel();
                            examinationInfoTaskPane.getContentPane().add(
                                    examinationPanel);
                        }
                    }
                    {
                        quotationsTaskPane = new JXTaskPane();
                        taskPaneContainer.add(quotationsTaskPane);
                        quotationsTaskPane.setTitle("Cotes");
                        {
                            tableScrollPane = new JScrollPane();
                            quotationsTaskPane.getContentPane().add(
                                    tableScrollPane);
                            {
                                quotationsTable = new JXTable();
                                tableScrollPane.setViewportView(quotationsTable);
                                quotationsTable.setColumnControlVisible(true);
                                // The model was created in initData, so the table shows the
                                // model's localized column names from the start.
                                quotationsTable.setModel(tableModel);
                            }
                        }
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
                    // printAction is still null here; setExamination installs the real action with
                    // setAction.
                    printButton = new JButton(printAction);
                    buttonsPanel.add(printButton);
                }
                {
                    exportButton = new JButton(exportAction);
                    buttonsPanel.add(exportButton);
                }
                {
                    reloadButton = new JButton(reloadAction);
                    buttonsPanel.add(reloadButton);
                }
            }
        } catch (Exception e) {
            // Any failure while building is only printed, which can leave the panel partly built.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        // Shows the panel with no examination, so it has no rows, no popup menu and no print or
        // export actions.
        frame.getContentPane().add(new ExaminationQuotationsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    //******************
    //** Property change listener
    //******************
    public void propertyChange(PropertyChangeEvent evt) {
        // A locale change makes the model reset its column identifiers. The table then recreates
        // its columns, which drops the per-column renderers and editors. They are reapplied below,
        // defaults first and then the score and comment columns.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // refresh
            invalidate();
            // model
            tableModel.propertyChange(evt);
            // table styles and renderers
            JXTableDecorator.setDefaultsEditors(quotationsTable);
            JXTableDecorator.setDefaultsRenderers(quotationsTable);
            // Must run after the defaults so that the score and comment settings are not
            // overwritten.
            setRenderersAndEditors();
        } else {
            String propertyName = evt.getPropertyName();
            // Every non-locale notice is written to standard output before it is handled.
            System.out.println("ExaminationQuotationsPanel.propertyChange() : " + propertyName);
            if (ExaminationPanel.EExaminationProperty.MODIFIED.name().equals(propertyName)) {
                enableModifiedAction(true);
            } else if (ExaminationPanel.EExaminationProperty.MAX.name().equals(propertyName)) {
                // The new value is unboxed from an Integer, so a notice whose new value is null
                // throws a NullPointerException here.
                tableModel.setQuotationMaximum((Integer) evt.getNewValue());
            }
        }
    }
    //******************
    //* Language
    //******************

    protected void setLanguage() {
        try {
            // A missing bundle or key throws MissingResourceException. It is caught below, so any
            // label after the failing key keeps its previous text.
            ResourceBundle languageResourceBundle = ResourceBundle.getBundle(
                    "be.cyritec.language.edu.examQuoPanel");
            // table menu title
            if (brolTableMouseAdapter != null) {
                // examination is concatenated directly, so its toString appears after the
                // localized prefix.
                brolTableMouseAdapter.setTitle(languageResourceBundle.getString(
                        "examination.quotation") + " " + examination);
            }
            // cell editors title
            if (multiLineTableCellEditor != null) {
                multiLineTableCellEditor.setTitle(
                        languageResourceBundle.getString("comment"));
            }
            // actions
            saveAllAction.putValue(AbstractAction.NAME,
                    languageResourceBundle.getString("menu.saveall"));
            // The reload action is presented to the user as cancelling the score changes, which is
            // what reloading the stored rows does.
            reloadAction.putValue(AbstractAction.NAME,
                    languageResourceBundle.getString("menu.quotation.cancel"));
            reloadAction.putValue(AbstractAction.SHORT_DESCRIPTION,
                    languageResourceBundle.getString("menu.quotation.cancel.info"));
            // container
            quotationsTaskPane.setTitle(languageResourceBundle.getString(
                    "quotation.h"));
            examinationInfoTaskPane.setTitle(languageResourceBundle.getString(
                    "examination.info"));
            // Null until setExamination has built the popup menu.
            if (quotationsSeparator != null) {
                quotationsSeparator.setTitle(languageResourceBundle.getString(
                        "quotation.h"));
            }
        } catch (Exception e) {
            // Errors are only printed, so a bad bundle leaves a mix of old and new labels rather
            // than failing.
            e.printStackTrace();
        }
    }
}
