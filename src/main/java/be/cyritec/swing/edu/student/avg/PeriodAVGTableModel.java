/*
 * Shows one student's averages as a wide table: one row per course, the course in the first column
 * and one average column per period of the student's school year. displayStudent rebuilds the
 * headers and rows from the student's score lists. For each course it sorts the quotations into
 * per-period lists through putInPeriod and stores each list's average. The course header comes
 * from a resource bundle and is refreshed on a locale change through propertyChange. All cells are
 * read-only, and the interface's save and deletion hooks do nothing.
 */
package be.cyritec.swing.edu.student.avg;

import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.BasicScoreList;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * C'est le modèle de la présentation des moyennes de l'élève par période (une colonne par période)
 */
public class PeriodAVGTableModel extends DefaultTableModel implements IAVGTableModel, PropertyChangeListener {

    public PeriodAVGTableModel() {
        super();
        // Field initializers have already run when this is called, so courseColumnId is 0 and
        // colIds is still null; setLanguage therefore only stores the course header text.
        setLanguage();
    }

    private Student student;
    /**
     * Holds one reusable score list per period, cleared before each course so that an average
     * never mixes quotations of two courses.
     */
    private Map<Period, BasicScoreList> periodsQuotations;
    private int courseColumnId = 0;
    /**
     * Keeps the current header labels so that a locale change can replace only the course header
     * at courseColumnId.
     */
    private Vector<String> colIds;
    private String courseColumnTitleStr;

    @Override
    public Student getStudent() {
        return student;
    }

    @Override
    public void setStudent(Student student) {
        this.student = student;
        displayStudent();
    }

    @Override
    public void displayStudent() {
        clear();
        final Map<Course, CourseScoreList> scoreLists = student.getScoreLists();
        // The period order fixes the column order: with periods P1, P2, P3 the headers are course,
        // P1, P2, P3, and every row has 4 cells.
        final List<Period> periods = student.getSchoolClass().getSchoolYear().getPeriods();
        colIds = new Vector<>();
        colIds.add(courseColumnTitleStr);
        for (Period period : periods) {
            colIds.add(period.getDisplay());
        }
        setColumnIdentifiers(colIds);
        periodsQuotations = new HashMap<>();
        for (Period period : periods) {
            periodsQuotations.put(period, new BasicScoreList());
        }
        // The same array is refilled for every course; DefaultTableModel.addRow copies its values
        // into a new row, so earlier rows stay unchanged.
        Object[] row = new Object[periods.size() + 1];
        int rowIndex;
        List<Quotation> quotations = null;
        for (Map.Entry<Course, CourseScoreList> entry : scoreLists.entrySet()) {
            rowIndex = 0;
            row[rowIndex++] = entry.getKey();
            for (Period period : periods) {
                periodsQuotations.get(period).clear();
            }
            quotations = entry.getValue().getQuotations();
            System.out.println("PeriodAVGTableModel.displayStudent() " + entry.getKey() + " count : " + quotations.size());
            for (Quotation quotation : quotations) {
                putInPeriod(quotation, periods);
            }
            for (Period period : periods) {
                // For example, a course whose quotations fall in P1 and P3 gets those two lists'
                // averages in cells 1 and 3, and the average of the empty P2 list in cell 2.
                row[rowIndex++] = periodsQuotations.get(period).getAverage();
            }
            addRow(row);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    private void setLanguage() {
        try {
            courseColumnTitleStr = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar").getString("course.h");
            // Before the first displayStudent there are no headers yet, so the text is only stored
            // and used later when the headers are built. Only column 0 is relabelled; the period
            // headers keep their display text. A missing bundle or key is printed and the previous
            // title stays.
            if (courseColumnTitleStr != null && colIds != null) {
                colIds.set(courseColumnId, courseColumnTitleStr);
                setColumnIdentifiers(colIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getQuotationMaximum(int row) {
        return 0;
    }

    @Override
    public void saveAll() {
    }

    @Override
    public boolean hasDelatedQuotations() {
        return false;
    }

    @Override
    public void clear() {
        if (getRowCount() > 0) {
            setRowCount(0);
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every period column is declared as Quotation so that the table applies the renderer
        // registered for that class to the averages.
        return columnIndex == 0 ? Course.class : Quotation.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * The quotation goes to the first period whose range holds the examination date, start and end
     * dates included. If no period matches, the quotation is left out of every average.
     */
    private void putInPeriod(final Quotation quotation, List<Period> periods) {
        Examination examination = quotation.getExamination();
        for (Period period : periods) {
            System.out.println("PeriodAVGTableModel.putInPeriod() " + period +
                    " " + examination.getComment() + " match? " + period.containsEndInclude(examination.getDate()) + " => " + examination.getDate().toLocaleString());
            if (period.containsStartInclude(examination.getDate()) || period.containsEndInclude(examination.getDate())) {
                periodsQuotations.get(period).add(quotation);
                // Stopping at the first match keeps a quotation out of a second period when one
                // period's end date equals the next period's start.
                return;
            }
        }
    }
}
