/*
 * Shows one student's averages as a long table with the fixed columns course, period and average,
 * one row for each course and period pair. displayStudent walks the student's score lists and, for
 * each course, refills one shared score list per period through QuotationsHelper.putInPeriod. It
 * then adds one row per period holding that list's average. The nested enum fixes each column's
 * index, header key and cell class, which feed both the headers and getColumnClass. Headers come
 * from a resource bundle cached in a static field and reloaded on a locale change, and all cells
 * are read-only.
 */
package be.cyritec.swing.edu.student.avg;

import be.cyritec.model.edu.Period;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.BasicScoreList;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.edu.score.QuotationsHelper;
import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class StudentAVGTableModel extends DefaultTableModel implements IAVGTableModel {
    private Student student;
    private Map<Period, BasicScoreList> periodsQuotations;
    /**
     * Shared by all instances; null means the bundle is loaded on next use, which propertyChange
     * relies on to pick up a new locale.
     */
    private static ResourceBundle languageResourceBundle;

    public static enum EExaminationStructure {
        COURSE(0, "course.h", Course.class),
        PERIOD(1, "period.h", Period.class),
        AVG(2, "avg.h", Quotation.class);

        private Class itemClass;
        private int columnIndex;
        private String columnNameResourceKey;

        private EExaminationStructure(int columnIndex, String columnName, Class<?> itemClass) {
            this.columnIndex = columnIndex;
            this.columnNameResourceKey = columnName;
            this.itemClass = itemClass;
        }

        public Class getItemClass() {
            return itemClass;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        /**
         * Falls back to the constant's own name, such as COURSE, when the bundle or key cannot be
         * read, so a header is still produced.
         */
        public String getColumnName() {
            try {
                return getResourceBundle().getString(columnNameResourceKey);
            } catch (Exception e) {
                return name();
            }
        }

        /**
         * Any index other than 0 or 1 maps to AVG, so 2 and out-of-range values both give the
         * average column.
         */
        public static EExaminationStructure fromInt(int i) {
            switch (i) {
                case 0:
                    return COURSE;
                case 1:
                    return PERIOD;
                case 2:
                default:
                    return AVG;
            }
        }
    }

    public StudentAVGTableModel() {
        // Headers follow the enum declaration order, and the model has no rows until setStudent is
        // called.
        super(getColumnNames(), 0);
    }

    static ResourceBundle getResourceBundle() {
        if (languageResourceBundle == null) {
            languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");
        }
        return languageResourceBundle;
    }

    public static String[] getColumnNames() {
        Vector<String> columnNames = new Vector<>();
        for (EExaminationStructure value : EExaminationStructure.values()) {
            columnNames.add(value.getColumnName());
        }
        return columnNames.toArray(new String[0]);
    }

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
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            // Dropping the cached bundle forces getResourceBundle to load it again before the
            // headers are rebuilt.
            languageResourceBundle = null;
            setColumnIdentifiers(getColumnNames());
        }
    }

    @Override
    public void displayStudent() {
        this.clear();
        final Map<Course, CourseScoreList> scoreLists = student.getScoreLists();
        final List<Period> periods = student.getSchoolClass().getSchoolYear().getPeriods();
        periodsQuotations = new HashMap<>();
        for (Period period : periods) {
            periodsQuotations.put(period, new BasicScoreList());
        }
        List<Quotation> quotations = null;
        for (Map.Entry<Course, CourseScoreList> entry : scoreLists.entrySet()) {
            // chaque cours a ses propres moyennes par période
            for (Period period : periods) {
                periodsQuotations.get(period).clear();
            }
            quotations = entry.getValue().getQuotations();
            for (Quotation quotation : quotations) {
                QuotationsHelper.putInPeriod(quotation, periods, periodsQuotations);
            }
            for (Period period : periods) {
                // For example, two courses and three periods give six rows: the three periods of
                // the first course in getPeriods order, then the same three for the second course.
                this.addRow(new Object[]{entry.getKey(), period, periodsQuotations.get(period).getAverage() });
            }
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
        // Index 1 yields Period.class and index 2 yields Quotation.class, so the panel's period
        // and average renderers apply to those columns.
        if (columnIndex >= 0 && columnIndex <= columnIdentifiers.size()) {
            return EExaminationStructure.fromInt(columnIndex).getItemClass();
        }
        return super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
