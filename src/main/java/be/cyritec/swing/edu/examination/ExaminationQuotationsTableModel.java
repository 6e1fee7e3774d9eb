package be.cyritec.swing.edu.examination;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.ICourse;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.exception.OutOfBoundException;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.tablemodel.IQuotationsTableModel;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class represents a table model for the list of cotes of a specific
 * examination.
 * <p>
 * It inherits from DefaultTableModel; commands on the table should be
 * called through this model.
 */
public class ExaminationQuotationsTableModel extends DefaultTableModel
        implements IQuotationsTableModel {
    private Examination examination;
    private int quotationMax;
    /**
     * Keyed by student: removing two rows for the same student keeps only the last quotation.
     */
    private Map<Student, Quotation> deletedQuotations = new HashMap<Student, Quotation>();
    /**
     * This cache is static because getColumnNames is called from the constructor's super call; it
     * is shared by all instances and reset on a locale change.
     */
    private static ResourceBundle languageResourceBundle;

    /**
     * Enumeration of different information columns.
     * <p>
     * This allows quick access to vector columns in the table.
     */
    public static enum EExaminationStructure {

        /**
         * The declaration order must match the column indices, since getColumnNames follows
         * values() and add builds rows in this order.
         */
        STUDENT(0, "student.h", Student.class),
        STUDENT_FIRSTNAME(1, "student.firstname", String.class),
        SCORE(2, "quotation.value", Double.class),
        COMMENT(3, "quotation.comment", String.class);

        /**
         * Returns the column structure for a column index; any index above
         * 2 gives COMMENT.
         */
        public static EExaminationStructure fromInt(int i) {
            // A negative index also falls to COMMENT.
            switch (i) {
                case 0:
                    return STUDENT;
                case 1:
                    return STUDENT_FIRSTNAME;
                case 2:
                    return SCORE;
                default:
                    return COMMENT;
            }
        }
        private Class itemClass;
        private int columnIndex;
        private String columnNameResourceKey;

        EExaminationStructure(int colIndex, String columnName, Class itemClass) {
            columnIndex = colIndex;
            columnNameResourceKey = columnName;
            this.itemClass = itemClass;
        }

        public Class getItemClass() {
            return itemClass;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public String getColumnName() {
            try {
                return getResourceBundle().getString(columnNameResourceKey);
            } catch (Exception e) {
                // Falls back to the constant name when the bundle or key cannot be read.
                return name();
            }
        }
    }

    public ExaminationQuotationsTableModel() {
        // The model starts with the four named columns and no rows.
        super(getColumnNames(), 0);
    }

    //*****************
    //** Language
    //****************
    static ResourceBundle getResourceBundle() {
        if (languageResourceBundle == null) {
            languageResourceBundle = ResourceBundle.getBundle(
                    "be.cyritec.language.edu.tableModel");
        }
        return languageResourceBundle;
    }

    /**
     * Gets the column names of the
     * ExaminationQuotationsTableModel class
     *
     * @return    The columnNames value
     */
    public static String[] getColumnNames() {
        Vector<String> columnNames = new Vector<String>();
        for (EExaminationStructure value : EExaminationStructure.values()) {
            columnNames.add(value.getColumnName());
        }

        return columnNames.toArray(new String[0]);
    }

    /**
     * Get the value of examination
     *
     * @return the value of examination
     */
    public Examination getExamination() {
        return examination;
    }

    /**
     * Set the value of examination
     * <p>
     * All data are updated.
     *
     * @param examination new value of examination
     */
    public void setExamination(Examination examination) {
        this.examination = examination;
        // Set cotes maxima
        this.quotationMax = examination.getMaximum();
        // Affiche le cote courante
        displayExamination();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            // Dropping the cache makes getColumnNames reload the bundle for the new locale.
            languageResourceBundle = null;
            setColumnIdentifiers(getColumnNames());
        }
    }

    /**
     * Get the value of quotationMax
     *
     * @return the value of quotationMax
     */
    public int getQuotationMaximum(int row) {
        // The row is ignored: every row shares the same maximum.
        return quotationMax;
    }

    /**
     * Set the value of quotationMax
     *
     * @param quotationMax new value of quotationMax
     */
    public void setQuotationMaximum(int quotationMax) {

        this.quotationMax = quotationMax;

    }

    //******************
    //** Methods to manage this table model
    //******************

    /** Save all changes */
    public void saveAll() {
        ICourse courseManager = DAOFactory.getInstance().getICourseDao();

        // update examination
        table2Examination();
        // sauve les cotes de l'interrogation
        // supprimer les cotes supprimees
        Student currentStudent = null;
        Quotation currentQuotation = null;
        if (hasDelatedQuotations()) {
            for (Map.Entry<Student, Quotation> entry : deletedQuotations.entrySet()) {

                currentStudent = entry.getKey();
                currentQuotation = entry.getValue();

                currentStudent.remove(examination.getCourse(), currentQuotation);
                examination.removeQuotation(currentStudent);
            }
            // save en DB
            courseManager.deleteQuotations(deletedQuotations);
            // vider
            deletedQuotations.clear();
        }
        // The save runs even when nothing was deleted.
        courseManager.saveOrUpdateQuotations(examination);
    }

    /**
     * Test if table has delated items (quotations) <br />
     * This can be used before saving changes to table.
     *
     * @return true if some quotations were removed
     */
    public boolean hasDelatedQuotations() {
        return deletedQuotations.size() > 0;
    }

    @Override
    public void clear() {
        // setRowCount(0) on an empty model would still fire a deletion event, which the panel
        // reads as a modification.
        if (getRowCount() > 0) {
            setRowCount(0);
        }
    }

    @Override
    public void removeRow(int row) {
        // put item to deleted items
        deletedQuotations.put(getStudent(row), getQuotation(row));
        super.removeRow(row);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex >= 0 && columnIndex <= columnIdentifiers.size()) {
            return EExaminationStructure.fromInt(columnIndex).getItemClass();
        } else {
            return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the score and comment columns, indices 2 and 3, are editable.
        return column > EExaminationStructure.STUDENT_FIRSTNAME.getColumnIndex();
    }

    /**
     * Add a new row
     *
     * @param student the student of the row
     * @param quotation the quotation of the student
     */
    private void add(Student student, Quotation quotation) {
        // Element order must follow the column indices 0 to 3.
        addRow(new Object[]{
                    student, // student structure
                    student.getFirstName(), // student firstname
                    quotation.getValue(), // quotation value
                    quotation.getComment() // quotation comment
                });
    }

    /**
     * Add a set of cotes
     *
     * @param quotations student as a key and one quotation
     */
    private void add(Map<Student, Quotation> quotations) {
        // A null map adds no rows.
        if (quotations != null) {
            for (Map.Entry<Student, Quotation> entry : quotations.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Get the quotation for a row
     *
     * @param rowIndex index of the row
     */
    public Quotation getQuotation(int rowIndex) {
        Vector rowVector = this.getDataVector().elementAt(rowIndex);
        // A new Quotation is built from the row values on each call, not the stored one.
        return vector2Quotation(rowVector);
    }

    /**
     * Get the student for a row
     *
     * @param rowIndex index of the row
     */
    public Student getStudent(int rowIndex) {
        Vector rowVector = this.getDataVector().elementAt(rowIndex);
        return (Student) rowVector.elementAt(
                EExaminationStructure.STUDENT.getColumnIndex());
    }

    /**
     * Convert a vector to a quotation
     *
     * @param vector
     */
    private Quotation vector2Quotation(Vector vector) {
        Quotation currentCotation;
        try {
            // create quotation with examination and value
            currentCotation = new Quotation(examination,
                    (Double) vector.elementAt(
                    EExaminationStructure.SCORE.getColumnIndex()));
            // set comments
            currentCotation.setComment((String) vector.elementAt(
                    EExaminationStructure.COMMENT.getColumnIndex()));
        } catch (OutOfBoundException e) {
            // When the score is refused, the quotation is kept without a value but with the row's
            // comment.
            e.printStackTrace();
            // create quotation with examination only
            currentCotation = new Quotation(examination);
            // set comments
            currentCotation.setComment((String) vector.elementAt(
                    EExaminationStructure.COMMENT.getColumnIndex()));
        }
        return currentCotation;
    }

    /**
     * Update examination of the model structure<br>
     * Associate all cotes to students.
     *
     */
    private void table2Examination() {
        // clear current quotations, on the examination and on its students
        for (Map.Entry<Student, Quotation> entry : examination.getQuotations().entrySet()) {
            entry.getKey().remove(examination.getCourse(), entry.getValue());
        }
        examination.getQuotations().clear();
        // update
        Student currentStudent = null;
        Quotation currentCotation = null;
        Vector rowVector;
        Vector results = getDataVector();
        for (Object vector : results) {
            rowVector = (Vector) vector;
            // get the student value
            currentStudent = (Student) rowVector.elementAt(
                    EExaminationStructure.STUDENT.getColumnIndex());
            // create quotation with specific value
            currentCotation = vector2Quotation(rowVector);
            // Each row is registered on the examination, which hands it to its student for the course.
            examination.addQuotation(currentStudent, currentCotation);
        }
    }

    /**
     * Clear table and display initial datas.
     */
    public void displayExamination() {
        clear();
        // Row order follows the iteration order of the examination's quotation map.
        add(examination.getQuotations());
    }
}
