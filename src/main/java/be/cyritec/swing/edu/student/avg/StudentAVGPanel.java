/*
 * Panel that shows one student's averages in a JXTable, with print, export and reload buttons and
 * two radio buttons. The radio buttons switch between the wide per-period model and the model with
 * one row per course and period. The constructor order matters: initData creates the first model
 * and the reload and switch actions, and initGUI builds the components around them. Then, when a
 * student is given, customizeGUI wires the print and export actions from the table decorator and
 * loads the student. The panel listens to locale changes, relabels its own controls and forwards
 * the event to the current model.
 */
package be.cyritec.swing.edu.student.avg;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.course.CourseSubject;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;
import be.cyritec.swing.edu.renderer.AverageRenderer;
import be.cyritec.swing.edu.renderer.PeriodRenderer;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * C'est le panel d'affichage des moyennes de l'élève
 */
public class StudentAVGPanel extends JPanel implements PropertyChangeListener {

    private JButton reloadButton;
    private JScrollPane tableScrollPane;
    private JXTable quotationsTable;
    private JButton exportButton;
    private JButton printButton;
    private JPanel buttonsPanel;

    /**
     * This model is replaced by setModelAction when the layout changes; reload and locale
     * forwarding use whatever instance is held here at that moment.
     */
    private IAVGTableModel tableModel;

    private PeriodRenderer periodRenderer;
    private AverageRenderer quotationRenderer;
    private JLabel modelStyleLabel;
    private JRadioButton hPeriodsRadioButton;
    private JRadioButton vPeriodsRadioButton;
    private ButtonGroup selectTableModelButtonGroup;
    /**
     * Created only when a student is passed to the constructor; it supplies the print and export
     * actions and holds the table title.
     */
    private BrolTableMouseAdapter brolTableMouseAdapter;


    private Student student;

    /**
     * Print and export stay null for a panel built without a student, so their buttons get no
     * action and enableTableFilledActions skips them.
     */
    private AbstractAction printAction;
    private AbstractAction exportAction;
    private AbstractAction reloadAction;
    private AbstractAction setModelAction;


    public StudentAVGPanel() {
        this(null);
    }

    /**
     * initData must run before initGUI because the buttons are built from the actions and the
     * table takes tableModel. setLanguage runs last because it relabels components that initGUI
     * creates.
     */
    public StudentAVGPanel(Student student) {
        super();
        initData();
        initGUI();
        customizeGUI(student);
        setRenderersAndEditors();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * Undoes the LanguageHelper registration made in the constructor once the panel is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initData() {
        tableModel = new PeriodAVGTableModel();
        initActions();
    }

    private void customizeGUI(Student student) {
        if (student != null) {
            String avgTitle = "Moyennes pour " + student.getDisplay();
            // The student's text form serves as the decorator's identifier and avgTitle as its
            // title; setLanguage later replaces that title with a translated one.
            brolTableMouseAdapter = JXTableDecorator.setStyleAndEditors(quotationsTable, student + "", new JMenu(), avgTitle);
            tableScrollPane.setBorder(new TitledBorder(avgTitle));
            quotationsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            exportAction = brolTableMouseAdapter.getExportAction();
            exportButton.setAction(exportAction);
            printAction = brolTableMouseAdapter.getPrintAction();
            printButton.setAction(printAction);
            // The rows are loaded here, before the renderers exist; setRenderersAndEditors then
            // binds the renderers by column class.
            setStudent(student);
            quotationRenderer = new AverageRenderer();
            periodRenderer = new PeriodRenderer();
            setRenderersAndEditors();
        }
    }

    /**
     * Renderers are bound by column class, not by column index, so they stay valid after
     * setModelAction swaps the model. The wide model declares Course and Quotation columns, and
     * the long one declares Course, Period and Quotation.
     */
    private void setRenderersAndEditors() {
        quotationsTable.setDefaultRenderer(CourseSubject.class, new LightObjectRenderer());
        quotationsTable.setDefaultRenderer(Course.class, new LightObjectRenderer());
        quotationsTable.setDefaultRenderer(Quotation.class, quotationRenderer);
        quotationsTable.setDefaultRenderer(Period.class, periodRenderer);
    }

    private void initActions() {
        reloadAction = new AbstractAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REFRESH));
            }

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Rebuilds the rows from the student's score lists as they are now held in memory.
                tableModel.clear();
                tableModel.displayStudent();
            }
        };
        setModelAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The student is read from the old model before that model is replaced, so both
                // layouts show the same student. The vertical button selects one row per course
                // and period; any other source, which means the horizontal button, selects one
                // column per period.
                Student currentStudent = tableModel.getStudent();
                if (e.getSource() == vPeriodsRadioButton) {
                    tableModel = new StudentAVGTableModel();
                } else {
                    tableModel = new PeriodAVGTableModel();
                }
                tableModel.setStudent(currentStudent);
                // Both implementations extend DefaultTableModel, which is what the cast relies on.
                quotationsTable.setModel((DefaultTableModel) tableModel);
            }
        };
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
        tableModel.setStudent(this.student);
        // Print and export are enabled only when the new data produced at least one row; a student
        // with no courses leaves them disabled.
        enableTableFilledActions();
    }

    private void enableTableFilledActions() {
        boolean enabled = quotationsTable.getRowCount() > 0;
        if (printAction != null) {
            printAction.setEnabled(enabled);
        }
        if (exportAction != null) {
            exportAction.setEnabled(enabled);
        }
    }

    /**
     * Shows a panel built without a student, so print, export and the table title are not wired.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new StudentAVGPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(706, 567));
            {
                tableScrollPane = new JScrollPane();
                this.add(tableScrollPane, BorderLayout.CENTER);
                tableScrollPane.setPreferredSize(new java.awt.Dimension(661, 347));
                {
                    quotationsTable = new JXTable();
                    tableScrollPane.setViewportView(quotationsTable);
                    quotationsTable.setColumnControlVisible(true);
                    quotationsTable.setPreferredSize(new java.awt.Dimension(661, 347));
                    quotationsTable.setModel((DefaultTableModel) tableModel);
                }
            }
            {
                buttonsPanel = new JPanel();
                this.add(buttonsPanel, BorderLayout.SOUTH);
                buttonsPanel.setPreferredSize(new java.awt.Dimension(706, 75));
                {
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
                {
                    buttonsPanel.add(getModelStyleLabel());
                }
                {
                    // Both radio buttons share setModelAction, which tells them apart by event
                    // source. Their text comes from setLanguage because the action has no name.
                    vPeriodsRadioButton = new JRadioButton(setModelAction);
                    buttonsPanel.add(vPeriodsRadioButton);
                    vPeriodsRadioButton.setActionCommand("v");
                    getSelectTableModelButtonGroup().add(vPeriodsRadioButton);
                    getSelectTableModelButtonGroup().add(vPeriodsRadioButton);
                }
                {
                    hPeriodsRadioButton = new JRadioButton(setModelAction);
                    buttonsPanel.add(hPeriodsRadioButton);
                    hPeriodsRadioButton.setActionCommand("h");
                    getSelectTableModelButtonGroup().add(hPeriodsRadioButton);
                    // Horizontal is preselected to match the per-period column model that initData
                    // installs first.
                    hPeriodsRadioButton.setSelected(true);
                    getSelectTableModelButtonGroup().add(hPeriodsRadioButton);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ButtonGroup getSelectTableModelButtonGroup() {
        if (selectTableModelButtonGroup == null) {
            selectTableModelButtonGroup = new ButtonGroup();
        }
        return selectTableModelButtonGroup;
    }

    private JLabel getModelStyleLabel() {
        if (modelStyleLabel == null) {
            modelStyleLabel = new JLabel();
        }
        return modelStyleLabel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event is forwarded to whatever model is current, so a model installed by
        // setModelAction still receives locale changes.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            if (tableModel != null) {
                tableModel.propertyChange(evt);
            }
            this.invalidate();
        }
    }

    protected void setLanguage() {
        try {
            ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");
            if (brolTableMouseAdapter != null) {
                // The title is set only when the decorator exists, which means the panel was built
                // with a student.
                brolTableMouseAdapter.setTitle(languageResourceBundle.getString("student.avg") + (student != null ? student.getDisplay() : null));
            }
            // These labels rely on initGUI having created the controls; any failure, such as a
            // missing key, is printed and the remaining labels keep their previous text.
            modelStyleLabel.setText(languageResourceBundle.getString("period.style") + " :");
            hPeriodsRadioButton.setText(languageResourceBundle.getString("period.style.h"));
            vPeriodsRadioButton.setText(languageResourceBundle.getString("period.style.v"));
            reloadAction.putValue(Action.NAME, languageResourceBundle.getString("refresh"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
